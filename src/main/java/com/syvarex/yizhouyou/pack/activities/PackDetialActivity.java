/*
 * Shows the details of one gift pack passed in the launching intent as a serialized Upgrad, lets
 * the user choose a quantity and buy it. init reads that pack first because the two background
 * queries, the price labels and the first tab fragment all use it; one query later swaps in the
 * server's copy. The quantity lives in orderNum, kept between 1 and 20 by the plus and minus
 * buttons, and each change refreshes the total. Three tabs each swap a fresh fragment into one
 * container and slide an indicator a third of the screen wide. Buying goes through login first
 * when needed, then creates the order and opens the payment screen.
 */
package com.syvarex.yizhouyou.pack.activities;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.base.BaseActivity;
import com.syvarex.yizhouyou.base.utils.GlobalUtils;
import com.syvarex.yizhouyou.common.bean.AppData;
import com.syvarex.yizhouyou.common.bean.PCRequestParams;
import com.syvarex.yizhouyou.member.view.LoginActivity;
import com.syvarex.yizhouyou.pack.bean.PackOrderBean;
import com.syvarex.yizhouyou.pack.bean.Upgrad;
import com.syvarex.yizhouyou.pack.fragments.PackageDetial_DetialFragment;
import com.syvarex.yizhouyou.pay.OrderPayActivity;
import com.syvarex.yizhouyou.pay.OrderPayBean;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.Random;

/**
 * 大礼包详情
 */
@ContentView(R.layout.activity_packdetial)
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class PackDetialActivity extends BaseActivity implements OnClickListener {
	/**
	 * Request code for the login screen; onActivityResult matches it so the order is placed once
	 * login returns RESULT_OK.
	 */
	private static final int PACKLOGINCODE = 1104;
	
	private FragmentManager fragManager;

	@ViewInject(R.id.travelcard_tab_indictor_iv)
	ImageView indictorIv;
	@ViewInject(R.id.img)
	private ImageView productIv;
	@ViewInject(R.id.tv_pack_price_original)
	private TextView priceOriginalTv;
	@ViewInject(R.id.rl_holi_order_fill_price_display)
	RelativeLayout priceDisplayRl;
	@ViewInject(R.id.tv_prouduct_sale_price)
	TextView priceDisplayTv;
	@ViewInject(R.id.tv_sale_state)
	private TextView tv_sale_state;
	@ViewInject(R.id.tv_pack_disconut)
	private TextView tv_pack_disconut;

	// 物品数量
	@ViewInject(R.id.iv_pack_detial_jian)
	private ImageView iv_pack_detial_jian;
	@ViewInject(R.id.tv_pack_detial_ordering_num)
	private TextView tv_pack_detial_num;
	@ViewInject(R.id.iv_pack_detial_jia)
	private ImageView iv_pack_detial_jia;
	// 底部
	@ViewInject(R.id.tv_vacation_appraisalNum)
	TextView vacationAppraisalNum;
	@ViewInject(R.id.pack_detial_oldmoney)
	private TextView pack_detial_oldmoney;
	@ViewInject(R.id.pack_detial_realmoney)
	private TextView pack_detial_realmoney;
	@ViewInject(R.id.pack_detial_bonus_points)
	private TextView pack_detial_bonus_points;

	@ViewInject(R.id.tv_common_head)
	private TextView tv_common_head;
	@ViewInject(R.id.tv_common_btn)
	private TextView tv_common_btn;
	@ViewInject(R.id.tv_pack_detail)
	private TextView tv_pack_detail;

	@ViewInject(R.id.iv_common_back)
	private ImageView iv_common_back;

	// 详情，使用方法，须知
	@ViewInject(R.id.rl_pack_select_packdetial)
	private RelativeLayout rl_pack_select_packdetial;
	@ViewInject(R.id.rl_pack_select_howtouse)
	private RelativeLayout rl_pack_select_howtouse;
	@ViewInject(R.id.rl_pack_select_needknow)
	private RelativeLayout rl_pack_select_needknow;
	@ViewInject(R.id.tv_pack_select_packdetial_txt)
	private TextView tv_pack_select_packdetial_txt;
	@ViewInject(R.id.tv_pack_select_howtouse_txt)
	private TextView tv_pack_select_howtouse_txt;
	@ViewInject(R.id.tv_pack_select_needknow_txt)
	private TextView tv_pack_select_needknow_txt;

	@ViewInject(R.id.view_packdetial)
	private View view_packdetial;
	@ViewInject(R.id.view_needknow)
	private View view_needknow;
	@ViewInject(R.id.view_howtouse)
	private View view_packselect_howtouse;
	
	@ViewInject(R.id.tv_buy_now)
	TextView buyNowTv;
	
	private String recommendPercent;// 推荐度
	private String personNum;// 已有人数
	/**
	 * Starts as the pack from the intent; queryPackDetailById may replace it, and later tab
	 * switches and orders then use the replacement.
	 */
	private Upgrad upgrad;

	/**
	 * Quantity to order, held between 1 and 20 by onClick and reset to 1 by onNewIntent.
	 */
	private int orderNum = 1;

	@Override
	protected void onCreate(Bundle saveInstance) {
		super.onCreate(saveInstance);
		// Binds the @ViewInject fields and @OnClick handlers; it must run before init, which uses
		// those views at once.
		ViewUtils.inject(this);
		init();
	}

	/**
	 * Asks before calling the service line; ACTION_CALL dials at once rather than opening the
	 * dialer, so it needs the CALL_PHONE permission.
	 */
	private void Phone() {
		// 拨打电话
		new AlertDialog.Builder(this)
				.setTitle("拨打电话")
				.setMessage("拨打客服电话\n95000000")
				.setPositiveButton("拨打",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								Intent intent = new Intent(
										Intent.ACTION_CALL, Uri
												.parse("tel:95000000"));
								startActivity(intent);
							}
						}).setNegativeButton("取消", null).show();
	}

	/**
	 * 功能说明:组件初始化
	 */
	private void init() {
		enableRightImage(R.drawable.common_title_phone, new OnClickListener() {
			@Override
			public void onClick(View v) {
				Phone();
			}
		});
		// Read before anything else, since the queries, setData, updateOrderInfo and the first
		// fragment all dereference it.
		upgrad = (Upgrad) getIntent().getSerializableExtra("upgrad");
		queryCount();
		queryPackDetailById();
		initGoBack();
		tv_common_head.setVisibility(View.VISIBLE);

		// 价格上面的横线
		pack_detial_oldmoney.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

		// Shows tab 0 first; the selection styling at the end of init matches setItem(0), but
		// without scrolling the indicator.
		fragManager = getSupportFragmentManager();
		fragManager.beginTransaction()
				.replace(R.id.ll_pack_detial_container, //
						new PackageDetial_DetialFragment(0, upgrad))
				.commitAllowingStateLoss();

		setData();
		// Runs after setData, so the sale price label ends up showing the total for one item
		// rather than the unit price.
		updateOrderInfo();
		
		// The indicator is a third of the screen wide to sit under one of the three tabs.
		LayoutParams lp = indictorIv.getLayoutParams();
		if (lp == null) {
			lp = new LayoutParams(
					this.screenMetrics.widthPixels / 3, LayoutParams.WRAP_CONTENT);
		} else {
			lp.width = this.screenMetrics.widthPixels / 3;
		}
		indictorIv.setLayoutParams(lp);
		
		rl_pack_select_packdetial
				.setBackgroundResource(R.color.color_text_green);
		tv_pack_select_packdetial_txt.setTextColor(getResources().getColor(
				R.color.color_white));
		view_packdetial.setVisibility(View.GONE);
		view_packselect_howtouse.setVisibility(View.VISIBLE);
		view_needknow.setVisibility(View.VISIBLE);
	}

	/**
	 * 功能说明:添加数据
	 */
	private void setData() {
		// 基本信息赋值，
		if (upgrad == null) {
			tv_common_head.setText("大礼包详情");
		} else {
			tv_common_head.setText(upgrad.getName());
			tv_pack_detail.setText(upgrad.getTitle() + "\n" + upgrad.getName());
			priceOriginalTv.setText("￥" + upgrad.getMarketPrice());
			pack_detial_oldmoney.setText("￥" + upgrad.getMarketPrice());
			priceDisplayTv.setText("￥" + upgrad.getPrice());
			// nextInt(100) gives a number from 0 to 99, new on each call, not taken from the pack.
			pack_detial_bonus_points.setText((new Random().nextInt(100))
					+ "个积分");
			tv_sale_state.setText(upgrad.getBrief() + "");
			pack_detial_realmoney.setText("￥" + upgrad.getPrice());
			// The discount is price over market price times ten, truncated: a ratio of 0.85
			// becomes 8.5 and shows as 8折. Any exception is only printed, and the label keeps its
			// previous text.
			try {
				tv_pack_disconut
						.setText((int) ((upgrad.getPrice() / upgrad
								.getMarketPrice()) * 10.0) + "折");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	@OnClick({ R.id.iv_pack_detial_jian, R.id.iv_pack_detial_jia,
			R.id.rl_pack_select_packdetial, R.id.rl_pack_select_howtouse,
			R.id.rl_pack_select_needknow })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_pack_detial_jian:
			// Minus never goes below one: pressing it at 1 gives 0, which is reset to 1.
			orderNum--;
			if (orderNum <= 1) {
				tv_pack_detial_num.setText(String.valueOf(1));
				orderNum = 1;
			} else {
				tv_pack_detial_num.setText(String.valueOf(orderNum));
			}
			updateOrderInfo();

			break;
		case R.id.iv_pack_detial_jia:
			// Plus is capped at 20: pressing it at 20 gives 21, which is reset to 20.
			orderNum++;
			if (orderNum >= 20) {
				tv_pack_detial_num.setText(String.valueOf(20));
				orderNum = 20;
			} else {
				tv_pack_detial_num.setText(String.valueOf(orderNum));
			}
			updateOrderInfo();
			break;
		case R.id.rl_pack_select_packdetial:
			setItem(0);
			break;
		case R.id.rl_pack_select_howtouse:
			setItem(1);
			break;
		case R.id.rl_pack_select_needknow:
			setItem(2);
			break;
		}
	}

	/**
	 * 根据id获取大礼包详情
	 */
	private void queryPackDetailById() {
		PCRequestParams params = new PCRequestParams(this);
		// Only the pack id is sent; on success the parsed pack replaces upgrad, but nothing on
		// screen is redrawn here.
		params.addBodyParameter("id", upgrad.getId());
		// The sign is added last because it is computed from the parameters already in params.
		params.addBodyParameter("sign", GlobalUtils.shareInstance()
				.requestParams2EncryptString(params));
		String url = "https://open.travel.example/api/yzy/upgrade/queryUpGradebyId";
		globalUtils.logHttpRequest(url, params);
		mHttp.send(HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				LogUtils.e(msg, error);
			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				LogUtils.e("详情的链接---" + response.result);
				JSONObject jsObject = JSON.parseObject(response.result);
				// A substring check on result, so any result code containing 1000 counts as
				// success; data must also be an object.
				if (!TextUtils.isEmpty(jsObject.getString("result"))
						&& jsObject.getString("result").contains(
								"1000")
						&& jsObject.getJSONObject("data") != null) {
					Upgrad packBean = JSON.parseObject(
							jsObject.getString("data"), Upgrad.class);
					upgrad = packBean;
				}
			}
		});
	}
	
	/**
	 * 获取已参加人数，好评度
	 */
	private void queryCount() {
		PCRequestParams params = new PCRequestParams(this);
		// Asks how many people have bought this pack and its approval percentage.
		params.addBodyParameter("productId", upgrad.getId());
		params.addBodyParameter("sign", GlobalUtils.shareInstance()
				.requestParams2EncryptString(params));
		String url = "https://open.travel.example/api/common/searchOrderPerson";
		globalUtils.logHttpRequest(url, params);
		mHttp.send(HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						LogUtils.e(msg, error);
					}

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						LogUtils.e("详情的链接使用情况---" + response.result);
						JSONObject jsObject = JSON.parseObject(response.result);
						// On success both values are stored in fields and written into the bottom
						// summary line; on failure only a log is written.
						if (!TextUtils.isEmpty(jsObject.getString("result"))
								&& jsObject.getString("result").contains(
										"1000")
										&& jsObject.getJSONObject("data") != null) {
							personNum = jsObject.getJSONObject("data").getString("personNum");
							recommendPercent = jsObject.getJSONObject("data").getString("recommendPercent");
							vacationAppraisalNum.setText("已有" + personNum + " 人购买"+ "  好评数" + recommendPercent + "%");
						}
					}
				});
	}

	/**
	 * Selects tab 0, 1 or 2: all tabs are first styled as unselected, then the chosen one is
	 * styled, and a new fragment for that position is swapped in.
	 */
	private void setItem(int position) {
		tv_pack_select_packdetial_txt.setTextColor(getColorRes(R.color.black));
		tv_pack_select_howtouse_txt.setTextColor(getColorRes(R.color.black));
		tv_pack_select_needknow_txt.setTextColor(getColorRes(R.color.blue));

		rl_pack_select_packdetial
				.setBackgroundResource(R.color.color_white);
		rl_pack_select_howtouse.setBackgroundResource(R.color.color_white);
		rl_pack_select_needknow.setBackgroundResource(R.color.color_white);

		// Gray is the unselected text color for all three tabs; the chosen tab gets white text on
		// green below.
		tv_pack_select_packdetial_txt.setTextColor(getResources().getColor(
				R.color.color_text_gray));
		tv_pack_select_howtouse_txt.setTextColor(getResources().getColor(
				R.color.color_text_gray));
		tv_pack_select_needknow_txt.setTextColor(getResources().getColor(
				R.color.color_text_gray));
		// 改变下划线偏移量
		smoothScrollToX(indictorIv, this.screenMetrics.widthPixels / 3
				* position);

		// The divider view paired with the selected tab is hidden and the other two are shown.
		switch (position) {
		case 0:
			rl_pack_select_packdetial
					.setBackgroundResource(R.color.color_text_green);
			tv_pack_select_packdetial_txt.setTextColor(getResources().getColor(
					R.color.color_white));
			view_packdetial.setVisibility(View.GONE);
			view_packselect_howtouse.setVisibility(View.VISIBLE);
			view_needknow.setVisibility(View.VISIBLE);

			break;
		case 1:
			rl_pack_select_howtouse
					.setBackgroundResource(R.color.color_text_green);
			tv_pack_select_howtouse_txt.setTextColor(getResources().getColor(
					R.color.color_white));
			view_packdetial.setVisibility(View.VISIBLE);
			view_packselect_howtouse.setVisibility(View.GONE);
			view_needknow.setVisibility(View.VISIBLE);

			break;
		case 2:
			rl_pack_select_needknow
					.setBackgroundResource(R.color.color_text_green);
			tv_pack_select_needknow_txt.setTextColor(getResources().getColor(
					R.color.color_white));
			view_packdetial.setVisibility(View.VISIBLE);
			view_packselect_howtouse.setVisibility(View.VISIBLE);
			view_needknow.setVisibility(View.GONE);

			break;

		}

		// 点击对应条目替换对应的fragment
		fragManager
				.beginTransaction()
				.replace(R.id.ll_pack_detial_container,
						new PackageDetial_DetialFragment(position, upgrad))
				.commitAllowingStateLoss();
	}

	/**
	 * Total is quantity times unit price, truncated to an int: with a unit price of 99.9, three
	 * packs give 299.7 and show as ￥299.
	 */
	private void updateOrderInfo() {
		int totalPrice = (int) ((orderNum) * upgrad.getPrice());
		priceDisplayTv.setText("￥" + totalPrice);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		// A new intent to this activity starts the quantity over at 1 and refreshes the total.
		orderNum = 1;
		updateOrderInfo();
		super.onNewIntent(intent);
	}
	/**
	 * 立即购买按钮响应事件，未登录时先跳转登录
	 */
	@OnClick(R.id.tv_buy_now)
	private void bugNowOncli(View view) {
		// Logged-in users order at once; others go to login, and onActivityResult resumes the
		// order after a successful login.
		if (memberState.isLogin(PackDetialActivity.this)) {
			submitOrder();
			
		} else {
			Intent intent = new Intent(PackDetialActivity.this,
					LoginActivity.class);
			startActivityForResult(intent, PACKLOGINCODE);
		}
	}
	private void submitOrder(){
		// Stops a second order while one is in flight; both callbacks clear httpHandler so the
		// button works again afterward.
		if (httpHandler == null || httpHandler.isCancelled()) {
			PCRequestParams params = new PCRequestParams(this);
			params.addBodyParameter("memberId", AppData.memberId);
			params.addBodyParameter("pcaUpgrade_id", upgrad.getId());
			// Order type 4 is sent here and passed to OrderPayBean below, so the payment screen
			// gets the same type.
			params.addBodyParameter("orderType", "4");
			params.addBodyParameter("orderNum", orderNum+"");
			// Sign is computed last, over all the order parameters above it.
			params.addBodyParameter("sign", globalUtils.requestParams2EncryptString(params));
			
			globalUtils.logHttpRequest("https://open.travel.example/api/yzy/upgrade/createOrder", params);
			httpHandler = mHttp.send(HttpMethod.POST, "https://open.travel.example/api/yzy/upgrade/createOrder", params, new RequestCallBack<String>() {
				@Override
				public void onStart() {
					// A loading layout covers the screen while the order request runs; both
					// outcomes dismiss it.
					showLoadingLayout();
					super.onStart();
				}
				@Override
				public void onFailure(HttpException e, String msg) {
					dismissLoadingLayout();
					httpHandler = null;
					LogUtils.e(msg, e);
				}
				@Override
				public void onSuccess(ResponseInfo<String> response) {
					dismissLoadingLayout();
					httpHandler = null;
					LogUtils.e(response.result);
					
					JSONObject jsObject = JSON.parseObject(response.result);
					if (!TextUtils.isEmpty(jsObject.getString("result"))
							&& jsObject.getString("result").contains(
									"1000")
							&& jsObject.getJSONObject("data") != null) {
						PackOrderBean  orderBean;
						orderBean = JSON.parseObject(
								jsObject.getString("data"),PackOrderBean.class);
						// The payment screen opens only when the server returned a non-empty order
						// code; otherwise nothing visible happens.
						if(!TextUtils.isEmpty(orderBean.getCode())){
							OrderPayBean orderPayBean = new OrderPayBean(orderBean.getCode(), "4");
							Intent intent = new Intent(PackDetialActivity.this,OrderPayActivity.class);
							intent.putExtra("orderPayBean", orderPayBean);
							startActivity(intent);
						}
						
						
					}
				}
			});
		}
		
	}
	
	/**
	 * Shorthand for looking up a color resource, used for the first tab colors in setItem.
	 */
	public int getColorRes(int resId){
		return getResources().getColor(resId);
	}
	
	/*
	 * 登陆回调
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Login result for the buy button: only a successful login with the matching code places
		// the order.
		if(requestCode == PACKLOGINCODE && resultCode == RESULT_OK){
			submitOrder();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
