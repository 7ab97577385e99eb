/*
 * Receives WeChat pay results and then queries the server for the order's status. The client
 * errCode is only logged. onCreate and onNewIntent both hand the intent to the WeChat API, which
 * calls onResp, and for a pay response the order number from extData drives a request to
 * URL_WX_PAY_RESULT. The response handler opens TicketsOrderDetailsActivity when retcode is "0".
 * Otherwise it shows a non-cancelable tip dialog whose OK button finishes the activity.
 */
package com.syvarex.yizhouyou.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.common.CommonTipDialog;
import com.syvarex.yizhouyou.pay.TicketsOrderDetailsActivity;
import com.syvarex.yizhouyou.request.HttpUrls;
import com.syvarex.yizhouyou.request.IResponse;
import com.syvarex.yizhouyou.request.RequestInfo;
import com.syvarex.yizhouyou.request.RequestManager;
import com.syvarex.yizhouyou.request.ResponseInfo;
import com.syvarex.yizhouyou.util.Constant;
import com.syvarex.yizhouyou.util.Logger;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONObject;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler, View.OnClickListener{
	
    private IWXAPI api;
    
    private CommonTipDialog dialog;
	private int dialogType;
	
	// 存放订单详情需要的订单编号
	private String orderNumber;
    
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.i("test", "打开WXPayEntryActivity");
        
        api = WXAPIFactory.createWXAPI(this, Constant.WEIXIN_APPID);
        
		api.handleIntent(getIntent(), this);
    }

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		// Replaces the stored intent so later getIntent calls see the newest one. The new intent
		// is then dispatched the same way as in onCreate.
		setIntent(intent);
		
		api.handleIntent(intent, this);
	}
    
	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		Logger.i("test", "订单支付结果msg状态："+resp.errCode);
		
		// 5: 微信支付的回调类型
		if(resp.getType() == 5)
		{
			
			// The cast relies on the type check above. extData carries the order number, which is
			// kept in a field because the async response handler needs it for the details screen.
			orderNumber = ((PayResp) resp).extData;
			
			// With no order number, nothing is requested and no dialog appears.
			if (null != orderNumber && !"".equals(orderNumber))
			{
				RequestInfo requestInfo = new RequestInfo();
				requestInfo.url = HttpUrls.URL_WX_PAY_RESULT
						+ "?orderNum=" + orderNumber;
				Logger.i("test", "订单支付结果查询："+requestInfo.url);
				requestInfo.showDialog = true;
				requestInfo.useCache = false;
				requestInfo.showErrInfo = false;
				
				final RequestManager rm = RequestManager.newInstance();
				rm.requestData(WXPayEntryActivity.this, requestInfo, response);
			}
		}
	}
	
	@Override
	protected void onPause()
	{
		// Dismisses a visible tip dialog when the activity pauses.
		if (dialog != null && dialog.isShowing())
		{
			dialog.dismiss();
		}

		super.onPause();
	}

	// 异步请求处理返回
	private IResponse response = new IResponse() {

		@Override
		public void handleMessage(ResponseInfo responseInfo) {
			if (responseInfo != null) {
				try {
					String result = responseInfo.getResult();

					Logger.i("test", "订单支付结果信息result：" + result);

					JSONObject jsonObject = new JSONObject(result);
					// getString throws when retcode is absent, which lands in the catch and shows
					// the same dialog as a network failure.
					String resultCode = jsonObject.getString("retcode");

					if ("0".equals(resultCode)) {
						// 支付成功跳转到订单详情页面
						Intent intent = new Intent(
								WXPayEntryActivity.this,
								TicketsOrderDetailsActivity.class);
						intent.putExtra("orderid", orderNumber);
						intent.putExtra("isafterpay", 1);
						startActivity(intent);
						// finish removes this activity so back navigation does not return to it.
						finish();
					} else {
						// 支付失败弹出提示对话框
						dialogType = 25;
						dialog = new CommonTipDialog(WXPayEntryActivity.this);
						dialog.setDialogType(dialogType);
						dialog.setCancelable(false);
						dialog.show();
						View btn_ok = dialog.findViewById(R.id.btn_ok);
						btn_ok.setOnClickListener(WXPayEntryActivity.this);
					}
				} catch (Exception e) {
					e.printStackTrace();
					WXPayException();
				}
			}
		}

		@Override
		public void handleException() {
			WXPayException();
		}

		@Override
		public void actionCancel() {
			
		}
	};
	
	/**
	 * Shared by the parse-failure path and handleException. As in the failure branch, only the OK
	 * button closes the activity, since the dialog cannot be canceled.
	 */
	private void WXPayException() {
		// 支付异常出现对话框
		dialogType = 26;
		dialog = new CommonTipDialog(WXPayEntryActivity.this);
		dialog.setDialogType(dialogType);
		dialog.setCancelable(false);
		dialog.show();
		View btn_ok = dialog.findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(WXPayEntryActivity.this);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.btn_ok:
			Logger.i("test", "关闭WXPayEntryActivity");

			finish();
			break;
		default:
			break;
		}
	}
}
