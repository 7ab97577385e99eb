/*
 * Runs the payment screen for one package-ticket order, whose code arrives as the PAY_ID extra. On
 * create it asks for the order detail and, for a logged-in user, the account balance; both answers
 * come back through the shared `response` callback, which picks a branch by request URL. The user
 * can tick paying part of the order from the account balance, which needs a pay password, and can
 * pick one of two third-party rows. The first row runs getOrderNo, then startZfbWallet, then pay
 * on a worker thread, with the result handled in mZFHandler; the second row opens
 * ZhifubaoWapActivity. A balance payment is sent first, and if money is still owed the chosen
 * third-party flow continues from the `response` callback. The fields usePayType, useYizhifu,
 * payCount, packageOrder and myAccount are shared between onClick and these callbacks.
 */
package com.syvarex.yizhouyou.pay;

import android.net.Uri;
import android.app.Activity;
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
import com.syvarex.yizhouyou.entity.PackageOrder;
import com.syvarex.yizhouyou.entity.User;
import com.syvarex.yizhouyou.home.activities.MainActivity;
import com.syvarex.yizhouyou.membercenter.PaypswdModifyActivity;
import com.syvarex.yizhouyou.pay.zhifubaowallet.Result;
import com.syvarex.yizhouyou.request.IResponse;
import com.syvarex.yizhouyou.request.RequestInfo;
import com.syvarex.yizhouyou.request.RequestManager;
import com.syvarex.yizhouyou.request.ResponseInfo;
import com.syvarex.yizhouyou.util.Logger;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This activity is the click listener for every clickable view here, including the list rows and
 * the dialog buttons, and onClick dispatches on the view id.
 */
public class PackageTicketsPayActivity extends Activity implements View.OnClickListener {
	
    protected static final String TAG = PackageTicketsPayActivity.class.getSimpleName();
    /**
     * Intent extra key for the order code, which is kept in id and sent as orderCode or orderNum
     * in each request.
     */
    public static final String PAY_ID = "id";
	
	private String id = "";
	/**
	 * Set from the "batchNo" field of getOrderNo's response and sent as "batch" to the sign
	 * request; a response without that field leaves the previous value in place.
	 */
	private String batchNO = "";
	
	/**
	 * Stays null until the detail response arrives; the pay actions return early or are skipped
	 * while it is null.
	 */
	private PackageOrder packageOrder;
	
	private RequestInfo requestInfo = new RequestInfo();
	private CommonTipDialog dialog = null;
	
    /**
     * Filled by the account response, which is only requested for a logged-in user, so it stays
     * null otherwise.
     */
    private Account myAccount;
    /**
     * State of the balance checkbox; it can only be switched on inside the yizhifu_pay case, after
     * both order and account have loaded.
     */
    private boolean useYizhifu = false;
    
    /**
     * -1 means no row is chosen, 0 means the first row (wallet SDK flow) and 2 means the second
     * row (WAP flow); 2 matches that row's child index in list_content, because index 1 holds the
     * separator.
     */
    private int usePayType = -1;//不使用
    
    /**
     * Part paid from the balance, the smaller of balance and actualprice: with a balance of 30 and
     * a price of 100 it is 30, and with a balance of 150 it is 100.
     */
    private double payCount = 0;
    /**
     * 4 marks the leave-confirmation dialog and 9 the pay-password dialog; btn_ok reads it to
     * choose where to go.
     */
    private int dialogType= 0;//用于判定对话框的返回行为
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_packagetickets_order);
		
		//参数id,记录订单号
		View v = findViewById(R.id.yizhifu_pay);
		v.setOnClickListener(this);
		id = getIntent().getStringExtra(PAY_ID);
		initHeader();
		View btn_pay = findViewById(R.id.btn_pay);
		btn_pay.setOnClickListener(this);
		
		View pay_password_icon = findViewById(R.id.pay_password_icon);
		pay_password_icon.setOnClickListener(this);
		LayoutInflater inflater = LayoutInflater.from(this);
		
		TextView list_name = (TextView)findViewById(R.id.list_name);
		list_name.setText("第三方支付工具");
	
		TextView package_order_id = (TextView)findViewById(R.id.package_order_id);
		package_order_id.setText("订单号："+id);
		LinearLayout list_content = (LinearLayout)findViewById(R.id.list_content);
		// Builds two payment rows, each tagged with its loop index, which onClick reads under
		// R.id.item. The separator goes in before the second row, so the children end up as row,
		// line, row at indices 0, 1 and 2.
		for (int i=0;i<2;i++){
			LinearLayout pay_list_item = (LinearLayout)inflater.inflate(R.layout.pay_list_item, null);
			pay_list_item.setOnClickListener(this);
			pay_list_item.setTag(i);
			if (i>0){    //分隔符
				View line = inflater.inflate(R.layout.tickets_order_list_line, null);
				list_content.addView(line);
			}
			list_content.addView(pay_list_item);
			
			ImageView pay_img = (ImageView)pay_list_item.findViewById(R.id.pay_img);
			TextView pay_type = (TextView)pay_list_item.findViewById(R.id.pay_type);
			if (i == 2){
				pay_img.setImageResource(R.drawable.logo_yisheng);
				pay_type.setText(R.string.pay_yisheng);
			}else if (i == 0){
				pay_img.setImageResource(R.drawable.logo_zhifubao);
				pay_type.setText(R.string.pay_zhifubao_wallet);
			}else if (i == 1){
				pay_img.setImageResource(R.drawable.logo_zhifubao);
				pay_type.setText(R.string.pay_zhifubao_wap);
			}
		}
		
		// With a user the order is looked up by userId and orderCode, otherwise by id; the
		// response is routed by URL prefix in `response`.
		requestInfo.url="http://pay.travelapp.example/app/packageorder/detail.json";//获取套票订单详细信息
		requestInfo.showDialog=true;
		requestInfo.method="GET";	//请求方式
		User user =AppData.getUser(this);
		if (user != null){
			requestInfo.url+="?userId="+user.userid+"&orderCode="+id;
		}else{
			requestInfo.url+="?id="+id;
		}
		RequestManager rm=RequestManager.newInstance();
		rm.requestData(PackageTicketsPayActivity.this, requestInfo, response);
		
		// A new RequestInfo is used so the detail request's settings stay as they were. The two
		// requests can answer in either order, which is why both branches of `response` fill the
		// balance text once both are present.
		RequestInfo requestInfo = new RequestInfo();
		requestInfo.url = "http://pay.travelapp.example/app/personal/account.json";
		if (user != null) {
			requestInfo.url += "?id=" + user.userid;
			rm = RequestManager.newInstance();
			rm.requestData(PackageTicketsPayActivity.this, requestInfo, response);
		}
	}
	
    private void initHeader(){
        View v = findViewById(R.id.back);
        v.setOnClickListener(this);
        View home = findViewById(R.id.home);
        home.setVisibility(View.INVISIBLE);
        TextView hname = (TextView)findViewById(R.id.header_name);
        hname.setText(R.string.pay_orderpay);
    }
	@Override
	public void onBackPressed() {
		// Back does not close the screen directly; it shows confirmation dialog 4, and its OK
		// button returns to MainActivity.
		dialogType= 4;
		showTipDialog(dialogType);
	}
	
	private void showTipDialog(int type) {
		// A new dialog is made on each call and the field keeps the latest one. Its buttons are
		// wired to this activity, so the cancel and OK clicks arrive in onClick.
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
			dialogType= 4;
			showTipDialog(dialogType);
			break;
		case R.id.btn_cancel:
			if (dialog != null && dialog.isShowing()){
				dialog.dismiss();
			}
			break;
		case R.id.btn_ok:
			if (dialog != null && dialog.isShowing()){
				dialog.dismiss();
			}
			// FLAG_ACTIVITY_CLEAR_TOP returns to an existing MainActivity, which gets the
			// "breakpoint" extra.
			if (dialogType== 4){
				Intent intent = new Intent(this,MainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("breakpoint", "ticketorder");
				startActivity(intent);
			}else if(dialogType == 9){
				Intent intent = new Intent(this,PaypswdModifyActivity.class);
				intent.putExtra("ispayok", true);
				intent.putExtra("phone", AppData.getUser(this).phone);
				startActivity(intent);
			}
			break;
		case R.id.btn_pay:		
			/**
			 * 去支付
			 */
		    MobclickAgent.onEvent(this, "booking-ticket-alipay");
			// Without the balance, choice 0 starts the batch-number request and choice 2 opens the
			// WAP page; both return silently until the order has loaded, and any other choice
			// shows a toast.
			if (useYizhifu == false){
				if (usePayType == 0){
					if (packageOrder == null)
						return;
					getOrderNo();
				} else if (usePayType == 2) {
					if (packageOrder == null)
						return;
					startZhifubaoWap();
				}else{
					CommonToastDialog.makeAndShow(this, "请选择支付方式");
				}
			}else{
				TextView tv_password = (TextView)findViewById(R.id.tv_password);
				String password = tv_password.getText().toString();
				// The balance path needs a non-empty password, and payCount is worked out again
				// here. If the balance covers the whole price, no third-party row is needed.
				// Otherwise a row must be chosen first: with a balance of 50, a price of 80 and
				// usePayType -1, only a toast is shown and no request is sent.
				if (password.isEmpty() == false){
					RequestInfo requestInfo = new RequestInfo();
					requestInfo.url = "https://pay.travelapp.example/web/phone/pay/netPhonePay.jsp?";
					requestInfo.showDialog=true;
					User user =AppData.getUser(this);
					//payCount为用账户余额直接支付的金额
					if (myAccount.getBalance() > packageOrder.actualprice){//余额大于所需支付的金额
						payCount = packageOrder.actualprice;
					} else{
						if (usePayType == 2||usePayType == 0){
							payCount = myAccount.getBalance();
						}else{
							CommonToastDialog.makeAndShow(this, "请选择支付方式");
							break;
						}
					}
					if (user != null){	
						//balanceP:余额支付值 orderCode:订单号id payPassword:钱包密码 
						requestInfo.url+="prodType=PP&source=android&payType=webpay&" +
								"version=1&orderCode="+id+"&balanceP="+payCount+"&payPassword="+Uri.encode(password)+
								"&memberId="+user.userid;
						RequestManager rm = RequestManager.newInstance();
						rm.requestData(this, requestInfo, response);
					}
								
				}else{
					CommonToastDialog.makeAndShow(this, getString(R.string.pay_dialog_title));
				}
			}
			
			break;
		case R.id.yizhifu_pay:
			/*
			 * 使用余额支付与不使用余额支付的checkbox
			 */
			if (myAccount != null && packageOrder != null) {
				useYizhifu=!useYizhifu;
				ImageView pay_btn_check = (ImageView)findViewById(R.id.pay_btn_check);
	            View common_horizonal_line = findViewById(R.id.common_horizonal_line);
	            View lv_pay_password = findViewById(R.id.lv_pay_password);
	            TextView need_pay = (TextView)findViewById(R.id.need_pay);
	            if (myAccount.getBalance() > packageOrder.actualprice){//余额大于所需支付的金额
					payCount = packageOrder.actualprice;
				} else {
					payCount = myAccount.getBalance();
				}
	            
	            if (useYizhifu){
	                pay_btn_check.setImageResource(R.drawable.pay_btn_check_on);
	                common_horizonal_line.setVisibility(View.VISIBLE);
	                lv_pay_password.setVisibility(View.VISIBLE);
	                need_pay.setText(getString(R.string.cny)+(packageOrder.actualprice-payCount));
	            }else{
	                lv_pay_password.setVisibility(View.GONE);
	                common_horizonal_line.setVisibility(View.GONE);
	                need_pay.setText(getString(R.string.cny)+packageOrder.actualprice);
	                pay_btn_check.setImageResource(R.drawable.pay_btn_check_off);
	            }
			}
			

			break;
		case R.id.pay_password_icon://引导找回或者重设支付密码
			
			// OK on dialog 9 opens PaypswdModifyActivity with the ispayok flag and the user's
			// phone.
			dialogType=9;
			showTipDialog(dialogType);
			break;
		case R.id.item:
			int tag = (Integer)v.getTag();
			// Tapping the chosen row again clears the choice to -1, and tapping the other row
			// switches to it; the row tagged 1 maps to usePayType 2.
			switch (tag) {
			case 0:
				if (usePayType == 0){
					usePayType = -1;
				}else{
					usePayType = 0;
				}
				break;
			case 1:
				if (usePayType == 2){
					usePayType = -1;
				}else{
					usePayType = 2;
				}
				break;
			}
			// usePayType与列表子视图下标对应（下标1为分隔线）
			LinearLayout list_content = (LinearLayout)findViewById(R.id.list_content);
			// Check marks are set by comparing usePayType with each child index. The separator at
			// index 1 has no pay_btn_item_check, so findViewById returns null for it and it is
			// skipped.
			for (int i=0;i<list_content.getChildCount();i++){
				View child = list_content.getChildAt(i);
				ImageView item_check = (ImageView)child.findViewById(R.id.pay_btn_item_check);
				if(item_check != null){
					if (usePayType == i){
						item_check.setImageResource(R.drawable.pay_btn_item_check_on);
					}else{
						item_check.setImageResource(R.drawable.pay_btn_item_check_off);
					}
				}
			}
			break;
		}
	}
	
	/**
	 * Builds form-style post data for ZhifubaoWapActivity: goods name and price, the member id if
	 * logged in, the order code, the device id from TelephonyManager, a fixed service code and
	 * product type PP. Request code 0 ties the result to onActivityResult.
	 */
	private void startZhifubaoWap() {
		if (packageOrder != null) {
			User user = AppData.getUser(this);
			StringBuffer sb = new StringBuffer();
			sb.append("goodsName=" + packageOrder.packageName);
			sb.append("&goodsPrice=" + packageOrder.actualprice);
			if (user != null) {
				sb.append("&memberId=" + user.userid);
			}
			sb.append("&orderNum=" + id);
			sb.append("&source=android");
			TelephonyManager tm = (TelephonyManager) getSystemService(Activity.TELEPHONY_SERVICE);
			sb.append("&hwId=" + tm.getDeviceId());
			sb.append("&serviceCode=01");
			sb.append("&prodType=PP");
			Intent intent = new Intent(this, ZhifubaoWapActivity.class);
			intent.putExtra("postData", sb.toString());
			startActivityForResult(intent, 0);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result with request code 0 goes back to MainActivity whatever resultCode is; the
		// payment outcome is not read here.
		if (requestCode == 0) {
			Intent intent = new Intent(this, MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("breakpoint", "ticketorder");
			startActivity(intent);
		}
	}

	/**
	 * First step of the wallet flow: asks the server for a batch number, sending the order code,
	 * actualprice as actualPay and the user id. It reuses the field requestInfo and overwrites its
	 * url and method.
	 */
	private void getOrderNo() {
		String uid = AppData.getUserid(this);
		int price = packageOrder.actualprice;//实际支付
		
		String str = "prodType=PP&payType=alipayphone&orderCode="+id+
				"&actualPay="+price+"&memberId="+uid;
		requestInfo.url="http://pay.travelapp.example/app/alipay/fPhonePay.json?" + str;
		requestInfo.external=true;		
		requestInfo.showDialog=true;
		requestInfo.method="GET";		
		RequestManager rm=RequestManager.newInstance();
		rm.requestData(PackageTicketsPayActivity.this, requestInfo, getOrderNoCallBack);
	}
	
	private IResponse getOrderNoCallBack = new IResponse() {
		
		@Override
		public void handleMessage(ResponseInfo responseInfo) {
			// Only a non-empty result is parsed, and only a non-empty batchNO moves on to signing.
			// handleException and actionCancel are empty, so a failed request ends the flow with
			// no message.
			String res = responseInfo.getResult();
			if (res != null && res.isEmpty() == false){
				try {
					JSONObject mJson = new JSONObject(res);
					batchNO=  mJson.getString("batchNo");
				} catch (JSONException e) {
						e.printStackTrace();
					}
				if (batchNO != null && batchNO.isEmpty()==false){
					Logger.d(TAG, "batchNO = " + batchNO);
					startZfbWallet();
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
	 * Second step: POSTs a form body in requestInfo.json to the sign endpoint. zhifubaoCallback
	 * takes the signed order string from getZfbData and hands it to pay.
	 */
	private void startZfbWallet() {
		MobclickAgent.onEvent(this, "booking-ticket-alipay");
		requestInfo.url = "http://pay.travelapp.example/app/alipay/sign.json";
		requestInfo.showDialog = true;
		requestInfo.showErrInfo = true;
		requestInfo.method = "POST";
		String json = "partnerId=YOUR_PARTNER_ID&memberId="+ AppData.getUserid(this) + "&orderPrice=" + packageOrder.actualprice + 
						"&orderNum="+ id + "&source=Android&batch=" + batchNO + "&prodType=PP";
		requestInfo.json = json;
		RequestManager.newInstance().requestData(this, requestInfo, zhifubaoCallback );
		Logger.e("zfb", "requestInfo.url: " + requestInfo.url);
		Logger.e("zfb", "requestInfo.json: " + json);
	}
	private IResponse zhifubaoCallback = new IResponse() {
		
		@Override
		public void handleMessage(ResponseInfo responseInfo) {	
			String data = responseInfo.getZfbData();
			Logger.e("zfb", "返回的data: " + data);
			if (data != null && "".equals(data) == false) {				
				pay(data);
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
     * Marks the Message from the pay thread so mZFHandler knows it.
     */
    private static final int SDK_PAY_FLAG = 1;
    
    /**
     * PayTask.pay blocks while the Alipay SDK runs its own screens, so it runs on a new thread.
     * The result string is posted to mZFHandler so the toasts and navigation happen on the thread
     * that built the handler.
     */
    public void pay(String payInfo) {
    	final String payInfo1 =payInfo;
    	Runnable payRunnable = new Runnable() {

    		@Override
    		public void run() {
    			PayTask alipay = new PayTask(PackageTicketsPayActivity.this);
    			String result = alipay.pay(payInfo1);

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
	private Handler mZFHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
					// 同步返回需要验证的信息
					Result resultObj = new Result((String) msg.obj);
					String resultStatus = resultObj.resultStatus;
					Logger.e("zfb", "resultStatus: " + resultStatus);
					if (TextUtils.equals(resultStatus, "9000")) {
						Logger.e("zfb", "支付成功 9000");
						Toast.makeText(PackageTicketsPayActivity.this, "支付成功", Toast.LENGTH_SHORT)
								.show();
						gotoOrderDetial();
					} else {
						if (TextUtils.equals(resultStatus, "8000")) {	
							Logger.e("zfb", "支付结果确认中 8000");
							Toast.makeText(PackageTicketsPayActivity.this, "支付结果确认中",
									Toast.LENGTH_SHORT).show();
							gotoOrderDetial();
						} else {
							Logger.e("zfb", "支付失败 else else");
							Toast.makeText(PackageTicketsPayActivity.this, "支付失败",
									Toast.LENGTH_SHORT).show();
						}// 判断resultStatus 为非"9000"则代表可能支付失败
						gotoOrderDetial();
						// "8000"
						// 代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
						Logger.e("zfb", "支付失败 else");
					}
					break;
				}
			default:
				break;
			}
		};
	};
	
	/**
	 * One callback serves the detail, account and balance-payment requests, choosing a branch by
	 * the URL prefix of the request.
	 */
	IResponse response=new IResponse() {
		@Override
		public void handleMessage(ResponseInfo responseInfo) {
			if (responseInfo.getUrl().contains("https://pay.travelapp.example/web/phone/pay/netPhonePay.jsp?")){
				String result=responseInfo.getResult();//返回数据
				JSONObject mJson = null;
				JSONObject resJson = null;
				try {
					mJson = new JSONObject(result);
					resJson=mJson.getJSONObject("result");
					String resultCode=resJson.getString("resultCode");
					// A non-empty resultCode means failure, and the server's message is shown. An
					// empty one means the balance part went through, and needPayAmount is what is
					// still owed: 0 opens the order details, otherwise the chosen third-party flow
					// starts and the local balance and labels are updated.
					if (!resultCode.isEmpty()){ //支付失败
						CommonToastDialog.makeAndShow(PackageTicketsPayActivity.this, resJson.getString("message"));
					}else{//支付成功
						int needPayAmount = mJson.getInt("needPayAmount");//still need to pay
						if (needPayAmount == 0){
							//全部用余额支付了
							Intent intent = new Intent(PackageTicketsPayActivity.this,TicketsPackageOrderDetailsActivity.class);
							intent.putExtra("orderid", id);
							startActivity(intent);
						}else{
							if (usePayType == 0){
								if (packageOrder == null)
									return;
								getOrderNo();
							}else if (usePayType== 2){	
								if (packageOrder == null)
									return;
								startZhifubaoWap();		
							}								
							myAccount.setBalance(myAccount.getBalance() - payCount);
							View lv_yizhifu_pay = findViewById(R.id.lv_yizhifu_pay);
							if (myAccount == null || myAccount.getBalance() == 0){
								lv_yizhifu_pay.setVisibility(View.GONE);
								useYizhifu = false;
							}else{
								lv_yizhifu_pay.setVisibility(View.VISIBLE);
							}
							
							// Example: total 100, balance 30, needPayAmount 70. actualprice
							// becomes 70, the paid label shows ¥30, need_pay shows ¥70, and the
							// local balance drops to 0, which hides the balance row and resets
							// useYizhifu.
							packageOrder.actualprice = needPayAmount;
							TextView have_to_pay_price = (TextView)findViewById(R.id.have_to_pay_price);
		            		have_to_pay_price.setText("已支付：￥"+(packageOrder.totalMoney - packageOrder.actualprice));		
		        			TextView need_pay = (TextView)findViewById(R.id.need_pay);
		        			need_pay.setText("￥"+packageOrder.actualprice);
						}		
					}			
				} catch (JSONException e) {
					CommonToastDialog.makeAndShow(PackageTicketsPayActivity.this, "网络连接失败");	
					e.printStackTrace();
				}
			}else if (responseInfo.getUrl().contains("http://pay.travelapp.example/app/personal/account.json")) {
				// The balance row is hidden when there is no account or the balance is zero. The
				// shown amount is capped at totalMoney, so a balance of 250 on a total of 180
				// shows 180. It is only filled if the order has already loaded; otherwise the
				// detail branch fills it.
				myAccount = responseInfo.getMyAccount();
    			View lv_yizhifu_pay = findViewById(R.id.lv_yizhifu_pay);

    			TextView account_balance = (TextView)findViewById(R.id.account_balance);
    			if (myAccount == null || myAccount.getBalance() == 0){
    				lv_yizhifu_pay.setVisibility(View.GONE);
    			}else{
    				lv_yizhifu_pay.setVisibility(View.VISIBLE);
    			}
    			// 订单详情可能尚未返回
    			if (myAccount != null && packageOrder != null) {
    				double count = 0;
    				if (myAccount.getBalance() > packageOrder.totalMoney){
    					count = packageOrder.totalMoney;
    				}else{
    					count = myAccount.getBalance();
    				}
    				account_balance.setText(""+count);
    			}
			}else if(responseInfo.getUrl().contains("http://pay.travelapp.example/app/packageorder/detail.json")){
				 // Fills the order labels, with paid worked out as totalMoney - actualprice, so
				 // 200 - 150 gives 50. The balance row is shown only if a non-zero account has
				 // already arrived, with the same cap as the account branch.
				 packageOrder = responseInfo.getPackageOrder();       //取到订单详细信息的实体               
	                if(packageOrder!=null){
	                	TextView scenic_name = (TextView)findViewById(R.id.scenic_name);
	                	scenic_name.setText(packageOrder.packageName);
	                	
	                	TextView ticket_num = (TextView)findViewById(R.id.ticket_num);
	                	ticket_num.setText(packageOrder.num+"");
	                	
	                	TextView pay_price = (TextView)findViewById(R.id.pay_price);
	                	pay_price.setText(packageOrder.totalMoney+"");
	                	
	            		TextView have_to_pay_price = (TextView)findViewById(R.id.have_to_pay_price);
	            		have_to_pay_price.setText("已支付：￥"+(packageOrder.totalMoney - packageOrder.actualprice));		
	        			TextView need_pay = (TextView)findViewById(R.id.need_pay);
	        			need_pay.setText(getString(R.string.cny)+packageOrder.actualprice);
		                TextView account_balance = (TextView)findViewById(R.id.account_balance);
		                if (myAccount != null && myAccount.getBalance() != 0){
		                	View lv_yizhifu_pay = findViewById(R.id.lv_yizhifu_pay);
		                	lv_yizhifu_pay.setVisibility(View.VISIBLE);
		        			double count = 0;
		        			if (myAccount.getBalance() > packageOrder.totalMoney){
		        				count = packageOrder.totalMoney;
		        			}else{
		        				count = myAccount.getBalance();
		        			}
		                    account_balance.setText(""+count);
		                }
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
	 * Opens the order details for id and finishes this screen, so Back does not return to the
	 * payment page.
	 */
	private void gotoOrderDetial() {
        Intent intent = new Intent(this,TicketsPackageOrderDetailsActivity.class);
        intent.putExtra("orderid", id);
        startActivity(intent);
        finish();
	}
}
