/*
 * Lists the member's prizes and lets them bind an ID card number. onStart requests the prize list
 * on every start, and myPrizeCallBack switches between the empty view and the list with a new
 * MyPrizeAdapter. The header button opens a MySettingDialog whose type depends on cardid: type 3
 * takes a number, which is validated and posted, while type 4 only has an OK that closes it. After
 * a successful post, idcardResponse stores the number and calls getSetting to refresh the locally
 * stored card id and phone, and onResume always reloads cardid and the header label from AppData.
 */
package com.syvarex.yizhouyou.membercenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.common.AppData;
import com.syvarex.yizhouyou.common.CommonToastDialog;
import com.syvarex.yizhouyou.common.MySettingDialog;
import com.syvarex.yizhouyou.entity.Prize;
import com.syvarex.yizhouyou.entity.Setting;
import com.syvarex.yizhouyou.request.IResponse;
import com.syvarex.yizhouyou.request.RequestInfo;
import com.syvarex.yizhouyou.request.RequestManager;
import com.syvarex.yizhouyou.request.ResponseInfo;
import com.syvarex.yizhouyou.util.CommonUtil;
import com.syvarex.yizhouyou.util.Logger;

import java.util.ArrayList;

/**
 * 我的奖品界面
 */
public class MyPrizeActivity extends Activity implements AdapterView.OnItemClickListener,
		View.OnClickListener {
	private static final String TAG = MyPrizeActivity.class.getSimpleName();
	/**
	 * Replaced by each prize response; onItemClick indexes into it, so its positions match the
	 * adapter's rows.
	 */
	private ArrayList<Prize> myPrizeList;
	private ListView lv_member_myprize;// 中奖奖品列表
	private LinearLayout ll_member_myprize_empty;// 无中奖奖品界面
	/**
	 * Copy of the card id stored in AppData, refreshed in onResume and after a successful bind; it
	 * decides which dialog the header button opens.
	 */
	private String cardid = "";
	private Dialog dialog;
	/**
	 * Tells the shared btn_ok branch what to do: 3 validates and posts the entered number, and any
	 * other value only dismisses the dialog.
	 */
	private int dialogtype;
	private TextView tv_common_btn;
	/**
	 * Holds the entered number while the POST is pending; it is copied into cardid only when the
	 * response's return code is 0.
	 */
	private String temp_idcard;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.member_myprize);
		init();
	}

	private void init() {
		TextView tv_common_head = (TextView) findViewById(R.id.tv_common_head);
		ImageView iv_common_back = (ImageView) findViewById(R.id.iv_common_back);
		tv_common_btn = (TextView) findViewById(R.id.tv_common_btn);
		tv_common_head.setText(R.string.member_wallet_myprize);
		iv_common_back.setOnClickListener(this);
		tv_common_btn.setOnClickListener(this);
		ll_member_myprize_empty = (LinearLayout) findViewById(R.id.ll_member_myprize_empty);
		lv_member_myprize = (ListView) findViewById(R.id.lv_member_myprize);
		lv_member_myprize.setOnItemClickListener(this);

	}

	@Override
	protected void onStart() {
		// The list is fetched on every start, so coming back from the detail screen reloads it.
		super.onStart();
		// 获取中奖信息
		getMyPrize();
	}

	/**
	 * 获取中奖奖品
	 */
	private void getMyPrize() {
		// Member id and phone are read from AppData and concatenated straight into the query
		// string.
		String params = "?memberid=" + AppData.getUserid(this) + "&phone="
				+ AppData.getUserPhone();
		RequestInfo requestInfo = new RequestInfo();
		requestInfo.url = "http://api.travel.example/yizhouyou/jsgua/getprize.json" + params;
		requestInfo.showDialog = true;
		Logger.e(TAG, "奖品url: " + requestInfo.url);
		RequestManager.newInstance().requestData(this, requestInfo,
				myPrizeCallBack);
	}

	private IResponse myPrizeCallBack = new IResponse() {

		@Override
		public void actionCancel() {

		}

		@Override
		public void handleMessage(ResponseInfo responseInfo) {
			myPrizeList = responseInfo.getMyPrize();
			// Only a null list shows the empty layout; a non-null empty list still shows the
			// ListView, just with no rows.
			if (myPrizeList == null) {
				ll_member_myprize_empty.setVisibility(View.VISIBLE);
				lv_member_myprize.setVisibility(View.GONE);
			} else {
				ll_member_myprize_empty.setVisibility(View.GONE);
				lv_member_myprize.setVisibility(View.VISIBLE);
				MyPrizeAdapter adapter = new MyPrizeAdapter(MyPrizeActivity.this, myPrizeList);
				lv_member_myprize.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			}
		}

		@Override
		public void handleException() {

		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// A prize with a null or empty URL does nothing when tapped; any other URL opens
		// MyPrizeDetialActivity with it under the "url" extra.
		if (myPrizeList.get(position).getPrizeurl() == null
				|| "".equals(myPrizeList.get(position).getPrizeurl())) {
		} else {
			// 打开奖品详情
			startActivity(new Intent(this, MyPrizeDetialActivity.class)
					.putExtra("url", myPrizeList.get(position).getPrizeurl()));
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_common_back:
			// 返回
			finish();
			break;
		case R.id.tv_common_btn:
			// With a card bound, only OK is wired and it just dismisses; without one, both OK and
			// cancel are routed back to this listener.
			if (cardid != null && !"".equals(cardid)) {
				dialogtype = 4;
				dialog = new MySettingDialog(this, dialogtype, null);
				dialog.show();
				dialog.findViewById(R.id.btn_ok).setOnClickListener(this);
			} else {
				dialogtype = 3;
				dialog = new MySettingDialog(this, dialogtype, null);
				dialog.show();
				dialog.findViewById(R.id.btn_ok).setOnClickListener(this);
				dialog.findViewById(R.id.btn_cancel).setOnClickListener(this);
			}
			break;
		case R.id.btn_cancel:
			if (dialog != null) {
				dialog.dismiss();
			}
			break;
		case R.id.btn_ok:

			if (dialogtype == 3) {
				EditText input_edit = (EditText) dialog
						.findViewById(R.id.input_edit);
				temp_idcard = input_edit.getText().toString();
				// Empty or invalid input shows a tip and returns early, leaving the dialog open so
				// the user can retry.
				if (temp_idcard == null || "".equals(temp_idcard)
						|| !CommonUtil.isValidId(temp_idcard)) {
					CommonToastDialog.makeAndShow(this,
							getString(R.string.setting_id_input_tip));
					return;
				} else {
					RequestInfo requestInfo = new RequestInfo();
					requestInfo.url = "http://api.travel.example/yizhouyou/personal/modify.json";// 个人设置修改
					// Only the card number argument carries a value; the other profile arguments
					// are empty strings.
					requestInfo.createUserinfoJsonBody(
							AppData.getUserid(MyPrizeActivity.this), "", "",
							"", "", "", temp_idcard, MyPrizeActivity.this);
					requestInfo.method = "POST";
					RequestManager.newInstance().requestData(this,
							requestInfo, idcardResponse);
				}
			} else {
				if (dialog != null) {
					dialog.dismiss();
				}
			}
			break;
		}

	}

	private IResponse idcardResponse = new IResponse() {

		@Override
		public void actionCancel() {

		}

		@Override
		public void handleMessage(ResponseInfo responseInfo) {
			// Any non-zero return code shows the server's message and leaves the dialog open with
			// the typed number.
			if (responseInfo.getRetCode() == 0) {
				if (dialog != null) {
					dialog.dismiss();
				}
				if (tv_common_btn == null) {
					// Looked up again only if the field was never set, so the label update cannot
					// miss the view.
					tv_common_btn = (TextView) findViewById(R.id.tv_common_btn);
				}
				tv_common_btn.setText("身份证已绑定");
				cardid = temp_idcard;
				AppData.setCardid(MyPrizeActivity.this, cardid);
				CommonToastDialog
						.makeAndShow(MyPrizeActivity.this, "修改成功");
				// 修改设置信息后，再次访问设置信息接口，以便更新本地的身份证号和手机号
				getSetting();
			} else {
				CommonToastDialog.makeAndShow(MyPrizeActivity.this,
						responseInfo.getErrMsg());
			}
		}

		@Override
		public void handleException() {

		}
	};

	/**
	 * 获取设置信息
	 */
	private void getSetting() {
		// Runs without a progress dialog and overwrites both the stored card id and phone from the
		// response; errors and cancels are ignored.
		RequestInfo requestInfo = new RequestInfo();
		requestInfo.url = "http://api.travel.example/yizhouyou/personal/settings.json?id=" + AppData.getUserid(this);
		requestInfo.showDialog = false;
		RequestManager.newInstance().requestData(this, requestInfo,
				new IResponse() {

					@Override
					public void handleMessage(ResponseInfo responseInfo) {
						Setting setting = responseInfo.getSetting();
						AppData.setCardid(MyPrizeActivity.this,
								setting.getCardid());
						AppData.setUserPhone(setting.getPhone());
					}

					@Override
					public void handleException() {

					}

					@Override
					public void actionCancel() {

					}
				});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs after onStart on every return to the screen, so the label follows whatever card id
		// is stored, even one saved elsewhere.
		cardid = AppData.getCardid(this);
		if (cardid == null || "".equals(cardid)) {
			tv_common_btn.setText("身份证未绑定");
		} else {
			tv_common_btn.setText("身份证已绑定");
	
		}
	}
}
