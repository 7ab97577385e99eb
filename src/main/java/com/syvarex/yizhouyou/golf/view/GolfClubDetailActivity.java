/*
 * Shows one golf club's detail screen. After field injection, onCreate wires the tab and section
 * listeners, posts a signed detail request and registers a package-list callback on VacationApi. A
 * successful detail reply fills the shared bean, and updateView binds it to the header, the three
 * tab boxes and a PackageAdapter that reads bean's package list directly. Picking a date or time
 * stores it in the year/month/day and hour/minute fields and, once bean is loaded, asks the API
 * for packages in that window; the callback then replaces bean's package list in place and
 * refreshes the adapter. Package rows open the package detail and order screens with a
 * Serializable InnerBean snapshot.
 */
package com.syvarex.yizhouyou.golf.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bbdtek.android.common.view.ViewHelper;
import com.google.gson.reflect.TypeToken;
import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.base.BaseActivity;
import com.syvarex.yizhouyou.common.bean.PCRequestParams;
import com.syvarex.yizhouyou.common.util.JSONUtil;
import com.syvarex.yizhouyou.golf.bean.GolfClubDetailBean;
import com.syvarex.yizhouyou.golf.bean.GolfPackageDetail;
import com.syvarex.yizhouyou.vacation.api.ErrorCode;
import com.syvarex.yizhouyou.vacation.api.VacationApi;
import com.syvarex.yizhouyou.vacation.listener.OnListListener;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.Serializable;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The layout named here and the ViewInject fields below are bound only when ViewUtils.inject runs
 * in onCreate, so every annotated view is null before that call.
 */
@ContentView(R.layout.golf_club_detail_layout)
public class GolfClubDetailActivity extends BaseActivity implements
		OnClickListener {
	String title = "";
	/**
	 * Read from the launching intent's golfId extra in initLayouView and sent as the detail
	 * request's body field, alongside sign.
	 */
	String golfId = "";
	@ViewInject(R.id.img_product_pic)
	private ImageView img_product_pic;
	@ViewInject(R.id.tv_product_title)
	private TextView tv_product_title;
	@ViewInject(R.id.tv_price)
	private TextView priceTv;
	@ViewInject(R.id.tv_sale_out)
	private TextView salesTv;

	@ViewInject(R.id.vacation_trip_plan_tab)
	private TextView vacation_trip_plan_tab;
	@ViewInject(R.id.vacation_discription_tab)
	private TextView vacation_discription_tab;
	@ViewInject(R.id.vacation_notice_tab)
	private TextView vacation_notice_tab;
	@ViewInject(R.id.tab_indictor_iv)
	private ImageView tab_indictor_iv;
	/**
	 * Selected tab index: 0 shows the select tab box, 1 the description box and 2 the notice box;
	 * initscrollTab multiplies it by a third of the screen width to place the indicator.
	 */
	private int current_tab = 0;

	@ViewInject(R.id.vacation_important_tv)
	private TextView vacation_important_tv;
	@ViewInject(R.id.vacation_important_tv_tel)
	private TextView vacation_important_tv_tel;
	@ViewInject(R.id.golf_introduction)
	private LinearLayout golf_introduction;
	@ViewInject(R.id.vacation_product_feature_tv)
	private TextView vacation_product_feature_tv;
	@ViewInject(R.id.vacation_around_card_tv)
	private TextView vacation_around_card_tv;
	@ViewInject(R.id.vacation_important_tv_detail)
	private TextView vacation_important_tv_detail;

	@ViewInject(R.id.gold_tel)
	private TextView gold_tel;
	@ViewInject(R.id.golf_facilities)
	private TextView golf_facilities;
	@ViewInject(R.id.golf_address)
	private TextView golf_address;
	@ViewInject(R.id.golf_detail)
	private TextView golf_detail;
	@ViewInject(R.id.golf_introduction_1)
	private TextView golf_introduction_1;
	@ViewInject(R.id.golf_introduction_2)
	private TextView golf_introduction_2;
	@ViewInject(R.id.golf_introduction_3)
	private TextView golf_introduction_3;
	@ViewInject(R.id.golf_introduction_4)
	private TextView golf_introduction_4;
	@ViewInject(R.id.golf_introduction_5)
	private TextView golf_introduction_5;
	@ViewInject(R.id.golf_introduction_6)
	private TextView golf_introduction_6;
	@ViewInject(R.id.golf_detail_packages)
	private MyListView golf_detail_packages;

	@ViewInject(R.id.golf_club_detail_des_tabbox)
	private LinearLayout golf_club_detail_des_tabbox;
	@ViewInject(R.id.golf_club_detail_notice_tabbox)
	private LinearLayout golf_club_detail_notice_tabbox;
	@ViewInject(R.id.golf_club_detail_select_tabbox)
	private LinearLayout golf_club_detail_select_tabbox;

	private Context context;
	private BitmapUtils bitmapUtils;
	/**
	 * Null until the detail reply succeeds, which is why both date/time callbacks skip the
	 * re-query while it is null. Its package list is read by PackageAdapter and replaced in place
	 * by the package listener, so the adapter never needs a new list reference.
	 */
	private GolfClubDetailBean bean;
	/**
	 * Handle of the detail request in flight, kept so a new request or onDestroy can cancel it.
	 */
	private HttpHandler<String> httphandler;
	/**
	 * 网络请求接口
	 */
	private VacationApi api;

	/**
	 * Created in updateView, so it exists only after the first successful detail reply.
	 */
	private PackageAdapter adapter;

	@Override
	protected void onCreate(Bundle saveInstance) {
		super.onCreate(saveInstance);
		// Injection must come first, because initLayouView and every later step dereference the
		// annotated view fields.
		ViewUtils.inject(this);
		initLayouView();

		initdatas();
		// The price comes from the intent's price extra, not from the detail reply, so it is shown
		// before any request finishes.
		priceTv.setText(getIntent().getStringExtra("price"));
		api = new VacationApi();
		// 为api设置回调监听器
		api.setmOnGolfPackageListListener(new OnListListener<GolfPackageDetail>() {

			@Override
			public void onList(boolean isSuccess, List<GolfPackageDetail> data,
					int errorCode, String errorReason) {
				// A failed list leaves the old packages in place, while a successful but null or
				// empty list clears them. The adapter is refreshed in both cases, since it reads
				// bean's list directly.
				if (isSuccess) {
					bean.getPackageList().clear();
					if (data != null && data.size() != 0) {
						bean.getPackageList().addAll(data);
					}
				}
				adapter.notifyDataSetChanged();
				dismissLoadingLayout();
			}

			@Override
			public void onError(ErrorCode code) {
				// Only hides the loading layout shown by the date/time callbacks; the package list
				// and adapter are left as they were.
				dismissLoadingLayout();

			}
		});

		// Seeds the date fields used by the re-query. Calendar.MONTH counts from zero, hence the
		// +1: July gives 6 + 1 = 7, which the label shows as "07".
		Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH) + 1;
		day = c.get(Calendar.DATE);
		// Month and day below 10 get a leading zero; the weekday text comes from
		// DateSelectDialog.getWeek for the same Calendar.
		TextView datetv = ((TextView) findViewById(R.id.tv_date_select));
		datetv.setText(year + "年"
				+ (month >= 10 ? month : "0" + month) + "月"
				+ (day >= 10 ? day : "0" + day) + "日" + " "
				+ "星期" + DateSelectDialog.getWeek(c));

	}

	private void initLayouView() {
		context = this;
		// Used only by showImage to load the product picture from a URL.
		bitmapUtils = new BitmapUtils(this);
		golfId = getIntent().getStringExtra("golfId");
		initGoBack();
		vacation_trip_plan_tab.setOnClickListener(this);
		vacation_discription_tab.setOnClickListener(this);
		vacation_notice_tab.setOnClickListener(this);
		// Places the indicator under tab 0 at startup, since current_tab starts at 0.
		initscrollTab();

		vacation_product_feature_tv.setOnClickListener(this);
		vacation_around_card_tv.setOnClickListener(this);
		vacation_important_tv.setOnClickListener(this);
		vacation_important_tv_detail.setOnClickListener(this);
		vacation_important_tv_tel.setOnClickListener(this);

	}

	private void initscrollTab() {
		int screenWith = this.getResources().getDisplayMetrics().widthPixels;
		LayoutParams params = tab_indictor_iv.getLayoutParams();
		int img_width = tab_indictor_iv.getWidth();
		// Centres the indicator within the current third of the screen: for a 1080 px screen and a
		// 60 px indicator, (360 - 60) / 2 + 360 * tab gives 150, 510 or 870. getWidth returns 0
		// until the view has been laid out, so the first call from onCreate uses 0 for the
		// indicator width.
		int currX = (screenWith / 3 - img_width) / 2 + screenWith / 3
				* current_tab;
		ViewHelper.setTranslationX(tab_indictor_iv, currX);
	}

	private void initdatas() {
		PCRequestParams params = new PCRequestParams(GolfClubDetailActivity.this);
		params.addBodyParameter("golfId", golfId);
		// The sign is computed from params while they hold only golfId, and it is added after
		// that, so it is not part of its own input.
		params.addBodyParameter("sign",
				globalUtils.requestParams2EncryptString(params));
		// Cancels the previous detail request so that only the latest reply can assign bean.
		if (httphandler != null) {
			httphandler.cancel();
		}
		globalUtils.logHttpRequest("https://open.travelhub.example/api/golf/detail", params);
		httphandler = http.send(HttpRequest.HttpMethod.POST, "https://open.travelhub.example/api/golf/detail", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						 // A failed request only prints the message; bean stays null, so the views
						 // stay unbound and the date/time pickers do not query.
						 System.out.println(msg);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// An empty body is ignored. Otherwise the reply is accepted only when its
						// result field contains "1000" anywhere, e.g. "1000" or "01000", and data
						// is a JSON object whose golfInfo string is deserialized into bean.
						if (!"".equals(responseInfo.result)) {
							try {
								JSONObject json = new JSONObject(responseInfo.result);
								if (!TextUtils.isEmpty(json.optString("result"))
										&& json.optString("result").contains(
												"1000")) {
									JSONObject object;
									object = (JSONObject) json.opt("data");
									if (object != null) {
										String golfInfo = object
												.optString("golfInfo");
										bean = JSONUtil
												.jsonStr2Object(
														golfInfo,
														new TypeToken<GolfClubDetailBean>() {
														}.getType());

										// Must follow the assignment, because updateView and the
										// adapter it creates read bean.
										updateView();
									}
								}
							} catch (JSONException e) {
								// JSON errors are only logged; bean keeps its earlier value.
								e.printStackTrace();
							}
						}
					}

				});

	}

	private void showImage(ImageView img, String url) {
		bitmapUtils.display(img, url);
	}

	/**
	 * Requires bean and its package list to be non-null. Only the first entry of the image list is
	 * displayed, and nothing is loaded when the list is null or empty.
	 */
	private void updateView() {

		setTitle(bean.getGolfName());
		if (bean.getImageList() != null && bean.getImageList().size() != 0) {
			showImage(img_product_pic, bean.getImageList().get(0));
		}

		// The adapter is created here rather than in onCreate because its getCount dereferences
		// bean.
		adapter = new PackageAdapter();
		golf_detail_packages.setAdapter(adapter);

		gold_tel.setText(bean.getGolfTel());
		golf_detail.setText(bean.getGolfDes());
		golf_facilities.setText(bean.getGolfFacility());
		golf_address.setText(bean.getGolfAddress());

		// The mode label comes from JudgeGolfMode; area and length are appended to fixed unit
		// suffixes.
		golf_introduction_1.setText("球场模式："
				+ JudgeGolfMode(bean.getGolfMode()));
		// The second introduction line is always hidden here and never filled.
		golf_introduction_2.setVisibility(View.GONE);
		golf_introduction_3.setText("球场面积:" + bean.getGolfArea() + "亩");
		golf_introduction_4.setText("球道全长:" + bean.getGolfLength() + "码");
		golf_introduction_5.setText("球道草种:" + bean.getQdGrass());
		golf_introduction_6.setText("果林草种:" + bean.getGlGrass());

		// 初始标题
		tv_product_title.setText(bean.getGolfName());

		// 初始化预定说明
		for (int i = 0; i < bean.getPackageList().size(); i++) {
			// For each package, one note row per book note is inflated and appended to the notice
			// tab box with a 10 dp top margin; rows are added without removing the box's earlier
			// children.
			for (int j = 0; j < bean.getPackageList().get(i).bookNoteList
					.size(); j++) {

				View view = getLayoutInflater().inflate(
						R.layout.golf_reserve_note, null);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				// At density 2.75 this gives 10 * 2.75 + 0.5 = 28 px.
				int px = dip2px(context, (float) 10.0);
				lp.topMargin = px;
				golf_club_detail_notice_tabbox.addView(view, lp);
				TextView text = (TextView) view.findViewById(R.id.note_title);
				TextView note_content = (TextView) view
						.findViewById(R.id.note_content);
				note_content.setText(bean.getPackageList().get(i).bookNoteList
						.get(j).noteContent);
				text.setText(bean.getPackageList().get(i).bookNoteList.get(j).noteTitle);

			}
		}
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops the detail callback from reaching views of a destroyed activity; the
		// field is cleared so the handle is not reused.
		if (httphandler != null) {
			httphandler.cancel();
			httphandler = null;
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// Each tab click sets current_tab, shows its box and moves the indicator. The other boxes
		// are set INVISIBLE rather than GONE, so they keep their layout space.
		switch (v.getId()) {
		case R.id.vacation_trip_plan_tab:
			current_tab = 0;
			golf_club_detail_select_tabbox.setVisibility(View.VISIBLE);
			golf_club_detail_des_tabbox.setVisibility(View.INVISIBLE);
			golf_club_detail_notice_tabbox.setVisibility(View.INVISIBLE);
			initscrollTab();
			break;
		case R.id.vacation_discription_tab:
			current_tab = 1;
			golf_club_detail_select_tabbox.setVisibility(View.INVISIBLE);
			golf_club_detail_des_tabbox.setVisibility(View.VISIBLE);
			golf_club_detail_notice_tabbox.setVisibility(View.INVISIBLE);
			initscrollTab();
			break;
		case R.id.vacation_notice_tab:
			current_tab = 2;
			golf_club_detail_select_tabbox.setVisibility(View.INVISIBLE);
			golf_club_detail_des_tabbox.setVisibility(View.INVISIBLE);
			golf_club_detail_notice_tabbox.setVisibility(View.VISIBLE);
			initscrollTab();
			break;
		case R.id.vacation_product_feature_tv:
			// Each of the five section headers toggles its own content view: product feature with
			// golf_introduction, around card with golf_address, important with golf_facilities,
			// important detail with golf_detail and important tel with gold_tel. Any state other
			// than GONE counts as open, so an INVISIBLE view is closed; the right arrow turns up
			// on opening and down on closing.
			if (golf_introduction.getVisibility() == View.GONE) {
				golf_introduction.setVisibility(View.VISIBLE);
				Drawable rightDrawable = getResources().getDrawable(
						R.drawable.pack_mypack_arrow_up_green);
				vacation_product_feature_tv.setCompoundDrawablesWithIntrinsicBounds(
						null, null, rightDrawable, null);
			} else {
				Drawable rightDrawable = getResources().getDrawable(
						R.drawable.pack_mypack_arrow_down_green);
				vacation_product_feature_tv.setCompoundDrawablesWithIntrinsicBounds(
						null, null, rightDrawable, null);
				golf_introduction.setVisibility(View.GONE);
			}
			break;
		case R.id.vacation_around_card_tv:
			if (golf_address.getVisibility() == View.GONE) {
				golf_address.setVisibility(View.VISIBLE);
				Drawable rightDrawable = getResources().getDrawable(
						R.drawable.pack_mypack_arrow_up_green);
				vacation_around_card_tv.setCompoundDrawablesWithIntrinsicBounds(
						null, null, rightDrawable, null);
			} else {
				Drawable rightDrawable = getResources().getDrawable(
						R.drawable.pack_mypack_arrow_down_green);
				vacation_around_card_tv.setCompoundDrawablesWithIntrinsicBounds(
						null, null, rightDrawable, null);
				golf_address.setVisibility(View.GONE);
			}
			break;
		case R.id.vacation_important_tv:
			if (golf_facilities.getVisibility() == View.GONE) {
				Drawable rightDrawable = getResources().getDrawable(
						R.drawable.pack_mypack_arrow_up_green);
				vacation_important_tv.setCompoundDrawablesWithIntrinsicBounds(
						null, null, rightDrawable, null);
				golf_facilities.setVisibility(View.VISIBLE);
			} else {
				Drawable rightDrawable = getResources().getDrawable(
						R.drawable.pack_mypack_arrow_down_green);
				vacation_important_tv.setCompoundDrawablesWithIntrinsicBounds(
						null, null, rightDrawable, null);
				golf_facilities.setVisibility(View.GONE);
			}
			break;
		case R.id.vacation_important_tv_detail:
			if (golf_detail.getVisibility() == View.GONE) {
				golf_detail.setVisibility(View.VISIBLE);
				Drawable rightDrawable = getResources().getDrawable(
						R.drawable.pack_mypack_arrow_up_green);
				vacation_important_tv_detail
						.setCompoundDrawablesWithIntrinsicBounds(null, null,
								rightDrawable, null);
			} else {
				Drawable rightDrawable = getResources().getDrawable(
						R.drawable.pack_mypack_arrow_down_green);
				vacation_important_tv_detail
						.setCompoundDrawablesWithIntrinsicBounds(null, null,
								rightDrawable, null);
				golf_detail.setVisibility(View.GONE);
			}
			break;
		case R.id.vacation_important_tv_tel:
			if (gold_tel.getVisibility() == View.GONE) {
				gold_tel.setVisibility(View.VISIBLE);
				Drawable rightDrawable = getResources().getDrawable(
						R.drawable.pack_mypack_arrow_up_green);
				vacation_important_tv_tel
						.setCompoundDrawablesWithIntrinsicBounds(null, null,
								rightDrawable, null);
			} else {
				Drawable rightDrawable = getResources().getDrawable(
						R.drawable.pack_mypack_arrow_down_green);
				vacation_important_tv_tel
						.setCompoundDrawablesWithIntrinsicBounds(null, null,
								rightDrawable, null);
				gold_tel.setVisibility(View.GONE);
			}
			break;
		}

	}

	public int dip2px(Context context, float dipValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 1.5 is 15.5,
		// which truncates to 15, while 10 dp at 2.75 is 28.0, giving 28.
		return (int) (dipValue * scale + 0.5f);
	}

	@OnClick(R.id.golf_reserve)
	private void toFillOrder(View v) {
		Intent intent = new Intent(GolfClubDetailActivity.this,
				GolfWriteOrderActivity.class);
		startActivity(intent);

	}

	/**
	 * Snapshot of one package row passed to other screens as an intent extra. It is Serializable
	 * so putExtra accepts it, and serialization also needs the GolfPackageDetail it holds to be
	 * serializable.
	 */
	public static class InnerBean implements Serializable {
		public String GoldName;
		public String GolfId;
		public GolfPackageDetail golfpackagebean;
		public String tv_date_select;
		public String tv_time_from_select;
		public String tv_time_to_select;
	}

	/**
	 * Reads bean's package list on every call, so the list's contents decide the row count; bean
	 * must be non-null, which holds because the adapter is created only after bean is set.
	 */
	private class PackageAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return bean.getPackageList().size();
		}

		@Override
		public Object getItem(int pos) {
			return bean.getPackageList().get(pos);
		}

		@Override
		public long getItemId(int pos) {
			return pos;
		}

		@Override
		public View getView(int pos, View v, ViewGroup parent) {

			// A recycled row view is reused as is. Every field below is set again, so no text or
			// listener from an earlier package remains.
			if (v == null) {
				v = LayoutInflater.from(context).inflate(
						R.layout.golf_detail_package_item, null);
			}

			TextView package_name = (TextView) v
					.findViewById(R.id.package_name);
			TextView package_feeContains = (TextView) v
					.findViewById(R.id.package_service);
			TextView package_price = (TextView) v
					.findViewById(R.id.package_price);
			TextView package_reserve = (TextView) v
					.findViewById(R.id.package_reserve);
			TextView package_introduction = (TextView) v
					.findViewById(R.id.package_introduction);
			final GolfPackageDetail detail;

			package_name.setText(bean.getPackageList().get(pos).packName);

			final boolean canClick;
			// Packages without inventory hide the price and grey the reserve text, and canClick
			// stays false, so the reserve click does nothing.
			if (bean.getPackageList().get(pos).inventoryList == null
					|| bean.getPackageList().get(pos).inventoryList.size() == 0) {
				package_price.setVisibility(View.GONE);
				package_reserve.setTextColor(getResources().getColor(R.color.gray));
				canClick = false;
			} else {

				// Only the first inventory entry's sale price is shown.
				package_price.setText(bean.getPackageList().get(pos).inventoryList
						.get(0).salePrice + "元");
				package_price.setVisibility(View.VISIBLE);
				package_reserve.setTextColor(getResources().getColor(R.color.white));
				canClick = true;
			}

			String tmp = "";
			String contain;
			if (bean.getPackageList().get(pos).packContains == null
					|| "".equals(bean.getPackageList().get(pos).packContains)) {
				tmp = "";
			} else {
				contain = bean.getPackageList().get(pos).packContains;

				// Digits in packContains select labels by substring match, so any position counts:
				// "013" gives "僮/车/酒店", "12" gives "/车/柜", and "10" matches both 0 and 1. Only the
				// "0" label is added without a slash, because tmp is still empty when it is
				// checked.
				if (contain.contains("0")) {
					tmp += (tmp.trim().equals("") ? "" : "/") + "僮";
				}

				if (contain.contains("1")) {
					tmp += "/车";
				}
				if (contain.contains("2")) {
					tmp += "/柜";
				}
				if (contain.contains("3")) {
					tmp += "/酒店";
				}
			}

			// The hole count comes first, followed by three spaces and the label text built above.
			package_feeContains.setText(bean.getGolfHoles() + "洞   " + tmp);

			final InnerBean inner = new InnerBean();
			inner.GoldName = bean.getGolfName();
			inner.GolfId = bean.getId();
			inner.golfpackagebean = bean.getPackageList().get(pos);
			// Copies the date and time labels as they read when the row is bound. A later pick
			// reaches the snapshot only after the row is rebound, e.g. when the package listener
			// calls notifyDataSetChanged.
			inner.tv_date_select = ((TextView) findViewById(R.id.tv_date_select))
					.getText().toString();
			inner.tv_time_from_select = ((TextView) findViewById(R.id.tv_time_from_select))
					.getText().toString();
			inner.tv_time_to_select = ((TextView) findViewById(R.id.tv_time_to_select))
					.getText().toString();

			package_introduction.setTag(inner);

			// Captured as final so the click listener opens the package bound at this position.
			detail = bean.getPackageList().get(pos);
			package_introduction.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View clicked) {

					Intent intent = new Intent(context,
							GolfClubPackageDetailActivity.class);
					// The package detail screen receives the whole club bean, the package and the
					// InnerBean read back from the clicked view's tag.
					intent.putExtra("bean", bean);
					intent.putExtra("detail", detail);
					intent.putExtra("data", (InnerBean) clicked.getTag());
					context.startActivity(intent);
				}
			});

			package_reserve.setTag(inner);
			package_reserve.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View clicked) {
					// canClick is fixed when the row is bound, so the inventory state decides the
					// result of the click.
					if (canClick) {
						Intent intent = new Intent(context,
								GolfFillOderActivity.class);
						intent.putExtra("packagebean", inner);
						context.startActivity(intent);
					}
				}
			});

			return v;

		}

	}

	/**
	 * 选择时间、日期
	 * 
	 * @param view
	 */
	@OnClick({ R.id.tv_date_select, R.id.tv_time_from_select,
			R.id.tv_time_to_select })
	private void selectDateAndTime(final View view) {
		final DateSelectDialog.Mode mode;
		// The view's tag is cast to String: "date" selects DATE mode, and any other string selects
		// TIME. A null or non-String tag makes this line throw.
		if (((String) view.getTag()).equals("date")) {
			mode = DateSelectDialog.Mode.DATE;
		} else
			mode = DateSelectDialog.Mode.TIME;

		// 弹出日历选择器
		DateSelectDialog dialog = new DateSelectDialog(GolfClubDetailActivity.this,
				mode);
		// 点击确定事件
		dialog.setmOnDateSelectListener(new DateSelectDialog.OnDateSelectListener() {

			@Override
			public void onEnsure(int year, int month, int day, String weekday) {
				// 设置所选的时间、日期
				((TextView) view)
						.setText(year
								+ "年"
								+ (month >= 10 ? month : "0" + month)
								+ "月"
								+ (day >= 10 ? day : "0" + day) + "日"
								+ " " + "星期" + weekday);
				// These fields hold the chosen date for later time picks, which reuse them to
				// build the query.
				GolfClubDetailActivity.this.year = year;
				GolfClubDetailActivity.this.month = month;
				GolfClubDetailActivity.this.day = day;

				// Text and fields are updated even before the detail loads; only the query needs
				// bean's id.
				if (bean == null) {
					return;
				}
				// 重新查询
				api.queryGolfByTime(
						GolfClubDetailActivity.this.getApplicationContext(),
						bean.getId(),
						year + "-" + (month >= 10 ? month : "0" + month) + "-"
								+ (day >= 10 ? day : "0" + day),
						(hourFrom >= 10 ? hourFrom : "0" + hourFrom) + ":"
								+ (minuteFrom >= 10 ? minuteFrom : "0"
										+ minuteFrom),
						(hourTo >= 10 ? hourTo : "0" + hourTo) + ":"
								+ (minuteTo >= 10 ? minuteTo : "0" + minuteTo));

				// Shown after the query is sent; the package listener's onList or onError hides
				// it.
				showLoadingLayout();
			}

			@Override
			public void onEnsure(int hour, int minute) {// 时间确定事件
				// 设置所选的时间、日期
				((TextView) view).setText((hour >= 10 ? hour : "0" + hour)
						+ ":" + (minute >= 10 ? minute : "0" + minute));

				// Only the from or to pair that matches the clicked view changes; the other pair
				// keeps its last value.
				switch (view.getId()) {
				case R.id.tv_time_from_select:
					hourFrom = hour;
					minuteFrom = minute;
					break;
				case R.id.tv_time_to_select:
					hourTo = hour;
					minuteTo = minute;
					break;
				}

				if (bean == null) {
					return;
				}
				// 重新查询
				api.queryGolfByTime(
						GolfClubDetailActivity.this.getApplicationContext(),
						bean.getId(),
						year + "-" + (month >= 10 ? month : "0" + month) + "-"
								+ (day >= 10 ? day : "0" + day),
						(hourFrom >= 10 ? hourFrom : "0" + hourFrom) + ":"
								+ (minuteFrom >= 10 ? minuteFrom : "0"
										+ minuteFrom),
						(hourTo >= 10 ? hourTo : "0" + hourTo) + ":"
								+ (minuteTo >= 10 ? minuteTo : "0" + minuteTo));

				showLoadingLayout();
			}
		}).show();
	}

	/**
	 * year, month and day are set in onCreate. The hour and minute pairs start at 0 except hourTo,
	 * which is 24, so the first query spans 00:00 to 24:00.
	 */
	private int year;
	private int month;
	private int day;
	private int hourFrom;
	private int minuteFrom;
	private int hourTo = 24;
	private int minuteTo;

	/**
	 * Maps mode codes "0" to "3" to fixed labels; any other code keeps the default label. A null
	 * code makes the string switch throw NullPointerException.
	 */
	private String JudgeGolfMode(String golfmode) {
		String Mode = "未知球场";
		switch (golfmode) {
		case "0":
			Mode = "森林球场";
			break;
		case "1":
			Mode = "林克斯球场";
			break;
		case "2":
			Mode = "海边球场";
			break;
		case "3":
			Mode = "湖景球场";
			break;
		}

		return Mode;

	}

}
