/*
 * Shows one cruise product and lets the user book it or call support. onCreate reads the "shipId"
 * extra into productId, sizes the tab indicator to a quarter of the screen and calls queryData.
 * queryData posts productId with a signature; the response goes through
 * JsonUtils.parseShipDetailResponse, and on code "1000" the ShipDetail is stored in shipDetail and
 * spread over the views by setShipDetail. Four tab titles switch between ll1 to ll4 and slide the
 * indicator. The buy button forwards the stored shipDetail to HomeShipFillOrderActivity, so that
 * field is shared between the network callback and the click handler.
 */
package com.syvarex.yizhouyou.ship.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.base.BaseActivity;
import com.syvarex.yizhouyou.common.bean.PCRequestParams;
import com.syvarex.yizhouyou.ship.adapter.RoomInfoAdapter;
import com.syvarex.yizhouyou.ship.adapter.TravelInfoAdapter;
import com.syvarex.yizhouyou.ship.bean.RoomInfo;
import com.syvarex.yizhouyou.ship.bean.ShipAddInfo;
import com.syvarex.yizhouyou.ship.bean.ShipBaseInfo;
import com.syvarex.yizhouyou.ship.bean.ShipDetail;
import com.syvarex.yizhouyou.ship.bean.ShipDetailResponse;
import com.syvarex.yizhouyou.ship.bean.TourShipInfo;
import com.syvarex.yizhouyou.ship.bean.TravelItem;
import com.syvarex.yizhouyou.ship.util.JsonUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;

@ContentView(R.layout.ship_detail_layout)
public class HomeShipDetailActivity extends BaseActivity implements
		View.OnClickListener {

	@ViewInject(R.id.tab_indictor_iv)
	private ImageView tabIndictorIv;

	@ViewInject(R.id.tv_room_info)
	private TextView tv_room_info;
	@ViewInject(R.id.ll_room_info)
	private LinearLayout ll_room_info;
	@ViewInject(R.id.lv_room_info_content)
	private ListView lv_room_info_content;
	@ViewInject(R.id.lv_travel_path_info)
	private ListView lv_travel_path_info;
	@ViewInject(R.id.tv_order_must_know_content)
	private TextView tv_order_must_know_content;
	@ViewInject(R.id.tv_cost_content_contain)
	private TextView tv_cost_content_contain;
	@ViewInject(R.id.tv_cost_content_no_contain)
	private TextView tv_cost_content_no_contain;
	@ViewInject(R.id.tv_cost_content_refund)
	private TextView tv_cost_content_refund;
	@ViewInject(R.id.ll_cost_content)
	private LinearLayout ll_cost_content;

	@ViewInject(R.id.iv_detail_bar)
	private ImageView iv_detail_bar;
	@ViewInject(R.id.iv_dining)
	private ImageView iv_dining;
	@ViewInject(R.id.iv_enjoy)
	private ImageView iv_enjoy;
	@ViewInject(R.id.tv_ship_name)
	private TextView tv_ship_name;
	@ViewInject(R.id.tv_prouduct_name)
	private TextView tv_prouduct_name;
	@ViewInject(R.id.tv_prouduct_price)
	private TextView tv_prouduct_price;
	@ViewInject(R.id.tv_prouduct_sale_price)
	public TextView tv_prouduct_sale_price;
	@ViewInject(R.id.tv_people_buy_number)
	private TextView tv_people_buy_number;
	@ViewInject(R.id.tv_prouduct_sale_date_or_price)
	private TextView tv_prouduct_sale_date_or_price;
	@ViewInject(R.id.tv_product_info)
	private TextView tv_product_info;
	@ViewInject(R.id.tv_ship_brand_info)
	private TextView tv_ship_brand_info;
	@ViewInject(R.id.tv_travel_info)
	private TextView tv_travel_info;

	@ViewInject(R.id.ll1)
	private LinearLayout ll1;
	@ViewInject(R.id.ll2)
	private LinearLayout ll2;
	@ViewInject(R.id.ll3)
	private LinearLayout ll3;
	@ViewInject(R.id.ll4)
	private LinearLayout ll4;
	@ViewInject(R.id.tv_dining_info)
	private TextView tv_dining_info;
	@ViewInject(R.id.tv_enjoy_info)
	private TextView tv_enjoy_info;
	
	private TextView rightTv;
	
	/**
	 * Created by initCharacterStyle and used by setShipDetail to strike through the market price.
	 */
	private CharacterStyle strikethrough;
	
	private TravelInfoAdapter travelAdapter;
	
	private RoomInfoAdapter roomAdapter;
	
	/**
	 * Reused for both the dial action and the booking screen; each click assigns a new Intent
	 * before use.
	 */
	private Intent intent;
	
	/**
	 * Lets anonymous callbacks pass the activity where a plain this would refer to the inner
	 * class.
	 */
	private HomeShipDetailActivity self = this;
	
	private String productId;
	
	/**
	 * Stays null until a successful response arrives; a buy tap before then forwards a null
	 * "ship_detail" extra.
	 */
	private ShipDetail shipDetail;
	
	@Override
	protected void onCreate(Bundle saveInstance) {
		super.onCreate(saveInstance);
		ViewUtils.inject(this);
		// Runs before queryData so that strikethrough exists by the time the response fills the
		// price.
		initCharacterStyle();
		setTitle("邮轮详情");
		productId = getIntent().getStringExtra("shipId");
		initGoBack();
		initRightButton();
		// Each of the four tabs gets a quarter of the screen width; for example, 1080 px gives a
		// 270 px indicator. New params are created when the view has none.
		ViewGroup.LayoutParams lp = tabIndictorIv.getLayoutParams();
		if (lp == null) {
			lp = new ViewGroup.LayoutParams(screenMetrics.widthPixels/4, ViewGroup.LayoutParams.WRAP_CONTENT);
		} else {
			lp.width = screenMetrics.widthPixels/4;
		}
		tabIndictorIv.setLayoutParams(lp);
		queryData();

	}

	@OnClick({ R.id.tv_title_1, R.id.tv_title_2, R.id.tv_title_3,
			R.id.tv_title_4 })
	private void doEventTabItemClick(View v) {
		// All four panels are hidden first and only the tapped tab's panel is shown, so at most
		// one is visible; any other id leaves all four hidden and index at 0.
		ll1.setVisibility(View.GONE);
		ll2.setVisibility(View.GONE);
		ll3.setVisibility(View.GONE);
		ll4.setVisibility(View.GONE);
		int index = 0;
		switch (v.getId()) {
		case R.id.tv_title_1:
			ll1.setVisibility(View.VISIBLE);
			index = 0;
			break;
		case R.id.tv_title_2:
			ll2.setVisibility(View.VISIBLE);
			index = 1;
			break;
		case R.id.tv_title_3:
			ll3.setVisibility(View.VISIBLE);
			index = 2;
			break;
		case R.id.tv_title_4:
			ll4.setVisibility(View.VISIBLE);
			index = 3;
			break;
		default:
			break;
		}
		// The indicator moves to the quarter width times the tab index; for example, the third tab
		// on a 1080 px screen scrolls to 270 × 2 = 540.
		smoothScrollToX(tabIndictorIv, (screenMetrics.widthPixels / 4)
				* index);
	}

	
	private void initRightButton() {
		rightTv = enableRightButton("咨询客服", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ACTION_DIAL opens the dialer with the number filled in, without placing the
				// call.
				intent = new Intent(Intent.ACTION_DIAL);
				intent.setData(Uri.parse("tel:"+"55501234"));
				startActivity(intent);
			}
		});
		
		// enableRightButton's result is checked before use, and its icons are cleared only when a
		// view came back.
		if(rightTv != null){
			//去掉按钮的图标
			rightTv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);//left,top,right,bottom
		}
	}

	@Override
	@OnClick({R.id.tv_buy_now, R.id.ll_room_info, R.id.ll_cost_content})
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_buy_now:			//立即预订
			intent = new Intent(self, HomeShipFillOrderActivity.class);
			intent.putExtra("ship_detail", shipDetail);
			startActivity(intent);
			break;
		case R.id.ll_room_info:			//船舱房型
			// The selected state of tv_room_info doubles as the expanded flag: the first tap shows
			// the room list, the next hides it.
			if (tv_room_info.isSelected()) {
				lv_room_info_content.setVisibility(View.GONE);
				tv_room_info.setSelected(false);
			} else {
				lv_room_info_content.setVisibility(View.VISIBLE);
				tv_room_info.setSelected(true);
			}
			break;
		default:
			break;
		}
	}
	
	private void queryData() {
		// Stops any earlier detail request held in httpHandler before starting a new one, so only
		// one query at a time can update the page.
		stopNetWorkTask(httpHandler);
		PCRequestParams params = new PCRequestParams(this);
		params.addBodyParameter("productId", productId);
		// The signature is built after productId is added, so it covers the product id.
		params.addBodyParameter("sign", globalUtils.requestParams2EncryptString(params));
		httpHandler = (HttpHandler<String>) sendHttpPost("https://open.cruiseportal.example/api/b2b/tourShip/queryShipInfo", params, new RequestCallBack<String>() {
			
			@Override
			public void onStart() {
				super.onStart();
				showLoadingLayout();
			}
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dismissLoadingLayout();
				// This gives null only for a null body; a body that fails to parse gives a
				// response whose code is null, which fails the check below.
				ShipDetailResponse result = JsonUtils.parseShipDetailResponse(self, responseInfo.result);
				// Any code other than "1000", or an unparsable body, leaves the page unfilled
				// without a toast; only a transport failure shows one.
				if (result != null && result.code != null && "1000".equals(result.code)) {
					shipDetail = result.shipDetail;
					if (shipDetail != null) {
						setShipDetail(shipDetail);
					}
				}
			}
			
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				dismissLoadingLayout();
				toast("获取邮轮详情失败");
			}
		});
	}
	
	/**
	 * Each section is filled only when its part of ShipDetail is present and non-empty, so a
	 * missing part leaves that section as the layout defines it.
	 */
	private void setShipDetail(ShipDetail sd) {
		ShipBaseInfo sbi = sd.getShipImportInfo();
		if (sbi != null) {
			bitmapUtils.display(iv_detail_bar, sbi.getShipImgPath(), new BitmapLoadCallBack<ImageView>() {
				@Override
				public void onLoadCompleted(ImageView container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
					container.setImageBitmap(bitmap);
				}
				@Override
				public void onLoadFailed(ImageView arg0, String arg1, Drawable arg2) {
					// A banner that fails to load falls back to the img_bg drawable.
					arg0.setImageResource(R.drawable.img_bg);
				}
			});
			tv_prouduct_name.setText(sbi.getProductName());
			tv_ship_name.setText(sbi.getShipName());
			tv_prouduct_price.setText(formatSpanText("￥" + sbi.getMarketPrice(), "￥" + sbi.getMarketPrice(), strikethrough));
			tv_prouduct_sale_date_or_price.setText("￥" + sbi.getSettlementPrice() + "起");
			tv_people_buy_number.setText("已有" + sbi.getPurchaseNum() + "人购买");
			// Puts the heading on its own line above the feature text and ends with a newline.
			tv_product_info.setText("产品特色" + "\n" + sbi.getFeaturesdsc() + "\n");
			tv_ship_brand_info.setText(sbi.getShipdes());
		}
		List<RoomInfo> rooms = sd.getShipRoom();
		if (rooms != null && rooms.size() > 0) {
			roomAdapter = new RoomInfoAdapter(self, rooms);
			lv_room_info_content.setAdapter(roomAdapter);
		}
		List<TravelItem> travels = sd.getReferenceTrip();
		if (travels != null && travels.size() > 0) {
			travelAdapter = new TravelInfoAdapter(self, travels);
			lv_travel_path_info.setAdapter(travelAdapter);
		}
		ShipAddInfo sai = sd.getShipAnotherInfo();
		if (sai != null) {
			tv_cost_content_refund.setText(sai.getRefundDsc());
			tv_order_must_know_content.setText(sai.getBookIncludeDsc());
			tv_cost_content_contain.setText(sai.getCostIncludeDsc());
			tv_cost_content_no_contain.setText(sai.getCostNotIncludeDsc());
		}
		List<TourShipInfo> tours = sd.getTourShipInfo();
		if (tours != null && tours.size() > 0) {
			// Only the first tour entry with infoType "1" fills the dining image and text; the
			// break skips later matches. The loop below does the same with type "2" for the enjoy
			// section.
			for (final TourShipInfo tour : tours) {
				if ("1".equals(tour.getInfoType())) {
					bitmapUtils.display(iv_dining, tour.getInfoImgPath(), new BitmapLoadCallBack<ImageView>() {
						@Override
						public void onLoadCompleted(ImageView container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
							container.setImageBitmap(bitmap);
							// The image becomes visible only once it has loaded; a failed load
							// hides it.
							container.setVisibility(View.VISIBLE);
						}
						@Override
						public void onLoadFailed(ImageView arg0, String arg1, Drawable arg2) {
							arg0.setVisibility(View.GONE);
						}
					});
					// The text is shown when either part is present; Java concatenation turns a
					// null part into "null", so name "Buffet" with no description reads "Buffet
					// null".
					if (tour.getInfoName() != null || tour.getInfoDesc() != null) {
						tv_dining_info.setText(tour.getInfoName() + " " + tour.getInfoDesc());
						tv_dining_info.setVisibility(View.VISIBLE);
					}
					break;
				}
			}
			for (final TourShipInfo tour : tours) {
				if ("2".equals(tour.getInfoType())) {
					bitmapUtils.display(iv_enjoy, tour.getInfoImgPath(), new BitmapLoadCallBack<ImageView>() {
						@Override
						public void onLoadCompleted(ImageView container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
							container.setImageBitmap(bitmap);
							container.setVisibility(View.VISIBLE);
						}
						@Override
						public void onLoadFailed(ImageView arg0, String arg1, Drawable arg2) {
							arg0.setVisibility(View.GONE);
						}
					});
					if (tour.getInfoName() != null || tour.getInfoDesc() != null) {
						tv_enjoy_info.setText(tour.getInfoName() + " " + tour.getInfoDesc());
						tv_enjoy_info.setVisibility(View.VISIBLE);
					}
					break;
				}
			}
		}
	}
	
	private void initCharacterStyle() {
		// This span turns on strike-through and anti-aliasing on the paint of the text it covers.
		strikethrough = new CharacterStyle() {
			@Override
			public void updateDrawState(TextPaint tp) {
				tp.setStrikeThruText(true);
				tp.setAntiAlias(true);
			}
		};
	}
}
