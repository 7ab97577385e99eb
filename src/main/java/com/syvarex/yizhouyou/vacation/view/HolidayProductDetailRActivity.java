/*
 * Shows one holiday package product and lets the user price and book it. onCreate injects the
 * views, sizes the hotel detail dialog, then sends three VacationApi requests keyed by the "pid"
 * extra. The product details fill the header, image pager, fee texts and hotel rows. The purchase
 * count fills the sold lines, and the flight data fills the outbound and return legs. Passenger
 * counts from makeNum, and the hotel choice and nights from the rows built by initHoteldata, feed
 * the shared price fields that calculateTotal combines into total. buyNow, or onActivityResult
 * after a login, copies those fields into the shared BookTravelOrder and opens the order form.
 */
package com.syvarex.yizhouyou.vacation.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.base.BaseActivity;
import com.syvarex.yizhouyou.common.view.JazzyViewPager;
import com.syvarex.yizhouyou.flight.util.Base64;
import com.syvarex.yizhouyou.member.util.MemberState;
import com.syvarex.yizhouyou.member.view.LoginActivity;
import com.syvarex.yizhouyou.vacation.api.ErrorCode;
import com.syvarex.yizhouyou.vacation.api.VacationApi;
import com.syvarex.yizhouyou.vacation.bean.BookTravelOrder;
import com.syvarex.yizhouyou.vacation.bean.Hotel;
import com.syvarex.yizhouyou.vacation.bean.ImageInfo;
import com.syvarex.yizhouyou.vacation.bean.ProductFlight;
import com.syvarex.yizhouyou.vacation.bean.ProductInfo;
import com.syvarex.yizhouyou.vacation.bean.RecommendCount;
import com.syvarex.yizhouyou.vacation.listener.OnDataListener;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

/**
 * Fields marked with ViewInject stay null until ViewUtils.inject runs in onCreate, so nothing may
 * touch them before that call.
 */
@ContentView(R.layout.holiday_product_detail_r_layout)
public class HolidayProductDetailRActivity extends BaseActivity {


	@ViewInject(R.id.tv_detail_r_title)
	private TextView titleTv;


	@ViewInject(R.id.tv_detail_r_market)
	private TextView priceMarket;


	@ViewInject(R.id.tv_detail_r_now)
	private TextView priceNow;


	@ViewInject(R.id.tv_detail_r_ad)
	private TextView adTv;


	@ViewInject(R.id.tv_detail_r_discount)
	private TextView discountTv;


	@ViewInject(R.id.vp_images)
	private JazzyViewPager imageVp;


	@ViewInject(R.id.tv_cost_intro)
	private TextView costIntroTv;


	@ViewInject(R.id.tv_r_repertoryNum)
	private TextView tv_r_repertoryNum;


	private PagerAdapter headerAdapter;
	/**
	 * Pages of the image pager; the adapter reads this list directly, so every change to it must
	 * be followed by notifyDataSetChanged.
	 */
	private List<View> header = new ArrayList<View>();


	@ViewInject(R.id.tv_r_purchased_person)
	private TextView purchasedTv;


	@ViewInject(R.id.iv_product_size_child)
	private TextView childProductSizeIv;


	/**
	 * Adjusts adult and child counts. Adults stay at least 1 and children at least 0, and a minus
	 * at the floor returns before calculateTotal runs. A plus is accepted while the sum is at most
	 * 19, so the party tops out at 20: at 19 people a plus makes 20, and at 20 it changes nothing.
	 */
	@OnClick({ R.id.iv_product_minus_adu, R.id.iv_product_plus_adu,
			R.id.iv_product_minus_child, R.id.iv_product_plus_child })
	private void makeNum(View v) {
		switch (v.getId()) {
		case R.id.iv_product_minus_adu:
			if (aduNum == 1) {
				return;
			}
			aduProductSizeIv.setText(new StringBuilder().append(--aduNum)
					.toString());
			break;
		case R.id.iv_product_plus_adu:
			if (aduNum + childNum <= 19) {
				aduProductSizeIv.setText(new StringBuilder().append(++aduNum)
						.toString());
			}
			break;
		case R.id.iv_product_minus_child:
			if (childNum == 0) {
				return;
			}
			childProductSizeIv.setText(new StringBuilder().append(--childNum)
					.toString());
			break;
		case R.id.iv_product_plus_child:
			if (aduNum + childNum <= 19) {
				childProductSizeIv.setText(new StringBuilder().append(++childNum)
						.toString());
			}
			break;
		}
		calculateTotal();
	}


	@ViewInject(R.id.iv_product_size_adu)
	private TextView aduProductSizeIv;

	/**
	 * Adults start at two, which calculateTotal prices as one shared room.
	 */
	private int aduNum = 2;

	private int childNum;


	@ViewInject(R.id.holiday_product_list_ll)
	private LinearLayout holidayProductListLl;

	/**
	 * Minimum nights of the product; the night steppers never go below it, and the package hotel
	 * deduction in calculateTotal is based on it.
	 */
	private int leastNightNum;


	@ViewInject(R.id.tv_prouduct_sale_price)
	private TextView totalTv;

	/**
	 * hotelPrice and hotelUnitPrice belong to the hotel currently selected. The Package pair keeps
	 * the product's default hotel, and hotelPrice falls back to it when a selection is cleared.
	 * total is rewritten by each calculateTotal call.
	 */
	private float oil, build, total,hotelPrice,hotelPricePackage,hotelUnitPrice,hotelUnitPricePackage;
	private int aduPrice,chilPrice;

	/**
	 * One order object filled over the screen's life: product fields on load, hotel code and
	 * prices on selection, and counts and totals just before the order form opens.
	 */
	private BookTravelOrder bto = new BookTravelOrder();


	/**
	 * Opens the cost description dialog at nine tenths of the screen width; the width goes into
	 * the window attributes before show.
	 */
	@OnClick(R.id.tv_r_description)
	private void description(View v) {
		Dialog dialog = new CostIntrDialog();
		Window win = dialog.getWindow();
		WindowManager.LayoutParams layoutParams = win.getAttributes();
		layoutParams.width = screenW * 9 / 10;
		win.setAttributes(layoutParams);
		dialog.show();
	}


	/**
	 * Switches among three tabs. All three headers are reset to a white background and gray text
	 * first, then the tapped one is highlighted, so exactly one stays green.
	 */
	@OnClick({ R.id.tv_airport_hotel, R.id.tv_cost_intro, R.id.tv_reserve_note })
	private void switchPage(View v) {
		tv_airport_hotel.setBackgroundColor(getResources().getColor(
				R.color.white));
		tv_cost_intro.setBackgroundColor(getResources().getColor(R.color.white));
		tv_reserve_note.setBackgroundColor(getResources()
				.getColor(R.color.white));

		tv_airport_hotel.setTextColor(getResources().getColor(
				R.color.color_text_gray));
		tv_cost_intro.setTextColor(getResources().getColor(
				R.color.color_text_gray));
		tv_reserve_note.setTextColor(getResources().getColor(
				R.color.color_text_gray));

		// The indicator slides from its current tab to the new one in steps of offset, a third of
		// the screen. On a 1080 pixel screen, going from tab 0 to tab 2 moves it from 0 to 720,
		// and from tab 2 back to tab 1 moves it from 720 to 360.
		Animation animation = null;
		switch (v.getId()) {
		case R.id.tv_airport_hotel:
			tv_airport_hotel.setBackgroundColor(getResources().getColor(
					R.color.color_text_green));
			tv_airport_hotel.setTextColor(getResources().getColor(
					R.color.white));
			animation = new TranslateAnimation(currentIndex * offset, 0, 0, 0);
			currentIndex = 0;
			break;
		case R.id.tv_cost_intro:
			tv_cost_intro.setBackgroundColor(getResources().getColor(
					R.color.color_text_green));
			tv_cost_intro.setTextColor(getResources().getColor(R.color.white));
			animation = new TranslateAnimation(currentIndex * offset, offset, 0,
					0);
			currentIndex = 1;
			break;
		case R.id.tv_reserve_note:
			tv_reserve_note.setBackgroundColor(getResources().getColor(
					R.color.color_text_green));
			tv_reserve_note.setTextColor(getResources()
					.getColor(R.color.white));
			animation = new TranslateAnimation(currentIndex * offset, offset * 2,
					0, 0);
			currentIndex = 2;
			break;
		default:
			animation = new TranslateAnimation(0, 0, 0, 0);
			break;
		}
		// setFillAfter keeps the indicator at its end position; without it the bar would jump back
		// to where its layout places it.
		animation.setFillAfter(true);
		animation.setDuration(300);
		indexLl.startAnimation(animation);

		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {

			}
		});

		// The descendant list is collected once, on the first switch, and reused, so views added
		// to the window after that call are not shown or hidden by later switches.
		if (views == null) {
			views = this.getAllChildViews();
		}
		// Only tagged views are touched. Tag "sticky" shows on every tab, and "first", "second"
		// and "third" each show on their own tab. Views with an Integer tag, such as the hotel row
		// buttons whose tags hold their row index, show only on tab 0.
		for (View view : views) {
			if (view.getTag() != null) {
				switch (currentIndex) {
				case 0:
					if (view.getTag().equals("first")
							|| view.getTag() instanceof Integer
							|| view.getTag().equals("sticky")) {
						view.setVisibility(View.VISIBLE);
					} else {
						view.setVisibility(View.GONE);
					}
					break;
				case 1:
					if (view.getTag().equals("second")
							|| view.getTag().equals("sticky")) {
						view.setVisibility(View.VISIBLE);
					} else {
						view.setVisibility(View.GONE);
					}
					break;
				case 2:
					if (view.getTag().equals("third")
							|| view.getTag().equals("sticky")) {
						view.setVisibility(View.VISIBLE);
					} else {
						view.setVisibility(View.GONE);
					}
					break;
				}
			}
		}
	}
	/**
	 * Cache of every view under the decor view, filled lazily by switchPage.
	 */
	private List<View> views;

	/**
	 * 获取窗口中的全部子视图
	 */
	public List<View> getAllChildViews() {
		// Starts from the decor view so the list covers the whole window rather than just the
		// content layout.
		View view = this.getWindow().getDecorView();
		return getAllChildViews(view);

	}

	private List<View> getAllChildViews(View view) {
		// Depth-first, with each parent before its children; the root passed in is not in the
		// list, and a view that is not a ViewGroup yields an empty list.
		List<View> allchildren = new ArrayList<View>();
		if (view instanceof ViewGroup) {
			ViewGroup vp = (ViewGroup) view;
			for (int i = 0; i < vp.getChildCount(); i++) {
				View viewchild = vp.getChildAt(i);
				allchildren.add(viewchild);
				allchildren.addAll(getAllChildViews(viewchild));
			}
		}
		return allchildren;
	}

	@ViewInject(R.id.ll_index)
	private LinearLayout indexLl;

	@ViewInject(R.id.tv_airport_hotel)
	private TextView tv_airport_hotel;

	@ViewInject(R.id.tv_cost_intro)
	private TextView tv_cost_intro;

	@ViewInject(R.id.tv_reserve_note)
	private TextView tv_reserve_note;

	/**
	 * Tab currently shown, 0 to 2; it is both the visibility key in switchPage and the multiplier
	 * for the indicator's start position.
	 */
	private int currentIndex = 0;

	/**
	 * offset is a third of screenW, the width of one tab; all three are set in onCreate from the
	 * display metrics.
	 */
	private int offset, screenW, screenH;

	@ViewInject(R.id.tv_book_desc)
	private TextView bookDescTv;

	@ViewInject(R.id.tv_fees_detail)
	private TextView feesTv;


	@ViewInject(R.id.tv_r_description)
	private TextView tv_r_description;

	@ViewInject(R.id.tv_r_purchased)
	private TextView tv_r_purchased;

	@ViewInject(R.id.ll_back)
	private LinearLayout backLl;


	@ViewInject(R.id.ll_to)
	private LinearLayout toLl;


	@ViewInject(R.id.tv_airport_hotel)
	private TextView airHotelTv;

	@ViewInject(R.id.rl_flight_message)
	private RelativeLayout flightRl;


	@ViewInject(R.id.ll_flight_message)
	private LinearLayout flightLl;


	@ViewInject(R.id.ll_flight_message_return)
	private LinearLayout flightBackLl;


	@ViewInject(R.id.tv_time_start_return)
	private TextView timeStartBackTv;


	@ViewInject(R.id.tv_time_end_return)
	private TextView timeEndBackTv;


	@ViewInject(R.id.tv_flight_no_return)
	private TextView flightNoBackTv;


	@ViewInject(R.id.tv_flight_company_return)
	private TextView companyBackTv;


	@ViewInject(R.id.tv_place_from_return)
	private TextView placeFromBackTv;


	@ViewInject(R.id.tv_place_to_return)
	private TextView placeToBackTv;

	@ViewInject(R.id.rl_holi_order_fill_price_display)
	private RelativeLayout downImg;


	@ViewInject(R.id.tv_flight_company)
	private TextView companyTv;


	@ViewInject(R.id.tv_flight_no)
	private TextView flightNoTv;


	@ViewInject(R.id.tv_place_from)
	private TextView placeFromTv;


	@ViewInject(R.id.tv_place_to)
	private TextView placeToTv;


	@ViewInject(R.id.tv_time_start)
	private TextView timeStartTv;


	@ViewInject(R.id.tv_time_end)
	private TextView timeEndTv;


	@ViewInject(R.id.tv_reserve_note)
	private TextView reserveNoteTv;


	@ViewInject(R.id.img_arrow)
	private ImageView arrowImg;


	@ViewInject(R.id.rl_img_head)
	private RelativeLayout headImgRl;


	/**
	 * Created once in onCreate and reused by every hotel row's detail button; setParams swaps in
	 * the tapped hotel before show.
	 */
	private DetailDialog dialog;
	private List<Hotel> holidayHotellist = new ArrayList<Hotel>();
	/**
	 * Loop index of the hotel row being built, stored as the tag on that row's buttons.
	 */
	private int position;
	/**
	 * Starts false, so the first tap on the flight header expands the panels.
	 */
	private boolean isExpend;

	@Override
	protected void onCreate(Bundle saveInstance) {
		super.onCreate(saveInstance);
		// Views must be injected here, before any field below is used.
		ViewUtils.inject(this);
		initGoBack();
		setTitle("产品详情");
		// The loading layout stays until a product response or an error arrives.
		showLoadingLayout();
		downImg.setVisibility(View.VISIBLE);
		// Tab 0 starts highlighted to match currentIndex 0.
		tv_airport_hotel.setBackgroundColor(getResources().getColor(
				R.color.color_text_green));
		tv_airport_hotel.setTextColor(getResources().getColor(
				R.color.white));
		// Kept final so the retry listeners can send the same product id again.
		final String id = getIntent().getStringExtra("pid");
		tv_r_description.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenW = dm.widthPixels;
		screenH = dm.heightPixels;
		offset = screenW / 3;

		// The detail dialog is sized once, here, to nine tenths of the screen in both directions,
		// with 10 pixels of padding.
		dialog = new DetailDialog(this);
		Window win = dialog.getWindow();
		win.getDecorView().setPadding(10, 10, 10, 10);
		WindowManager.LayoutParams lp = win.getAttributes();
		lp.width = screenW * 9 / 10;
		lp.height = screenH * 9 / 10;
		win.setAttributes(lp);
		
		// instantiateItem returns the page view itself, which is why isViewFromObject compares by
		// identity. Pages are inserted at index 0 of the container, and destroyItem removes the
		// view at the same position in header.
		headerAdapter = new PagerAdapter() {

			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				return arg0 == arg1;
			}

			@Override
			public int getCount() {
				return header.size();
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(header.get(position), 0);
				return header.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position,
					Object object) {
				container.removeView(header.get(position));
			}

		};
		imageVp.setAdapter(headerAdapter);

		final VacationApi api = new VacationApi();
		// Product details: the first entry of data.data carries the product fields, data.price the
		// prices and data.img the pager pictures.
		api.setmOnProductInfoOnListListener(new OnDataListener<ProductInfo>() {

			@Override
			public void onData(boolean isSuccess, final ProductInfo data, int errorCode,
					String errorReason) {
				if (isSuccess) {
						titleTv.setText(data.data.get(0).name);
						priceMarket.setText("￥" + data.price.oldPrice);
						priceMarket.getPaint().setFlags(
								Paint.STRIKE_THRU_TEXT_FLAG);
						priceNow.setText("￥" + data.price.aduPrice);
						adTv.setText(data.data.get(0).tourTag);
						tv_r_repertoryNum.setText("剩余"+data.data.get(0).repertoryNum);
						// Prices, oil and build fees come as text; Integer.valueOf throws on any
						// text that is not a whole number, and nothing in this listener catches
						// it.
						aduPrice = Integer.valueOf(data.price.aduPrice);
						chilPrice = Integer.valueOf(data.price.chilPrice);
						oil = Integer.valueOf(data.data.get(0).oil);
						build = Integer.valueOf(data.data.get(0).build);

						bto.name = data.data.get(0).name;
						bto.journeyDesc = data.data.get(0).journeyDesc;
						bto.isSingle = isSingle;
						bto.productId = data.data.get(0).id;

						// Pager pages are rebuilt from scratch, and the static header image is
						// hidden once the real pictures arrive.
						header.clear();
						headImgRl.setVisibility(View.GONE);
						for (ImageInfo i : data.img) {
							View view = View.inflate(getApplicationContext(), R.layout.vp_item_head_img, null);
							ImageView img = (ImageView) view.findViewById(R.id.iv_pic);
							TextView head = (TextView) view.findViewById(R.id.tv_head);
							bitmapUtils.display(img, i.picPath);
							head.setText(i.picName);
							header.add(view);
						}
						headerAdapter.notifyDataSetChanged();


						// The hotel list is replaced before initHoteldata builds the rows.
						// nightNum takes the product minimum only while it is still 0, and
						// hotelStar is matched against hotel ids to pick the preselected row.
						holidayHotellist.clear();
						holidayHotellist.addAll(data.data.get(0).categoryList);
						leastNightNum = Integer.valueOf(data.data.get(0).leastNightNum);
						if (nightNum == 0) {
							nightNum = Integer.valueOf(data.data.get(0).leastNightNum);
						}
						hotelId = data.data.get(0).hotelStar;
						initHoteldata();

						// Fee and booking texts arrive Base64 encoded with <br> breaks, which are
						// turned into newlines for the TextViews.
						feesTv.setText(new String(Base64
								.decode(data.data.get(0).feesDesc.getBytes()))
								.replace("<br>","\n"));
						bookDescTv.setText(new String(Base64
								.decode(data.data.get(0).bookDesc.getBytes()))
								.replace("<br>","\n"));

				} else {
					// Retry asks for the same pid again, and the answer returns to this same
					// listener.
					showNoDataLayout("加载失败",null,"重新加载", new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							api.getProductDetail(getApplicationContext(), id, isSingle);
							hideNoDataLayout();
							showLoadingLayout();
						}
					});
				}
				// Runs on both success and failure, hiding the spinner whichever layout is now
				// shown.
				dismissLoadingLayout();
			}

			@Override
			public void onError(ErrorCode code) {
				dismissLoadingLayout();
				showNoDataLayout("加载失败",null,"重新加载", new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						api.getProductDetail(getApplicationContext(), id, isSingle);
						hideNoDataLayout();
						showLoadingLayout();
					}
				});
			}
		});
		api.getProductDetail(this, id, isSingle);
		// Sales count: on failure nothing is set, and the two purchase lines keep their layout
		// text.
		api.setRecommendCountOnDataListener(new OnDataListener<RecommendCount>() {

			@Override
			public void onData(boolean isSuccess, RecommendCount data, int errorCode,
					String errorReason) {
				if (isSuccess) {
					purchasedTv.setText("已有" + data.personNum + "人购买 "
							+ data.recommendPercent + "%满意度");
					tv_r_purchased.setText("已有" + data.personNum + "人购买 ");
				}
			}

			@Override
			public void onError(ErrorCode code) {
			}
		});
		api.getRecommendCount(this, id);
		// Flight data: the return leg swaps the outbound places and reuses the same airline. Any
		// exception, such as one from an empty flightDetail list, is printed and leaves the
		// remaining fields as they were.
		api.setProductFlightOnDataListener(new OnDataListener<ProductFlight>() {

			@Override
			public void onData(boolean isSuccess, ProductFlight data, int errorCode,
					String errorReason) {
				if (isSuccess) {
					try {
						placeFromTv.setText(data.flightDetail.get(0).deptPlace);
						placeToTv.setText(data.flightDetail.get(0).destination);
						flightNoTv.setText(data.flightDetail.get(0).flightNo);
						companyTv.setText(data.flight.airco);
						timeStartTv.setText(data.flightDetail.get(0).departureTime);
						timeEndTv.setText(data.flightDetail.get(0).arriveTime);

						placeFromBackTv.setText(data.flightDetail.get(0).destination);
						placeToBackTv.setText(data.flightDetail.get(0).deptPlace);
						flightNoBackTv.setText(data.flightDetail.get(0).flightNoBack);
						companyBackTv.setText(data.flight.airco);
						timeStartBackTv.setText(data.flightDetail.get(0).departureTimeBack);
						timeEndBackTv.setText(data.flightDetail.get(0).arriveTimeBack);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onError(ErrorCode code) {
			}
		});
		api.getProductFlight(this, id, "flight");

		// Toggles the outbound and return panels together and flips the arrow image.
		flightRl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				isExpend = !isExpend;
				if (isExpend) {
					toLl.setVisibility(View.VISIBLE);
					backLl.setVisibility(View.VISIBLE);
					flightLl.setVisibility(View.VISIBLE);
					flightBackLl.setVisibility(View.VISIBLE);
					arrowImg.setImageResource(R.drawable.hotel_select);
				} else {
					toLl.setVisibility(View.GONE);
					backLl.setVisibility(View.GONE);
					flightLl.setVisibility(View.GONE);
					flightBackLl.setVisibility(View.GONE);
					arrowImg.setImageResource(R.drawable.hotel_select_up);
				}
			}
		});
	}

	/**
	 * Builds one row per hotel into holidayProductListLl, then computes the first total. Each
	 * row's night count starts at leastNightNum. The hotel whose id equals hotelId starts
	 * selected, and its prices become both the current and the package baseline. Row handlers find
	 * sibling rows with getChildAt(index), so row i must be child i of the list layout.
	 */
	private void initHoteldata() {
		if (holidayHotellist != null && holidayHotellist.size() > 0) {

			for (int i = 0; i < holidayHotellist.size(); i++) {
				holidayHotellist.get(i).size = leastNightNum;
				LinearLayout hotelLayout = (LinearLayout) LayoutInflater.from(
						this).inflate(R.layout.holiday_proguct_hotel_item,
						null);
				final holidayProductViewHolder hotelViewHolder = new holidayProductViewHolder();
				ViewUtils.inject(hotelViewHolder, hotelLayout);

				// Copied to a final local so the detail listener opens this row's hotel rather
				// than the last one built.
				final int p = i;

				hotelViewHolder.hotelDetailTv
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								dialog.setParams(holidayHotellist.get(p));
								dialog.show();
							}
						});

				hotelViewHolder.hotlnameTv.setText(holidayHotellist.get(i).hotelStantDesc);
				hotelViewHolder.priceTv.setText("￥"
						+ holidayHotellist.get(i).unitPrice);

				bitmapUtils.display(hotelViewHolder.hotelpic,
						holidayHotellist.get(i).picPath);

				// The stars text is set only when non-blank; otherwise the layout's text stays.
				if (null != holidayHotellist.get(i).hotelStarStr
						&& !holidayHotellist.get(i).hotelStarStr.trim().equals(
								"")) {
					hotelViewHolder.hotelStarsTv
							.setText(holidayHotellist.get(i).hotelStarStr);
				}

				position = i;

				hotelViewHolder.holidayTotelSelectTv.setTag(position);
				if (null != holidayHotellist.get(i).id
						&& holidayHotellist.get(i).id.equals(hotelId)) {
					holidayHotellist.get(i).isSelect = true;
					// Preselected hotel: its prices go to the order and to both the current and
					// Package fields, so calculateTotal starts with no upgrade cost.
					hotelPrice = Integer.valueOf(holidayHotellist.get(i).unitPrice);
					hotelUnitPrice = Float.parseFloat(holidayHotellist.get(i).unitDiffPrice);
					
					bto.hotelCode =  holidayHotellist.get(i).hotelLevCode;
					bto.unitPrice = holidayHotellist.get(i).unitPrice;
					bto.unitDiffPrice = Float.parseFloat(holidayHotellist.get(i).unitDiffPrice);
					
					hotelPricePackage = Integer.valueOf(holidayHotellist.get(i).unitPrice);
					hotelUnitPricePackage = Float.parseFloat(holidayHotellist.get(i).unitDiffPrice);
					hotelViewHolder.holidayTotelSelectTv.setText("√已选择");
					hotelViewHolder.holidayTotelSelectTv
					.setTextColor(getResources().getColor(
							R.color.white));
					hotelViewHolder.holidayTotelSelectTv
					.setBackgroundResource(R.drawable.holiday_hotel_select_is);
				}else{
					hotelViewHolder.holidayTotelSelectTv.setText("选择");
					hotelViewHolder.holidayTotelSelectTv
					.setTextColor(getResources().getColor(
							R.color.green_hotel_text));
					hotelViewHolder.holidayTotelSelectTv
					.setBackgroundResource(R.drawable.holiday_hotel_select_bg);
				}
				
				hotelViewHolder.holidayTotelSelectTv
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {

								// Any select tap puts the priced night count back to the minimum.
								nightNum = leastNightNum;
								// The tag holds the row index. The tap toggles that row, so a
								// second tap on the chosen hotel deselects it.
								int x = (Integer) arg0.getTag();
								holidayHotellist.get(x).isSelect = !holidayHotellist
										.get(x).isSelect;

								LinearLayout SelectViewtemp = (LinearLayout) holidayProductListLl
										.getChildAt(x).findViewById(
												R.id.rl_select_view);
								if (holidayHotellist.get(x).isSelect) {
									SelectViewtemp.setVisibility(View.VISIBLE);
									((TextView) arg0).setText("√已选择");
									((TextView) arg0)
											.setTextColor(getResources()
													.getColor(R.color.white));
									((TextView) arg0)
											.setBackgroundResource(R.drawable.holiday_hotel_select_is);
									bto.hotelCode = holidayHotellist.get(x).hotelLevCode;
									bto.unitPrice = holidayHotellist.get(x).unitPrice;
									bto.unitDiffPrice = Float.parseFloat(holidayHotellist.get(x).unitDiffPrice);
									hotelPrice = Integer.valueOf(holidayHotellist.get(x).unitPrice);
									hotelUnitPrice =Float.parseFloat(holidayHotellist.get(x).unitDiffPrice);
								} else {
									SelectViewtemp.setVisibility(View.GONE);
									((TextView) arg0).setText("选择");
									((TextView) arg0)
											.setTextColor(getResources()
													.getColor(
															R.color.green_hotel_text));
									((TextView) arg0)
											.setBackgroundResource(R.drawable.holiday_hotel_select_bg);
									// Deselecting reverts to the package hotel's prices; bto is
									// not changed here and keeps the last chosen hotel code.
									hotelPrice = hotelPricePackage;
									hotelUnitPrice = hotelUnitPricePackage;
								}
								// At most one row stays selected: every other row is cleared, its
								// nights are set back to leastNightNum and its button is restyled.
								for (int j = 0; j < holidayHotellist.size(); j++) {
									if (j != x) {
										holidayHotellist.get(j).isSelect = false;
										holidayHotellist.get(j).size = leastNightNum;
										((TextView) holidayProductListLl
												.getChildAt(j).findViewById(
														R.id.tv_holiday_product_size))
												.setText(new StringBuilder()
														.append(leastNightNum)
														.toString());

										LinearLayout SelectViewtemp1 = (LinearLayout) holidayProductListLl
												.getChildAt(j).findViewById(
														R.id.rl_select_view);
										TextView holidayTotelSelectTvTemp = (TextView) holidayProductListLl
												.getChildAt(j).findViewById(
														R.id.tv_holiday_totel_select);
										SelectViewtemp1.setVisibility(View.GONE);
										holidayTotelSelectTvTemp.setText("选择");
										holidayTotelSelectTvTemp
												.setTextColor(getResources()
														.getColor(
																R.color.green_hotel_text));
										holidayTotelSelectTvTemp
												.setBackgroundResource(R.drawable.holiday_hotel_select_bg);

									}

								}
								calculateTotal();
							}
						});

				// Never goes below leastNightNum, and at the floor the tap only logs. nightNum
				// follows the tapped row even when that row is not the selected hotel.
				hotelViewHolder.holidayProductMinusIv.setTag(position);
				hotelViewHolder.holidayProductMinusIv
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								int x = (Integer) arg0.getTag();
								if (holidayHotellist.get(x).size > leastNightNum) {
									holidayHotellist.get(x).size--;
									TextView holidayProductSizeTvtemp = (TextView) holidayProductListLl
											.getChildAt(x).findViewById(
													R.id.tv_holiday_product_size);
									holidayProductSizeTvtemp
											.setText(new StringBuilder()
													.append(holidayHotellist
															.get(x).size)
													.toString());
									nightNum = holidayHotellist.get(x).size;
									calculateTotal();
								}
								LogUtils.e("----" + holidayHotellist.get(x).size);

							}
						});

				// No upper limit on nights. For example, with a minimum of 2, two taps show 4 and
				// set nightNum to 4 before the total is recomputed.
				hotelViewHolder.holidayProductPlusIv.setTag(position);
				hotelViewHolder.holidayProductPlusIv
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {
								int x = (Integer) arg0.getTag();
								holidayHotellist.get(x).size++;
								TextView holidayProductSizeTvtemp = (TextView) holidayProductListLl
										.getChildAt(x).findViewById(
												R.id.tv_holiday_product_size);
								holidayProductSizeTvtemp
										.setText(new StringBuilder()
												.append(holidayHotellist.get(x).size)
												.toString());
								LogUtils.e("----"
										+ holidayHotellist.get(x).size);

								nightNum = holidayHotellist.get(x).size;
								calculateTotal();

							}
						});
				// Shows the row's stepper panel only for the preselected hotel.
				if (holidayHotellist.get(i).isSelect) {
					hotelViewHolder.SelectViewRl.setVisibility(View.VISIBLE);
				} else {
					hotelViewHolder.SelectViewRl.setVisibility(View.GONE);
				}
				holidayProductListLl.addView(hotelLayout);
			}
			// One total once all rows exist, using the preselected prices.
			calculateTotal();
		}

	}

	/**
	 * Targets for ViewUtils.inject on one inflated hotel row; a fresh holder per row keeps each
	 * row's listeners on that row's own views.
	 */
	private class holidayProductViewHolder {
		@ViewInject(R.id.tv_holiday_product_hotel_name)
		TextView hotlnameTv;

		@ViewInject(R.id.tv_stars)
		private TextView hotelStarsTv;

		@ViewInject(R.id.tv_hotel_detail)
		private TextView hotelDetailTv;

		@ViewInject(R.id.iv_hotel)
		private ImageView hotelpic;

		@ViewInject(R.id.tv_price)
		private TextView priceTv;

		@ViewInject(R.id.iv_holiday_product_minus)
		private ImageView holidayProductMinusIv;

		@ViewInject(R.id.iv_holiday_product_plus)
		private ImageView holidayProductPlusIv;

		@ViewInject(R.id.tv_holiday_product_size)
		private TextView holidayProductSizeTv;

		@ViewInject(R.id.rl_select_view)
		private LinearLayout SelectViewRl;

		@ViewInject(R.id.tv_holiday_totel_select)
		private TextView holidayTotelSelectTv;

	}


	/**
	 * Request code matched in onActivityResult to continue booking after login.
	 */
	private final static int REQUEST_LOGIN = 10020;

	/**
	 * A logged-out user goes to login first and comes back through onActivityResult. A logged-in
	 * user has the counts, nights, fees and prices copied into bto and goes straight to the order
	 * form under the extra "order". The same copy sits in onActivityResult, so a new order field
	 * must be set in both places.
	 */
	@OnClick(R.id.btn_buy)
	private void buyNow(View v) {
		if(!MemberState.current(this).isLogin(this)){
			Intent intent = new Intent(this, LoginActivity.class);
			startActivityForResult(intent, REQUEST_LOGIN);
		}else{
			Intent intent = new Intent(this,HolidayReserveOrderFillActivity.class);
            bto.passengerAdu = aduNum;
            bto.passengerChild = childNum;
            bto.passengerTotal = aduNum + childNum;
            bto.hotelNight = nightNum;
            bto.oil = oil;
            bto.build = build;
            bto.total = total;
            bto.aduPrice = aduPrice;
            bto.childPrice = chilPrice;
            bto.hotelPrice = hotelPrice;
            bto.hotelPricePackage = hotelPricePackage;
            intent.putExtra("order", bto);
            startActivity(intent);
		}
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
									Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful login result goes on; a cancelled login leaves the user on this
		// screen.
		if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_LOGIN) {
			Intent intent = new Intent(this,HolidayReserveOrderFillActivity.class);
            bto.passengerAdu = aduNum;
            bto.passengerChild = childNum;
            bto.passengerTotal = aduNum + childNum;
            bto.hotelNight = nightNum;
            bto.oil = oil;
            bto.build = build;
            bto.total = total;
            bto.aduPrice = aduPrice;
            bto.childPrice = chilPrice;
            bto.hotelPrice = hotelPrice;
            bto.hotelPricePackage = hotelPricePackage;
            intent.putExtra("order", bto);
            startActivity(intent);
		}
	}

	// 成人按两人一间计算房费，成人为单数时另加半间房价及单房差
	private void calculateTotal() {
		// Example: 3 adults at 1000, 1 child at 500, package hotel 200 with a 2 night minimum,
		// chosen hotel 300 for 3 nights with single difference 50, oil 20, build 50. Subtotal is
		// 3000 - 100*2*3 + 500 = 2900. One shared room adds 300*1*3 = 900, the odd adult adds (150
		// + 50)*3 = 600, fees add 70*2*4 = 560, and the total is 4960.
		float subtotal = aduPrice*aduNum - hotelPricePackage/2*leastNightNum*aduNum + chilPrice*childNum ;
		// aduNum/2 is integer division, so only full pairs count as rooms here. With the package
		// hotel at minimum nights and an even adult count, this term cancels the deduction above.
		float subtotalWithHotel = subtotal +  hotelPrice*(aduNum/2)*nightNum;
		float subtotalWhithSingleHotel = aduNum % 2 ==0 ? 0 : (hotelPrice/2 + hotelUnitPrice)*nightNum;
		// Oil and build fees are charged twice for every traveller, children included.
		float taxFee = (oil + build) * 2 * (aduNum + childNum);
		total = subtotalWithHotel + subtotalWhithSingleHotel + taxFee;
		// Only the label and the field change here; bto receives total when booking starts.
		totalTv.setText("￥" + total);
	}


	/**
	 * Dialog over description_layout, closed by its close button or by a tap outside; the caller
	 * sets its width.
	 */
	private class CostIntrDialog extends Dialog {
		public CostIntrDialog() {
			super(HolidayProductDetailRActivity.this, R.style.BaseCommonDialogStyle);
			setContentView(R.layout.description_layout);
			Window window = getWindow();
			window.setGravity(Gravity.CENTER);
			WindowManager.LayoutParams lp = window.getAttributes();
			window.setAttributes(lp);
			setCanceledOnTouchOutside(true);

			findViewById(R.id.tv_close).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							dismiss();
						}
					});
		}
	}

	/**
	 * Price breakdown dialog at nine tenths of the screen width; setParam fills it from the passed
	 * strings and from the activity's current counts and hotel prices.
	 */
	private class CostDetailDialog extends Dialog {
		
		public CostDetailDialog() {
			super(HolidayProductDetailRActivity.this, R.style.BaseCommonDialogStyle);
			setContentView(R.layout.layout_price_detail);
			Window window = getWindow();
			window.setGravity(Gravity.CENTER);
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.width = screenW * 9 / 10;
			window.setAttributes(lp);
			setCanceledOnTouchOutside(true);
		}

		/**
		 * aduNum and oil arrive as text and are parsed, so each must be numeric. Oil is shown
		 * doubled, and the count line adds the activity's childNum to the parsed adult count.
		 */
		public void	setParam(String aduPrce,String aduNum,String oil,String count,String amount){
			((TextView)findViewById(R.id.tv_adu_price)).setText("￥"+aduPrce+"/人");
			((TextView)findViewById(R.id.tv_adu_num)).setText("*"+aduNum);
			((TextView)findViewById(R.id.tv_oil)).setText("￥"+(Float.valueOf(oil)*2));
			((TextView)findViewById(R.id.tv_count)).setText("*"+(childNum+Integer.valueOf(aduNum)));
			((TextView)findViewById(R.id.tv_total)).setText("￥"+amount);


			LinearLayout childLl = (LinearLayout) findViewById(R.id.ll_child);
			TextView childPriceTv = (TextView) findViewById(R.id.tv_child_price);
			TextView childNumTv = (TextView) findViewById(R.id.tv_child_num);

			// The child line hides when there are no children.
			if(childNum ==0){
				childLl.setVisibility(View.GONE);
			}else{
				childLl.setVisibility(View.VISIBLE);
				childPriceTv.setText("￥"+chilPrice+"/人");
				childNumTv.setText("*"+childNum);
			}
			LinearLayout hotelLl = (LinearLayout) findViewById(R.id.ll_hotel);
			LinearLayout hotelUnitPriceLl = (LinearLayout) findViewById(R.id.ll_hotel_unit_price);
			TextView hotelPriceTv = (TextView) findViewById(R.id.tv_hotel_price);
			TextView aduCountTv = (TextView) findViewById(R.id.tv_adu_count);
			TextView unitPriceTv = (TextView) findViewById(R.id.tv_unit_price);
			
			// The hotel line appears only when hotelPrice differs from hotelPricePackage, showing
			// half that difference, per adult and per night.
			if(hotelPrice - hotelPricePackage ==0){
				hotelLl.setVisibility(View.GONE);
			}else{
				hotelLl.setVisibility(View.VISIBLE);
				hotelPriceTv.setText(String.valueOf((hotelPrice - hotelPricePackage)/2));
				aduCountTv.setText("*"+aduNum +"*" + nightNum);
			}
			// The single-room line shows hotelUnitPrice times nights only for an odd adult count,
			// matching the odd-adult term in calculateTotal.
			if(Integer.valueOf(aduNum)%2 == 0){
				hotelUnitPriceLl.setVisibility(View.GONE);
			}else{
				hotelUnitPriceLl.setVisibility(View.VISIBLE);
				unitPriceTv.setText(String.valueOf(hotelUnitPrice*nightNum));
			}
		}
	}

	
	/**
	 * Nights currently priced; 0 until the product loads, after which the steppers and select taps
	 * keep it at or above leastNightNum.
	 */
	private int nightNum;
	/**
	 * Sent with every product detail request and copied into bto on load.
	 */
	private String isSingle = "1";
	 /**
	  * Product's hotelStar value, compared with hotel ids to choose the preselected row.
	  */
	 private String hotelId;
}
