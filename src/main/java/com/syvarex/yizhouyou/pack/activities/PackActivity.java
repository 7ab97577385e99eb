/*
 * Shows the pack catalog as a swipeable gallery. onCreate posts a signed request, and the reply is
 * parsed into groups, each holding a list of Upgrad. For every Upgrad a page view is built: the
 * free layout for type "0" and the fee layout otherwise. Each view is stored under the Upgrad id,
 * and only the first Upgrad of each group is tagged "show". filterView feeds just the tagged views
 * to the GalleryFlow, and Dots mirrors the selected position. A fee page's "more" dialog retags
 * one group to show a different Upgrad, then rebuilds the gallery and restores the selection. The
 * right header button opens MyPackActivity.
 */
package com.syvarex.yizhouyou.pack.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.base.BaseActivity;
import com.syvarex.yizhouyou.base.utils.GlobalUtils;
import com.syvarex.yizhouyou.common.bean.PCRequestParams;
import com.syvarex.yizhouyou.home.activities.MainActivity;
import com.syvarex.yizhouyou.pack.adapter.GalleryAdapter;
import com.syvarex.yizhouyou.pack.adapter.PackFeeSelectAdapter;
import com.syvarex.yizhouyou.pack.adapter.PackFeetemAdapter;
import com.syvarex.yizhouyou.pack.adapter.PackFreetemAdapter;
import com.syvarex.yizhouyou.pack.bean.PackMainBean;
import com.syvarex.yizhouyou.pack.bean.Upgrad;
import com.syvarex.yizhouyou.pack.util.PackJsonUtils;
import com.syvarex.yizhouyou.pack.view.Dots;
import com.syvarex.yizhouyou.pack.view.GalleryFlow;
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
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class PackActivity extends BaseActivity implements View.OnClickListener {

	protected static final String TAG = PackActivity.class.getSimpleName();
	@ViewInject(R.id.gallery_flow)
	private GalleryFlow gallery;
	@ViewInject(R.id.dots)
	private Dots dots;
	/**
	 * One entry per group, and each group holds alternative Upgrad choices.
	 */
	private List<PackMainBean> packsList;
	private GalleryAdapter adapter;
	private List<View> fiterViews;
	/**
	 * Maps Upgrad id to its page view. Because this is a TreeMap, gallery order follows the sorted
	 * id strings, not the response order. A repeated id overwrites the earlier view.
	 */
	private Map<String, View> listViews;
	/**
	 * True when the launching intent sets isFromWelcome. In that case back opens MainActivity
	 * instead of just closing.
	 */
	private boolean isFromWelcome = false;
	View backIv;
	/**
	 * 当前选中位置
	 */
	int sposition;
	private Upgrad intentBeanTemp = new Upgrad();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pack);
		ViewUtils.inject(this);
		setTitle(R.string.pack_title);
		init();
		initGoBack(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isFromWelcome) {
					Intent intent = new Intent(activity, MainActivity.class);
					startActivity(intent);
					PackActivity.this.finish();
				} else {
					PackActivity.this.finish();
				}
			}
		});
		enableRightButton(getString(R.string.pack_mypack), this);
		initDate();
	}

	private void init() {
		// Read here so the back handler set up in onCreate sees the right value.
		isFromWelcome = getIntent().getBooleanExtra("isFromWelcome", false);
		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				dots.setSelectedPosition(position);
				sposition = position;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	/**
	 * 初始化数据
	 */
	private void initDate() {
		HttpUtils_2 http = new HttpUtils_2(10000);
		PCRequestParams params = new PCRequestParams(this);
		
		// The sign covers only what the PCRequestParams constructor added, because no other body
		// parameter is set before it.
		params.addBodyParameter("sign", new GlobalUtils()
				.requestParams2EncryptString(params));
		globalUtils.logHttpRequest(
				"http://open.travel.example/api/yzy/upgrade/queryAllGroupUpGrade", params);
		http.send(HttpRequest.HttpMethod.POST,
				"http://open.travel.example/api/yzy/upgrade/queryAllGroupUpGrade", params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						showLoadingLayout();
					}

					@Override
					public void onFailure(HttpException error, String reason) {
						dismissLoadingLayout();
						Toast.makeText(PackActivity.this, "加载失败，请重试", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						dismissLoadingLayout();
						LogUtils.e(response.result);
						// Replaces the whole list, and initItemView rebuilds every page view from
						// it.
						packsList = PackJsonUtils.getPacks(response.result);
						initItemView();
					}

				});
	}

	private void initItemView() {
		// There is one dot per group. This matches the page count only when every group has at
		// least one Upgrad, because an empty group yields no shown view.
		dots.setCount(packsList.size());
		dots.setSelectedPosition(0);
		dots.requestLayout();
		dots.setVisibility(View.VISIBLE);
		listViews = new TreeMap<String, View>();
		for (PackMainBean bean1:packsList) {
			final List<Upgrad> upgrad = bean1.getUpgradList();
			for (int i = 0; i < upgrad.size(); i++) {
				final Upgrad bean2 = upgrad.get(i);
				boolean isShow = false;
				// Only the first Upgrad of each group starts as shown; for a group [A, B, C], A is
				// shown and B and C are hidden.
				if (i == 0) {
					isShow = true;
					bean2.setShow(isShow);
				} else {
					isShow = false;
					bean2.setShow(isShow);
				}
				View view = null;
				if ("0".equals(bean2.getType())) {
					view = View.inflate(this, R.layout.pack_free_layout, null);
					// The tag mirrors isShow, and filterView reads the tag, not the bean, so the
					// two must be kept in step.
					if (bean2.isShow()) {
						view.setTag("show");
					} else {
						view.setTag("");
					}

					TextView nameTv = (TextView) view
							.findViewById(R.id.tv_pack_free_name);
					TextView brif = (TextView) view
							.findViewById(R.id.tv_pack_free_brif);
					ListView listView = (ListView) view
							.findViewById(R.id.lv_pack_free_listView);
					Button bt = (Button) view
							.findViewById(R.id.pack_vp1_list_footer_btn);
					nameTv.setText("0元");
					brif.setText(bean2.getBrief());
					
					bt.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Toast.makeText(PackActivity.this, "领取免费大礼包", Toast.LENGTH_SHORT).show();
						}
					});
					PackFreetemAdapter freeAdapter = new PackFreetemAdapter(
							bean2.getUpgradeinfoList(), this);
					
					listView.setAdapter(freeAdapter);
				} else {
					view = View.inflate(this, R.layout.pack_fee_layout, null);
					if (bean2.isShow()) {
						view.setTag("show");
					} else {
						view.setTag("");
					}
					TextView titleTv = (TextView) view
							.findViewById(R.id.tv_pack_fee_title);
					TextView brifTv = (TextView) view
							.findViewById(R.id.tv_pack_fee_brief);
					ListView listView = (ListView) view
							.findViewById(R.id.lv_pack_fee_listView);
					Button bt = (Button) view
							.findViewById(R.id.btn_pack_vp2_list_footer_btn);
					// The click captures the whole group list, so the dialog lists this page's
					// siblings.
					view.findViewById(R.id.pack_fee_title_more).setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							showFeeMoreSelect(upgrad);
						}
					});
					titleTv.setText(bean2.getTitle());
					String brief=bean2.getBrief();
					if (brief.length()>8) {
						brief=brief.substring(0, 8)+"\n"+brief.substring(8,brief.length());
					}
					if (brief.contains("，")) {
						brief.replace("，"	, "");
					}
					// Shows the market price as the service value and the price as the amount
					// actually paid.
					brifTv.setText("￥"+bean2.getMarketPrice()+"服务\n仅需￥"+bean2.getPrice());
					bt.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent intent=new Intent(PackActivity.this,PackDetialActivity.class);
							Bundle bundle=new Bundle();
							// Upgrad is passed through a Bundle as a Serializable, so the detail
							// screen receives a serialized copy of the bean.
							bundle.putSerializable("upgrad", bean2);
							intent.putExtras(bundle);
							startActivity(intent);
						}
					});
					PackFeetemAdapter feeAdapter = new PackFeetemAdapter(bean2
							.getUpgradeinfoList(), this);

					listView.setAdapter(feeAdapter);
				}
				// Keyed by id, so later lookups from the dialog find the view for a bean.
				listViews.put(bean2.getId(), view);
			}
		}
		fiterViews = new ArrayList<View>();
		filterView();
		adapter = new GalleryAdapter(this, fiterViews);
		gallery.setAdapter(adapter);
	}

	/**
	 * Clears and refills the list in sorted-key order with every view tagged "show", so the
	 * gallery shows one page per group.
	 */
	private void filterView() {
		fiterViews.clear();
		Set<String> set = listViews.keySet();
		for (String string : set) {
			View view = listViews.get(string);
			String tag = (String) view.getTag();
			if ("show".equals(tag)) {
				fiterViews.add(view);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Opens the member's own packs.
		case R.id.tv_common_btn:
			startActivity(new Intent(this, MyPackActivity.class));
			break;

		default:
			break;
		}
	}

	/**
	 * 更多套餐内的选择
	 */
	private void showFeeMoreSelect(final List<Upgrad> upgrad) {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("选择礼包");
		// The adapter reads the isShow flags that the click handler changes, which is why it is
		// refreshed after the loop.
		final PackFeeSelectAdapter selectAdapter=new PackFeeSelectAdapter(upgrad, this);
		View view = View.inflate(this, R.layout.show_list_view, null);
		ListView listView = (ListView) view
				.findViewById(R.id.list_view);
		listView.setAdapter(selectAdapter);
		builder.setView(view);
		builder.setCancelable(false);
		final Button bt = (Button) view.findViewById(R.id.bt);
		bt.setText("取 消");
		
		  final Dialog dialog = builder.create();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,
					int position, long id) {
				for (int i = 0; i < upgrad.size(); i++) {
					Upgrad b = upgrad.get(i);
					// The chosen Upgrad is marked shown, and every other one in the group is
					// hidden in both its bean and its view tag.
					if (i == position) {
						if (!b.isShow()) {
							b.setShow(true);
							listViews.get(b.getId()).setTag("show");
						}
					} else {
						listViews.get(b.getId()).setTag("");
						b.setShow(false);
					}
					filterView();
					adapter=new GalleryAdapter(PackActivity.this, fiterViews);
					gallery.setAdapter(adapter);
					gallery.setSelection(sposition);
					dialog.dismiss();
				}
				selectAdapter
						.notifyDataSetChanged();
				// Finds where the chosen view ended up after filtering. For example, if the shown
				// keys are "11", "25" and "30" and "25" was picked, the index is 1, so the dots
				// and the gallery move to 1.
				int galleryPosition = fiterViews.indexOf(listViews.get(upgrad.get(position).getId()));
				dots.setSelectedPosition(galleryPosition);
				sposition = galleryPosition;
				gallery.setSelection(sposition);
				
			}
		});
		// The dialog is not cancelable, so this button is the way to close it without choosing.
		bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();

	}

	/**
	 * Applies one color span over the whole string, from 0 to its length, using the color resolved
	 * from colorRes.
	 */
	private String foregroundline(String str, int colorRes) {
		SpannableStringBuilder builder = new SpannableStringBuilder(str);
		ForegroundColorSpan bchangecolor = new ForegroundColorSpan(
				getResources().getColor(colorRes));
		builder.setSpan(bchangecolor, 0, str.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return builder.toString();
	}

}
