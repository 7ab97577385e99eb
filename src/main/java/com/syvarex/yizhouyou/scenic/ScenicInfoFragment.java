/*
 * Shows one scenic spot's details: highlights, opening time, photo count, address, distance and a
 * grouped, collapsible ticket list, all read from the ScenicDetail passed in the arguments under
 * "detail". One onClick handles every tappable view, whether bound through the xUtils annotation
 * or wired by hand on inflated ticket rows, and routes to photo, nearby, booking, info or tour
 * screens. When the detail carries a panorama guider JSON, a click opens the unpacked tour, unzips
 * a saved archive, or starts a chain: log the download with the server, fetch view_config.json,
 * hand it to ConfigFileManager, then queue the archive in the DownloadManager, whose callback
 * drives the progress ring. The HTTP client and download manager are created only in init after a
 * guider is found, and the panorama click path checks for the same non-empty guider before using
 * them.
 */
package com.syvarex.yizhouyou.scenic;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.common.AppData;
import com.syvarex.yizhouyou.common.PictureBrowserActivity;
import com.syvarex.yizhouyou.entity.Panorama;
import com.syvarex.yizhouyou.entity.ScenicDetail;
import com.syvarex.yizhouyou.entity.Ticket;
import com.syvarex.yizhouyou.login.NoLoginActivity;
import com.syvarex.yizhouyou.tickets.PackageTicketsDetailActivity;
import com.syvarex.yizhouyou.tickets.ProductInfoActivity;
import com.syvarex.yizhouyou.tickets.TicketsOrderCompleteActivity;
import com.syvarex.yizhouyou.util.ImageUtil;
import com.syvarex.yizhouyou.util.Logger;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.velsalin.tour.TourActivity;
import com.velsalin.tour.beans.MapBean;
import com.velsalin.tour.unzip.UnzipAsyncTask;
import com.velsalin.tour.utils.ConfigFileManager;
import com.velsalin.tour.utils.DialogUtil;
import com.velsalin.tour.utils.FileUtils;
import com.velsalin.tour.utils.GetSystem;
import com.velsalin.tour.utils.MyConstants;
import com.velsalin.tour.utils.ReadJsonUtil;
import com.velsalin.tour.views.GridImageView;
import com.velsalin.tour.views.RoundProgressBar;
import com.ta.common.TAStringUtils;
import com.ta.util.download.DownLoadCallback;
import com.ta.util.download.DownloadManager;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class ScenicInfoFragment extends Fragment implements View.OnClickListener {

	@ViewInject(R.id.goodpoint_more)
	private View goodpoint_more;
	@ViewInject(R.id.location)
	private TextView tv_location;
	@ViewInject(R.id.tv_open_time)
	private TextView tv_open_time;
	@ViewInject(R.id.distacne)
	private TextView tv_awayfromme;
	@ViewInject(R.id.tv_goods_points1)
	private TextView tv_goods_points1;
	@ViewInject(R.id.iv_image)
	private ImageView imageView;
	@ViewInject(R.id.img_num)
	private TextView img_num;
	/**
	 * Shared by every branch of onClick, which overwrites it before each startActivity.
	 */
	private Intent intent;
	/**
	 * True means the highlights line is collapsed to one ellipsized line; the first goodpoint_more
	 * click expands it and sets this to false.
	 */
	private boolean isMore = true;
	private ScenicDetail detail;

	/**
	 * The detail is read here, before any view exists, so that onCreateView can decide whether to
	 * fill the layout.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			detail = (ScenicDetail) bundle.getSerializable("detail");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.scenic_info_frag_2, container,
				false);
		ViewUtils.inject(this, view);
		// Without a detail the layout stays at its inflated defaults, but the annotated click
		// bindings from inject are still active.
		if (detail != null) {
			init(view);
		}
		return view;
	}

	/**
	 * Fills the plain content first, then sets up the panorama block only when the guider JSON is
	 * present; otherwise iv_panorama keeps its layout visibility and no HTTP client or download
	 * manager is created.
	 */
	private void init(View v) {
		setContent(v);
		if (detail.guider != null && !detail.guider.isEmpty()) {
			iv_panorama.setVisibility(View.VISIBLE);
			String guider = detail.guider;
			if (guider != null && !guider.isEmpty()) {
				Panorama panorama = JSON.parseObject(guider, Panorama.class);
				// Counts the files already in the panorama's folder under RES; with six or more
				// the download badge is hidden, and a later click opens the tour instead of
				// fetching anything.
				int res = FileUtils.getDirFiles(MyConstants.RES
						+ panorama.name_path);
				if (res >= 6) {
					download.setVisibility(View.GONE);
				} else {
					download.setVisibility(View.VISIBLE);
				}
				// The tag holds the requested URL so the callback below can discard a bitmap that
				// arrives for a different URL.
				image.setTag(panorama.img_url);
				tvSize.setText(panorama.file_size);
				ImageUtil.setThumbnailView(panorama.img_url, image,
						getActivity(), new ImageUtil.ImageCallback() {
							@Override
							public void loadImage(Bitmap bitmap,
									String imagePath) {
								if (image.getTag().toString().equals(imagePath)) {
									image.setImageBitmap(bitmap);
								}
							}
						}, false, R.drawable.panorama_item_placeholder);
				// DownTask later calls both singletons, so their context has to be set before any
				// click can start it.
				DialogUtil.getInstance().setContext(getActivity());
				ReadJsonUtil.getInstance().setContext(getActivity());
				mFinalHttp = new FinalHttp();
				downloadManager = DownloadManager
						.getDownloadManager(MyConstants.RES);
				// Receives progress for the archive queued by MyAjaxCallBack; the same ring and
				// percentage text are first driven by the config download.
				downloadManager.setDownLoadCallback(new DownLoadCallback() {
					@Override
					public void onLoading(String url, long totalSize,
							long currentSize, long speed) {
						super.onLoading(url, totalSize, currentSize, speed);
						int res = 0;
						float fres = 0.0f;
						// A zero total leaves both values at 0, so nothing divides by zero. With
						// 512 of 2048 bytes loaded, res is 25 and fres is 0.25, shown as "25.0%".
						if (totalSize != 0) {
							res = (int) (currentSize * 100 / totalSize);
							fres = (currentSize * 1.0f) / (totalSize);
						}
						tvProgress.setText(decFormat.format(fres));
						roundBar.setProgress(res);
						roundBar.invalidate();
						tvProgress.invalidate();

					}

					// Hides the ring and text when the archive finishes; the download badge was
					// already hidden when the chain started, so it stays gone.
					@Override
					public void onFinish(String url) {
						super.onFinish(url);
						roundBar.setVisibility(View.GONE);
						tvProgress.setVisibility(View.GONE);

					}
				});
			}
		}
	}

	/**
	 * Joins the highlights with two spaces, so ["A","B","C"] becomes "A  B  C"; a null or empty
	 * list gives an empty line.
	 */
	private void setContent(View v) {
		List<String> goodpoints = detail.goodpoint;
		String goodpoint = "";
		if (goodpoints != null && goodpoints.size() != 0) {
			goodpoint = goodpoints.get(0);
			for (int i = 1; i < goodpoints.size(); i++) {
				goodpoint = goodpoint + "  " + goodpoints.get(i);
			}
		}
		tv_goods_points1.setText(goodpoint);
		tv_goods_points1.setSingleLine(false);
		// The line count is known only after layout, so the check runs in a posted Runnable. Text
		// that wraps to more than one line is collapsed to one line and the "more" control is
		// shown.
		tv_goods_points1.post(new Runnable() {
			@Override
			public void run() {
				int line = tv_goods_points1.getLineCount();
				if (line > 1) {
					goodpoint_more.setVisibility(View.VISIBLE);
					tv_goods_points1.setSingleLine(true);
				} else {
					goodpoint_more.setVisibility(View.GONE);
				}

			}
		});

		tv_open_time.setText("开放时间：\n" + detail.opentime);
		// 景点图片
		if (detail.images != null && detail.images.size() > 0) {
			// The count and the first image appear only when there is at least one image;
			// otherwise img_num and imageView keep their layout defaults.
			img_num.setText(detail.images.size() + " 张");
			img_num.setVisibility(View.VISIBLE);
			ImageUtil.setThumbnailView(detail.images.get(0), imageView,
					getActivity(), new ImageUtil.ImageCallback() {

						@Override
						public void loadImage(Bitmap bitmap, String imagePath) {
							imageView.setImageBitmap(bitmap);
						}
					}, false, R.drawable.list_item_placeholder);
		}

		// 订票产品
		List<Ticket> tickets = detail.getTicketsList();
		// Passes the fragment's root view so that update_tickets can find the tickets_list
		// container inside it.
		update_tickets(tickets, v);
		// 地址
		String address = detail.address;
		if (address != null) {
			tv_location.setText(address);
		}
		// 与我距离
		double distance = detail.getDistance();
		// A distance of exactly 0 leaves the text blank instead of showing "距我0.0km".
		if (distance == 0) {
			tv_awayfromme.setText("");
		} else {
			tv_awayfromme.setText("距我" + distance + "km");
		}

	}

	/**
	 * Builds at most two boxes, inflating each on its first matching ticket: box A for types 0–5,
	 * 7 and 8, and box B for type 6. Other types are skipped. Each box's header toggle carries its
	 * list_content as tag, and each row's order button carries its Ticket, so onClick can act on
	 * them. A null list leaves the container untouched.
	 */
	private void update_tickets(List<Ticket> tickets, View view) {
		if (tickets != null) {
			LinearLayout order_list = (LinearLayout) view
					.findViewById(R.id.tickets_list);
			LayoutInflater inflater = LayoutInflater.from(getActivity());
			LinearLayout tickets_order_list_a = null;
			LinearLayout tickets_order_list_b = null;
			for (int i = 0; i < tickets.size(); i++) {
				Ticket ticket = tickets.get(i);
				switch (ticket.type) {
				case 0:
				case 1:
				case 2:
				case 3:
				case 4:
				case 5:
				case 7:
				case 8:
					// A门票
					LinearLayout tickets_order_list_item_a;
					LinearLayout list_content;
					// Only the first A ticket creates the box and wires its header. Later ones
					// inflate a row into the existing list_content.
					if (tickets_order_list_a == null) {
						tickets_order_list_a = (LinearLayout) inflater.inflate(
								R.layout.tickets_list_box, null);
						TextView list_name = (TextView) tickets_order_list_a
								.findViewById(R.id.ticket_header_name);
						list_name.setText(R.string.tickets_type_a);
						View v = tickets_order_list_a
								.findViewById(R.id.ticket_expansion);
						v.setOnClickListener(this);
						list_content = (LinearLayout) tickets_order_list_a
								.findViewById(R.id.list_content);
						// onClick for ticket_expansion reads this tag to show or hide the whole
						// list body.
						v.setTag(list_content);

						tickets_order_list_item_a = (LinearLayout) inflater
								.inflate(R.layout.tickets_list_box_item_a,
										null);
						list_content.addView(tickets_order_list_item_a);
					} else {
						list_content = (LinearLayout) tickets_order_list_a
								.findViewById(R.id.list_content);
						tickets_order_list_item_a = (LinearLayout) inflater
								.inflate(R.layout.tickets_list_box_item_a,
										null);
						list_content.addView(tickets_order_list_item_a);
					}
					// The Ticket stored as tag here is what onClick for ticket_order reads back to
					// choose the booking screen.
					View v = tickets_order_list_item_a
							.findViewById(R.id.ticket_order);
					v.setOnClickListener(this);
					v.setTag(ticket);
					TextView name = (TextView) tickets_order_list_item_a
							.findViewById(R.id.ticket_name);
					name.setText(ticket.name);
					TextView dailyprice = (TextView) tickets_order_list_item_a
							.findViewById(R.id.dailyprice);
					Paint paint = dailyprice.getPaint(); // 划线价
					paint.setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
					dailyprice.setText(getString(R.string.cny) + ticket.dailyprice);
					TextView lowestprice = (TextView) tickets_order_list_item_a
							.findViewById(R.id.lowestprice);
					lowestprice.setText(getString(R.string.cny) + ticket.lowestprice);
					TextView ticket_order_type = (TextView) tickets_order_list_item_a
							.findViewById(R.id.ticket_order_type);
					if (ticket.payType == 1) {
						ticket_order_type.setText(R.string.tickets_paytype1);
					} else if (ticket.payType == 2) {
						ticket_order_type.setText(R.string.tickets_paytype2);
					}
					break;
				// Type 6 rows use the same row layout as box A but go into their own box with the
				// tickets_type_b header, and they get no "show more" footer.
				case 6:
					// B自由行,套票等
					LinearLayout tickets_order_list_item_b;
					LinearLayout list_content_b;
					if (tickets_order_list_b == null) {
						tickets_order_list_b = (LinearLayout) inflater.inflate(
								R.layout.tickets_list_box, null);
						TextView list_name = (TextView) tickets_order_list_b
								.findViewById(R.id.ticket_header_name);
						list_name.setText(R.string.tickets_type_b);
						View expansion_b = tickets_order_list_b
								.findViewById(R.id.ticket_expansion);
						expansion_b.setOnClickListener(this);
						list_content_b = (LinearLayout) tickets_order_list_b
								.findViewById(R.id.list_content);
						expansion_b.setTag(list_content_b);

						tickets_order_list_item_b = (LinearLayout) inflater
								.inflate(R.layout.tickets_list_box_item_a,
										null);
						list_content_b.addView(tickets_order_list_item_b);
					} else {
						list_content_b = (LinearLayout) tickets_order_list_b
								.findViewById(R.id.list_content);
						tickets_order_list_item_b = (LinearLayout) inflater
								.inflate(R.layout.tickets_list_box_item_a,
										null);
						list_content_b.addView(tickets_order_list_item_b);
					}
					View vb = tickets_order_list_item_b
							.findViewById(R.id.ticket_order);
					vb.setOnClickListener(this);
					vb.setTag(ticket);
					TextView name_b = (TextView) tickets_order_list_item_b
							.findViewById(R.id.ticket_name);
					name_b.setText(ticket.name);
					TextView dailyprice_b = (TextView) tickets_order_list_item_b
							.findViewById(R.id.dailyprice);
					dailyprice_b.setText(getString(R.string.cny) + ticket.dailyprice);
					Paint paint_b = dailyprice_b.getPaint(); // 划线价
					paint_b.setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
					TextView lowestprice_b = (TextView) tickets_order_list_item_b
							.findViewById(R.id.lowestprice);
					lowestprice_b.setText(getString(R.string.cny) + ticket.lowestprice);
					TextView ticket_order_type_b = (TextView) tickets_order_list_item_b
							.findViewById(R.id.ticket_order_type);
					if (ticket.payType == 1) {
						ticket_order_type_b
								.setText(R.string.tickets_paytype1);
					} else if (ticket.payType == 2) {
						ticket_order_type_b
								.setText(R.string.tickets_paytype2);
					}
					break;
				default:
					break;
				}
			}
			// The container is cleared only after both boxes are built, so box A is always added
			// above box B.
			order_list.removeAllViews();
			if (tickets_order_list_a != null) {
				order_list.addView(tickets_order_list_a);
				LinearLayout list_content = (LinearLayout) tickets_order_list_a
						.findViewById(R.id.list_content);
				int count = list_content.getChildCount();
				// Box A shows only its first two rows. With five tickets, children 2–4 are hidden
				// and the footer is appended as child 5, which onClick for ticket_expansion2
				// depends on.
				if (count > 2) {
					// 默认只显示前两张门票
					for (int i = 2; i < count; i++) {
						list_content.getChildAt(i).setVisibility(View.GONE);
					}
					LinearLayout bottom = (LinearLayout) inflater.inflate(
							R.layout.tickets_list_box_item_bottom, null);
					list_content.addView(bottom);
					View v = bottom.findViewById(R.id.ticket_expansion2);
					v.setOnClickListener(this);
					v.setTag(list_content);
				}
			}
			if (tickets_order_list_b != null) {
				order_list.addView(tickets_order_list_b);
			}
		}
	}

	/**
	 * Annotated ids are bound by ViewUtils.inject. ticket_expansion, ticket_expansion2 and
	 * ticket_order are reached through the setOnClickListener(this) calls in update_tickets, and
	 * their tags carry a view or a Ticket. Every branch except the expansion toggles and
	 * scenic_info first logs a MobclickAgent event.
	 */
	@Override
	@OnClick({ R.id.goodpoint_more, R.id.rv_scenic_food,
			R.id.rv_scenic_nearsleep, R.id.rv_scenic_nearentertainment,
			R.id.scenic_order_info, R.id.scenic_info, R.id.iv_image,
			R.id.iv_panorama })
	public void onClick(View v) {
		Bundle bundle = new Bundle();
		switch (v.getId()) {
		case R.id.iv_image:
			MobclickAgent.onEvent(getActivity(), "details-ticket-details-pics");
			if (detail != null) {
				intent = new Intent(getActivity(), PictureBrowserActivity.class);
				intent.putExtra("from", "scenic");
				intent.putExtra("name", detail.name);
				intent.putStringArrayListExtra("list",
						(ArrayList<String>) detail.images);
				startActivity(intent);
			}
			break;
		case R.id.goodpoint_more:
			MobclickAgent.onEvent(getActivity(), "details-ticket-more");
			// Looks the view up through the activity's hierarchy, not through the injected field,
			// and then flips between one ellipsized line and full wrapping.
			TextView tv_goods_points1 = (TextView) getActivity().findViewById(
					R.id.tv_goods_points1);
			Logger.i("====", tv_goods_points1.getText().toString());
			if (isMore) {
				isMore = false;
				tv_goods_points1.setSingleLine(false);
				tv_goods_points1.setEllipsize(null);
			} else {
				isMore = true;
				tv_goods_points1.setSingleLine(true);
				tv_goods_points1.setEllipsize(TextUtils.TruncateAt.END);

			}
			break;
		case R.id.rv_scenic_food:
			MobclickAgent.onEvent(getActivity(), "details-ticket-FoodsNearby");
			intent = new Intent(getActivity(), ScenicNearFoodActivity.class);
			if (detail != null) {
				bundle.putSerializable("detail", detail);
				bundle.putString("city_id", detail.cityId);
				bundle.putDouble("from_lat", detail.lat);
				bundle.putDouble("from_lng", detail.lng);
				bundle.putString("city_name", detail.cityName);
			}
			// Each nearby screen receives the extras inside one Bundle under "content"; with no
			// detail, an empty bundle is still sent.
			intent.putExtra("content", bundle);
			getActivity().startActivity(intent);
			break;
		case R.id.rv_scenic_nearsleep:
			MobclickAgent.onEvent(getActivity(), "details-ticket-HotelNearby");
			intent = new Intent(getActivity(), ScenicNearSleepActivity.class);
			if (detail != null) {
				bundle.putSerializable("detail", detail);
				bundle.putString("city_id", detail.cityId);
				bundle.putDouble("from_lat", detail.lat);
				bundle.putDouble("from_lng", detail.lng);
				bundle.putString("city_name", detail.cityName);
			}
			intent.putExtra("content", bundle);
			getActivity().startActivity(intent);
			break;
		case R.id.rv_scenic_nearentertainment:
			MobclickAgent
					.onEvent(getActivity(), "details-ticket-ScenicNearby");
			intent = new Intent(getActivity(), ScenicNearScenicActivity.class);
			if (detail != null) {
				bundle.putSerializable("detail", detail);
				bundle.putString("city_id", detail.cityId);
				bundle.putDouble("from_lat", detail.lat);
				bundle.putDouble("from_lng", detail.lng);
				bundle.putString("city_name", detail.cityName);
			}
			intent.putExtra("content", bundle);
			getActivity().startActivity(intent);
			break;
		case R.id.ticket_expansion:// 更多门票
			// The tag is the box's list_content set in update_tickets, so this hides or shows
			// every row of that box at once.
			View view = (View) v.getTag();
			if (view.getVisibility() == View.GONE) {
				view.setVisibility(View.VISIBLE);
				v.setBackgroundResource(R.drawable.ticket_expansion_up);
			} else {
				view.setVisibility(View.GONE);
				v.setBackgroundResource(R.drawable.ticket_expansion_down);
			}
			break;
		case R.id.ticket_expansion2:// 更多门票
			LinearLayout list_content = (LinearLayout) v.getTag();
			int count = list_content.getChildCount();
			if (count > 2) {
				View threeView = list_content.getChildAt(2);
				if (threeView.getVisibility() == View.GONE) {

					// The loop stops at count - 1, so the footer that holds this button, always
					// the last child, is never hidden. The visibility of child 2 decides whether
					// rows are expanded or collapsed.
					for (int i = 2; i < count - 1; i++) {
						View view2 = list_content.getChildAt(i);
						view2.setVisibility(View.VISIBLE);
					}
					v.setBackgroundResource(R.drawable.ticket_expansion2_up);
				} else {
					for (int i = 2; i < count - 1; i++) {
						View view2 = list_content.getChildAt(i);
						view2.setVisibility(View.GONE);
					}
					v.setBackgroundResource(R.drawable.ticket_expansion2_down);
				}
			}
			break;
		case R.id.ticket_order:
			MobclickAgent.onEvent(getActivity(), "details-ticket-book");
			// A user who is not signed in is sent to NoLoginActivity, and the ticket is not read.
			if (AppData.getUser(getActivity()) == null) {
				intent = new Intent(getActivity(), NoLoginActivity.class);
				startActivity(intent);
			} else {
				Ticket ticket = (Ticket) v.getTag();
				// type 9 不跳转
				if (ticket.type != 9) {
					// Type 9 opens nothing. Type 6 goes to the package detail screen and every
					// other type goes to the order screen, each with the Ticket as extra.
					if (ticket.type == 6) {
						// B自由行,套票等
						intent = new Intent(getActivity(),
								PackageTicketsDetailActivity.class);
						intent.putExtra("ticket", ticket);
						startActivity(intent);
					} else {
						intent = new Intent(getActivity(),
								TicketsOrderCompleteActivity.class);
						intent.putExtra("ticket", ticket);
						startActivity(intent);
					}
				}
			}
			break;
		case R.id.scenic_order_info:// 订票须知
			MobclickAgent.onEvent(getActivity(),
					"details-ticket-BookingInformation");
			intent = new Intent(getActivity(), ProductInfoActivity.class);
			intent.putExtra("type", 1);
			if (detail != null) {
				intent.putExtra("url", detail.reserveurl);
			}
			startActivity(intent);
			break;
		case R.id.scenic_info:
			intent = new Intent(getActivity(), ProductInfoActivity.class);
			intent.putExtra("type", 7);
			if (detail != null) {
				intent.putExtra("url", detail.producturl);
			}
			startActivity(intent);
			break;
		case R.id.iv_panorama:
			// detail is dereferenced here without a null check. This branch relies on the panorama
			// block, which init fills only when a detail with a guider exists.
			String guider = detail.guider;
			if (guider != null && !guider.isEmpty()) {
				Panorama panorama = JSON.parseObject(guider, Panorama.class);
				// Stops when name_path resolves outside RES, so neither counting, unzipping nor
				// downloading touches other directories.
				if (!isInsideRes(MyConstants.RES + panorama.name_path)) {
					break;
				}
				int res = FileUtils.getDirFiles(MyConstants.RES
						+ panorama.name_path);
				// The same six-file threshold as in init: enough files opens the tour through
				// DownTask, fewer means the archive must be unzipped or fetched.
				if (res >= 6) {
					new DownTask(panorama.name_path, panorama.id)
							.execute(new Void[0]);
				} else {
					// The archive is looked for under RES by the file name taken from data_url,
					// and that name is checked against RES before use.
					File mFile = new File(MyConstants.RES + TAStringUtils.getFileNameFromUrl(panorama.data_url));
					if (!isInsideRes(mFile.getPath())) {
						break;
					}
					if(mFile.exists()){
						// An archive already on disk is unpacked in place with the device IMEI,
						// and no network request is made.
						UnzipAsyncTask task = new UnzipAsyncTask(getActivity(), GetSystem.getInstance().getIMEI(getActivity()), mFile.getAbsolutePath(), panorama.name_path, panorama.id);
						task.execute(new URL[0]);
					}else{
						// Shows the progress ring and hides the badge before the chain starts; the
						// ring stays visible until the archive's onFinish.
						roundBar.setVisibility(View.VISIBLE);
						tvProgress.setVisibility(View.VISIBLE);
						download.setVisibility(View.GONE);
						downloadConfig(panorama.id, panorama.config_url,
								panorama.name_path, panorama.data_url);	
					}
				}
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Compares canonical paths, so ".." segments and symlinks are resolved first. The target must
	 * equal RES or start with RES plus a separator; with RES "/sdcard/res", "/sdcard/res2/x"
	 * fails. Any IOException returns false.
	 */
	private static boolean isInsideRes(String path) {
		try {
			String base = new File(MyConstants.RES).getCanonicalPath();
			String target = new File(path).getCanonicalPath();
			return target.equals(base)
					|| target.startsWith(base.endsWith(File.separator) ? base
							: base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Sends a download-log GET with IMEI, id and device versions. Only a successful reply, through
	 * MyAjaxCallBack, goes on to the config and archive downloads, so a failed request stops the
	 * chain with the ring still shown.
	 */
	private void downloadConfig(String url_id, String config, String namepath,
			String urlzip) {
		AjaxParams params = new AjaxParams();
		params.put("IMEI", GetSystem.getInstance().getIMEI(getActivity()));
		params.put("action", "adddownlog");
		params.put("id", url_id);
		params.put("downstate", "0");
		params.put("hwtype", "Android_" + MyConstants.VER_PHONE);
		params.put("sysversion", MyConstants.VER_ANDROID);
		mFinalHttp.get("http://app.velsalin.com/api.php?op=api_dytdownlog&",
				params, new MyAjaxCallBack(config, namepath, urlzip));
	}

	@ViewInject(R.id.iv_panorama)
	private View iv_panorama;
	@ViewInject(R.id.image)
	private GridImageView image;
	@ViewInject(R.id.tvSize)
	private TextView tvSize;
	@ViewInject(R.id.roundBar)
	private RoundProgressBar roundBar;
	@ViewInject(R.id.tvProgress)
	private TextView tvProgress;
	@ViewInject(R.id.download)
	private View download;
	/**
	 * Formats a 0–1 fraction as a percentage with one decimal, so 0.25 prints as "25.0%".
	 */
	public DecimalFormat decFormat = new DecimalFormat("0.0%");
	private FinalHttp mFinalHttp;
	private DownloadManager downloadManager;
	
	/**
	 * Carries the config URL, panorama folder and archive URL from downloadConfig into the second
	 * and third steps of the chain.
	 */
	class MyAjaxCallBack extends AjaxCallBack<Object> {

		String config;
		String namepath;
		String urlzip;

		MyAjaxCallBack(String config, String namepath, String urlzip) {
			this.config = config;
			this.namepath = namepath;
			this.urlzip = urlzip;
		}

		@Override
		public void onSuccess(Object t) {
			super.onSuccess(t);
			// Writes the config as view_config.json inside the panorama folder, the same path
			// DownTask later reads. The true flag asks afinal to resume a partial file.
			mFinalHttp.download(config, MyConstants.RES + namepath
					+ "/view_config.json", true, new AjaxCallBack<File>() {

				@Override
				public void onLoading(long count, long current) {
					// count is not checked, so a zero count throws on the integer division. The
					// catch absorbs that, and this update, including the super call, is skipped.
					try {
						int res = (int) (current * 100 / count);
						float fres = (current * 1.0f) / (count);
						tvProgress.setText(decFormat.format(fres));
						roundBar.setProgress(res);
						roundBar.invalidate();
						tvProgress.invalidate();
						super.onLoading(count, current);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onSuccess(File t) {
					// The saved file is processed with the device IMEI before the archive is
					// queued, so the archive is never queued unless this call returns normally.
					try {
						ConfigFileManager.getInstance().enFile(
								t.getAbsolutePath(),
								GetSystem.getInstance().getIMEI(getActivity()));
						downloadManager.addHandler(urlzip);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(Throwable t, String strMsg) {
					// Only a failure message containing "416" still queues the archive. Any other
					// failure ends the chain without it.
					if (strMsg != null && strMsg.contains("416")) {
						downloadManager.addHandler(urlzip);
					}
					super.onFailure(t, strMsg);
				}
			});
		}
	}

	/**
	 * Reads and parses the saved config off the main thread, with a wait dialog shown meanwhile.
	 * On IOException the result is null. TourActivity is still started, receiving only the path
	 * name and id, unless the fragment has left its activity meanwhile.
	 */
	private class DownTask extends AsyncTask<Void, Void, MapBean> {

		String namepath;
		String urlid;

		DownTask(String namepath, String urlid) {
			this.namepath = namepath;
			this.urlid = urlid;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The wait dialog uses the context set on DialogUtil in init and is dismissed in
			// onPostExecute.
			DialogUtil.getInstance().createWaitting();
		}

		@Override
		protected MapBean doInBackground(Void... params) {
			MapBean mMapBean = null;

			try {
				String jsonInfo = ReadJsonUtil.getInstance().readFile(
						MyConstants.RES + namepath + "/view_config.json");
				mMapBean = ReadJsonUtil.getInstance().ParseMap(jsonInfo);
				// A null result from ParseMap would throw here as a NullPointerException, which
				// the IOException catch below does not cover.
				mMapBean.setPathName(namepath);
			} catch (IOException e) {
				e.printStackTrace();
			}
			return mMapBean;
		}

		@Override
		protected void onPostExecute(MapBean result) {
			super.onPostExecute(result);
			DialogUtil.getInstance().progressDismiss();
			// The dialog is dismissed before this check, so it closes even when the fragment has
			// left its activity.
			if (getActivity() == null) {
				return;
			}
			Intent mIntent = new Intent(getActivity(), TourActivity.class);
			mIntent.putExtra("pathName", namepath);
			mIntent.putExtra("provinceId", urlid);
			startActivity(mIntent);
		}
	}
}
