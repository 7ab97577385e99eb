/*
 * Creates or edits a delivery address. An InvoiceAddress passed under "ADDRESSBEAN" switches to
 * edit mode: it fills the four inputs, and its id is sent with the save. The right-hand "保存"
 * button runs save(), which checks the inputs, builds a signed POST and shows a loading layout. On
 * a valid reply it finishes with RESULT_OK, so the caller knows to reload.
 */
package com.syvarex.yizhouyou.member.view;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.base.BaseActivity;
import com.syvarex.yizhouyou.common.bean.AppData;
import com.syvarex.yizhouyou.common.bean.PCRequestParams;
import com.syvarex.yizhouyou.member.bean.InvoiceAddress;
import com.syvarex.yizhouyou.member.bean.MemberResponse;
import com.syvarex.yizhouyou.member.util.JsonUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * 新建/修改收件地址（修改时由 ADDRESSBEAN 传入原地址），保存成功后以 RESULT_OK 返回。
 */
public class AddAddressActivity extends BaseActivity {
	/**
	 * Null in create mode. Whether it is present decides both the title and whether an id is
	 * posted.
	 */
	private InvoiceAddress addressBean;
	private EditText etName;
	private EditText etPhone;
	private EditText etArea;
	private EditText etAddress;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_address_layout);
		initGoBack();
		etName = (EditText) findViewById(R.id.ed_invoice_c_name);
		etPhone = (EditText) findViewById(R.id.ed_invoice_c_phone);
		etArea = (EditText) findViewById(R.id.ed_invoice_address);
		etAddress = (EditText) findViewById(R.id.ed_invoice_address_detail);
		// getSerializableExtra gives null when no extra was passed, which selects create mode.
		addressBean = (InvoiceAddress) getIntent().getSerializableExtra("ADDRESSBEAN");
		if (addressBean != null) {
			setTitle("修改地址");
			etName.setText(addressBean.contractUser);
			etPhone.setText(addressBean.contractMobile);
			etArea.setText(addressBean.area);
			etAddress.setText(addressBean.detailedAddress);
		} else {
			setTitle("新建地址");
		}
		enableRightButton("保存", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
	}

	private void save() {
		String name = etName.getText().toString().trim();
		String phone = etPhone.getText().toString().trim();
		String address = etAddress.getText().toString().trim();
		// Area is optional. Name, phone and detail must be non-empty after trimming, so a phone of
		// "   " is rejected with a toast and nothing is sent.
		if (name.length() == 0 || phone.length() == 0 || address.length() == 0) {
			toast("请填写收件人、电话和详细地址");
			return;
		}
		String url = "http://open.travel.example/api/invoiceAddress/saveOrUpdate";
		PCRequestParams params = new PCRequestParams(this);
		if (addressBean != null) {
			// Only in edit mode. A new address is posted without any id.
			params.addBodyParameter("invoiceAddress.id", addressBean.id);
		}
		// Read from the shared AppData at save time, so the address belongs to whichever member is
		// logged in then.
		params.addBodyParameter("invoiceAddress.memberId", AppData.memberId);
		params.addBodyParameter("invoiceAddress.contractUser", name);
		params.addBodyParameter("invoiceAddress.contractMobile", phone);
		params.addBodyParameter("invoiceAddress.area", etArea.getText().toString().trim());
		params.addBodyParameter("invoiceAddress.detailedAddress", address);
		// The sign is computed over the parameters already added, so it must be the last one.
		// Anything added after it would not be covered.
		params.addBodyParameter("sign", globalUtils.requestParams2EncryptString(params));
		// Both callbacks dismiss the loading layout, so it is hidden whether the request fails or
		// succeeds.
		showLoadingLayout();
		sendHttpPost(url, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				dismissLoadingLayout();
				toast("保存失败");
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				dismissLoadingLayout();
				// operationValid decides success. Otherwise the server's message is shown and the
				// screen stays open so the user can retry.
				MemberResponse rb = JsonUtil.json2RB(arg0.result, "NULL");
				if (rb.operationValid()) {
					setResult(RESULT_OK);
					finish();
				} else {
					toast(rb.message);
				}
			}
		});
	}
}
