/*
 * Loads one scenic spot's details and builds its detail screen. The ticket id comes from the
 * launching intent and is posted with a signature; the parsed bean then fills the image pager, the
 * header text, a selectable ticket list and three more content panels. The four tab headers switch
 * between those panels. Choosing a ticket row stores it in currentTicket, which the buy button
 * sends on to TicketOrderActivity. init must run before getData, because the success callback uses
 * the adapter, bitmap loader and views that init sets up.
 */
package com.syvarex.yizhouyou.piao.activities;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.base.BaseActivity;
import com.syvarex.yizhouyou.base.utils.GlobalUtils;
import com.syvarex.yizhouyou.common.bean.PCRequestParams;
import com.syvarex.yizhouyou.common.view.JazzyViewPager;
import com.syvarex.yizhouyou.piao.bean.TicketDetialBean;
import com.syvarex.yizhouyou.piao.bean.TicketTypeBean;
import com.syvarex.yizhouyou.piao.util.MJsonUtils;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 后台获取景点详情
 *
 */
public class TicketsDetialActivity extends BaseActivity implements
		View.OnClickListener, ViewPager.OnPageChangeListener {
	private HttpUtils_2 http;
	private TicketDetialBean detialBean;
	/**
	 * Ticket types from the bean, in server order. Row i of ticketDetailLl shows element i, and
	 * the row click handler depends on that match.
	 */
	private List<TicketTypeBean> ticketType;
	private String notice, ticketid;
	private static final String TAG = TicketsDetialActivity.class
			.getSimpleName();
	/**
	 * The ticket that will be ordered. It stays null until the ticket list is built. After that it
	 * is the first ticket by default, or the last row tapped, always with a buy count of 1.
	 */
	private TicketTypeBean currentTicket;
	/**
	 * Pages for the image pager are read from the header list, so the adapter must be told
	 * whenever that list is rebuilt.
	 */
	private PagerAdapter headerAdapter;
	BitmapUtils bitmapUtils;
	private TextView tv_senicname, tv_opentime, tv_goodpoint;
	private TextView tv_buyperson, tv_jifen;
	private TextView tv_pack_detial_ordermoney;
	/**
	 * The bottom bar is hidden when the spot reports both prices as "0", which means no online
	 * booking.
	 */
	private RelativeLayout rl_ticket_detial_buy, rl_tickets_detial_bottom;
	@ViewInject(R.id.ll_ticket_detail)
	private LinearLayout ticketDetailLl;// 门票详情
	@ViewInject(R.id.ll_place_intro)
	private LinearLayout placeIntroLl;// 景点介绍
	@ViewInject(R.id.ll_point)
	private LinearLayout pointLl;// 购票须知
	@ViewInject(R.id.ll_last)
	private LinearLayout lastLl;// 交通指南
	@ViewInject(R.id.tab_indictor_iv1)
	private ImageView indictorV1;// 门票详情
	@ViewInject(R.id.tab_indictor_iv2)
	private ImageView indictorV2;// 景点介绍
	@ViewInject(R.id.tab_indictor_iv3)
	private ImageView indictorV3;// 购票须知
	@ViewInject(R.id.tab_indictor_iv4)
	private ImageView indictorV4;// 交通指南
	@ViewInject(R.id.tv_place_intro)
	private TextView placeIntroTv;// 景点介绍
	@ViewInject(R.id.tv_point)
	private TextView pointTv;// 购票须知
	@ViewInject(R.id.tv_last)
	private TextView lastTv;// 交通指南
	@ViewInject(R.id.vp_images)
	private JazzyViewPager imageVp;
	@ViewInject(R.id.img_bg)
	private ImageView bgImg;

	private LinearLayout ll_tickets_detial_vp2;
	private LinearLayout ll_tickets_detial_vp3;
	private LinearLayout ll_tickets_detial_vp4;
	private RelativeLayout rl_ticket_select_packdetial,
			rl_ticket_select_howtouse, rl_ticket_select_needknow,
			rl_ticket_select_let;
	/**
	 * The four tab headers in panel order: ticket list, intro, booking notes, transport. Each
	 * header's tag is its index here.
	 */
	private List<RelativeLayout> selecterList;
	private ImageView iv_topimg;

	@Override
	protected void onCreate(Bundle saveInstance) {
		super.onCreate(saveInstance);
		setContentView(R.layout.tickets_detial_activity);
		ViewUtils.inject(this);
		// The intent must carry "ticketid", because getData calls trim() on it without a null
		// check.
		ticketid = this.getIntent().getStringExtra("ticketid");
		LogUtils.e("ticketid " + ticketid);
		// init comes first because it creates bitmapUtils and headerAdapter, which the request
		// callback uses.
		init();
		getData();

	}

	private int currentPage = 0;
	/**
	 * Views for the image pager, one per image string. The list is cleared and refilled on each
	 * successful response.
	 */
	private List<View> header = new ArrayList<View>();

	/**
	 * Sends one POST with the ticket id plus a signature. The callbacks toggle the loading and
	 * no-data layouts, and on success they parse the response and build every panel.
	 */
	private void getData() {
		http = new HttpUtils_2(30000);
		PCRequestParams params = new PCRequestParams(this);
		params.addBodyParameter("id", ticketid.trim());
		// The signature is computed from the parameters present at this point, so "sign" must be
		// added after "id" and after the signature is computed.
		String requestParams2EncryptString = new GlobalUtils()
				.requestParams2EncryptString(params);
		params.addBodyParameter("sign", requestParams2EncryptString);
		globalUtils.logHttpRequest("http://open.travel.example/api/yzy/scenic/detail", params);
		http.send(HttpRequest.HttpMethod.POST, "http://open.travel.example/api/yzy/scenic/detail", params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						super.onStart();
						// The no-data layout is hidden before the loading layout is shown, so a
						// retry does not show both.
						hideNoDataLayout();
						showLoadingLayout();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						toast("获取失败");
						dismissLoadingLayout();
						showNoDataLayout("服务器连接错误", null);

					}

					@Override
					public void onSuccess(ResponseInfo<String> reqinfo) {
						LogUtils.e("====" + reqinfo.result);
						dismissLoadingLayout();
						if (reqinfo != null) {
							// Parsing can yield null. In that case the no-data layout says there
							// is no data, and none of the fill methods run.
							detialBean = MJsonUtils
									.getTicketDetial(reqinfo.result);
							if (detialBean != null) {
								ticketType = detialBean.getTickets();
								notice = detialBean.getBookInfo();
								// Clearing first stops images from piling up if the request
								// succeeds more than once.
								header.clear();
								if (detialBean.getImages() != null)
								for (String i : detialBean.getImages()) {
									View view = View
											.inflate(
													getApplicationContext(),
													R.layout.vp_item_head_img,
													null);
									ImageView img = (ImageView) view
											.findViewById(R.id.iv_pic);
									TextView view1 = (TextView) view
											.findViewById(R.id.tv_head);
									LinearLayout layout = (LinearLayout) view
											.findViewById(R.id.ll_iv_title);
									bitmapUtils.display(img, i);
									header.add(view);
								}
								// The fallback background shows only when there are no images,
								// either a null array or an empty one.
								if (detialBean.getImages() != null
										&& detialBean.getImages().length != 0) {
									bgImg.setVisibility(View.GONE);
								} else {
									bgImg.setVisibility(View.VISIBLE);
								}
								// The pager re-reads getCount only after this notify, which picks
								// up the rebuilt header list.
								headerAdapter.notifyDataSetChanged();
								// Order matters: the header text first, then the tab selectors are
								// wired, then all panel content is built from detialBean.
								fillTopData();
								initVp();
								fillVpData2();
							} else {
								toast("详情为空");
								showNoDataLayout("暂无数据", null);

							}
						} else {
							showNoDataLayout("服务器连接错误", null);
						}

					}
				});
	}

	/**
	 * 设置ViewPager的高度
	 * 
	 * @param viewPager
	 */
	private void setViewPagerHeightBasedOnChildren(ViewPager viewPager,
			int currentIndex) {
		if (viewPager != null) {
			View listItem = null;
			int totalHeight = 0;
			switch (currentIndex) {
			case 0:
				if (ticketType != null && ticketType.size() > 0) {
					for (int i = 0; i < ticketType.size(); i++) {
						totalHeight += dip2px(100);
					}
				}
				break;
			case 1:
				listItem = ll_tickets_detial_vp2;
				break;
			case 2:
				listItem = ll_tickets_detial_vp3;
				break;
			case 3:
				listItem = ll_tickets_detial_vp4;
				break;
			default:
				break;
			}
			if (currentIndex != 0) {
				listItem.measure(0, 0);
				totalHeight = listItem.getMeasuredHeight();
				Log.e("height", totalHeight + "");
			}
			ViewGroup.LayoutParams params = viewPager.getLayoutParams();
			params.height = totalHeight;
			viewPager.setLayoutParams(params);
		}
	}

	/**
	 * Converts dp to pixels with rounding. For example, at density 2.0, 100 dp gives 100*2.0+0.5 =
	 * 200.5, which truncates to 200.
	 */
	public int dip2px(float dipValue) {
		final float scale = this.getApplicationContext().getResources()
				.getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}

	/**
	 * Mirrors the current loop index in fillVpData2. The row click handlers read the row's tag,
	 * not this field.
	 */
	private int position;

	/**
	 * Builds the panel content from detialBean. It makes either the ticket rows or a "no online
	 * booking" notice, then the booking-notes web view, the transport text and the HTML intro.
	 */
	private void fillVpData2() {
		// Both prices are compared as strings. Only when both are exactly "0" are the rows
		// skipped, in which case currentTicket stays null and the buy bar is hidden.
		if ("0".equals(detialBean.getLowestprice())
				&& "0".equals(detialBean.getDailyprice())) {
			TextView vp1text = new TextView(this);
			vp1text.setText("该景区暂不支持线上预订");
			vp1text.setPadding(10, 10, 10, 10);
			ticketDetailLl.addView(vp1text);
			rl_tickets_detial_bottom.setVisibility(View.GONE);
		} else {
			// 设置门票列表
			// 1 => 成人 , 2 => 儿童 , 3 => 学生 , 4 => 情侣 , 5 => 老年票 , 6 => 套票 , 7 =>
			// 联票,8 =>特价票
			if (ticketType != null && ticketType.size() > 0) {
				for (int i = 0; i < ticketType.size(); i++) {
					position = i;

					RelativeLayout tickets_vp1_item = (RelativeLayout) LayoutInflater
							.from(this).inflate(
									R.layout.tickets_detail_vp1_item, null);
					TextView tv_type = (TextView) tickets_vp1_item
							.findViewById(R.id.tv_tickets_detial_item_type);
					TextView tv_name = (TextView) tickets_vp1_item
							.findViewById(R.id.tv_tickets_detial_item_name);
					TextView tv_lowestprice = (TextView) tickets_vp1_item
							.findViewById(R.id.tv_tickets_detial_item_lowestprice);
					TextView tv_dailyprice = (TextView) tickets_vp1_item
							.findViewById(R.id.tv_tickets_detial_item_dailyprice);
					ImageView iv_img = (ImageView) tickets_vp1_item
							.findViewById(R.id.iv_ticket_detial_item_img);
					RelativeLayout rl_main = (RelativeLayout) tickets_vp1_item
							.findViewById(R.id.rl_tickets_detial_vp1_main);
					// The first row starts out checked, and its lowest price is shown as the order
					// total, so a buy press works without a tap.
					if (i == 0) {
						iv_img.setImageResource(R.drawable.passenger_check_ok);

						currentTicket = new TicketTypeBean();
						// This assigns the list's own bean, so setBuynum(1) changes the element
						// inside ticketType as well.
						currentTicket = ticketType.get(0);
						currentTicket.setBuynum(1);
						tv_pack_detial_ordermoney.setText("￥"
								+ currentTicket.getLowestprice());
					} else {
						iv_img.setImageResource(R.drawable.passenger_check_no);
					}
					String type = ticketType.get(position).getType();
					String type1;
					// Maps the numeric type code to a label. Any code other than "1" through "8"
					// falls back to the adult label.
					switch (type) {
					case "1":
						type1 = "成人";
						break;
					case "2":
						type1 = "儿童";
						break;
					case "3":
						type1 = "学生";
						break;
					case "4":
						type1 = "情侣";
						break;
					case "5":
						type1 = "老年票";
						break;
					case "6":
						type1 = "套票";
						break;
					case "7":
						type1 = "联票";
						break;
					case "8":
						type1 = "特价票";
						break;
					default:
						type1 = "成人";
						break;
					}
					tv_type.setText(type1);
					tv_name.setText(ticketType.get(position).getName());
					tv_lowestprice.setText("￥"
							+ ticketType.get(position).getLowestprice());
					tv_dailyprice.setText("￥"
							+ ticketType.get(position).getDailyprice());
					// The strike-through marks the daily price as the higher, crossed-out price
					// beside the lowest price.
					tv_dailyprice.getPaint().setFlags(
							Paint.STRIKE_THRU_TEXT_FLAG);
					// The tag stores the row's index, so each click handler can find its ticket
					// and its row without capturing the loop variable.
					rl_main.setTag(position);
					rl_main.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Unchecks every row's icon and checks only the tapped one. It then
							// makes that ticket current with a count of 1 and shows its lowest
							// price as the total.
							int x = (Integer) v.getTag();
							// 恢复所有选择列表
							for (int j = 0; j < ticketType.size(); j++) {
								View childAt = ticketDetailLl
										.getChildAt(j);
								ImageView img = (ImageView) childAt
										.findViewById(R.id.iv_ticket_detial_item_img);
								img.setImageResource(R.drawable.passenger_check_no);
							}
							View childAt2 = ticketDetailLl
									.getChildAt(x);
							ImageView img2 = (ImageView) childAt2
									.findViewById(R.id.iv_ticket_detial_item_img);
							img2.setImageResource(R.drawable.passenger_check_ok);

							currentTicket = new TicketTypeBean();
							currentTicket = ticketType.get(x);
							currentTicket.setBuynum(1);
							tv_pack_detial_ordermoney.setText("￥"
									+ currentTicket.getLowestprice());

						}
					});
					// Inserting at the row's index keeps the child order the same as the
					// ticketType order, which the click handler's getChildAt relies on.
					ticketDetailLl.addView(tickets_vp1_item, position);
				}
			}
		}
		// 设置购票描述
		WebView wv = new WebView(activity);
		wv.setBackgroundColor(this.getResources().getColor(R.color.white));
		wv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		WebViewClient client = new WebViewClient();
		wv.setWebViewClient(client);
		WebSettings webSettings = wv.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setBlockNetworkImage(false);
		wv.loadUrl(detialBean.getGuide_url());
		pointLl.addView(wv, 0);

		// Builds the transport text from three fields and skips null or empty ones. For example, a
		// drive value "X", an empty bus value and a null railway give "自驾:\nX\n\n"; if all three
		// are missing the text is "无".
		TextView vp4text = new TextView(this);
		String drive = detialBean.getDrive();
		String bus = detialBean.getBus();
		String realway = detialBean.getRailway();

		String str = "";
		if (drive != null && !"".equals(drive)) {
			str += "自驾:\n" + drive + "\n\n";
		}
		if (bus != null && !"".equals(bus)) {
			str += "公交:\n" + bus + "\n\n";
		}
		if (realway != null && !"".equals(realway)) {
			str += "地铁:\n" + realway + "\n\n";
		}
		if (str == null || "".equals(str)) {
			str = "无";
		}
		vp4text.setText(replaceStr(str));
		lastLl.addView(vp4text);

		// A null intro becomes an empty string before it is rendered as HTML, so Html.fromHtml
		// never gets null.
		String introStr = "";
		if (detialBean.getAbout() != null) {
			introStr = (detialBean.getAbout());
		}
		Log.e("introStr", introStr);

		placeIntroTv.setText(Html.fromHtml(introStr));

	}

	/**
	 * Turns simple HTML into plain text: it drops <p>, turns </p> into a newline and removes a few
	 * entities. For example, "<p>A&nbsp;B</p>" becomes "AB\n".
	 */
	public static String replaceStr(String str) {
		String replace = str.replace("<p>", "").replace("</p>", "\n")
				.replace("&nbsp;", "").replace("&rdquo;", "")
				.replace("&ldquo;", "").replace("&mdash;", "")
				.replace("&ldquo;", "");
		Log.e("str", replace);
		return replace;

	}

	/**
	 * Shows the ticket panel as the starting tab, then wires the four tab headers.
	 */
	private void initVp() {
		ticketDetailLl.setVisibility(View.VISIBLE);
		initSelecter();
	}

	/**
	 * Finds the four tab headers and tags each one with its index. Each click hides all four
	 * panels, shows the one at that index, moves the indicator and highlights only that header's
	 * first child TextView.
	 */
	private void initSelecter() {
		rl_ticket_select_packdetial = (RelativeLayout) findViewById(R.id.rl_ticket_select_packdetial);
		rl_ticket_select_howtouse = (RelativeLayout) findViewById(R.id.rl_ticket_select_howtouse);
		rl_ticket_select_needknow = (RelativeLayout) findViewById(R.id.rl_ticket_select_needknow);
		rl_ticket_select_let = (RelativeLayout) findViewById(R.id.rl_ticket_select_let);
		selecterList = new ArrayList<RelativeLayout>();
		selecterList.add(rl_ticket_select_packdetial);
		selecterList.add(rl_ticket_select_howtouse);
		selecterList.add(rl_ticket_select_needknow);
		selecterList.add(rl_ticket_select_let);

		for (int i = 0; i < selecterList.size(); i++) {
			selecterList.get(i).setTag(i);
			selecterList.get(i).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int x = (Integer) v.getTag();
					ticketDetailLl.setVisibility(View.GONE);
					placeIntroLl.setVisibility(View.GONE);
					pointLl.setVisibility(View.GONE);
					lastLl.setVisibility(View.GONE);
					switch (x) {
					case 0:
						ticketDetailLl.setVisibility(View.VISIBLE);
						break;
					case 1:
						placeIntroLl.setVisibility(View.VISIBLE);
						break;
					case 2:
						pointLl.setVisibility(View.VISIBLE);
						break;
					case 3:
						lastLl.setVisibility(View.VISIBLE);
						break;
					default:
						break;
					}
					showIndictor(x);
					// 设置RL颜色
					for (int j = 0; j < selecterList.size(); j++) {
						if (j != x) {
							RelativeLayout rl = selecterList.get(j);
							TextView tv = (TextView) rl.getChildAt(0);
							tv.setTextColor(getResources().getColor(
									R.color.black));
							tv.setBackgroundResource(R.drawable.pack_detial_shap);
						} else {
							RelativeLayout rl = selecterList.get(j);
							TextView tv = (TextView) rl.getChildAt(0);
							tv.setTextColor(getResources().getColor(
									R.color.white));
							tv.setBackgroundColor(getResources().getColor(
									R.color.home_tabtext_color_checked));
						}
					}
				}
			});
		}

	}

	/**
	 * Hides all four indicators, then shows only the one for the given index. A value outside 0–3
	 * leaves all of them hidden.
	 */
	private void showIndictor(int position) {
		indictorV1.setVisibility(View.INVISIBLE);
		indictorV2.setVisibility(View.INVISIBLE);
		indictorV3.setVisibility(View.INVISIBLE);
		indictorV4.setVisibility(View.INVISIBLE);
		switch (position) {
		case 0:
			indictorV1.setVisibility(View.VISIBLE);
			break;
		case 1:
			indictorV2.setVisibility(View.VISIBLE);
			break;
		case 2:
			indictorV3.setVisibility(View.VISIBLE);
			break;
		case 3:
			indictorV4.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	/**
	 * Sets up the title bar, which shows back and title and hides the right button. It then looks
	 * up the header and buy views and attaches an adapter to the image pager that serves views
	 * from the header list.
	 */
	private void init() {
		ImageView iv_common_back = (ImageView) findViewById(R.id.iv_common_back);
		TextView tv_common_head = (TextView) findViewById(R.id.tv_common_head);
		TextView tv_common_btn = (TextView) findViewById(R.id.tv_common_btn);
		iv_common_back.setVisibility(View.VISIBLE);
		tv_common_head.setVisibility(View.VISIBLE);
		tv_common_head.setText("景点详情");
		tv_common_btn.setVisibility(View.GONE);
		iv_common_back.setOnClickListener(this);

		tv_pack_detial_ordermoney = (TextView) findViewById(R.id.tv_ticket_detial_ordermoney);
		rl_ticket_detial_buy = (RelativeLayout) findViewById(R.id.rl_ticket_detial_buy);
		rl_tickets_detial_bottom = (RelativeLayout) findViewById(R.id.rl_tickets_detial_bottom);
		rl_ticket_detial_buy.setOnClickListener(this);
		tv_opentime = (TextView) findViewById(R.id.tv_ticket_detial_opentime);
		tv_senicname = (TextView) findViewById(R.id.tv_tickets_detial_senicname);
		tv_buyperson = (TextView) findViewById(R.id.tv_tickets_detial_buyperson);
		tv_goodpoint = (TextView) findViewById(R.id.tv_tickets_detial_goodpoint);
		tv_jifen = (TextView) findViewById(R.id.tv_ticket_detial_jifen);
		bitmapUtils = new BitmapUtils(activity);
		headerAdapter = new PagerAdapter() {

			@Override
			public int getCount() {
				return header.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(header.get(position), 0);
				return header.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position,
					Object object) {
				// Removes by position, so the header list must not have changed since the page was
				// created.
				container.removeView(header.get(position));
			}

		};
		imageVp.setAdapter(headerAdapter);
	}

	protected void fillTopData() {
		tv_senicname.setText(detialBean.getName());
		tv_opentime.setText(detialBean.getOpentime());
		// getGoodpoint() is converted with toString, so the bean must supply a non-null value
		// here.
		tv_goodpoint.setText(detialBean.getGoodpoint().toString());
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_common_back:
			finish();
			break;
		case R.id.rl_ticket_detial_buy:// 点门票下订单
			Log.e(TAG, "下订单");
			// With no ticket chosen, which happens when no rows were built, the user is asked to
			// pick a type and no order screen opens.
			if (currentTicket == null) {
				toast("请选择门票类型");
			} else {
				Intent intent = new Intent(this, TicketOrderActivity.class);
				Bundle bundle = new Bundle();
				// Passes the chosen bean, with its buy count, as a Serializable under
				// "ticketorder", and passes the booking info under "reserveurl".
				bundle.putSerializable("ticketorder", currentTicket);
				bundle.putString("reserveurl", detialBean.getBookInfo());
				intent.putExtras(bundle);
				startActivity(intent);
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int page) {
		Log.e(TAG, "arg0 " + page);
		showIndictor(page);
		// 设置RL颜色
		for (int j = 0; j < selecterList.size(); j++) {
			if (j != page) {
				RelativeLayout rl = selecterList.get(j);
				TextView tv = (TextView) rl.getChildAt(0);
				tv.setTextColor(getResources().getColor(R.color.black));
				tv.setBackgroundColor(getResources()
						.getColor(R.color.white));
			} else {
				RelativeLayout rl = selecterList.get(j);
				TextView tv = (TextView) rl.getChildAt(0);
				tv.setTextColor(getResources().getColor(R.color.white));
				tv.setBackgroundColor(getResources().getColor(
						R.color.home_tabtext_color_checked));
			}
		}

	}

}
