/*
 * Shows the member's wallet. On creation it disables the pay-password row, then requests the
 * account by user id. When the reply arrives, the callback stores the Account in a field. update
 * then fills in phone, balance and the pay-password label, enables the row and saves a non-empty
 * phone to AppData. Tapping the enabled row opens PaypswdModifyActivity with the ispayok flag and
 * the phone.
 */
package com.syvarex.yizhouyou.membercenter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.common.AppData;
import com.syvarex.yizhouyou.entity.Account;
import com.syvarex.yizhouyou.request.IResponse;
import com.syvarex.yizhouyou.request.RequestInfo;
import com.syvarex.yizhouyou.request.RequestManager;
import com.syvarex.yizhouyou.request.ResponseInfo;

/**
 * 查看钱包余额
 * 
 *
 */
public class MyAccountActivity extends Activity implements View.OnClickListener {
	private RelativeLayout rv_paypswd;
	/**
	 * Set by the response callback before update runs; update and onClick both read it.
	 */
	private Account account;

	Bitmap bmp = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.member_myaccount);
		init();
		httpGetAccount();

	}

	private void init() {
		TextView tv_common_type = (TextView) findViewById(R.id.tv_common_type);
		tv_common_type.setText(R.string.member_myaccount_funds);
		Button btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		
		rv_paypswd=(RelativeLayout)findViewById(R.id.rv_paypswd);
		rv_paypswd.setOnClickListener(this);
		// Stays disabled until update runs, so the row cannot be opened before account data has
		// loaded.
		rv_paypswd.setEnabled(false);
	}

	private IResponse myaccount_response=new IResponse() {
		
		@Override
		public void handleMessage(ResponseInfo responseInfo) {
			Account myAccount = responseInfo.getMyAccount();
			// Must be assigned before update is called, because update reads this field, not only
			// its argument, for the phone check.
			MyAccountActivity.this.account = myAccount;
			update(myAccount);
		}
		
		@Override
		public void handleException() {
		}
		
		@Override
		public void actionCancel() {
		}
	};
	private void update(Account myAccount) {
		rv_paypswd.setEnabled(true);
		TextView tv_paypwd=(TextView)findViewById(R.id.tv_paypwd);
		// The label switches on getIspayok: true shows the reset text, false shows the set-up
		// text.
		tv_paypwd.setText(myAccount.getIspayok()?"支付密码重置":"支付密码设定");
		TextView name = (TextView)findViewById(R.id.name);
		name.setText(myAccount.getPhone());
		TextView balance =(TextView)findViewById(R.id.balance);
		// The balance is appended to the cny string resource. If getBalance returns 12.5, the text
		// is that prefix followed by 12.5.
		balance.setText(getString(R.string.cny)+myAccount.getBalance());
		if (account.getPhone() != null &&! "".equals(account.getPhone())) {
			AppData.setUserPhone(account.getPhone());
		}
	}
	
	private void httpGetAccount() {
		RequestInfo requestInfo=new RequestInfo();
		requestInfo.url="http://api.travel.example/yizhouyou/personal/account.json"+"?id="+AppData.getUserid(this);
		requestInfo.showDialog=true;
		RequestManager.newInstance().requestData(this, requestInfo, myaccount_response);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.rv_paypswd:
			Intent intent =new Intent(this,PaypswdModifyActivity.class);
			// Extras are added only when an account is present. The row is enabled only after
			// update, which runs right after the account is stored, so both extras are normally
			// sent.
			if(account!=null){
				intent.putExtra("ispayok", account.getIspayok());
				intent.putExtra("phone", account.getPhone());
			}

			startActivity(intent);
			break;
		default:
			break;
		}
	}

}
