/*
 * Lets the signed-in member bind a coupon by its code. The bind button reads the trimmed code from
 * the text field and rejects an empty one with a toast. Otherwise it sends a GET request whose
 * answer arrives in bindCouponCallback, which reports the outcome through a toast dialog according
 * to the result code.
 */
package com.syvarex.yizhouyou.membercenter;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.common.AppData;
import com.syvarex.yizhouyou.common.CommonToastDialog;
import com.syvarex.yizhouyou.request.IResponse;
import com.syvarex.yizhouyou.request.RequestInfo;
import com.syvarex.yizhouyou.request.RequestManager;
import com.syvarex.yizhouyou.request.ResponseInfo;
import com.syvarex.yizhouyou.util.ToastUtils;

public class BindNewCouponActivity extends Activity implements View.OnClickListener{
	/**
	 * Assigned in init, which onCreate calls before any click can reach onClick.
	 */
	private  EditText et_bindcoupon_number;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.activity_bindnewcoupon);
		init();
	}
	
	private void init() {
		Button btn_back=(Button)findViewById(R.id.btn_back);
		TextView tv_common_type=(TextView)findViewById(R.id.tv_common_type);
		et_bindcoupon_number=(EditText)findViewById(R.id.et_bindcoupon_number);
		Button btn_bindcoupon_bind=(Button)findViewById(R.id.btn_bindcoupon_bind);
		btn_back.setOnClickListener(this);
		btn_bindcoupon_bind.setOnClickListener(this);
		tv_common_type.setText(R.string.member_wallet_bindcoupons_bind);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		finish();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_bindcoupon_bind:
			// Because of the trim, a code made only of spaces counts as empty and gets the input
			// prompt instead of a request.
			String number=et_bindcoupon_number.getText().toString().trim();
			if(number!=null&&number.length()>0){
				bindCoupon(number);
			}else{
				ToastUtils.showShort(this, "请输入正确的卡号");
			}
			break;
		case R.id.btn_back:
			finish();
			break;

		default:
			break;
		}
		
	}
	
	/**
	 * Result code 0 shows success, 1 shows nothing, and every other code shows failure. Errors and
	 * cancellation are ignored, so the user sees no message for them, and the screen stays open in
	 * every case.
	 */
	IResponse bindCouponCallback=new IResponse() {
		
		@Override
		public void handleMessage(ResponseInfo responseInfo) {
			int retcode=responseInfo.getBindCoupon();
			if(retcode==0){//成功
				CommonToastDialog.makeAndShow(BindNewCouponActivity.this, "绑定成功");
				
			}else if(retcode==1){
				// no message is shown for this code
			}else{
				CommonToastDialog.makeAndShow(BindNewCouponActivity.this, "绑定失败");
			}
		}

		@Override
		public void handleException() {
		}

		@Override
		public void actionCancel() {
		}
	};

	// btn_bindcoupon_bind
	private void bindCoupon(String number) {
		RequestInfo requestInfo=new RequestInfo();
		// The code is URL-encoded, so characters such as & or spaces cannot break the query
		// string. The member id comes from AppData.
		requestInfo.url="http://api.travel.example/yizhouyou/coupon/bind.json"+"?memberInfoid="+AppData.getUserid(this)+"&stringcode="+Uri.encode(number);
		// The cache is turned off for this request, so the answer is not meant to come from a
		// stored earlier response.
		requestInfo.useCache=false;
		requestInfo.showDialog=true;
		RequestManager.newInstance().requestData(this, requestInfo, bindCouponCallback);
	}
}
