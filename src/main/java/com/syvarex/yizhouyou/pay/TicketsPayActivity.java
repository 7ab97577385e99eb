/*
 * Runs the payment page for one ticket order. onCreate fetches the wallet balance and the order
 * details in two requests. Their callbacks, the coupon rows, the wallet toggle and the method rows
 * all feed updateShowMoney, which recomputes the wallet share and the amount still due. Paying
 * either posts the wallet share with the pay password first and continues from that response, or
 * goes straight to a third-party step. Alipay wallet and WeChat first obtain a batch number
 * through getOrderNo; WAP hands a form string to ZhifubaoWapActivity. Shared fields carry state
 * between click handlers and network callbacks.
 */
package com.syvarex.yizhouyou.pay;

import android.net.Uri;
import android.annotation.SuppressLint;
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
import com.syvarex.yizhouyou.entity.PayCoupons;
import com.syvarex.yizhouyou.entity.TicketOrder;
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
import com.syvarex.yizhouyou.util.Utility;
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

/**
 * 门票支付的界面
 *
 */
public class TicketsPayActivity extends Activity implements View.OnClickListener {
	private static final String TAG = TicketsPayActivity.class.getSimpleName();

	/**
	 * Intent extra key whose value onCreate stores in id.
	 */
	public static final String PAY_ID = "id";
	/**
	 * Order code from the intent. It is sent as orderCode, orderNum or orderid in every request,
	 * shown in the header and attached to the WeChat request.
	 */
	private String id = "";
	/**
	 * Batch number set by getOrderNoCallback. It is sent with the Alipay sign request and the
	 * WeChat prepay request, so both must run after that callback.
	 */
	private String batchNO = "";
	// 资金支付金额
	private double balancePayCount = 0;

	/**
	 * Shared by the order-info, getOrderNo and startZfbWallet requests; each overwrites url and
	 * flags before sending. onCreate and the pay button build separate local instances for their
	 * other requests.
	 */
	private RequestInfo requestInfo = new RequestInfo();

	/**
	 * WeChat API handle, used to check app support and to send the pay request.
	 */
	private IWXAPI mWxapi;

	/**
	 * Decides what btn_ok does: 3 leaves the page for MainActivity, 9 opens the pay-password
	 * screen.
	 */
	private int dialogType = 0;
	/**
	 * Looked up lazily and cached by updateShowMoney and the wallet toggle.
	 */
	private TextView account_balance,need_pay;

	/**
	 * Latest tip dialog; the cancel and ok cases dismiss it only while it is showing.
	 */
	private CommonTipDialog dialog = null;
	/**
	 * 当前订单
	 */
	private TicketOrder ticketOrder = new TicketOrder();
	/**
	 * 可用优惠券列表
	 */
	private List<PayCoupons> couponsList;
	/**
	 * 资金支付区域
	 */
	private LinearLayout ll_yizhifu_pay;

	/**
	 * 是否使用易周游支付
	 */
	private boolean useYizhifu = false;
	/**
	 * 0-支付宝钱包支付  2-支付宝wap支付 4-微信支付
	 */
	private int usePayType = -1;
	

	/**
	 * Message code used by the payment worker thread to reach mZFHandler.
	 */
	private static final int SDK_PAY_FLAG = 1;

	/**
	 * Null until myAccountCallback runs. Its balance is lowered locally after a wallet payment
	 * succeeds.
	 */
	private Account myAccount;
		// 需要第二次支付的金额
		private double needPayCount;

		/**
		 * An empty PayCoupons, with a null code, means no coupon is chosen. The coupon code is
		 * appended to requests only when set.
		 */
		private PayCoupons currentCoupon = new PayCoupons();
		/**
		 * Set when the order already has truemoney or the server marks a coupon as selected. While
		 * set, the coupon list and the wallet toggle ignore taps.
		 */
		private boolean couponsLocked = false;
	/**
	 * Builds the static layout, then starts the account and order requests. Every amount on screen
	 * waits for their callbacks.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Records an analytics event for opening the pay page.
		MobclickAgent.onEvent(this, "booking-PayPage");
		
		setContentView(R.layout.pay_tickets_order);

		ll_yizhifu_pay = (LinearLayout) findViewById(R.id.ll_yizhifu_pay);
		ll_yizhifu_pay.setOnClickListener(this);

		id = getIntent().getStringExtra(TicketsPayActivity.PAY_ID);
		// The WeChat handle is created here but registered with the server's appId only in
		// startWXPay.
		mWxapi = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER");

		initHeader();
		View btn_pay = this.findViewById(R.id.btn_pay);
		btn_pay.setOnClickListener(this);

		View pay_password_icon = this.findViewById(R.id.pay_password_icon);
		pay_password_icon.setOnClickListener(this);

		LayoutInflater inflater = LayoutInflater.from(this);
		TextView list_name = (TextView) findViewById(R.id.list_name);
		list_name.setText("第三方支付工具");

		TextView scenic_order_id = (TextView) findViewById(R.id.scenic_order_id);
		scenic_order_id.setText("订单号：" + id);

		LinearLayout ll_pay_list_content = (LinearLayout) findViewById(R.id.ll_pay_list_content);
		// Row tag i (0, 1, 2) maps to usePayType 0, 2, 4 in the item case. Separators go only
		// between rows, so the container's children are row, line, row, line, row at indexes 0 to
		// 4.
		for (int i = 0; i < 3; i++) {
			LinearLayout pay_list_item = (LinearLayout) inflater.inflate(R.layout.pay_list_item, null);
			pay_list_item.setOnClickListener(this);
			pay_list_item.setTag(i);
			if (i > 0) {
				View line = inflater.inflate(R.layout.tickets_order_list_line, null);
				ll_pay_list_content.addView(line);
			}
			ll_pay_list_content.addView(pay_list_item);

			ImageView pay_img = (ImageView) pay_list_item.findViewById(R.id.pay_img);
			TextView pay_type = (TextView) pay_list_item.findViewById(R.id.pay_type);
			if (i == 0) {
				pay_img.setImageResource(R.drawable.logo_zhifubao);
				pay_type.setText(R.string.pay_zhifubao_wallet);
			} else if (i == 1) {
				pay_img.setImageResource(R.drawable.logo_zhifubao);
				pay_type.setText(R.string.pay_zhifubao_wap);
			} else if (i == 2) {
				pay_img.setImageResource(R.drawable.logo_weixin);
				pay_type.setText(R.string.pay_weixin);
			}
		}

		// With no logged-in user, neither request is sent and the page keeps an empty order.
		User user = AppData.getUser(this);
		// 获取当前余额的信息
		RequestInfo requestInfo = new RequestInfo();
		// A local RequestInfo that shadows the field, so the account request does not disturb the
		// field used for the order request.
		requestInfo.url = "http://travel.example/yizhouyou/personal/account.json";
		if (user != null) {
			requestInfo.url += "?id=" + user.getUserid();
			// Account failures stay silent; the wallet row then just stays as laid out.
			requestInfo.showErrInfo = false;

			RequestManager accountRm = RequestManager.newInstance();
			accountRm.requestData(this, requestInfo, myAccountCallback);

			// The order request uses the field instance with a progress dialog and errors shown,
			// asking for pre-payment data through isafterpay=0.
			this.requestInfo.url = "http://travel.example/yizhouyou/ticket/orderinfo.json";
			this.requestInfo.showDialog = true;
			this.requestInfo.showErrInfo = true;
			this.requestInfo.method = "GET";

			if (user != null) {
				this.requestInfo.url += "?isafterpay=0" + "&memberid=" + user.getUserid() + "&id=" + id;
			}

			RequestManager rm = RequestManager.newInstance();
			rm.requestData(this, this.requestInfo, orderInfoCallback);
		}
	}

	/**
	 * Wires the back arrow to the same confirmation as the hardware back key and hides the home
	 * button.
	 */
	private void initHeader() {
		View v = findViewById(R.id.back);
		v.setOnClickListener(this);

		View home = findViewById(R.id.home);
		home.setVisibility(View.INVISIBLE);
	
		TextView header_name = (TextView) findViewById(R.id.header_name);
		header_name.setText(R.string.pay_orderpay);
	
	}
	/**
	 * super is not called, so back only opens the type-3 confirmation; leaving happens through its
	 * ok button.
	 */
	@Override
	public void onBackPressed() {
		dialogType = 3;
		showTipDialog(dialogType);
	}

	/**
	 * Builds a new dialog on each call and routes its buttons to this activity's onClick, where
	 * dialogType picks the action.
	 */
	private void showTipDialog(int type){
		dialog = new CommonTipDialog(this);
		dialog.setDialogType(type);
		dialog.show();

		View btn_cancel = dialog.findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(this);
		View btn_ok = dialog.findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(this);

	}
	/**
	 * One handler for the header, the dialog buttons, the pay button and the inflated method and
	 * coupon rows, dispatched by view id.
	 */
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()){
			case R.id.back:
				dialogType = 3;
				showTipDialog(dialogType);
				break;
			case R.id.btn_cancel:
				if(dialog != null && dialog.isShowing()){
					dialog.dismiss();
				}
				break;
			case R.id.btn_ok:
				if(dialog != null && dialog.isShowing()){
					dialog.dismiss();
				}
				// Returns to MainActivity with CLEAR_TOP, passing a breakpoint extra that names
				// the ticket-order section.
				if (dialogType == 3) {
					intent = new Intent(this, MainActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("breakpoint", "ticketorder");
					startActivity(intent);
				}else if(dialogType== 9){
					// Opens the password screen with the user's phone; AppData.getUser must return
					// a user here.
					intent = new Intent(this, PaypswdModifyActivity.class);
					intent.putExtra("ispayok", true);
					intent.putExtra("phone", AppData.getUser(this).phone);
					startActivity(intent);
				}
				break;
			case R.id.btn_pay:
				// Wallet path: the wallet share is charged first with the pay password, and the
				// response decides whether a third-party step follows.
				if (this.useYizhifu)// 使用资金支付 使用密码支付，需要与第三方支付一起使用
				{
					TextView tv_password = (TextView) findViewById(R.id.tv_password);
					String password = tv_password.getText().toString();

					if (password.isEmpty()) {
						CommonToastDialog.makeAndShow(this,getResources().getString(R.string.pay_dialog_title));
					} else {
						RequestInfo requestInfo = new RequestInfo();
						requestInfo.url = "https://travel.example/web/phone/pay/netPhonePay.jsp?";
						requestInfo.showDialog = true;
						requestInfo.showErrInfo = false;

						User user = AppData.getUser(this);

						// Wallet share: if the balance exceeds the actual price, the whole price;
						// otherwise the whole balance, which needs a method unless nothing
						// remains. Example: price 120, balance 50 gives a share of 50; with
						// needPayCount 70 and no method, the toast shows and nothing is sent.
						if (myAccount.getBalance() > ticketOrder.getActualprice()) {
							balancePayCount = ticketOrder.getActualprice();
						} else {
							if (usePayType == 0 || usePayType == 2 || usePayType == 4 || needPayCount <= 0) {
								balancePayCount = myAccount.getBalance();
							} else {
								CommonToastDialog.makeAndShow(this, "请选择支付方式");
								return;
							}

						}

						if (user != null) {
							// Only the password is URI-encoded; the other values are appended as
							// they are.
							requestInfo.url += "prodType=AT" + "&source=android" + "&payType=webpay" + "&version=1"
									+ "&orderCode=" + id + "&balanceP=" + balancePayCount + "&payPassword=" + Uri.encode(password)
									+ "&memberId=" + user.getUserid();

							if (currentCoupon.getCode() != null && "" != currentCoupon.getCode()) {
								requestInfo.url += "&coupons=" + currentCoupon.getCode();
							}

							RequestManager rm = RequestManager.newInstance();
							// The result is handled by the response callback, which checks this
							// URL prefix.
							rm.requestData(this, requestInfo, response);

						}

					}
				} else if (ticketOrder != null )// 第三方支付，需要选择支付方式
				{
					// Passes when a method is chosen or nothing is left to pay.
					if (usePayType == 0 || usePayType == 2 || usePayType == 4 || needPayCount <= 0) {
						// WAP opens its web flow directly. Wallet, WeChat, or no method with
						// nothing left go through getOrderNo; the last case is sent as nopaytype.
						if (usePayType == 2) {
							startZhifubaoWap();
						} else {
							getOrderNo();
						}
					} else {
						CommonToastDialog.makeAndShow(this, "请选择支付方式");
					}

				}
				break;
			case R.id.pay_coupons_item_main:// 优惠券信息列表
				// A server-fixed coupon or an order already partly paid cannot switch coupons.
				if (couponsLocked) {
					Logger.e(TAG,"优惠券锁定状态");
					return;
				}
				// The tag is the index into couponsList, and it matches the child index because
				// coupon rows are added with no separators between them.
				int couponstag = (Integer) v.getTag();
				Logger.e(TAG, "couponstag " + couponstag);
				LinearLayout ll_pay_coupons_list_content = (LinearLayout) this.findViewById(R.id.ll_pay_coupons_list_content);
				for (int i = 0; i < ll_pay_coupons_list_content.getChildCount(); i++) {
					ImageView item_check = (ImageView) ll_pay_coupons_list_content.getChildAt(i).findViewById(R.id.iv_pay_coupons_item_check);

					if (item_check == null) {
						Logger.e(TAG, "item_check == null  couponstag " + couponstag + "  i = " + i);
						continue;
					}
					// Tapping the current coupon clears it; tapping another makes it current. All
					// other rows are switched off, so at most one shows as checked.
					if (i == couponstag) {
						if (couponsList.get(i).getCode() == currentCoupon.getCode()) {
							// 选择同一个优惠券
							if (currentCoupon.getIsselect()) {
								// If the cleared coupon was preselected by the server, its
								// discount is added back. Example: actual price 80, discountmoney
								// 20 gives 100.
								ticketOrder.setActualprice(ticketOrder.getActualprice() + ticketOrder.getDiscountmoney());
								couponsList.get(i).setIsselect(false);
							}
							item_check.setImageResource(R.drawable.pay_btn_check_off);
							currentCoupon = new PayCoupons();

							// Recomputes from the order total with the now empty coupon.
							updateShowMoney(ticketOrder.getTotal(), currentCoupon, myAccount.getBalance());

							Logger.e(TAG, "第二次 currentCoupon:  " + currentCoupon.toString());

						} else {
							item_check.setImageResource(R.drawable.pay_btn_check_on);
							currentCoupon = couponsList.get(i);

							Logger.e(TAG, "currentCoupon:  " + currentCoupon.toString());

							updateShowMoney(ticketOrder.getTotal(), currentCoupon, myAccount.getBalance());

						}
					} else {
						item_check.setImageResource(R.drawable.pay_btn_check_off);

					}
				}
				break;
			case R.id.pay_password_icon:
				// Type 9 makes btn_ok open the pay-password screen.
				dialogType = 9;
				showTipDialog(dialogType);
				break;
			case R.id.item:// item click
				// Method rows react only while something remains to pay. Tapping the selected
				// method again clears the choice to -1.
				if(needPayCount> 0)// 需要支付
				{
					int tag = (Integer) v.getTag();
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
					}

					// 切换状态
					LinearLayout ll_pay_list_content = (LinearLayout) this.findViewById(R.id.ll_pay_list_content);
					// Child index is compared with usePayType directly. Example: WeChat (4) lights
					// child 4, the third row; separator children have no check image and are
					// skipped.
					for (int i = 0; i < ll_pay_list_content.getChildCount(); i++) {
						ImageView item_check = (ImageView) ll_pay_list_content.getChildAt(i).findViewById(R.id.pay_btn_item_check);
						if (item_check != null) {
							if (usePayType == i) {
								item_check.setImageResource(R.drawable.pay_btn_item_check_on);
							} else {
								item_check.setImageResource(R.drawable.pay_btn_item_check_off);
							}
						}
					}		
				}else
				{
					Logger.e(TAG, "不需要支付了..");
				}
				break;
			case R.id.ll_yizhifu_pay:// 使用资金支付
				Logger.e(TAG, "资金支付");

				// Ignores taps until both the account and the order are present.
				if (myAccount == null || ticketOrder == null) {
					return;
				}
				if (couponsLocked) {
					Logger.e(TAG, "已锁定优惠券  资金支付锁定" + currentCoupon.getTicketmaintitle());
					return;
				}
				// Each tap flips the wallet choice; the password row shows only while it is on.
				useYizhifu = !useYizhifu;

				ImageView pay_btn_check = (ImageView) this.findViewById(R.id.pay_btn_check);

				View common_horizonal_line = this.findViewById(R.id.common_horizonal_line);
				View lv_pay_password = this.findViewById(R.id.lv_pay_password);

				need_pay = (TextView) this.findViewById(R.id.need_pay);

				// Same wallet-share rule as the pay button: the smaller of balance and actual
				// price, given the balance does not exceed the price.
				if (myAccount.getBalance() > ticketOrder.getActualprice()) {
					balancePayCount = ticketOrder.getActualprice();
				} else {
					balancePayCount = myAccount.getBalance();
				}
				if (useYizhifu) {
					pay_btn_check.setImageResource(R.drawable.pay_btn_check_on);
					common_horizonal_line.setVisibility(View.VISIBLE);
					lv_pay_password.setVisibility(View.VISIBLE);
					updateShowMoney(ticketOrder.getTotal(), currentCoupon, myAccount.getBalance());

				} else {
					lv_pay_password.setVisibility(View.GONE);
					common_horizonal_line.setVisibility(View.GONE);
					// updateShowMoney runs right after and recomputes needPayCount from the total,
					// coupon and balance.
					needPayCount = ticketOrder.getActualprice();
					pay_btn_check.setImageResource(R.drawable.pay_btn_check_off);
					updateShowMoney(ticketOrder.getTotal(), currentCoupon, myAccount.getBalance());

				}

				break;
			default:
				break;
		}
	}

	/**
	 * 支付宝 wap支付
	 */
	private void startZhifubaoWap() {
		// Counts the Alipay start and builds a form string for ZhifubaoWapActivity to post.
		MobclickAgent.onEvent(this, "booking-ticket-alipay");

		User user = AppData.getUser(this);

		StringBuffer sb = new StringBuffer();
		sb.append("goodsName=").append(ticketOrder.getName());
		// With a coupon, the price sent is needPayCount, already discounted and reduced by the
		// wallet; without one it is the order's actual price.
		if (currentCoupon.getCode() != null && "" != currentCoupon.getCode()) {
			sb.append("&goodsPrice=").append(needPayCount);
		} else {
			sb.append("&goodsPrice=").append(ticketOrder.getActualprice());
		}
		if (user != null) {
			sb.append("&memberId=").append(user.getUserid());
		}
		sb.append("&orderNum=").append(id);
		sb.append("&source=android");
		// Reads the device id through TelephonyManager, which needs the phone-state permission.
		TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
		sb.append("&hwId=").append(tm.getDeviceId());
		sb.append("&serviceCode=01");
		sb.append("&prodType=AT");
		if (currentCoupon.getCode() != null && "" != currentCoupon.getCode()) {
			sb.append("&coupons=").append(currentCoupon.getCode());
		}

		Intent intent = new Intent(this, ZhifubaoWapActivity.class);
		intent.putExtra("postData", sb.toString());
		// Request code 0 makes onActivityResult send the user back to MainActivity.
		startActivityForResult(intent, 0);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result for the WAP page, success or cancel, leads back to the ticket-order section;
		// the returned data is not read.
		if (requestCode == 0) {
			Intent intent = new Intent(this, MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("breakpoint", "ticketorder");
			startActivity(intent);
		}
	}

	// 获取订单号
	private void getOrderNo() {
		// Asks the server for a batch number and the amount still due. With a coupon, the price
		// sent is needPayCount instead of the actual price.
		String uid = AppData.getUserid(this);
		double price = ticketOrder.getActualprice();
		if (currentCoupon.getCode() != null && "" != currentCoupon.getCode()) {
			price = needPayCount;
		}
		String str = "prodType=AT&orderCode=" + id + "&actualPay=" + price + "&memberId=" + uid;
		// Maps usePayType to the server's payType: 0 to alipayphone, 4 to weixinphone, anything
		// else to nopaytype.
		if (this.usePayType == 0) {
			str += "&payType=alipayphone";
		} else if (this.usePayType == 4) {
			str += "&payType=weixinphone";
		} else {
			str += "&payType=nopaytype";
		}
		if (currentCoupon.getCode() != null && "" != currentCoupon.getCode()) {
			str += "&coupons=" + currentCoupon.getCode();
		}
		// Overwrites the shared requestInfo and marks it external; the reply goes to
		// getOrderNoCallback.
		this.requestInfo.url = "http://travel.example/yizhouyou/alipay/fPhonePay.json?" + str;
		this.requestInfo.external = true;
		this.requestInfo.showDialog = true;
		this.requestInfo.showErrInfo = false;
		this.requestInfo.method = "GET";

		RequestManager rm = RequestManager.newInstance();
		rm.requestData(this, this.requestInfo, this.getOrderNoCallback);
	}

	/**
	 * 支付宝钱包支付
	 */
	private void startZfbWallet() {
		// Posts a form body, carried in the json field, to get a signed Alipay string. orderPrice
		// is the actual price that getOrderNoCallback has just reset from actualPay.
		MobclickAgent.onEvent(this, "booking-ticket-alipay");

		requestInfo.url = "http://travel.example/yizhouyou/alipay/sign.json";
		requestInfo.showDialog = true;
		requestInfo.showErrInfo = true;
		requestInfo.method = "POST";
		String json ="partnerId=ALIPAY_PARTNER_ID"
					+"&memberId="+AppData.getUserid(this)
					+"&orderPrice="+ticketOrder.getActualprice()
					+"&orderNum="+id
					+"&source=Android"
					+"&batch="+batchNO
					+"&prodType=AT";
		requestInfo.json = json;
		RequestManager rm = RequestManager.newInstance();
		rm.requestData(this, requestInfo, zhifubaoCallback);
		Logger.e("zfb", "requestInfo.url: " + requestInfo.url);
		Logger.e("zfb", "requestInfo.json: " + json);
	}

	 /**
	  * PayTask.pay blocks until the user finishes, so it runs on a new thread. Its result string
	  * is posted to mZFHandler, which runs on the main thread where the activity created it.
	  */
	 public void pay(final String payInfo) {

		 Runnable payRunnable = new Runnable() {
			
			@Override
			public void run() {
				
				// 构造PayTask 对象
				PayTask alipay = new PayTask(TicketsPayActivity.this);
				// 调用支付接口，获取支付结果
				String result = alipay.pay(payInfo);
				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mZFHandler.sendMessage(msg);
			}
		};
		 
		// 必须异步调用
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	/**
	 * Opens the order detail and closes this page; isafterpay=1 is added only after a confirmed
	 * payment.
	 */
	private void gotoOrderDetial(boolean isafterpay){
		Intent intent = new Intent(this, TicketsOrderDetailsActivity.class);
		intent.putExtra("orderid", id);
		if (isafterpay)
		{
			intent.putExtra("isafterpay", 1);
		}
		this.startActivity(intent);
		TicketsPayActivity.this.finish();
	}

	/**
	 * Turns the Alipay result string into a toast and a move to the order detail.
	 */
	private Handler mZFHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				// Result parses the raw SDK string to read its status.
				Result resultObj = new Result((String) msg.obj);
				String resultStatus = resultObj.resultStatus;

				Logger.e("zfb", "resultStatus: " + resultStatus);

				// 判断resultStatus 为“9000”则代表支付成功

				if (TextUtils.equals(resultStatus, "9000")) {
					Logger.e("zfb", "支付成功 9000");
					Toast.makeText(TicketsPayActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
					// 跳转至门票订单详情
					gotoOrderDetial(true);
				} else {
					if (TextUtils.equals(resultStatus, "8000")) {
						Logger.e("zfb", "支付结果确认中 8000");
						// 判断resultStatus 为非"9000"则代表可能支付失败
						// “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
						Toast.makeText(TicketsPayActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();

						gotoOrderDetial(false);

					} else {
						Logger.e("zfb", "支付失败 else else");
						Toast.makeText(TicketsPayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
					}
					gotoOrderDetial(false);
					Logger.e("zfb", "支付失败 else");
				}
				break;
			}
			default:
				break;
			}
		}
	};
	/**
	 * 支付宝支付
	 */
	IResponse zhifubaoCallback = new IResponse() {

		@Override
		public void handleMessage(ResponseInfo responseInfo) {
			// getZfbData holds the signed order string for PayTask; if it is null or empty, a
			// failure toast shows and payment stops.
			String data = responseInfo.getZfbData();
			Logger.e("zfb", "返回的data: " + data);
			if (data != null && !"".equals(data)) {
				pay(data);
			} else {
				Toast.makeText(TicketsPayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
			}

		}

		@Override
		public void handleException() {
		}

		@Override
		public void actionCancel() {
		}
	};

	/**
	 * 获取支付批次号的接口
	 */
	IResponse getOrderNoCallback = new IResponse() {

		@Override
		public void handleMessage(ResponseInfo responseInfo) {
			// An empty reply ends the flow silently and leaves the user on this page.
			String res = responseInfo.getResult();
			if (res == null || res.isEmpty()) {
				return;
			}
			Logger.e(TAG, "getOrderNoCallback mJson " + res);
			try {
				JSONObject mJson = new JSONObject(res);

				// The result field holds a JSON string, so it is parsed a second time to read
				// resultCode.
				JSONObject json = new JSONObject(mJson.getString("result"));
				String resultCode = json.getString("resultCode");

				if ("PAY.ERROR.F10006".equals(resultCode)) {
					// 计算出来支付金额为0 不需要继续支付
					Logger.e(TAG, "PAY.ERROR.F10006 不需要继续支付");
					// Opens the order detail without finishing this activity.
					Intent intent = new Intent(TicketsPayActivity.this, TicketsOrderDetailsActivity.class);
					intent.putExtra("orderid", id);
					// 传递订单id
					TicketsPayActivity.this.startActivity(intent);

				}else
				{
					// batchNo and actualPay come from the outer object. A missing key throws, and
					// the exception is only printed.
					batchNO = mJson.getString("batchNo");
					// 重新设置使用账户和资金之外需要继续支付的金额
					ticketOrder.setActualprice(mJson.getDouble("actualPay"));
					Logger.e(TAG, "需要继续支付: " + ticketOrder.getActualprice() + "  元");

					// 获取批次号 根据批次号 获取sign进行支付
					if (batchNO != null && !batchNO.isEmpty()) {
						// A non-empty batch number picks the next step by usePayType; an empty one
						// ends the flow here.
						Logger.d(TAG, "batchNO = " + batchNO);
						// 调用支付宝支付获取sign
						if (TicketsPayActivity.this.usePayType == 0) {
							startZfbWallet();
						} else if (usePayType == 4) {
							getWXPayInfo();
						} else {
							// No method was chosen because nothing remained, so the page goes to
							// the order detail and finishes.
							Intent intent = new Intent(TicketsPayActivity.this, TicketsOrderDetailsActivity.class);
							intent.putExtra("orderid", id);
							// 传递订单id，
							TicketsPayActivity.this.startActivity(intent);

							TicketsPayActivity.this.finish();
						}

					}
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}

		@Override
		public void handleException() {

		}

		@Override
		public void actionCancel() {

		}
	};

	/**
	 * 获取当前钱包余额信息
	 */
	IResponse myAccountCallback = new IResponse() {

		@Override
		public void actionCancel() {

		}

		@Override
		public void handleException() {
		}

		@Override
		public void handleMessage(ResponseInfo responseInfo) {

			// This reply may arrive before or after the order reply. Both recompute the figures,
			// so whichever comes last leaves the final values. Before the order arrives,
			// ticketOrder is an empty TicketOrder.
			myAccount = responseInfo.getMyAccount();

			View ll_yizhifu_pay = TicketsPayActivity.this.findViewById(R.id.ll_yizhifu_pay);

			// A missing account or a zero balance hides the wallet row and computes as if the
			// balance were 0.
			if (myAccount == null || myAccount.getBalance() == 0) { // 当前钱包没钱或为null 隐藏

				ll_yizhifu_pay.setVisibility(View.GONE);
				updateShowMoney(ticketOrder.getTotal(), currentCoupon, myAccount == null ? 0 : myAccount.getBalance());
			} else {
				ll_yizhifu_pay.setVisibility(View.VISIBLE);
				updateShowMoney(ticketOrder.getTotal(), currentCoupon, myAccount.getBalance());
			}

		}

	};
	/**
	 * 获取微信支付的sign
	 */
	IResponse wechatCallBack = new IResponse() {

		@Override
		public void handleMessage(ResponseInfo responseInfo) {
			// The reply is handed on as is; startWXPay handles a null order.
			WxOrder wo = responseInfo.getWXDataInfo();
			startWXPay(wo);
		}

		@Override
		public void handleException() {
		}

		@Override
		public void actionCancel() {
		}
	};

	/**
	 * 获取门票详细信息的请求
	 */
	@SuppressLint("InflateParams")
	IResponse orderInfoCallback = new IResponse() {

		@Override
		public void handleMessage(ResponseInfo responseInfo) {
			// Replaces the placeholder order; the coupon list comes from the order itself.
			ticketOrder = responseInfo.getTicketOrder();
			couponsList = ticketOrder.getCoupons();
			TextView scenic_name = (TextView) TicketsPayActivity.this.findViewById(R.id.scenic_name);
			scenic_name.setText(ticketOrder.getName());

			TextView ticket_num = (TextView) TicketsPayActivity.this.findViewById(R.id.ticket_num);
			ticket_num.setText(ticketOrder.getCount() + "");

			TextView pay_price = (TextView) TicketsPayActivity.this.findViewById(R.id.pay_price);
			pay_price.setText(TicketsPayActivity.this.getString(R.string.cny) + Utility.getTwoPoint(ticketOrder.getTotal() + ""));

			TextView have_to_pay_price = (TextView) TicketsPayActivity.this.findViewById(R.id.have_to_pay_price);
			// Amount already paid is total minus actual price. Example: 150 and 90 show 60.
			have_to_pay_price.setText("已支付：￥" + (ticketOrder.getTotal() - ticketOrder.getActualprice()));
			// Money already paid on the order fixes the coupon choice.
			if (ticketOrder.getTruemoney() > 0) {
				couponsLocked = true;
			}

			if (myAccount == null || myAccount.getBalance() == 0) { // 当前钱包没钱或为null
				updateShowMoney(ticketOrder.getTotal(), currentCoupon, myAccount == null ? 0 : myAccount.getBalance());
			} else {
				// The wallet row is shown only when a positive balance has already arrived.
				ll_yizhifu_pay = (LinearLayout) TicketsPayActivity.this.findViewById(R.id.ll_yizhifu_pay);
				ll_yizhifu_pay.setVisibility(View.VISIBLE);
				updateShowMoney(ticketOrder.getTotal(), currentCoupon, myAccount.getBalance());
			}

			LayoutInflater pay_coupons_item_inflater;
			LinearLayout pay_coupons_item;

			LinearLayout ll_pay_coupons_list_content = (LinearLayout) TicketsPayActivity.this.findViewById(R.id.ll_pay_coupons_list_content);
			LinearLayout ll_pay_coupons_list = (LinearLayout) TicketsPayActivity.this.findViewById(R.id.ll_pay_coupons_list);
			if (couponsList != null && couponsList.size() > 0) {
				ll_pay_coupons_list.setVisibility(View.VISIBLE);

				// 产生优惠券列表内容
				pay_coupons_item_inflater = LayoutInflater.from(TicketsPayActivity.this);
				// Each coupon row is tagged with its list index for the coupon click case.
				for (int i = 0; i < couponsList.size(); i++) {
					pay_coupons_item = (LinearLayout) pay_coupons_item_inflater.inflate(R.layout.pay_coupons_item, null);
					pay_coupons_item.setOnClickListener(TicketsPayActivity.this);
					pay_coupons_item.setTag(i);
					if (i == couponsList.size()) {
						pay_coupons_item.findViewById(R.id.pay_coupons_item_line).setVisibility(View.GONE);
					}
					ll_pay_coupons_list_content.addView(pay_coupons_item);

					TextView tv_pay_coupons_item_txt = (TextView) pay_coupons_item.findViewById(R.id.tv_pay_coupons_item_txt);
					ImageView iv_pay_coupons_item_check = (ImageView) pay_coupons_item.findViewById(R.id.iv_pay_coupons_item_check);

					String txt = "";

					// Label by usetype: "1" is a threshold reduction, "2" a fixed amount, "3" a
					// rate. Any other type gets an empty label.
					if ("1".equals(couponsList.get(i).getUsetype())) {
						txt = "满" + couponsList.get(i).getMoneyhightline() + "减" + couponsList.get(i).getDiscount();
					} else if ("2".equals(couponsList.get(i).getUsetype())) {
						txt = "抵用" + couponsList.get(i).getDiscount();
					} else if ("3".equals(couponsList.get(i).getUsetype())) {
						txt = couponsList.get(i).getDiscount() + "折";
					}

					Utility.setColoredText(tv_pay_coupons_item_txt, txt);

					// A server-selected coupon becomes current and locks the list.
					if (couponsList.get(i).getIsselect()) {
						// 锁定优惠券
						couponsLocked = true;
						iv_pay_coupons_item_check.setImageResource(R.drawable.pay_btn_check_on);
						currentCoupon = couponsList.get(i);

						// Overrides the value updateShowMoney just wrote with the order's actual
						// price.
						needPayCount = ticketOrder.getActualprice();

						if (need_pay == null) {
							need_pay = (TextView) TicketsPayActivity.this.findViewById(R.id.need_pay);
						}
						need_pay.setText(TicketsPayActivity.this.getString(R.string.cny) + Utility.getTwoPoint(needPayCount + ""));

					} else {
						iv_pay_coupons_item_check.setImageResource(R.drawable.pay_btn_check_off);
					}
				}

			} else {
				ll_pay_coupons_list.setVisibility(View.GONE);
			}

		}

		@Override
		public void handleException() {

		}

		@Override
		public void actionCancel() {

		}

	};

	/**
	 * 使用资金或者资金和第三方一起支付的请求
	 */
	IResponse response = new IResponse() {

		@Override
		public void handleMessage(ResponseInfo responseInfo) {
			// Only replies from the wallet-pay URL are processed here.
			if (responseInfo != null && responseInfo.getUrl().contains("https://travel.example/web/phone/pay/netPhonePay.jsp?")) {
				String result = responseInfo.getResult();
				try {
					JSONObject mJson = new JSONObject(result);
					JSONObject mResult = mJson.getJSONObject("result");

					String resultCode = mResult.getString("resultCode");

					// An empty resultCode means the wallet charge succeeded; otherwise the server
					// message is shown.
					if (resultCode.isEmpty() ) {
						if (ticketOrder != null) {
							// needPayAmount is the amount left after the wallet share and becomes
							// the new actual price.
							double needPayAmount = mJson.getDouble("needPayAmount");
							Logger.e(TAG, "needPayAmount: " + needPayAmount);

							ticketOrder.setActualprice(needPayAmount);

							// Nothing left to pay: opens the order detail without finishing this
							// page.
							if (needPayAmount <= 0) {
								// 不需要执行第三方支付流程 跳转到订单详情页面
								Intent intent = new Intent(TicketsPayActivity.this, TicketsOrderDetailsActivity.class);
								intent.putExtra("orderid", id);
								// 传递订单id，
								TicketsPayActivity.this.startActivity(intent);

							} else {
								// Continues the remainder with the chosen method. With no method
								// chosen (-1), nothing is started, but the figures still update
								// below.
								if (TicketsPayActivity.this.usePayType == 0 || TicketsPayActivity.this.usePayType == 4) {
									getOrderNo();
								} else if (TicketsPayActivity.this.usePayType == 2) {
									// 资金支付完成后 继续支付宝wap支付
									startZhifubaoWap();

								}

								// 执行了资金支付 总金额只能减少
								TicketsPayActivity.this.myAccount.setBalance(TicketsPayActivity.this.myAccount.getBalance() - balancePayCount);

								// The balance was just lowered by balancePayCount. Example:
								// balance 50, share 50 leaves 0, which hides the row and clears
								// useYizhifu so later sums do not subtract the wallet again.
								View ll_yizhifu_pay = TicketsPayActivity.this.findViewById(R.id.ll_yizhifu_pay);
								
								if (myAccount == null || myAccount.getBalance() == 0) { // 当前钱包没钱或为null 隐藏
									ll_yizhifu_pay.setVisibility(View.GONE);
									TicketsPayActivity.this.useYizhifu = false;
									
								}else
								{
									ll_yizhifu_pay.setVisibility(View.VISIBLE);
									
								}
								
								TextView have_to_pay_price = (TextView) TicketsPayActivity.this.findViewById(R.id.have_to_pay_price);
								// Shows total minus the new actual price as already paid.
								have_to_pay_price.setText("已支付：￥" + (ticketOrder.getTotal() - ticketOrder.getActualprice()));

								TextView need_pay = (TextView) TicketsPayActivity.this.findViewById(R.id.need_pay);
								needPayCount = ticketOrder.getActualprice();
								
								need_pay.setText(TicketsPayActivity.this.getString(R.string.cny) + needPayCount);
							}

						}
					} else {
						CommonToastDialog.makeAndShow(TicketsPayActivity.this, mResult.getString("message"));
					}

				} catch (JSONException e) {
					// Any parse failure in the reply shows a network error toast.
					CommonToastDialog.makeAndShow(TicketsPayActivity.this, "网络连接失败");
					e.printStackTrace();
				}

			}
		}

		@Override
		public void handleException() {
		}

		@Override
		public void actionCancel() {
		}
	};

	/**
	 * ------------------------以下是微信支付------------------------
	 */
	/**
	 * 获取微信支付
	 */
	private void getWXPayInfo() {
		// A reported support level of 0 is treated as WeChat not installed. Any level below the
		// fixed minimum asks the user to update.
		boolean isPaySupported = mWxapi.getWXAppSupportAPI() >= 570425345;
		Logger.i("test", "api surpport   " + mWxapi.getWXAppSupportAPI());
		Logger.i("test", "PAY_SUPPORTED_SDK_INT  570425345");
		if (mWxapi.getWXAppSupportAPI() == 0) {
			CommonToastDialog.makeAndShow(this, "没有安装微信");
		} else if (!isPaySupported) {
			CommonToastDialog.makeAndShow(this, "本地微信版本过低,请更新后再试");
		} else {
			ToastUtils.showShort(this, "正在准备微信支付");

			RequestInfo requestInfo = new RequestInfo();

			// goodsPrice is the actual price and batch the batch number, both set by
			// getOrderNoCallback; the reply goes to wechatCallBack.
			requestInfo.url = "http://travel.example/yizhouyou/tenpay/gopay.json" + "?goodsName=" + ticketOrder.getName() + "&goodsPrice=" + ticketOrder.getActualprice()
					+ "&orderNum=" + id + "&memberId=" + AppData.getUserid(this)+"&batch="+batchNO +"&prodType=AT";
			if (currentCoupon .getCode()!= null && "" != currentCoupon .getCode()) {
				requestInfo.url += "&coupons=" +currentCoupon .getCode();
			} 
			Logger.i("test", "订单信息：" + requestInfo.url);
			requestInfo.showDialog = true;
			requestInfo.useCache = false;
			requestInfo.showErrInfo = true;
			RequestManager rm = RequestManager.newInstance();
			rm.requestData(this, requestInfo, wechatCallBack);
		}
	}

	/**
	 * 微信支付 启动支付
	 * 
	 * @param result
	 */
	private void startWXPay(WxOrder result) {
		
		// Counts the WeChat pay start.
		MobclickAgent.onEvent(this, "booking-weixin-pay");
		
		
		// A null order from the server stops here with a toast.
		if (result == null) {
			CommonToastDialog.makeAndShow(this, "订单信息获取失败");
		} else {
			PayReq req = new PayReq();
			req.appId = result.getAppid();
			req.partnerId = result.getPartnerid();
			req.prepayId = result.getPrepayid();
			req.nonceStr = result.getNoncestr();
			req.timeStamp = String.valueOf(result.getTimestamp());
			req.packageValue = "Sign=WXPay";
			Logger.i("test", req.appId + "   " + req.partnerId + "   " + req.prepayId + "   " + req.nonceStr + "   " + req.timeStamp + "   "
					+ req.packageValue);
			// Pairs are added in name order (appid, appkey, noncestr, package, partnerid,
			// prepayid, timestamp), and genSign joins them in that order. appkey goes only into
			// the signature, not into the request.
			List<NameValuePair> signParams = new LinkedList<NameValuePair>();
			signParams.add(new BasicNameValuePair("appid", req.appId));
			signParams.add(new BasicNameValuePair("appkey", result.getAppkey()));

			signParams.add(new BasicNameValuePair("noncestr", req.nonceStr));
			signParams.add(new BasicNameValuePair("package", req.packageValue));
			signParams.add(new BasicNameValuePair("partnerid", req.partnerId));
			signParams.add(new BasicNameValuePair("prepayid", req.prepayId));
			signParams.add(new BasicNameValuePair("timestamp", req.timeStamp));
			req.sign = genSign(signParams);
			// Attaches the order code to the request as extData.
			req.extData = id;
			mWxapi.registerApp(req.appId);
			mWxapi.sendReq(req);

			// The page closes right after the request is handed to WeChat, so the pay result is
			// not handled here.
			this.finish(); // 关闭

		}
	}

	/**
	 * Joins the pairs in list order as name=value separated by '&', with nothing after the last,
	 * then hashes with SHA-1 via WXPayUtil. Example: appid=a, noncestr=n gives
	 * "appid=a&noncestr=n". The one caller passes seven pairs.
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

	/* 更新显示 */
	private void updateShowMoney(double total, PayCoupons coupons, double balance) {

		// 钱包支付余额
		double BalancePay = getBalancePayCount(total, coupons, balance);
		// Computes the wallet share and the amount still due from the same inputs, then writes
		// both labels. This is where needPayCount is normally refreshed.
		if (account_balance == null) {
			account_balance = (TextView) TicketsPayActivity.this.findViewById(R.id.account_balance);
		}
		account_balance.setText(TicketsPayActivity.this.getString(R.string.cny) + Utility.getTwoPoint(BalancePay + ""));

		needPayCount = getNeedPayCount(total, coupons, balance);
		if (need_pay == null) {
			need_pay = (TextView) TicketsPayActivity.this.findViewById(R.id.need_pay);
		}
		need_pay.setText(TicketsPayActivity.this.getString(R.string.cny) + Utility.getTwoPoint(needPayCount + ""));

		Logger.e(TAG, "needPayCount " + Utility.getTwoPoint(needPayCount + ""));
	}

	private double getBalancePayCount(double total, PayCoupons coupons, double balance) {
		double needBalancePayCount = total;

		if (coupons.getDiscount() > 0) {
			// The type is read from currentCoupon while the amounts come from the parameter; every
			// caller passes currentCoupon, so they agree.
			if ("1".equals(currentCoupon.getUsetype())) {

				needBalancePayCount = total - (int) (total / coupons.getMoneyhightline()) * coupons.getDiscount();

			} else if ("2".equals(currentCoupon.getUsetype())) {

				needBalancePayCount = total - coupons.getDiscount();

			} else if ("3".equals(currentCoupon.getUsetype())) {
				needBalancePayCount = Utility.getTwoPoint(coupons.getDiscount()) / 10 * total;

				needBalancePayCount = Utility.getTwoPoint(needBalancePayCount);
			}

			// 已经有优惠了
			if (needBalancePayCount > 0) {
				// 优惠后的价格 大于 帐户金额 用户金额支付用户余额
				if (balance <= needBalancePayCount) {
					// The discounted price exceeds the balance, so the share is the whole balance.
					// Example: 210 due with balance 100 gives 100.
					needBalancePayCount = balance;
				}
			} else {
				// A coupon worth at least the total leaves nothing for the wallet.
				needBalancePayCount = 0;
			}
		} else {
			// Without a coupon, the share is the smaller of total and balance.
			if (total > balance) {
				needBalancePayCount = balance;
			} else {
				needBalancePayCount = total;
			}
		}

		return Utility.getTwoPoint(needBalancePayCount);
	}

	/**
	 * Amount due from a third-party method, after the same coupon rules as getBalancePayCount.
	 * With the wallet on, it also subtracts the wallet money: the order's accountmoney if the
	 * wallet was already used, else the full balance. The result is floored at 0.
	 */
	private double getNeedPayCount(double total, PayCoupons coupons, double balance) {
		double finalCount = total;

		// 有优惠计算金额
		if (coupons.getDiscount() > 0) {
			// 有优惠券
			if ("1".equals(currentCoupon.getUsetype())) {

				finalCount = total - (int) (total / coupons.getMoneyhightline()) * coupons.getDiscount();

			} else if ("2".equals(currentCoupon.getUsetype())) {

				finalCount = total - coupons.getDiscount();

			} else if ("3".equals(currentCoupon.getUsetype())) {
				finalCount = Utility.getTwoPoint(coupons.getDiscount()) / 10 * total;
				finalCount = Utility.getTwoPoint(finalCount);
			}

			if (finalCount > 0) {
				if (useYizhifu) {// 使用资金支付

					// 已经使用过资金支付了
					if (ticketOrder.getAccountmoney() > 0) {
						finalCount -= ticketOrder.getAccountmoney();
					} else {
						// 不管钱包拥有多少钱 只支付需要支付的部分
						finalCount -= balance;
					}

					if (finalCount <= 0) {
						finalCount = 0;
					}
				}
			} else {
				finalCount = 0;
			}

		} else {
			// Without a coupon, any truemoney already paid replaces the balance. Example: total
			// 200, truemoney 30 gives 170 with the wallet on or off; with truemoney 0 and balance
			// 50, it gives 150 with the wallet on and 200 with it off.
			if (ticketOrder.getTruemoney() > 0) {
				balance = ticketOrder.getTruemoney();
			}
			if (useYizhifu) {
				if (balance > 0) {
					finalCount -= balance;
					if (finalCount <= 0) {
						finalCount = 0;
					}
				}
			} else {
				if (ticketOrder.getTruemoney() > 0) {
					finalCount -= ticketOrder.getTruemoney();
				}
			}
		}

		// Passed through Utility.getTwoPoint like the other displayed amounts.
		return Utility.getTwoPoint(finalCount);
	}
}
