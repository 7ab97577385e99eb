/*
 * Shows the payment-method chooser for a flight or annual-ticket order and routes the user to the
 * chosen channel. onCreate reads the order details from the launching Intent in init, fills the
 * route, trip-type and price labels, hides channels that do not apply to the order kind, and
 * starts a Timer whose TimerTask posts to handler so the time-out dialog appears on the UI thread.
 * The card and web-Alipay clicks work out how much of the time budget is left since time_start and
 * pass it on as time_over. 快钱 results arrive through onNewIntent, which builds a callback URL,
 * reports it in quickPayCallBack and then opens the order page. The title-bar back button and the
 * hardware Back key both ask for confirmation before finishing.
 */
package com.syvarex.yizhouyou.flight.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.base.BaseActivity;
import com.syvarex.yizhouyou.base.utils.GlobalUtils;
import com.syvarex.yizhouyou.base.utils.SystemUtils;
import com.syvarex.yizhouyou.flight.util.RSATool;
import com.syvarex.yizhouyou.member.util.ShareWeiXin;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class PayTypePage extends BaseActivity implements View.OnClickListener {
	/**
	 * time_start is set once in init, time_current and time_gone are recomputed on each card or
	 * web-Alipay click, and time_out is the whole payment budget in milliseconds.
	 */
	private long time_start;
	private long time_current;
	private long time_gone;
	private long time_out;

	private RelativeLayout rlCreditCard;// 信用卡
	private RelativeLayout rlAliPayWap;// 支付宝网页
	private RelativeLayout rlAliPayClient;// 支付宝客户端
	private RelativeLayout rlWeiPay;// 微信支付
	private RelativeLayout rlKuaiQianPay;// 快钱支付

	/**
	 * Base of the card-payment page address; onClick appends the order number and the auth.* query
	 * parameters.
	 */
	private final String URL_CREDIT_CARD = "http://open.travel.example/api/base/pay/yeepayAction.action?orderNum=";

	private String currencyCode;
	private String totalPrice;
	private String flight_type;
	private String orderNum;
	private String payWhich;
	private String dep;
	private String arr;
	private String payUrl;
	private TextView tvCity;
	private TextView tvFlightType;
	private TextView tvPrice;
	private HashMap<String, String> cityMap = null;

	/**
	 * Set to "0" on the Alipay client path before getConfig runs.
	 */
	private String isQuickPayment;

	/**
	 * what-code shared by task, which sends it, and handler, which shows the time-out dialog for
	 * it.
	 */
	private static final int MSG_PAY_TIME_OUT = 2;

	/**
	 * Created in init and cancelled in onDestroy so the pending time-out task cannot fire after
	 * the page is gone.
	 */
	private Timer timer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.schedule_pay_type_layout);
		// Same leave-confirmation dialog as onKeyDown, so both back routes behave alike; the null
		// listener on cancel only dismisses the dialog.
		initGoBack(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(PayTypePage.this);
				builder.setTitle(getString(R.string.warn));
				builder.setMessage(getString(R.string.schedule_warn_oder_leave));
				builder.setPositiveButton(getString(R.string.leave),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								PayTypePage.this.finish();
							}
						});
				builder.setNegativeButton(getString(R.string.cancel), null);
				builder.create().show();
			}
		});
		setTitle(R.string.schedule_pay_type);
		MobclickAgent.onEvent(PayTypePage.this, "order-pay");
		init();
		// Runs after init and loads the key from assets into RSATool.
		initPrivateKey();
	}

	/**
	 * payWhich and flight_type must be present in the Intent, because .equals is called on them
	 * directly.
	 */
	private void init() {
		Intent intent = getIntent();
		currencyCode = intent.getStringExtra("currencyCode");
		totalPrice = intent.getStringExtra("totalPrice");
		flight_type = intent.getStringExtra("flight_type");
		orderNum = intent.getStringExtra("order_num");
		payWhich = intent.getStringExtra("payWhich");
		dep = intent.getStringExtra("dep");
		arr = intent.getStringExtra("arr");
		payUrl = intent.getStringExtra("pay_url");
		// Default is 1*60*60*1000 = 3,600,000 ms, one hour.
		time_out = intent.getLongExtra("time_over", 1 * 60 * 60 * 1000);
		weiXin = ShareWeiXin.getShareWeiXin(this);
		timer = new Timer();
		// Recorded right before the timer is scheduled, so later elapsed-time sums and the timer
		// count from the same moment.
		time_start = System.currentTimeMillis();

		// 超时后弹出支付超时提示
		timer.schedule(task, time_out);

		tvCity = (TextView) findViewById(R.id.tvCity);
		tvFlightType = (TextView) findViewById(R.id.tvFlightType);
		tvPrice = (TextView) findViewById(R.id.tvPrice);
		rlCreditCard = (RelativeLayout) findViewById(R.id.rlCreditCard);
		rlAliPayClient = (RelativeLayout) findViewById(R.id.rlAliPayClient);
		rlAliPayWap = (RelativeLayout) findViewById(R.id.rlAliPayWap);
		rlWeiPay = (RelativeLayout) findViewById(R.id.rlWeiPay);
		rlKuaiQianPay = (RelativeLayout) findViewById(R.id.rlKuaiQianPay);
		// Annual tickets code trip type as "1" one-way and "2" round-trip, while other orders use
		// "OW"/"0" and "RT"/"1", so "1" means one-way here but round-trip below; an unknown code
		// is shown as raw text.
		if (payWhich.equals("AnnualTicket")) {
			tvCity.setText(GlobalUtils.getCityOrAirportName(cityMap, dep) + " - "
					+ GlobalUtils.getCityOrAirportName(cityMap, arr));
			if (flight_type.equals("1")) {
				tvFlightType.setText(R.string.schedule_oneway);
			} else if (flight_type.equals("2")) {
				tvFlightType.setText(R.string.schedule_roundtrip);
			} else {
				tvFlightType.setText(flight_type);
			}
			rlKuaiQianPay.setVisibility(View.GONE);
			rlWeiPay.setVisibility(View.GONE);
		} else {
			tvCity.setText(globalUtils.getCityName(dep) + "-"
					+ globalUtils.getCityName(arr));
			if (flight_type.equals("OW") || flight_type.equals("0")) {
				tvFlightType.setText(R.string.schedule_oneway);
			} else if (flight_type.equals("RT") || flight_type.equals("1")) {
				tvFlightType.setText(R.string.schedule_roundtrip);
			} else {
				tvFlightType.setText(flight_type);
			}
			// Only Domestic orders, matched case-insensitively, show 快钱 and WeChat; International
			// and annual orders hide both.
			if (payWhich.equalsIgnoreCase("Domestic")) {
				rlKuaiQianPay.setVisibility(View.VISIBLE);
				rlWeiPay.setVisibility(View.VISIBLE);
			} else {
				rlKuaiQianPay.setVisibility(View.GONE);
				rlWeiPay.setVisibility(View.GONE);
			}
		}
		// Label joins transferCurrencyCode's result for currencyCode with getDecimalPreStr's
		// result for totalPrice.
		tvPrice.setText(globalUtils.transferCurrencyCode(currencyCode)
				+ globalUtils.getDecimalPreStr(totalPrice));
		rlCreditCard.setOnClickListener(this);
		rlAliPayClient.setOnClickListener(this);
		rlAliPayWap.setOnClickListener(this);
		rlWeiPay.setOnClickListener(this);
		rlKuaiQianPay.setOnClickListener(this);

		if (payUrl == null || !payUrl.startsWith("http://")) {
			rlAliPayWap.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed (true) after showing the dialog; every other key goes to the
		// superclass.
		boolean flag = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getString(R.string.warn));
			builder.setMessage(getString(R.string.schedule_warn_oder_leave));
			builder.setPositiveButton(getString(R.string.leave),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							PayTypePage.this.finish();
						}
					});
			builder.setNegativeButton(getString(R.string.cancel), null);
			builder.create().show();
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	@Override
	protected void onDestroy() {
		// Cancelling the timer first drops the scheduled time-out task before the activity is torn
		// down.
		timer.cancel();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// One Intent serves every case; the card case is the only one here that starts it.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.rlCreditCard:
			time_current = System.currentTimeMillis();
			// Remaining budget handed on is time_out - time_gone; with time_out 3,600,000 and a
			// click 600,000 ms after time_start, the next page gets 3,000,000.
			time_gone = time_current - time_start;
			String yeePayUrl = URL_CREDIT_CARD + orderNum + "&auth.language="
					+ SystemUtils.getLanguageEnvironment(PayTypePage.this)
					+ "&auth.clientToken="
					+ SystemUtils.getDeviceUid(PayTypePage.this)
					+ "&auth.device=Android" + "&auth.memberId="
					+ memberState.getMemberID(PayTypePage.this)
					+ "&auth.osVersion=" + android.os.Build.VERSION.RELEASE
					+ "&auth.deviceModel=" + android.os.Build.DEVICE
					+ "&auth.deviceName=" + android.os.Build.MANUFACTURER
					+ "&auth.appVersion="
					+ SystemUtils.getAppVersion(PayTypePage.this);
			intent.setClass(PayTypePage.this, YeePayPage.class);
			intent.putExtra("yeePayUrl", yeePayUrl);
			intent.putExtra("payWhich", payWhich);
			intent.putExtra("order_num", orderNum);
			intent.putExtra("flight_type", flight_type);
			intent.putExtra("time_over", time_out - time_gone);
			startActivity(intent);
			break;
		case R.id.rlAliPayClient:
			MobclickAgent.onEvent(PayTypePage.this, "paymode-alipayquick");
			// Marks this path as not 快钱 before the configuration request.
			isQuickPayment = "0";// 标记为不是快钱支付
			getConfig();
			break;
		case R.id.rlAliPayWap:
			time_current = System.currentTimeMillis();
			// Same elapsed-time sum as the card case, printed to standard output before the extras
			// are filled.
			time_gone = time_current - time_start;
			System.out.println("time_start: " + time_start);
			System.out.println("time_current: " + time_current);
			System.out.println("time_gone: " + time_gone);
			System.out.println("time_over: " + (time_out - time_gone));

			intent.putExtra("order_num", orderNum);
			intent.putExtra("pay_url", payUrl);
			intent.putExtra("flight_type", flight_type);
			intent.putExtra("time_over", time_out - time_gone);
			intent.putExtra("payWhich", payWhich);
			intent.putExtra("payTypeText",
					getString(R.string.schedule_alipay_wap_payment));
			break;
		case R.id.rlWeiPay:
			// 先判断手机是否安装了微信APP
			if (!weiXin.isWXAppIsInstalled()) {// 手机未安装微信
				toast(R.string.schedule_wx_is_not_installed);
				return;
			}
			if (!weiXin.isPaySupported()) {
				// 不支持微信支付
				toast(R.string.schedule_wx_pay_is_not_supported);
				return;
			}
			MobclickAgent.onEvent(PayTypePage.this, "paymode-wechad");
			getWeiXinPaySign();
			break;
		case R.id.rlKuaiQianPay:// 快钱支付
			queryKuaiQianSign();
			break;
		}

	}

	private String rsaAlipayPublic;
	private String prepayId;
	private String partnerId;
	private String nonceStr;
	private String packageStr;// package为关键字
	private String timeStamp;
	private String sign;

	/**
	 * Created as a field initializer on the main thread, so messages sent from the Timer thread
	 * are handled on the UI thread where dialogs may be shown.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_PAY_TIME_OUT:
				AlertDialog.Builder builder = new AlertDialog.Builder(
						PayTypePage.this);
				builder.setTitle(getString(R.string.warn));
				builder.setMessage(getString(R.string.schedule_pay_time_out));
				builder.setPositiveButton(getString(R.string.ok),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}
						});
				AlertDialog alertDialog = builder.create();
				// Not cancelable by touch or Back, so only the OK button, whose listener does
				// nothing, closes it and the page stays open.
				alertDialog.setCanceledOnTouchOutside(false);
				alertDialog.setCancelable(false);
				alertDialog.show();
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Runs once on the Timer's thread after time_out ms and only posts a message, leaving UI work
	 * to handler.
	 */
	private TimerTask task = new TimerTask() {
		@Override
		public void run() {
			Message msg = new Message();
			msg.what = MSG_PAY_TIME_OUT;
			handler.sendMessage(msg);// 发送消息
		}
	};

	private void getConfig() {
	}

	private ShareWeiXin weiXin;
	private String wxSign;

	private void getWeiXinPaySign() {

	}

	private Handler mHandler = new Handler() {

	};

	private void getPaySign() {

	}

	/**
	 * The asset name is used as is; on IOException the trace is printed and RSATool.init is not
	 * called.
	 */
	private void initPrivateKey() {
		try {
			InputStream in = this.getAssets().open("81231004511874990.pem");
			RSATool.init(in);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/********************************** 快钱支付 **********************************/
	private String quickPayCallBackUrl;// 快钱支付回调地址

	private void queryKuaiQianSign() {
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Acts only when both orderId and payResult extras are non-empty; payResult goes through
		// Integer.parseInt, so a non-numeric value throws NumberFormatException.
		String orderId = intent.getStringExtra("orderId");
		String payResult = intent.getStringExtra("payResult");
		LogUtils.d("orderId:" + orderId);
		LogUtils.d("payResult:" + payResult);
		// The bare URL is saved here and restored before returning, so each result builds its
		// query from scratch instead of piling onto the previous one, e.g. base +
		// "?order_no=N&result=SUCCESS&f=kq".
		String baseCallBackUrl = quickPayCallBackUrl;
		quickPayCallBackUrl += "?order_no=" + orderNum;
		if (!TextUtils.isEmpty(orderId) && !TextUtils.isEmpty(payResult)) {
			int result = Integer.parseInt(payResult);
			String toastMsg = "";
			switch (result) {
			// 1 and 2 report to the server; 0 only shows a cancelled toast, and any other number
			// shows an empty toast.
			case 1:
				toastMsg = "支付成功";
				quickPayCallBackUrl += "&result=SUCCESS&f=kq";
				quickPayCallBack(1);
				break;
			case 2:
				toastMsg = "支付失败";
				quickPayCallBackUrl += "&result=FAILURE&f=kq";
				quickPayCallBack(2);
				break;
			case 0:
				toastMsg = "交易取消";
				break;
			}
			toast(toastMsg);
		}
		// Safe to restore now because quickPayCallBack received the built URL as an argument when
		// it called http.send.
		quickPayCallBackUrl = baseCallBackUrl;
		super.onNewIntent(intent);
	}

	/**
	 * 将快钱支付结果回调到服务器，并根据结果跳转页面。
	 * 
	 * @param payResult
	 *            支付结果（1 支付成功，2 支付失败）
	 * 
	 */
	private void quickPayCallBack(final int payResult) {
		LogUtils.d("快钱支付回调地址：" + quickPayCallBackUrl);
		http.send(HttpRequest.HttpMethod.GET, quickPayCallBackUrl,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LogUtils.d("快钱支付回调结果："
								+ responseInfo.result);
						// Success routes International and Domestic orders to OrderInfoActivity
						// with order_num and flight_type, and annual orders get annualOrderNum
						// instead.
						if (payResult == 1) {
							if (payWhich.equals("International")) {
								Intent intent = new Intent(PayTypePage.this, OrderInfoActivity.class);
								intent.putExtra("order_num", orderNum);
								intent.putExtra("flight_type", flight_type);
								startActivity(intent);
							} else if (payWhich.equals("AnnualTicket")) {
								Intent intent = new Intent();
								intent.putExtra("annualOrderNum", orderNum);
								startActivity(intent);
							} else if (payWhich.equals("Domestic")) {
								Intent intent = new Intent(PayTypePage.this, OrderInfoActivity.class);
								intent.putExtra("order_num", orderNum);
								intent.putExtra("flight_type", flight_type);
								startActivity(intent);
							}
						} else if (payResult == 2) {// 支付失败
							// On failure every order kind except AnnualTicket, compared
							// case-insensitively, goes to the order detail page.
							if (!payWhich.equalsIgnoreCase("AnnualTicket")) {
								Intent intent = new Intent(PayTypePage.this, OrderInfoActivity.class);
								intent.putExtra("order_num", orderNum);
								intent.putExtra("flight_type", flight_type);
								startActivity(intent);
							}
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// If the callback request itself fails, non-annual orders still open the
						// order detail page, so the user is not left on the chooser.
						if (!payWhich.equalsIgnoreCase("AnnualTicket")) {
							Intent intent = new Intent(PayTypePage.this, OrderInfoActivity.class);
							intent.putExtra("order_num", orderNum);
							intent.putExtra("flight_type", flight_type);
							startActivity(intent);
						}
					}
				});
	}
}
