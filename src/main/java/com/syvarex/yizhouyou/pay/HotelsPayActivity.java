/*
 * Pays a hotel order, using the account's reserve balance (备用金) and/or one of three third-party
 * methods. onCreate requests the order details and the account balance; both replies arrive at the
 * shared `response` callback, which fills the summary and decides whether to show the balance row.
 * The pay button either posts a password-protected balance payment, whose reply moves on to a
 * third party for any remainder, or goes straight to the chosen third-party method. Alipay wallet
 * and WeChat first fetch a batch number through getOrderNo, then sign and pay; Alipay web pay
 * opens a separate page. The fields hotelOrder, myAccount, usePayType, batchNO and payCount carry
 * state between these asynchronous steps.
 */
package com.syvarex.yizhouyou.pay;

import android.net.Uri;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.common.AppData;
import com.syvarex.yizhouyou.common.CommonTipDialog;
import com.syvarex.yizhouyou.common.CommonToastDialog;
import com.syvarex.yizhouyou.entity.Account;
import com.syvarex.yizhouyou.entity.HotelOrder;
import com.syvarex.yizhouyou.entity.User;
import com.syvarex.yizhouyou.entity.WxOrder;
import com.syvarex.yizhouyou.home.activities.MainActivity;
import com.syvarex.yizhouyou.membercenter.PaypswdModifyActivity;
import com.syvarex.yizhouyou.pay.zhifubaowallet.Result;
import com.syvarex.yizhouyou.request.IResponse;
import com.syvarex.yizhouyou.request.RequestInfo;
import com.syvarex.yizhouyou.request.RequestManager;
import com.syvarex.yizhouyou.request.ResponseInfo;
import com.syvarex.yizhouyou.util.Logger;
import com.syvarex.yizhouyou.util.ToastUtils;
import com.syvarex.yizhouyou.util.WXPayUtil;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class HotelsPayActivity extends Activity implements View.OnClickListener {

	private static final String TAG = HotelsPayActivity.class.getSimpleName();

	/**
	 * 订单id
	 */
	private String id = "";
	/**
	 * Filled by getOrderNoCallback from the "batchNo" reply field and sent with the Alipay sign
	 * request and the WeChat gopay request; both of those run only after it is non-empty.
	 */
	private String batchNO = "";
	/**
	 * Intent extra key under which the caller passes the order id that onCreate reads.
	 */
	public static final String PAY_ID = "id";

	/**
	 * Reused by the order request in onCreate, by getOrderNo and by startZfbWallet. Each of these
	 * sets url and method, but flags it does not set keep their earlier values; for example,
	 * external stays true after getOrderNo.
	 */
	private RequestInfo requestInfo = new RequestInfo();

	/*
	 * 微信
	 */
	private IWXAPI api;

	/**
	 * Holds the last tip dialog shown, so the btn_ok and btn_cancel handlers in onClick can
	 * dismiss it.
	 */
	private CommonTipDialog dialog = null;

	// 订单信息
	private HotelOrder hotelOrder;
	// 账户备用金信息
	private Account myAccount;

	// 是否使用易支付
	private boolean useYizhifu = false;

	// 支付方式, -1 未选择；0 支付宝钱包；2 支付宝网页支付；4 微信支付
	// 取值与支付列表中对应条目的子视图序号一致（条目之间夹有分隔线）
	private int usePayType = -1;

	// 支付金额
	private double payCount = 0.00;

	/**
	 * Says which tip dialog is open: 4 is the leave-payment confirmation and 9 is the pay-password
	 * reset prompt. btn_ok reads it to choose its action, so it must be set before showTipDialog.
	 */
	private int dialogType = 0;

    /**
     * Lets the anonymous callbacks reach the activity, because inside them `this` refers to the
     * callback.
     */
    private final HotelsPayActivity self = this;

	/**
	 * One callback shared by four requests. It picks a branch by a substring of the request URL,
	 * so each endpoint key must stay distinct. Exceptions and cancels are ignored, which leaves
	 * the screen as it was.
	 */
	IResponse response = new IResponse() {

		@Override
		public void handleMessage(ResponseInfo responseInfo) {
			// Balance-payment reply. Nothing happens unless result.resultCode is empty and the
			// order has loaded.
			if (responseInfo.getUrl().contains(
					"https://travel.example/web/phone/pay/netPhonePay.jsp?")) {
				// 易支付的返回信息
				String result = responseInfo.getResult();
				JSONObject mJson;
				try {
					mJson = new JSONObject(result);

					JSONObject resJson = mJson.getJSONObject("result");
					String resultCode = resJson.getString("resultCode");
					if (resultCode.isEmpty() && hotelOrder != null) {
						int needPayAmount = mJson.getInt("needPayAmount");
						// actualprice becomes the remainder before any branch runs, so getOrderNo
						// and startZhifubaoWap then charge only that remainder. For example, a
						// total of 500 with 200 paid from balance gives needPayAmount 300.
						hotelOrder.setActualprice(needPayAmount);
						// A remainder of zero means the balance covered the order, so the details
						// screen opens and no third party is used.
						if (needPayAmount == 0) {
							Intent intent = new Intent(HotelsPayActivity.this,
									HotelsOrderDetailsActivity.class);
							intent.putExtra("orderid", id);
							startActivity(intent);
						} else {
							if (usePayType == 0 || usePayType == 4) {
								getOrderNo();
							} else if (usePayType == 2) {
								startZhifubaoWap();
							}

							// Subtracts the spent balance locally. When it reaches zero (200 -
							// 200), the balance row is hidden and useYizhifu is cleared, so a
							// second press goes straight to the third-party step.
							myAccount.setBalance(myAccount.getBalance()
									- payCount);
							// 更新余额
							View lv_yizhifu_pay = findViewById(R.id.lv_yizhifu_pay);
							if (myAccount != null
									&& myAccount.getBalance() != 0) {
								lv_yizhifu_pay.setVisibility(View.VISIBLE);
							} else {
								lv_yizhifu_pay.setVisibility(View.GONE);
								useYizhifu = false;
							}
							TextView have_to_pay_price = (TextView) findViewById(R.id.have_to_pay_price);
							// The amount already paid is the total minus what is still due: 500 -
							// 300 shows 200.
							have_to_pay_price.setText("已支付：￥"
									+ (hotelOrder.getTotal() - hotelOrder
											.getActualprice()));
							TextView need_pay = (TextView) findViewById(R.id.need_pay);
							need_pay.setText(getString(R.string.cny)
									+ hotelOrder.getActualprice());
						}
					}
				} catch (Exception e) {
					// A parse failure of any kind is reported to the user as a network failure.
					CommonToastDialog.makeAndShow(HotelsPayActivity.this, "网络连接失败");
					e.printStackTrace();
				}

			} else if (responseInfo.getUrl().contains(
					"http://travel.example/yizhouyou/personal/account.json")) {
				// 获取我的备用金账户信息的返回
				myAccount = responseInfo.getMyAccount();

				// The balance row appears only when the balance is non-zero. The figure shown is
				// the smaller of balance and total; for example, a balance of 800 against a total
				// of 500 shows 500.
				View lv_yizhifu_pay = findViewById(R.id.lv_yizhifu_pay);
				TextView account_balance = (TextView) findViewById(R.id.account_balance);
				if (myAccount != null && myAccount.getBalance() != 0) {
					lv_yizhifu_pay.setVisibility(View.VISIBLE);
				} else {
					lv_yizhifu_pay.setVisibility(View.GONE);
				}
				// The order and account requests can finish in either order, so the figure is
				// written here only if the order is already loaded; the order branch repeats the
				// same logic.
				if (myAccount != null && hotelOrder != null) {
					double count;
					if (myAccount.getBalance() > hotelOrder.getTotal()) {
						count = hotelOrder.getTotal();
					} else {
						count = myAccount.getBalance();
					}
					account_balance.setText(count + "");
				}

			} else if (responseInfo.getUrl().contains(
					"http://travel.example/yizhouyou/hotel/orderinfo.json")) {
				// 酒店订单信息返回
				Logger.d(TAG, responseInfo.getResult());
				// Fills the order summary, then repeats the balance-row logic in case the account
				// reply arrived first.
				hotelOrder = responseInfo.getHotelOrder();
                TextView hotel_name = (TextView) findViewById(R.id.hotel_name);
                hotel_name.setText(hotelOrder.name);

                TextView room_type = (TextView) findViewById(R.id.room_type);
                room_type.setText(hotelOrder.roomtype);

                TextView room_num = (TextView) findViewById(R.id.room_num);
                room_num.setText(hotelOrder.count+"");

                TextView order_date = (TextView) findViewById(R.id.order_date);
                order_date.setText(hotelOrder.checkin+" 至 "+hotelOrder.checkout);

                TextView pay_price = (TextView) findViewById(R.id.pay_price);
                pay_price.setText(hotelOrder.getTotal()+"");

                TextView need_pay = (TextView) findViewById(R.id.need_pay);
                need_pay.setText(getString(R.string.cny) + hotelOrder.getActualprice());

				TextView account_balance = (TextView) findViewById(R.id.account_balance);
				if (myAccount != null && myAccount.getBalance() != 0) {
					View lv_yizhifu_pay = findViewById(R.id.lv_yizhifu_pay);
					lv_yizhifu_pay.setVisibility(View.VISIBLE);

					double count;
					if (myAccount.getBalance() > hotelOrder.getTotal()) {
						count = hotelOrder.getTotal();
					} else {
						count = myAccount.getBalance();
					}
					account_balance.setText(count + "");
				}

			} else if (responseInfo.getUrl().contains(
					"http://travel.example/yizhouyou/tenpay/gopay.json")) {
                // WeChat prepay data from getWXPayInfo's request; startWXPay handles a null
                // result.
                WxOrder wo = responseInfo.getWXDataInfo();
                startWXPay(wo);
            }
		}

		@Override
		public void handleException() {
			// no overwrite
		}

		@Override
		public void actionCancel() {
			// no overwrite
		}

	};
	
	/**
	 * Handles the batch-number reply for Alipay wallet and WeChat. A null or empty reply stops the
	 * flow. A JSON error leaves batchNO at its previous value, and the check below then decides
	 * whether to continue.
	 */
	IResponse getOrderNoCallback = new IResponse() {

		@Override
		public void handleMessage(ResponseInfo responseInfo) {
			String res = responseInfo.getResult();
			if (res == null || res.isEmpty()) {
				return;
			}

			JSONObject mJson;
			try {
				mJson = new JSONObject(res);
				Logger.e("hotels mJson ", "" + mJson);
                batchNO = mJson.getString("batchNo");
			} catch (JSONException e) {
				e.printStackTrace();
			}

			if (batchNO != null && !batchNO.isEmpty()) {
				Logger.d(TAG, "batchNO = " + batchNO);
				// Routes by the method chosen earlier: 0 goes to the signed Alipay request and 4
				// to the WeChat prepay request.
				if (usePayType == 0) {
					startZfbWallet();
				} else if (usePayType == 4){
					getWXPayInfo();
				}
			}
		}

		@Override
		public void handleException() {
			// no overwrite
		}

		@Override
		public void actionCancel() {
			// no overwrite
		}

	};
	
	/**
	 * Receives the server-signed Alipay order string. An empty string shows a failure toast;
	 * otherwise it is handed to pay().
	 */
	private IResponse zhifubaoCallback = new IResponse() {

		@Override
		public void handleMessage(ResponseInfo responseInfo) {
			String data = responseInfo.getZfbData();
			Logger.e("zfb", "返回的data: " + data);
			if (data == null || "".equals(data)) {
				Toast.makeText(self, "支付失败", Toast.LENGTH_LONG).show();
				return;
			}
			pay(data);
		}

		@Override
		public void handleException() {
			// no overwrite
		}

		@Override
		public void actionCancel() {
			// no overwrite
		}
		
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_hotels_order);
		// 备用金支付
		View v = findViewById(R.id.yizhifu_pay);
		v.setOnClickListener(this);

		// If the extra is missing, id is null and is concatenated into the request URLs as the
		// text "null".
		id = getIntent().getStringExtra(PAY_ID);
		Logger.i("test", TAG + "订单号：" + id);
		/*
		 * 微信
		 */
		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");

		initHeader();
		View btn_pay = findViewById(R.id.btn_pay);
		btn_pay.setOnClickListener(this);
		View pay_password_icon = findViewById(R.id.pay_password_icon);
		pay_password_icon.setOnClickListener(this);
		
		LayoutInflater inflater = LayoutInflater.from(this);
		TextView list_name = (TextView)findViewById(R.id.list_name);
		list_name.setText("第三方支付工具");
		LinearLayout list_content = (LinearLayout)findViewById(R.id.ll_pay_list_content);
		// Adds three items tagged 0 to 2, with a divider before each item after the first. The
		// children therefore run item, line, item, line, item, so the items sit at positions 0, 2
		// and 4, which are the values usePayType takes.
		for (int i = 0; i < 3; i++) {
			LinearLayout pay_list_item = (LinearLayout)inflater.inflate(R.layout.pay_list_item, null);
			pay_list_item.setOnClickListener(this);
			pay_list_item.setTag(Integer.valueOf(i));
			if (i > 0) {
				View line = inflater.inflate(R.layout.tickets_order_list_line, null);
				list_content.addView(line);
			}
			
			list_content.addView(pay_list_item);
			ImageView pay_img = (ImageView)pay_list_item.findViewById(R.id.pay_img);
			TextView pay_type = (TextView)pay_list_item.findViewById(R.id.pay_type);
			if (i == 0) {
				pay_img.setImageResource(R.drawable.logo_zhifubao);
				pay_type.setText(R.string.pay_zhifubao_wallet);	
			} else if (i == 1){
				pay_img.setImageResource(R.drawable.logo_zhifubao);
				pay_type.setText(R.string.pay_zhifubao_wap);	
			} else if (i == 2){
				pay_img.setImageResource(R.drawable.logo_weixin);
				pay_type.setText(R.string.pay_weixin);	
			}
		}
		
		// 获取酒店订单详情
		requestInfo.url = "http://travel.example/yizhouyou/hotel/orderinfo.json";
		requestInfo.showDialog = true;
		requestInfo.method = "GET";
		// Adds userid to the order query only when a user is logged in.
		User user = AppData.getUser(this);
		if (user != null) {
			requestInfo.url = requestInfo.url + "?userid=" + user.userid
					+ "&id=" + id;
		} else {
			requestInfo.url = requestInfo.url + "?id=" + id;
		}
		RequestManager rm = RequestManager.newInstance();
		rm.requestData(this, requestInfo, response);

		// 查询我的备用金账户信息
		RequestInfo requestInfo = new RequestInfo();
		requestInfo.url = "http://travel.example/yizhouyou/personal/account.json";
		if (user != null) {
			requestInfo.url = requestInfo.url + "?id=" + user.userid;
			rm = RequestManager.newInstance();
			rm.requestData(this, requestInfo, response);
		}
	}

	private void initHeader() {

		View v = findViewById(R.id.back);
		v.setOnClickListener(this);
		findViewById(R.id.home).setVisibility(View.INVISIBLE);
		((TextView) findViewById(R.id.header_name))
				.setText(R.string.pay_orderpay);
	}

	@Override
	public void onBackPressed() {
		// Back asks for confirmation through the type-4 dialog instead of closing the screen.
		dialogType = 4;
		showTipDialog(dialogType);
	}

	/**
	 * Builds a new dialog on each call and routes its two buttons to this activity's onClick.
	 */
	private void showTipDialog(int type) {
		dialog = new CommonTipDialog(this);
		dialog.setDialogType(type);
		dialog.show();
		
		View btn_cancel = dialog.findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(this);
		View btn_ok = dialog.findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			dialogType = 4;
			showTipDialog(dialogType);
			break;
		case R.id.btn_cancel:
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			break;
		case R.id.btn_ok:
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			// Confirming leave returns to MainActivity with CLEAR_TOP, so activities above it are
			// removed. The breakpoint extra tells it where the user came from.
			if (dialogType == 4) {
				Intent intent = new Intent(this, MainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("breakpoint", "hotelorder");
				startActivity(intent);
			} else if (dialogType == 9) {
    			Intent intent = new Intent(this, PaypswdModifyActivity.class);
    			intent.putExtra("ispayok", true);
    			intent.putExtra("phone", AppData.getUser(this).phone);
    			startActivity(intent);
			}
			break;
		case R.id.btn_pay:
			// 立即支付
			if (useYizhifu) {
				// 使用了备用金
				TextView tv_password = (TextView) findViewById(R.id.tv_password);
				String password = tv_password.getText().toString();
				if (password.isEmpty()) {
					CommonToastDialog.makeAndShow(this,
							getString(R.string.pay_dialog_title));
					break;
				}
				RequestInfo requestInfo = new RequestInfo();
				requestInfo.url = "https://travel.example/web/phone/pay/netPhonePay.jsp?";
				requestInfo.showDialog = true;

				User user = AppData.getUser(this);
				// If the balance exceeds the amount due, the whole amount comes from the balance
				// and no method is needed; due 300 with balance 500 gives payCount 300. Otherwise
				// the balance pays only part (balance 200 gives payCount 200), and a third-party
				// method must already be chosen for the rest.
				if (myAccount.getBalance() > hotelOrder.getActualprice()) {
					payCount = hotelOrder.getActualprice();
				} else {
					if (usePayType == 2 || usePayType == 0 || usePayType == 4) {
						payCount = myAccount.getBalance();
					} else {
						CommonToastDialog.makeAndShow(this, "请选择支付方式");
						break;
					}
				}
				// The password is URL-encoded with Uri.encode. The request is sent only for a
				// logged-in user, and its reply reaches the first branch of `response`.
				if (user != null) {
					requestInfo.url = requestInfo.url
							+ "prodType=03&source=android&payType=webpay&version=1&orderCode="
							+ id + "&balanceP=" + payCount + "&payPassword="
							+ Uri.encode(password) + "&memberId=" + user.userid;
					RequestManager rm = RequestManager.newInstance();
					rm.requestData(this, requestInfo, response);
				}
			} else {
				// 未使用备用金，直接用其他方式支付
				if (hotelOrder != null) {
					// Without the balance, wallet (0) and WeChat (4) need a batch number first,
					// while web pay (2) opens its page directly.
					if (usePayType == 0 || usePayType == 2 || usePayType == 4) {

						if (usePayType == 0 || usePayType == 4) {
							getOrderNo();
						} else if (usePayType == 2) {
							startZhifubaoWap();
						}

					} else {
						CommonToastDialog.makeAndShow(this, "请选择支付方式");
						break;
					}
				}
				break;
			}
			break;
		// Works only after both the order and account have loaded. Checking the option shows the
		// remainder after the balance (due 300, balance 200 shows 100); unchecking restores the
		// full amount due.
		case R.id.yizhifu_pay:
			if (myAccount != null && hotelOrder != null) {
				useYizhifu = !useYizhifu;
				ImageView pay_btn_check = (ImageView) findViewById(R.id.pay_btn_check);
				View common_horizonal_line = findViewById(R.id.common_horizonal_line);
				View lv_pay_password = findViewById(R.id.lv_pay_password);
				TextView need_pay = (TextView) findViewById(R.id.need_pay);
				if (myAccount.getBalance() > hotelOrder.getActualprice()) {
					payCount = hotelOrder.getActualprice();
				} else {
					payCount = myAccount.getBalance();
				}

				if (useYizhifu) {
					pay_btn_check
							.setImageResource(R.drawable.pay_btn_check_on);
					common_horizonal_line.setVisibility(View.VISIBLE);
					lv_pay_password.setVisibility(View.VISIBLE);
					need_pay.setText(getString(R.string.cny)
							+ (hotelOrder.getActualprice() - payCount));
				} else {
					lv_pay_password.setVisibility(View.GONE);
					common_horizonal_line.setVisibility(View.GONE);
					need_pay.setText(getString(R.string.cny)
							+ hotelOrder.getActualprice());
					pay_btn_check
							.setImageResource(R.drawable.pay_btn_check_off);
				}
			}
			break;
		case R.id.pay_password_icon:
			dialogType = 9;
			showTipDialog(dialogType);
			break;
		case R.id.item:
			// Maps tags to method codes 0→0, 1→2 and 2→4. Tapping the item that is already
			// selected clears the choice to -1.
			int tag = (Integer)v.getTag();
			switch (tag) {
			case 0:
				if (usePayType == 0) {
					usePayType = -1;
				} else {
					usePayType = 0;
				}
				break;
			case 1:
				if (usePayType == 2) {
					usePayType = -1;
				} else {
					usePayType = 2;
				}
				break;
			case 2:
				if (usePayType == 4) {
					usePayType = -1;
				} else {
					usePayType = 4;
				}
				break;
			default:
				break;
			}
			
			LinearLayout list_content = (LinearLayout)findViewById(R.id.ll_pay_list_content);
			// Dividers lack a check image and are skipped by the null check. The item whose child
			// position equals usePayType shows as checked; with -1, none does.
			for (int i = 0; i < list_content.getChildCount(); i++) {
				View child = list_content.getChildAt(i);
				ImageView item_check = (ImageView)child.findViewById(R.id.pay_btn_item_check);
				if (item_check != null) {
					if (usePayType == i) {
						item_check.setImageResource(R.drawable.pay_btn_item_check_on);
					} else {
						item_check.setImageResource(R.drawable.pay_btn_item_check_off);
					}
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 支付宝网页支付
	 */
	private void startZhifubaoWap() {
		// Builds the form body for the web-pay page, including the device id from
		// TelephonyManager. The page is started with request code 0, which onActivityResult
		// handles.
		User user = AppData.getUser(this);
		StringBuffer sb = new StringBuffer();
		sb.append("goodsName=").append(hotelOrder.roomtype);
		sb.append("&goodsPrice=").append(hotelOrder.getActualprice());
		sb.append("&memberId=").append(user.userid);
		sb.append("&orderNum=").append(id);
		sb.append("&source=android");
		TelephonyManager tm = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);
		sb.append("&hwId=").append(tm.getDeviceId());
		sb.append("&serviceCode=").append("01");
		sb.append("&prodType=").append("03");

		Intent intent = new Intent(this, ZhifubaoWapActivity.class);
		intent.putExtra("postData", sb.toString());
		startActivityForResult(intent, 0);
	}

	/**
	 * Requests a batch number for the amount due. payType follows usePayType, and the reply goes
	 * to getOrderNoCallback, which continues with the wallet or WeChat.
	 */
	private void getOrderNo() {
		String uid = AppData.getUserid(this);
		double price = hotelOrder.getActualprice();
		String str = "prodType=03&orderCode=" + id + "&actualPay=" + price
				+ "&memberId=" + uid;
		if (usePayType == 0) {
			str += "&payType=alipayphone";
		} else if(usePayType == 4) {
			str += "&payType=weixinphone";
		} else {
			str += "&payType=nopaytype";
		}
		
		requestInfo.url = "http://travel.example/yizhouyou/alipay/fPhonePay.json?"
				+ str;
		requestInfo.external = true;
		requestInfo.showDialog = true;
		requestInfo.method = "GET";
		RequestManager rm = RequestManager.newInstance();
		rm.requestData(this, requestInfo, getOrderNoCallback);
	}

	/**
	 * 支付宝支付
	 */
	private void startZfbWallet() {
		// Records an analytics event, then POSTs the form body (carried in the json field) to have
		// the Alipay order signed. The reply goes to zhifubaoCallback.
		MobclickAgent.onEvent(this, "booking-hotel-alipay");

		requestInfo.url = "http://travel.example/yizhouyou/alipay/sign.json";
		requestInfo.showDialog = true;
		requestInfo.showErrInfo = true;
		requestInfo.method = "POST";
		String json = "partnerId=YOUR_ALIPAY_PARTNER_ID" + "&memberId="
				+ AppData.getUserid(this) + "&orderPrice="
				+ hotelOrder.getActualprice() + "&orderNum=" + id
				+ "&source=Android&batch=" + batchNO + "&prodType=03";

		requestInfo.json = json;
		RequestManager.newInstance().requestData(this, requestInfo,
				zhifubaoCallback);

		Logger.e("zfb", "requestInfo.url: " + requestInfo.url);
		Logger.e("zfb", "requestInfo.json: " + json);
	}
	
	private static final int SDK_PAY_FLAG = 1;

	/**
	 * Runs on the main thread and receives the PayTask result string. Status 9000 means success,
	 * 8000 means the result is still being confirmed, and anything else means failure. Each
	 * outcome calls gotoOrderDetial exactly once: 9000 breaks, 8000 returns, and failure falls
	 * through to the call below.
	 */
	private Handler mZFHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				Result resultObj = new Result((String) msg.obj);
				String resultStatus = resultObj.resultStatus;

				Logger.e("zfb", "resultStatus: " + resultStatus);
				if (TextUtils.equals(resultStatus, "9000")) { // 判断resultStatus
																// 为“9000”则代表支付成功
					Logger.e("zfb", "支付成功 9000");
					Toast.makeText(HotelsPayActivity.this, "支付成功",
							Toast.LENGTH_SHORT).show();
					gotoOrderDetial();
					break;
				} else if (TextUtils.equals(resultStatus, "8000")) {
					// “8000”代表支付结果确认中
					Logger.e("zfb", "支付结果确认中 8000");
					Toast.makeText(HotelsPayActivity.this, "支付结果确认中",
							Toast.LENGTH_SHORT).show();
					gotoOrderDetial();
					return;
				} else {
					Logger.e("zfb", "支付失败 else else");
					// 其他值视为支付失败
					Toast.makeText(HotelsPayActivity.this, "支付失败",
							Toast.LENGTH_SHORT).show();
				}
				gotoOrderDetial();
				Logger.e("zfb", "支付失败 else");
				break;
			}
			default:
				break;
			}
		}
	};

	/**
	 * PayTask.pay blocks until the user finishes in the Alipay SDK, so it runs on a new thread.
	 * The result is posted to mZFHandler so the UI work happens on the main thread.
	 */
	public void pay(final String payInfo) {
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				PayTask alipay = new PayTask(HotelsPayActivity.this);
				String result = alipay.pay(payInfo);

				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mZFHandler.sendMessage(msg);
			}
		};

		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	/**
	 * Finishes this screen so that Back from the order details does not come back to payment.
	 */
	private void gotoOrderDetial() {
		Intent intent = new Intent(this, HotelsOrderDetailsActivity.class);
		intent.putExtra("orderid", id);
		startActivity(intent);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 0 comes from the web-pay page. Whatever its resultCode, the user returns to
		// MainActivity.
		if (requestCode == 0) {
			Intent intent = new Intent(this, MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("breakpoint", "hotelorder");
			startActivity(intent);
		}
	}

	@SuppressWarnings("deprecation")
	private void getWXPayInfo() {
		// Per the toasts below, a support level of 0 means WeChat is not installed, and a value
		// under the threshold means it is too old to pay.
		boolean isPaySupported = api.getWXAppSupportAPI() >= 570425345;
		Logger.i("test", "api surpport   " + api.getWXAppSupportAPI());
		Logger.i("test", "PAY_SUPPORTED_SDK_INT  570425345");
		if (api.getWXAppSupportAPI() == 0) {
			CommonToastDialog.makeAndShow(self, "没有安装微信");
		} else if (!isPaySupported) {
			CommonToastDialog.makeAndShow(self, "本地微信版本过低,请更新后再试");
		} else {
			ToastUtils.showShort(self, "正在准备微信支付");
			RequestInfo requestInfo = new RequestInfo();
			// Sends the batch number and amount due to get prepay data. The reply arrives in the
			// gopay branch of `response`.
			requestInfo.url = "http://travel.example/yizhouyou/tenpay/gopay.json?goodsName=" + hotelOrder.getName() + "&goodsPrice="
					+ hotelOrder.getActualprice() + "&orderNum=" + id + "&memberId="
					+ AppData.getUserid(self) + "&batch=" + batchNO + "&prodType=03";
			Logger.i("test", "订单信息：" + requestInfo.url);
			requestInfo.showDialog = true;
			requestInfo.useCache = false;
			RequestManager rm = RequestManager.newInstance();
			rm.requestData(self, requestInfo, response);
		}
	}

	/**
	 * Builds the WeChat PayReq from the server data, signs it and sends it. extData carries the
	 * order id, and the activity then finishes.
	 */
	private void startWXPay(WxOrder result) {
		if (null == result) {
			CommonToastDialog.makeAndShow(self, "订单信息获取失败");
		} else {
			Logger.i("test", "订单信息获取成功,等待打开微信支付页面");
			PayReq req = new PayReq();
			req.appId = result.getAppid();
			req.partnerId = result.getPartnerid();
			req.prepayId = result.getPrepayid();
			req.nonceStr = result.getNoncestr();
			req.timeStamp = String.valueOf(result.getTimestamp());
			req.packageValue = "Sign=WXPay";

			Logger.i("test", req.appId + "   " + req.partnerId + "   " + req.prepayId + "   " + req.nonceStr + "   " + req.timeStamp
					+ "   " + req.packageValue);

			// 签名用到的字段
			List<NameValuePair> signParams = new LinkedList<NameValuePair>();
			// The pairs are added in alphabetical key order, and genSign joins them in list order,
			// so this order determines the signed string.
			signParams.add(new BasicNameValuePair("appid", req.appId));
			signParams.add(new BasicNameValuePair("appkey", result.getAppkey()));
			signParams.add(new BasicNameValuePair("noncestr", req.nonceStr));
			signParams.add(new BasicNameValuePair("package", req.packageValue));
			signParams.add(new BasicNameValuePair("partnerid", req.partnerId));
			signParams.add(new BasicNameValuePair("prepayid", req.prepayId));
			signParams.add(new BasicNameValuePair("timestamp", req.timeStamp));

			req.sign = genSign(signParams);
			req.extData = id;

			// 支付之前先将应用注册到微信
			api.registerApp(req.appId);
			api.sendReq(req);
			self.finish();
		}
	}

	/**
	 * Joins the pairs as name=value with & between them and none at the end, then hashes the
	 * result with SHA-1; for example, a=1 and b=2 give "a=1&b=2". The list must not be empty,
	 * because with none the final get(0) throws; startWXPay always passes seven pairs.
	 */
	private String genSign(List<NameValuePair> params) {
		StringBuilder sb = new StringBuilder();

		int i;
		for (i = 0; i < params.size() - 1; i++) {
			sb.append(params.get(i).getName());
			sb.append('=');
			sb.append(params.get(i).getValue());
			sb.append('&');
		}
		sb.append(params.get(i).getName());
		sb.append('=');
		sb.append(params.get(i).getValue());

		String sha1 = WXPayUtil.sha1(sb.toString());
		Logger.d(TAG, "genSign, sha1 = " + sha1);
		return sha1;
	}
	
}
