/*
 * Shows one holiday product. onCreate reads the product id and an optional summary from the
 * launching Intent, then wires the itinerary list, the phone dialog, the tab indicator and the
 * image pager. It then starts three independent loads: a WebView page, the comments and recommend
 * counts through VacationApi, and a signed POST for the full detail. When the detail JSON arrives,
 * Gson parses it into vacationDetail, which fills the price and text views, builds one pager page
 * per image and inflates hotel and traffic rows. Tab clicks swap four content boxes and slide an
 * indicator one quarter of the screen per tab. The booking buttons pass vacationDetail and
 * productType on to HolidayOrderFillActivity.
 */
package com.syvarex.yizhouyou.vacation.view;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bbdtek.android.common.view.CommonAlertDialog;
import com.google.gson.Gson;
import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.base.BaseActivity;
import com.syvarex.yizhouyou.base.BaseViewModel;
import com.syvarex.yizhouyou.bean.FieldInfo;
import com.syvarex.yizhouyou.common.bean.PCRequestParams;
import com.syvarex.yizhouyou.common.view.JazzyViewPager;
import com.syvarex.yizhouyou.common.widget.AnimatedExpandableListView;
import com.syvarex.yizhouyou.vacation.api.ErrorCode;
import com.syvarex.yizhouyou.vacation.api.VacationApi;
import com.syvarex.yizhouyou.vacation.bean.Comments;
import com.syvarex.yizhouyou.vacation.bean.HolidayDetail;
import com.syvarex.yizhouyou.vacation.bean.RecommendCount;
import com.syvarex.yizhouyou.vacation.bean.VacationDetail;
import com.syvarex.yizhouyou.vacation.bean.VacationHotelList;
import com.syvarex.yizhouyou.vacation.bean.VacationImage;
import com.syvarex.yizhouyou.vacation.bean.VacationTraffic;
import com.syvarex.yizhouyou.vacation.listener.OnDataListener;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.ParseException;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

@ContentView(R.layout.holiday_product_detail_layout)
@SuppressLint("NewApi")
public class HolidayProductDetailActivity extends BaseActivity {

	/**
	 * Header pager with one page per product image; its pages are the views held in header, served
	 * through headerAdapter.
	 */
	@ViewInject(R.id.vp_images)
	private JazzyViewPager imageVp;

	@ViewInject(R.id.sv)
	private ScrollView sv;
	@ViewInject(R.id.tv_product_title)
	private TextView productTitleTv;
	@ViewInject(R.id.tv_product_purchased_person)
	private TextView productPurchasedPersonTv;
	@ViewInject(R.id.tv_product_original_cost)
	private TextView originalCostTv;
	@ViewInject(R.id.tv_product_now_cost)
	private TextView nowCostTv;
	@ViewInject(R.id.tv_product_remainder)
	private TextView remainderTv;
	@ViewInject(R.id.tv_prouduct_sale_number)
	private TextView saleAmountTv;
	@ViewInject(R.id.tv_product_sale_out)
	private TextView saleOutTv;
	@ViewInject(R.id.tv_product_discount)
	private TextView discountTv;

	/**
	 * 卖点
	 * */
	// 特色亮点
	@ViewInject(R.id.vacation_product_feature_tv2)
	private TextView productFeaturesDsc;
	// 旅游资料
	@ViewInject(R.id.vacation_around_card_tv2)
	private TextView productVisaDsc;

	/**
	 * 费用信息
	 * */
	// 费用包含
	@ViewInject(R.id.tv_holi_prod_detail_cost_info_includeDsc)
	private TextView costIncludeDsc;
	// 费用不含
	@ViewInject(R.id.tv_holi_prod_detail_cost_info_not_includeDsc)
	private TextView costNotIncludeDscTv;

	/**
	 * 预订须知
	 * */
	// 温馨提示
	@ViewInject(R.id.tv_holi_prod_detail_book_notice_promptDsc)
	private TextView promptDscTv;
	// 退订说明
	@ViewInject(R.id.tv_holi_prod_detail_book_notice_refundDsc)
	private TextView refundDscTv;
	// 重要提示
	@ViewInject(R.id.tv_holi_prod_detail_book_notice_importantDsc)
	private TextView importantDscTv;

	// 产品详情列表
	@ViewInject(R.id.elv_travel)
	private AnimatedExpandableListView elv_travel;
	/**
	 * Group list that initView hands to TravelAdapter by reference, so the adapter and this field
	 * share one list; changes here show after notifyDataSetChanged.
	 */
	private ArrayList<GroupItem> vacationTravels = new ArrayList<GroupItem>();
	// 适配器
	private TravelAdapter travelAdapter;
	// webview实例化
	@ViewInject(R.id.wv_travel)
	private WebView wv_travel;
	
	@ViewInject(R.id.img_bg)
	private ImageView bgImg;
	
	@ViewInject(R.id.img_product_pic)
	private ImageView productImg;
	
	@ViewInject(R.id.tv_product_total_welfare)
	private TextView totalWelfareTv;
	
	@ViewInject(R.id.tv_prouduct_sale_price)
	private TextView salePriceTv;
	
	/**
	 * Summary from the holidayDetail extra; in this class only its image is read, to fill
	 * productImg before the full detail arrives.
	 */
	private HolidayDetail holidayDetail;
	
	/**
	 * Order matters: inject must run first so the view fields exist, and initView must set
	 * productId and headerAdapter before the requests read them. The strike-through paint flag
	 * draws the market price crossed out.
	 */
	@Override
	protected void onCreate(Bundle saveInstance) {
		super.onCreate(saveInstance);
		ViewUtils.inject(this);
		initGoBack();
		setTitle(R.string.vacation_detail_title);
		originalCostTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		initView();
		List<FieldInfo> nullFields = BaseViewModel.getNullFields(activity);
		LogUtils.d("nullFields=" + nullFields);
		requestWeb();
		requestComments();
		requestHolidayDetails();

	}

	/**
	 * Product key from the product_id extra; it goes into the WebView query, the comments and
	 * recommend-count calls and the detail POST body.
	 */
	private String productId;

	
	/**
	 * Hold the entry being drawn by the loops in the detail callback; after a loop they keep the
	 * last entry of that array.
	 */
	private VacationTraffic traffic;
	private VacationHotelList hotel;
	
	/**
	 * Reads productType, productId and holidayDetail from the Intent, then, unless the id is
	 * empty, builds the views that the later requests write into.
	 */
	private void initView() {
		Intent gIntent = getIntent();
		productType = gIntent.getIntExtra("productType", 0);
		productId = gIntent.getStringExtra("product_id");
		holidayDetail = (HolidayDetail) gIntent.getSerializableExtra("holidayDetail");
		// An empty id closes the screen, but finish only schedules the close, so onCreate still
		// goes on to call the three request methods afterwards.
		if (productId.equals("")) {

			finish();
		} else {
			LogUtils.e("productId------------------------" + productId);
			if(holidayDetail!=null && !"".equals(holidayDetail) && holidayDetail.getImg()!=null){
				// Shows the caller's image at once; if loading fails, the placeholder img_bg is
				// set in its place.
				bitmapUtils.display(productImg, holidayDetail.getImg(),new BitmapLoadCallBack<ImageView>() {
					@Override
					public void onLoadCompleted(ImageView imageView,String uri, Bitmap bitmap,BitmapDisplayConfig config, BitmapLoadFrom from) {
						imageView.setImageBitmap(bitmap);
					}

					@Override
					public void onLoadFailed(ImageView imageView, String uri,Drawable drawable) {
						imageView.setImageResource(R.drawable.img_bg);
					}
				});
			}

			// The adapter keeps the vacationTravels list itself rather than a copy.
			travelAdapter = new TravelAdapter(vacationTravels);
			elv_travel.setAdapter(travelAdapter);

			elv_travel
					.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

						// Handles the toggle here so it can be animated. The expend flag is set to
						// the new state so getGroupView draws the up or down arrow, and returning
						// true stops ExpandableListView from also toggling the group on its own
						// without animation.
						public boolean onGroupClick(ExpandableListView parent,
								View v, int groupPosition, long id) {
							GroupItem item = travelAdapter
									.getGroup(groupPosition);
							if (elv_travel.isGroupExpanded(groupPosition)) {
								item.expend = false;
								elv_travel.collapseGroupWithAnimation(groupPosition);
							} else {
								elv_travel.expandGroupWithAnimation(groupPosition);
								item.expend = true;
							}
							travelAdapter.notifyDataSetChanged();
							return true;
						}
					});

			//电话
			enableRightImage(R.drawable.home_tabicon_tel,
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// A new dialog is built on each tap of the title-bar phone icon. The
							// left button only dismisses it; the right one starts ACTION_CALL for
							// the number shown in the message, which places the call rather than
							// opening the dialer.
							final CommonAlertDialog dialog = new CommonAlertDialog(
									HolidayProductDetailActivity.this);
							dialog.setTitle("提示");
							dialog.setTitleTextSize(18);
							// 设置标题颜色
							dialog.setTitleTextColor(getResources().getColor(
									R.color.body_text_1));
							// 设置消息字体大小
							dialog.setMessageTextSize(16);
							// 设置消息字体颜色
							dialog.setMessageTextColor(getResources().getColor(
									R.color.green_500));
							// 设置消息
							dialog.setMessage("客服电话:12345678");
							// 设置左侧按钮文字大小
							dialog.setLeftButtonTextSize(16);
							// 设置左侧按钮颜色
							dialog.setLeftButtonTextColor(getResources()
									.getColor(R.color.body_text_1));
							// 设置右侧按钮
							dialog.setRightButtonTextSize(20);
							// 设置右侧按钮颜色
							dialog.setRightButtonTextColor(getResources()
									.getColor(R.color.green_500));
							// 左侧按钮事件
							dialog.setLeftButton("取消",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialogInterface,
												int which) {
											dialog.dismiss();
										}
									});
							// 右侧按钮事件
							dialog.setRightButton("拨打",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface diaog,
												int which) {
											// 点击按钮后对Activity操作
											Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:12345678"));
											startActivity(intent);
											dialog.dismiss();
										}
									});

							dialog.show();
						}
					});
			// 指标导航
			ViewGroup.LayoutParams lp = tabIndictorIv
					.getLayoutParams();
			// Sizes the indicator to a quarter of the screen width, one slot per tab; e.g. a
			// 1080-pixel-wide screen gives 270 pixels. If the view has no LayoutParams yet, a new
			// set is created with that width.
			if (lp == null) {
				lp = new ViewGroup.LayoutParams(screenMetrics.widthPixels / 4,
						ViewGroup.LayoutParams.WRAP_CONTENT);
			} else {
				lp.width = screenMetrics.widthPixels / 4;
			}
			tabIndictorIv.setLayoutParams(lp);

			// 初始化头部viewpager
			headerAdapter = new PagerAdapter() {
				// Pages are the View objects in header, and each page's key object is its own
				// View, which is why isViewFromObject compares by identity.
				@Override
				public int getCount() {
					return header.size();
				}

				@Override
				public boolean isViewFromObject(View view, Object object) {
					return view == object;
				}

				@Override
				public Object instantiateItem(ViewGroup container, final int position) {
					// Inserts the page at index 0 and returns that same View as its key.
					// destroyItem removes it by position, so header must only change together with
					// a notifyDataSetChanged call.
					container.addView(header.get(position), 0);
					return (header.get(position));
				}

				@Override
				public void destroyItem(ViewGroup container, int position,
						Object object) {
					container.removeView(header.get(position));
				}
			};
			imageVp.setAdapter(headerAdapter);
			contentView = getContentView();
		}

	}

	/**
	 * 频道描述部分
	 */

	@ViewInject(R.id.vacation_trip_plan_tab)
	private TextView vacation_trip_plan_tab;
	@ViewInject(R.id.vacation_discription_tab)
	private TextView vacation_discription_tab;
	@ViewInject(R.id.vacation_fee_tab)
	private TextView vacation_fee_tab;
	@ViewInject(R.id.vacation_notice_tab)
	private TextView vacation_notice_tab;
	@ViewInject(R.id.vacation_trip_plan_tabbox)
	private ViewGroup mTabPlanContent;
	@ViewInject(R.id.vacation_discription_tabbox)
	private ViewGroup mTabDiscriptionContent;
	@ViewInject(R.id.vacation_fee_tabbox)
	private ViewGroup mTabFeeContent;
	@ViewInject(R.id.vacation_notice_tabbox)
	private ViewGroup mTabNoticeContent;
	/**
	 * Bar under the four tabs; initView sizes it to a quarter of the screen and
	 * doEventTabItemClick moves it to the clicked slot.
	 */
	@ViewInject(R.id.tab_indictor_iv)
	private ImageView tabIndictorIv;
	
	
	
	
	
	/**
	 * These section wrappers are set to GONE by the detail code when their data is missing: the
	 * travel info block when the visa text is blank, the hotel and traffic blocks when their
	 * arrays are null or empty.
	 */
	@ViewInject(R.id.ll_vacation_around_card)
	private LinearLayout ll_vacation_around_card;			//  旅游资料
	@ViewInject(R.id.ll_vacation_traffic_tool)
	private LinearLayout ll_vacation_traffic_tool;			//  交通工具
	@ViewInject(R.id.ll_vacation_hotelroom)
	private LinearLayout ll_vacation_hotelroom;				//  酒店房型
	@ViewInject(R.id.ll_vacation_food)
	private LinearLayout ll_vacation_food;					//  膳食安排
	@ViewInject(R.id.ll_vacation_important)
	private LinearLayout ll_vacation_important;				//  重要提示

	// 产品详情信息
	@ViewInject(R.id.vacation_traffic_tool_desc)
	private LinearLayout vacation_traffic_tool_desc;			//  交通工具
	/**
	 * Receives one inflated row per hotel in the detail callback; rows are appended with addView
	 * and this class never removes them.
	 */
	@ViewInject(R.id.vacation_hotelroom_desc)
	private LinearLayout vacation_hotelroom_desc;

	private View contentView;
	private int tempHeight;
	private PagerAdapter headerAdapter;
	/**
	 * Page views for imageVp; the detail callback clears and refills this list, then notifies
	 * headerAdapter.
	 */
	private List<View> header = new ArrayList<View>();
	
	/**
	 * Detail from the last successful POST. It is null until then, and the booking buttons pass it
	 * as the detail extra whatever its state.
	 */
	private VacationDetail vacationDetail;
	
	/**
	 * Copies tour base, summary, cost and notice fields into the views. A missing nested object
	 * throws NullPointerException, which is caught, so every view after the failing call keeps its
	 * earlier text.
	 */
	private void updateViewData(VacationDetail vacationDetail) {
		try {
			// tourType codes map to labels: 1 free travel, 2 nearby tour, 3 group tour; any other
			// value leaves the label as it was.
			if(vacationDetail.getTourBase().getTourType().equals("1")){
				totalWelfareTv.setText("自由行");
			}else if(vacationDetail.getTourBase().getTourType().equals("2")){
				totalWelfareTv.setText("周边游");
			}else if(vacationDetail.getTourBase().getTourType().equals("3")){
				totalWelfareTv.setText("跟团游");
			}
			// Prices arrive as strings, and the last three characters are cut off before display;
			// e.g. "1280.00" becomes "¥1280". An empty string shows ¥0.
			if(vacationDetail.getTourBase().getPrice().equals("")){
				salePriceTv.setText("\u00a50");
			}else{
				salePriceTv.setText("\u00a5"+vacationDetail.getTourBase().getPrice().substring(0, vacationDetail.getTourBase().getPrice().length() - 3));
			}
			if(vacationDetail.getTourBase().getMarketprice().equals("")){
				originalCostTv.setText("\u00a50");
			}else{
				originalCostTv.setText("\u00a5"+vacationDetail.getTourBase().getMarketprice().substring(0, vacationDetail.getTourBase().getMarketprice().length() - 3));
			}
			// Builds the current price as spans: the ¥ sign at an absolute size of 22 px, the
			// digits at the TextView's own size, then 起 ("from") in the 666 gray; e.g. price
			// "1280.00" displays as ¥1280起.
			SpannableStringBuilder nowCostSpanna=new SpannableStringBuilder("\u00a5");
	        nowCostSpanna.setSpan(new AbsoluteSizeSpan(22), 0,"\u00a5".length(),0);
	        if(vacationDetail.getTourBase().getPrice().equals("")){
				nowCostSpanna.append("0");
	        }else{
				nowCostSpanna.append(vacationDetail.getTourBase().getPrice().substring(0, vacationDetail.getTourBase().getPrice().length() - 3));
	        }
			SpannableStringBuilder nowCostSpanna1=new SpannableStringBuilder("起");
	        nowCostSpanna1.setSpan(new AbsoluteSizeSpan(22), 0,"\u00a5".length(),0);
	        nowCostSpanna1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black_666_color)),0, "起".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	        nowCostSpanna.append(nowCostSpanna1);
			nowCostTv.setText(nowCostSpanna);
			productTitleTv.setText(vacationDetail.getTourBase().getProductName());
			// Stock text is shown after 剩余 ("remaining"); a null or empty value shows 剩余0.
			if(vacationDetail.getTourBase()!=null && vacationDetail.getTourBase().getStork()!=null && !TextUtils.isEmpty(vacationDetail.getTourBase().getStork())){
				remainderTv.setText("剩余" + vacationDetail.getTourBase().getStork());
			}else{
				remainderTv.setText("剩余0");
			}
			saleAmountTv.setText(String.format("已有%s人购买",vacationDetail.getTourBase().getPurchaserNum()));
			// The discount value is shown as-is with 折 appended, e.g. "8.5" becomes 8.5折.
			discountTv.setText(vacationDetail.getTourBase().getDistant()+"折");
			productFeaturesDsc.setText(vacationDetail.getSummary().getFeaturesDsc());
			// The travel info section is hidden when the visa text is null, empty or only
			// whitespace.
			if(vacationDetail.getSummary().getVisa()!=null && !TextUtils.isEmpty(vacationDetail.getSummary().getVisa()) && !"".equals(vacationDetail.getSummary().getVisa()) && !vacationDetail.getSummary().getVisa().trim().equals("")){
				productVisaDsc.setText(vacationDetail.getSummary().getVisa());
			}else{
				ll_vacation_around_card.setVisibility(View.GONE);
			}
			costNotIncludeDscTv.setText(vacationDetail.getCostInfo().getCostNotIncludeDsc());
			costIncludeDsc.setText(vacationDetail.getCostInfo().getCostIncludeDsc());
			importantDscTv.setText(vacationDetail.getNoticeInfo().getImportantDsc());
			promptDscTv.setText(vacationDetail.getNoticeInfo().getPromptDsc());
			refundDscTv.setText(vacationDetail.getNoticeInfo().getRefundDsc());
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fixes the list height to the sum of each row's measured height plus one divider between each
	 * pair, so the list can lie fully open inside the ScrollView. measure(0, 0) passes UNSPECIFIED
	 * in both directions; e.g. three rows of 100 px with 2 px dividers give 304.
	 */
	private void setListViewHeight(ExpandableListView listView) {
		// 获取listview的adapter
		ListAdapter listAdapter = listView.getAdapter();
		int totalHeight = 0;
		listAdapter.getCount();
		for (int i = 0; i < listAdapter.getCount(); i++) { // listAdapter.getCount()返回数据项的数目
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));

		listView.setLayoutParams(params);
		listView.requestLayout();
	}

	/**
	 * Converts dp to pixels using the display density, adding 0.5 before truncating so positive
	 * values round to nearest; e.g. 10.5 dp at density 1.5 is 15.75 + 0.5, giving 16.
	 */
	public int dip2px(float dipValue) {
		final float scale = getApplicationContext().getResources()
				.getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}





	/**
	 * Read from the productType extra (default 0) and passed unchanged to the order screen.
	 */
	private int productType = 0;
	/*
	 * 立即预订
	 */
	@OnClick(R.id.btn_book_now)
	private void bugNowOnclick(View view) {
		// Opens the order form with vacationDetail and productType; if the detail request has not
		// succeeded, vacationDetail is null when it is sent.
		Intent intent = new Intent(HolidayProductDetailActivity.this,
				HolidayOrderFillActivity.class);
		intent.putExtra("detail", vacationDetail);
		intent.putExtra("productType", productType);
		startActivity(intent);
	}

	/**
	 * Resets all four tabs to white with gray text and hides all four boxes. It then colors the
	 * clicked tab green with white text and shows its box, so exactly one box is visible after a
	 * tab click.
	 */
	@OnClick({ R.id.vacation_trip_plan_tab, R.id.vacation_fee_tab,
			R.id.vacation_discription_tab, R.id.vacation_notice_tab })
	private void doEventTabItemClick(View v) {
		// 重置tab tag
		vacation_trip_plan_tab.setBackgroundColor(getResources().getColor(
				R.color.white));
		vacation_discription_tab.setBackgroundColor(getResources().getColor(
				R.color.white));
		vacation_fee_tab.setBackgroundColor(getResources().getColor(
				R.color.white));
		vacation_notice_tab.setBackgroundColor(getResources().getColor(
				R.color.white));
		vacation_trip_plan_tab.setTextColor(getResources().getColor(
				R.color.color_text_gray));
		vacation_discription_tab.setTextColor(getResources().getColor(
				R.color.color_text_gray));
		vacation_fee_tab.setTextColor(getResources().getColor(
				R.color.color_text_gray));
		vacation_notice_tab.setTextColor(getResources().getColor(
				R.color.color_text_gray));

		// 重置tab content
		mTabDiscriptionContent.setVisibility(View.GONE);
		mTabFeeContent.setVisibility(View.GONE);
		mTabNoticeContent.setVisibility(View.GONE);
		mTabPlanContent.setVisibility(View.GONE);
		// i is the indicator slot, ordered plan 0, description 1, fee 2, notice 3. The indicator
		// goes to i quarters of the screen width; e.g. the fee tab on a 1080-pixel screen passes
		// 540 to smoothScrollToX.
		int i = 0;
		switch (v.getId()) {
		case R.id.vacation_trip_plan_tab: {
			vacation_trip_plan_tab.setBackgroundColor(getResources().getColor(
					R.color.color_text_green));
			vacation_trip_plan_tab.setTextColor(getResources().getColor(
					R.color.white));
			mTabPlanContent.setVisibility(View.VISIBLE);
			i = 0;
		}
			break;
		case R.id.vacation_discription_tab: {
			vacation_discription_tab.setBackgroundColor(getResources()
					.getColor(R.color.color_text_green));
			vacation_discription_tab.setTextColor(getResources().getColor(
					R.color.white));
			mTabDiscriptionContent.setVisibility(View.VISIBLE);
			i = 1;
		}
			break;
		case R.id.vacation_notice_tab: {
			vacation_notice_tab.setBackgroundColor(getResources().getColor(
					R.color.color_text_green));
			vacation_notice_tab.setTextColor(getResources().getColor(
					R.color.white));
			mTabNoticeContent.setVisibility(View.VISIBLE);
			i = 3;
		}
			break;
		case R.id.vacation_fee_tab: {
			vacation_fee_tab.setBackgroundColor(getResources().getColor(
					R.color.color_text_green));
			vacation_fee_tab.setTextColor(getResources().getColor(
					R.color.white));
			mTabFeeContent.setVisibility(View.VISIBLE);
			i = 2;
		}
			break;
		default:
			break;
		}
		smoothScrollToX(tabIndictorIv, (screenMetrics.widthPixels / 4 * i));
	}

	/**
	 * Bound to a set of title views by raw numeric ids. The clicked view must be a TextView, or
	 * the cast below throws.
	 */
	@OnClick({ 2131165914, 2131165916, 2131165919, 2131165922, 2131165925,
			2131165658, 2131165660, 2131165662, 2131165641, 2131165649,
			2131165651 })
	private void doEventExpandleChanged(View v) {
		// Each sibling of the clicked title in the same parent is looked up through
		// BaseViewModel.injectSparseHolder and its visibility flipped, and the title's right-hand
		// arrow is set to match: down when hiding, up when showing. A null lookup is skipped. With
		// several siblings, each flips and the arrow shows the last one's state.
		ViewGroup vParent = (ViewGroup) v.getParent();
		if (vParent == null) {
			return;
		}
		for (int i = 0; i < vParent.getChildCount(); i++) {
			if (vParent.getChildAt(i) != null
					&& vParent.getChildAt(i).getId() != v.getId()) {
				View tvDiscription = BaseViewModel.injectSparseHolder(vParent
						.getChildAt(i).getId(), vParent);
				TextView tvTitle = (TextView) v;
				if (tvDiscription != null) {
					if (tvDiscription.getVisibility() == View.VISIBLE) {
						tvTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0,
								R.drawable.pack_mypack_arrow_down_green, 0);
						tvDiscription.setVisibility(View.GONE);
					} else {
						tvTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0,
								R.drawable.pack_mypack_arrow_up_green, 0);
						tvDiscription.setVisibility(View.VISIBLE);
					}
				}
			}
		}
	}

	/**
	 * Enables JavaScript and normal text size, then clears only the in-memory cache (false keeps
	 * disk files) before loading the product's read-only page. Uri.encode escapes the id so
	 * characters like & or spaces stay inside the one query value.
	 */
	public void requestWeb() {
		wv_travel.getSettings().setJavaScriptEnabled(true);
		wv_travel.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
		wv_travel.clearCache(false);
		wv_travel
				.loadUrl("http://b2b.travel.example/common/tourAround/onlyread/torefence.htm?productid="
						+ Uri.encode(productId));
		LogUtils.e("----" + productId);
	}

	/**
	 * Posts productId and a signature. A failure, or a resultCode other than 1000, shows a retry
	 * layout whose button calls this method again.
	 */
	protected void requestHolidayDetails() {
		String url = "http://open.travel.example/api/b2b/tour/detail";
		PCRequestParams requestParams = new PCRequestParams(activity);
		requestParams.addBodyParameter("productId", productId+"");
		// The sign is computed from the parameters already in requestParams, so it must be added
		// after every other body parameter.
		requestParams.addBodyParameter("sign", globalUtils.requestParams2EncryptString(requestParams));
		globalUtils.logHttpRequest(url, requestParams);

		try {
			// Reads the encoded body only to log it; a ParseException or IOException here is
			// printed and the request is still sent.
			LogUtils.e(">>>>"+url+EntityUtils.toString(requestParams.getEntity()));
		} catch (ParseException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
	
		sendHttpPost(url, requestParams, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
				// The loading overlay shown here is hidden in onFailure, or one second after
				// onSuccess by the finally block.
				showLoadingLayout();
			}

			@Override
			public void onFailure(HttpException e, String msg) {
				dismissLoadingLayout();
				showNoDataLayout("查询失败", null, "重新查询", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						requestHolidayDetails();
					}
				});
				
				LogUtils.e(msg, e);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				
				hideNoDataLayout();
				String jsonResult = responseInfo.result;
				LogUtils.e(jsonResult);
				try {
					// Success means result.resultCode equals 1000, with data read from the top
					// level next to result. A missing code defaults to "0" and takes the failure
					// branch. A missing result object changes nothing but the delayed overlay
					// dismissal.
					JSONObject jsonResponse = new JSONObject(jsonResult);
					JSONObject respInfo = jsonResponse.optJSONObject("result");
					if(respInfo!=null){
					String code = respInfo.optString("resultCode", "0");
					if ("1000".equals(code)) {
						// show result
						Gson gson = new Gson();
						// A missing data key yields "{}", which Gson turns into an object with
						// null fields rather than null. The check on costInfo and tourBase then
						// routes that case to the no-data layout instead of updateViewData.
						vacationDetail = gson.fromJson(jsonResponse.optString("data", "{}"), VacationDetail.class);
						if (vacationDetail == null || "".equals(vacationDetail) 
								|| vacationDetail.getCostInfo() == null
								|| vacationDetail.getTourBase() == null) {
							showNoDataLayout("暂无数据", null, "重新查询", new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									requestHolidayDetails();
								}
							});
						} else {
							updateViewData(vacationDetail);
						}
						// 加载显示图片
						header.clear();
						if(vacationDetail==null || vacationDetail.getImgList()==null || vacationDetail.getImgList().length==0){
							bgImg.setVisibility(View.VISIBLE);
						}else{
							LogUtils.e(">>>>1");
							for (VacationImage vacationImage : vacationDetail.getImgList()) {
								LogUtils.e(">>>>"+vacationImage.picPath);
								// One page per image: bitmapUtils loads the picture, and the
								// caption row is hidden when picName is null or blank.
								View view = View.inflate(getApplicationContext(), R.layout.vp_item_head_img,null);
								ImageView img = (ImageView) view.findViewById(R.id.iv_pic);
								TextView head = (TextView) view.findViewById(R.id.tv_head);
								LinearLayout ll_iv_title = (LinearLayout) view.findViewById(R.id.ll_iv_title);
								bitmapUtils.display(img, vacationImage.picPath);
								if(vacationImage.picName==null || "".equals(vacationImage.picName.trim()) || TextUtils.isEmpty(vacationImage.picName)){
									ll_iv_title.setVisibility(View.GONE);
								}else{
									head.setText(vacationImage.picName);
								}
								header.add(view);
							}
							bgImg.setVisibility(View.GONE);
						}
						// The pager must be notified after header changes, or it would keep pages
						// and positions that no longer match the list.
						headerAdapter.notifyDataSetChanged();

						// 酒店房型相关变量
						if (vacationDetail == null
								|| vacationDetail.getCostInfo() == null
								|| vacationDetail.getCostInfo().getHotelList() == null
								|| vacationDetail.getCostInfo().getHotelList().length==0) {
							ll_vacation_hotelroom.setVisibility(View.GONE);
						} else {
							for (int j = 0; j < vacationDetail.getCostInfo().getHotelList().length; j++) {
								hotel = vacationDetail.getCostInfo().getHotelList()[j];
								View view = mInflater.inflate(R.layout.vacation_product_hotel_item, null);
								TextView tv_vacation_detail_hotelName = (TextView) view.findViewById(R.id.tv_vacation_detail_hotelName);		//酒店名称
								TextView tv_vacation_detail_address = (TextView) view.findViewById(R.id.tv_vacation_detail_address);			//酒店地址
								TextView tv_vacation_detail_star = (TextView) view.findViewById(R.id.tv_vacation_detail_star);					//酒店星级
								TextView tv_vacation_detail_grade = (TextView) view.findViewById(R.id.tv_vacation_detail_grade);				//酒店档次
								TextView tv_vacation_detail_hotelDsc = (TextView) view.findViewById(R.id.tv_vacation_detail_hotelDsc);			//酒店介绍
								if(hotel.getHotelName()!=null && !"".equals(hotel.getHotelName())){
									tv_vacation_detail_hotelName.setText("酒店名称   "+hotel.getHotelName());
								}else{
									tv_vacation_detail_hotelName.setVisibility(View.GONE);
								}
								if(hotel.getAddress()!=null && !"".equals(hotel.getAddress())){
									tv_vacation_detail_address.setText("酒店地址   "+hotel.getAddress());
								}else{
									tv_vacation_detail_address.setVisibility(View.GONE);
								}
								if(hotel.getStar()!=null && !"".equals(hotel.getStar())){
									tv_vacation_detail_star.setText("酒店星级   "+hotel.getStar()+"颗星");
								}else{
									tv_vacation_detail_star.setVisibility(View.GONE);
								}
								if(hotel.getGrade()!=null && !"".equals(hotel.getGrade())){
									// Grade codes 1 to 5 map to fixed labels (economy, two-star,
									// comfort, upscale, luxury), and any other non-empty value
									// reads 其他 ("other").
									if(hotel.getGrade().equals("1")){
										tv_vacation_detail_grade.setText("酒店档次   经济型");
									}else if(hotel.getGrade().equals("2")){
										tv_vacation_detail_grade.setText("酒店档次   二星级");
									}else if(hotel.getGrade().equals("3")){
										tv_vacation_detail_grade.setText("酒店档次   舒适性");
									}else if(hotel.getGrade().equals("4")){
										tv_vacation_detail_grade.setText("酒店档次   高档型");
									}else if(hotel.getGrade().equals("5")){
										tv_vacation_detail_grade.setText("酒店档次   豪华型");
									}else{
										tv_vacation_detail_grade.setText("酒店档次   其他");
									}
								}else{
									tv_vacation_detail_grade.setVisibility(View.GONE);
								}
								if(hotel.getHotelDsc()!=null && !"".equals(hotel.getHotelDsc())){
									tv_vacation_detail_hotelDsc.setText("酒店介绍   "+hotel.getHotelDsc());
								}else{
									tv_vacation_detail_hotelDsc.setVisibility(View.GONE);
								}
								vacation_hotelroom_desc.addView(view);
							}
						}

						// 大交通工具
						if (vacationDetail == null
								|| vacationDetail.getCostInfo() == null
								|| vacationDetail.getCostInfo().getTraffic() == null
								|| vacationDetail.getCostInfo().getTraffic().length==0) {
							ll_vacation_traffic_tool.setVisibility(View.GONE);
						} else {
							for (int j = 0; j < vacationDetail.getCostInfo().getTraffic().length; j++) {
								traffic = vacationDetail.getCostInfo().getTraffic()[j];
								View view = mInflater.inflate(R.layout.vacation_product_traffic_item, null);
								TextView tv_vacation_detail_traffType = (TextView) view.findViewById(R.id.tv_vacation_detail_traffType);						//交通类型
								TextView tv_vacation_detail_takeStartTime = (TextView) view.findViewById(R.id.tv_vacation_detail_takeStartTime);				//乘车开始时间
								TextView tv_vacation_detail_takeEndTime = (TextView) view.findViewById(R.id.tv_vacation_detail_takeEndTime);					//乘车结束时间
								TextView tv_vacation_detail_traffMode = (TextView) view.findViewById(R.id.tv_vacation_detail_traffMode);						//交通方式
								TextView tv_vacation_detail_modelCode = (TextView) view.findViewById(R.id.tv_vacation_detail_modelCode);						//车次号
								TextView tv_vacation_detail_arriveType = (TextView) view.findViewById(R.id.tv_vacation_detail_arriveType);						//到达类型
								TextView tv_vacation_detail_seatType = (TextView) view.findViewById(R.id.tv_vacation_detail_seatType);							//座位类型
								TextView tv_vacation_detail_nextMode = (TextView) view.findViewById(R.id.tv_vacation_detail_nextMode);							//换乘方式
								// traffType 1 is outbound and 2 is return; any other code hides
								// the line.
								if(traffic.getTraffType()!=null && !"".equals(traffic.getTraffType())){
									if(traffic.getTraffType().equals("1")){
										tv_vacation_detail_traffType.setText("交通类型   去程");
									}else if(traffic.getTraffType().equals("2")){
										tv_vacation_detail_traffType.setText("交通类型   返程");
									}else{
										tv_vacation_detail_traffType.setVisibility(View.GONE);
									}
								}else{
									tv_vacation_detail_traffType.setVisibility(View.GONE);
								}
								if(traffic.getTakeStartTime()!=null && !"".equals(traffic.getTakeStartTime())){
									tv_vacation_detail_takeStartTime.setText("乘车开始时间   "+traffic.getTakeStartTime());
								}else{
									tv_vacation_detail_takeStartTime.setVisibility(View.GONE);
								}
								if(traffic.getTakeEndTime()!=null && !"".equals(traffic.getTakeEndTime())){
									tv_vacation_detail_takeEndTime.setText("乘车结束时间   "+traffic.getTakeEndTime());
								}else{
									tv_vacation_detail_takeEndTime.setVisibility(View.GONE);
								}
								// In these rows traffMode 1 is train, 2 plane, 3 bus; the
								// itinerary adapter uses its own mapping for the same field name.
								if(traffic.getTraffMode()!=null && !"".equals(traffic.getTraffMode())){
									if(traffic.getTraffMode().equals("1")){
										tv_vacation_detail_traffMode.setText("交通方式   火车");
									}else if(traffic.getTraffMode().equals("2")){
										tv_vacation_detail_traffMode.setText("交通方式   飞机");
									}else if(traffic.getTraffMode().equals("3")){
										tv_vacation_detail_traffMode.setText("交通方式   大巴");
									}else{
										tv_vacation_detail_traffMode.setVisibility(View.GONE);
									}
								}else{
									tv_vacation_detail_traffMode.setVisibility(View.GONE);
								}
								if(traffic.getModelCode()!=null && !"".equals(traffic.getModelCode())){
									tv_vacation_detail_modelCode.setText("车次号   "+traffic.getModelCode());
								}else{
									tv_vacation_detail_modelCode.setVisibility(View.GONE);
								}
								// arriveType 1 is the same day, 2 the next day, 3 the third day;
								// other codes hide the line.
								if(traffic.getArriveType()!=null && !"".equals(traffic.getArriveType())){
									if(traffic.getArriveType().equals("1")){
										tv_vacation_detail_arriveType.setText("到达日类型   当日");
									}else if(traffic.getArriveType().equals("2")){
										tv_vacation_detail_arriveType.setText("到达日类型   次日");
									}else if(traffic.getArriveType().equals("3")){
										tv_vacation_detail_arriveType.setText("到达日类型   第三日到");
									}else{
										tv_vacation_detail_arriveType.setVisibility(View.GONE);
									}
								}else{
									tv_vacation_detail_arriveType.setVisibility(View.GONE);
								}
								if(traffic.getSeatType()!=null && !"".equals(traffic.getSeatType())){
									tv_vacation_detail_seatType.setText("座舱类型   "+traffic.getSeatType());
								}else{
									tv_vacation_detail_seatType.setVisibility(View.GONE);
								}
								// nextMode 1 is no transfer, 2 a plane transfer, 3 a train
								// transfer, 4 a bus transfer; other codes hide the line.
								if(traffic.getNextMode()!=null && !"".equals(traffic.getNextMode())){
									if(traffic.getNextMode().equals("1")){
										tv_vacation_detail_nextMode.setText("换乘方式   无中转");
									}else if(traffic.getNextMode().equals("2")){
										tv_vacation_detail_nextMode.setText("换乘方式   飞机中转");
									}else if(traffic.getNextMode().equals("3")){
										tv_vacation_detail_nextMode.setText("换乘方式   火车中转");
									}else if(traffic.getNextMode().equals("4")){
										tv_vacation_detail_nextMode.setText("换乘方式   大巴中转");
									}else{
										tv_vacation_detail_nextMode.setVisibility(View.GONE);
									}
								}else{
									tv_vacation_detail_nextMode.setVisibility(View.GONE);
								}
								vacation_traffic_tool_desc.addView(view);
							}
						}

					} else {
						showNoDataLayout("查询失败", null, "重新查询", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								requestHolidayDetails();
							}
						});
					}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}finally{
					// Runs whether parsing finished or threw. After one second, a Handler bound to
					// this thread's Looper scrolls the ScrollView back to the top and hides the
					// loading overlay, so the screen opens on the header.
					new Handler().postDelayed(new Runnable() {
						
						@Override
						public void run() {
							sv.scrollTo(0, 0);
							dismissLoadingLayout();
						}
					},1000);
				}
			}

		});

	}

	/**
	 * One itinerary day. dayNo and tripDsc fill the header text, items are its rows, and expend
	 * starts true and is flipped by the group click handler to pick the arrow.
	 */
	private static class GroupItem {
		String tripDsc;
		String dayNo;
		List<ChildItem> items = new ArrayList<ChildItem>();

		boolean expend = true;
	}

	/**
	 * Texts and code strings for one day's row; getRealChildView maps traffMode and stayType codes
	 * to labels and shows the rest as text.
	 */
	private static class ChildItem {
		String traffDsc;
		String traffMode;
		String breakfastDsc;
		String funchDsc;
		String dinnerDsc;
		String stayType;
		String stayDsc;
	}

	/**
	 * Serves GroupItem headers and ChildItem rows to the animated list, which calls
	 * getRealChildView and getRealChildrenCount so it can animate expansion. Group and child ids
	 * are both 0, and hasStableIds returns false.
	 */
	public class TravelAdapter extends
			AnimatedExpandableListView.AnimatedExpandableListAdapter {

		private List<GroupItem> items;

		public TravelAdapter(List<GroupItem> groupItems) {

			this.items = groupItems;
		}

		@Override
		public View getRealChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			// Holder pattern: a new row inflates its layout and stores the found views in the tag;
			// a reused row reads them back. The shared childHolder field is reassigned on every
			// call.
			if (convertView == null) {
				childHolder = new ChildHolder();
				convertView = mInflater.inflate(
						R.layout.vacation_travel_child_item, null);
				childHolder.tv_travel_breakfastDsc = (TextView) convertView
						.findViewById(R.id.tv_travel_breakfastDsc);
				childHolder.tv_travel_stayType = (TextView) convertView
						.findViewById(R.id.tv_travel_stayType);
				childHolder.tv_travel_stayDsc = (TextView) convertView
						.findViewById(R.id.tv_travel_stayDsc);
				childHolder.tv_travel_funchDsc = (TextView) convertView
						.findViewById(R.id.tv_travel_funchDsc);
				childHolder.tv_travel_dinnerDsc = (TextView) convertView
						.findViewById(R.id.tv_travel_dinnerDsc);
				childHolder.tv_travel_traffMode = (TextView) convertView
						.findViewById(R.id.tv_travel_traffMode);
				childHolder.tv_travel_traffDsc = (TextView) convertView
						.findViewById(R.id.tv_travel_traffDsc);
				convertView.setTag(childHolder);
			} else
				childHolder = (ChildHolder) convertView.getTag();

			// Each field below is shown with a label prefix when non-empty and set to GONE when
			// null or empty.
			ChildItem item = getChild(groupPosition, childPosition);

			// 早餐说明
			if (item.breakfastDsc != null && !"".equals(item.breakfastDsc)) {
				childHolder.tv_travel_breakfastDsc.setText("早餐说明   "
						+ item.breakfastDsc);
			} else {
				childHolder.tv_travel_breakfastDsc.setVisibility(View.GONE);
			}
			// 晚餐说明
			if (item.dinnerDsc != null && !"".equals(item.dinnerDsc)) {
				childHolder.tv_travel_dinnerDsc.setText("晚餐说明   "
						+ item.dinnerDsc);
			} else {
				childHolder.tv_travel_dinnerDsc.setVisibility(View.GONE);
			}
			// 午餐说明
			if (item.funchDsc != null && !"".equals(item.funchDsc)) {
				childHolder.tv_travel_funchDsc.setText("午餐说明   "
						+ item.funchDsc);
			} else {
				childHolder.tv_travel_funchDsc.setVisibility(View.GONE);
			}
			// 交通类型
			if (item.traffMode != null && !"".equals(item.traffMode)) {
				// Itinerary traffic codes: 1 car, 2 train, 3 plane, 4 ship, 9 other; any other
				// non-empty value shows 暂无 ("none yet").
				if (item.traffMode.equals("1")) {
					childHolder.tv_travel_traffMode.setText("交通类型   汽车");
				} else if (item.traffMode.equals("2")) {
					childHolder.tv_travel_traffMode.setText("交通类型   火车");
				} else if (item.traffMode.equals("3")) {
					childHolder.tv_travel_traffMode.setText("交通类型   飞机");
				} else if (item.traffMode.equals("4")) {
					childHolder.tv_travel_traffMode.setText("交通类型   轮船");
				} else if (item.traffMode.equals("9")) {
					childHolder.tv_travel_traffMode.setText("交通类型   其他");
				} else {
					childHolder.tv_travel_traffMode.setText("交通类型   暂无");
				}
			} else {
				childHolder.tv_travel_traffMode.setVisibility(View.GONE);
			}
			// 住宿说明
			if (item.stayDsc != null && !"".equals(item.stayDsc)) {
				childHolder.tv_travel_stayDsc.setText("住宿说明   "
						+ item.stayDsc);
			} else {
				childHolder.tv_travel_stayDsc.setVisibility(View.GONE);
			}
			// 交通描述
			if (item.traffDsc != null && !"".equals(item.traffDsc)) {
				childHolder.tv_travel_traffDsc.setText("" + item.traffDsc);
			} else {
				childHolder.tv_travel_traffDsc.setVisibility(View.GONE);
			}
			// 住宿类型
			if (item.stayType != null && !"".equals(item.stayType)) {
				// Stay codes: 1 inn, 2 farmhouse, 3 to 7 two-star up to six-star; any other
				// non-empty value shows 暂无.
				if (item.stayType.equals("1")) {
					childHolder.tv_travel_stayType.setText("住宿类型   客栈");
				} else if (item.stayType.equals("2")) {
					childHolder.tv_travel_stayType.setText("住宿类型   农家院");
				} else if (item.stayType.equals("3")) {
					childHolder.tv_travel_stayType.setText("住宿类型   二星");
				} else if (item.stayType.equals("4")) {
					childHolder.tv_travel_stayType.setText("住宿类型   三星");
				} else if (item.stayType.equals("5")) {
					childHolder.tv_travel_stayType.setText("住宿类型   四星");
				} else if (item.stayType.equals("6")) {
					childHolder.tv_travel_stayType.setText("住宿类型   五星");
				} else if (item.stayType.equals("7")) {
					childHolder.tv_travel_stayType.setText("住宿类型   六星");
				} else {
					childHolder.tv_travel_stayType.setText("住宿类型   暂无");
				}
			} else {
				childHolder.tv_travel_stayType.setVisibility(View.GONE);
			}
			return convertView;
		}

		@Override
		public int getRealChildrenCount(int groupPosition) {
			// getRealChildrenCount reads the size of the group's own items list; an out-of-range
			// position throws from List.get.
			return items.get(groupPosition).items.size();
		}

		@Override
		public int getGroupCount() {
			return items.size();
		}

		@Override
		public GroupItem getGroup(int groupPosition) {
			return items.get(groupPosition);
		}

		@Override
		public ChildItem getChild(int groupPosition, int childPosition) {
			return items.get(groupPosition).items.get(childPosition);
		}

		@Override
		public long getGroupId(int groupPosition) {
			return 0;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return 0;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		GroupHolder groupHolder;
		ChildHolder childHolder;

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {

			if (convertView == null) {
				groupHolder = new GroupHolder();
				convertView = mInflater.inflate(
						R.layout.vacation_travel_group_item, null);
				groupHolder.iv_travel_up = (ImageView) convertView
						.findViewById(R.id.iv_travel_up);
				groupHolder.tv_travel_day = (TextView) convertView
						.findViewById(R.id.tv_travel_day);
				groupHolder.tv_travel_day_title = (TextView) convertView
						.findViewById(R.id.tv_travel_day_title);
				convertView.setTag(groupHolder);
			} else {
				groupHolder = (GroupHolder) convertView.getTag();
			}
			GroupItem groupItem = getGroup(groupPosition);

			// Headers read 行程标题 followed by tripDsc, and 第N天行程 for the day; e.g. dayNo "2" gives
			// 第2天行程.
			groupHolder.tv_travel_day_title.setText("行程标题" + groupItem.tripDsc);
			groupHolder.tv_travel_day.setText("第" + groupItem.dayNo + "天行程");
			// The arrow follows the expend flag rather than isExpanded; the click handler keeps
			// the two in step.
			if (groupItem.expend) {
				groupHolder.iv_travel_up.setImageDrawable(getResources()
						.getDrawable(R.drawable.pack_mypack_arrow_up_green));
			} else {
				groupHolder.iv_travel_up.setImageDrawable(getResources()
						.getDrawable(R.drawable.pack_mypack_arrow_down_green));
			}

			return convertView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			// Rows cannot be selected, so taps on children do nothing.
			return false;
		}

		class ChildHolder {
			TextView tv_travel_breakfastDsc;// 早餐说明
			TextView tv_travel_stayType;

			TextView tv_travel_stayDsc;
			TextView tv_travel_funchDsc;

			TextView tv_travel_dinnerDsc;
			TextView tv_travel_traffMode;

			TextView tv_travel_traffDsc;
		}

		class GroupHolder {
			ImageView iv_travel_up;
			TextView tv_travel_day;
			TextView tv_travel_day_title;

		}
	}

	@ViewInject(R.id.ll_comment_view)
	private LinearLayout ll_comment_view;
	@ViewInject(R.id.tv_comment_user)
	private TextView cUserTv;
	@ViewInject(R.id.tv_comment_time)
	private TextView cTimeTv;
	@ViewInject(R.id.tv_comment_recommend)
	private TextView cRecomTv;
	@ViewInject(R.id.tv_comment_count)
	private TextView cCountTv;
	@ViewInject(R.id.tv_comment_content)
	private TextView cContentTv;
	
	/**
	 * Starts as an empty Comments and is replaced by the successful API result; toComment checks
	 * it before opening the list.
	 */
	private Comments comments = new Comments();
	/**
	 * Uses one VacationApi for two calls. The comments listener fills the preview from the first
	 * entry and hides the block when the list is empty. The recommend-count listener writes the
	 * buyer count and satisfaction percent into two labels.
	 */
	private void requestComments() {
		VacationApi api = new VacationApi();
		api.getComments(this, productId+"");
		api.setmOnCommentsListener(new OnDataListener<Comments>() {
			@Override
			public void onData(boolean isSuccess, Comments data, int errorCode, String errorReason) {
				if (isSuccess) {
					comments = data;
					cCountTv.setText("评论晒单("+data.totalCount+"条)");
					cRecomTv.setText("80%推荐");
					if(data.commonList!=null&&data.commonList.size()>0){
						cContentTv.setText(data.commonList.get(0).commentContent);
						cTimeTv.setText(data.commonList.get(0).createDate);
						cUserTv.setText(data.commonList.get(0).userName);
					}else{
						ll_comment_view.setVisibility(View.GONE);
					}
					
				} else {
					toast(errorReason);
				}
			}

			@Override
			public void onError(ErrorCode code) {
				// Only DataError, NetworkError and ServerError show a toast, each with its own
				// string resource; any other code shows nothing.
				if (code == ErrorCode.DataError) {
					toast(getString(R.string.interface_request_no_data));
				} else if (code == ErrorCode.NetworkError) {
					toast(getString(R.string.interface_request_error));
				} else if (code == ErrorCode.ServerError) {
					toast(getString(R.string.interface_request_error_9999));
				}
			}
		});
		api.setRecommendCountOnDataListener(new OnDataListener<RecommendCount>() {
			@Override
			public void onData(boolean isSuccess, RecommendCount data, int errorCode, String errorReason) {
				if(isSuccess){
					// E.g. personNum 12 and recommendPercent 95 give 已有12人购买 95%满意度.
					productPurchasedPersonTv.setText("已有"+data.personNum + "人购买 " + data.recommendPercent + "%满意度");
					saleOutTv.setText("已有"+data.personNum+"人购买 ");
				}
			}
			@Override
			public void onError(ErrorCode code) {
			}
		});
		api.getRecommendCount(this, productId);
	}
	/**
	 * Opens the full comment list, passing the loaded Comments, only when at least one comment has
	 * arrived.
	 */
	@OnClick(R.id.rl_comment_view)
	private void toComment(View view){
		if(comments!=null&&comments.commonList!=null&&comments.commonList.size()!=0){
			Intent intent = new Intent(this,VacationCommentActivity.class);
			intent.putExtra("comments", comments);
			startActivity(intent);
		}
	}
	/**
	 * Second booking button; it runs the same action as btn_book_now.
	 */
	@OnClick(R.id.btn_book_soon)
	private void toSelectStartDay(View v){
		bugNowOnclick(v);
	}
	
}
