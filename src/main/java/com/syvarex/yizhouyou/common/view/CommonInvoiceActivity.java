/*
 * Collects the recipient, phone, area and address for mailing an invoice and hands them back to
 * the calling activity. A result is set only when every check in submit passes. Leaving with the
 * back button returns the default cancelled result with no data.
 */
package com.syvarex.yizhouyou.common.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.base.BaseActivity;
import com.syvarex.yizhouyou.common.bean.InvoiceAddressBean;
import com.syvarex.yizhouyou.util.CommonUtil;

/**
 * 填写发票寄送信息；确定后把 InvoiceAddressBean 放在 "invoiceAddressBean" 里返回
 */
public class CommonInvoiceActivity extends BaseActivity {

	private EditText etName;
	private EditText etPhone;
	private EditText etArea;
	private EditText etAddress;

	@Override
	protected void onCreate(Bundle saveInstance) {
		super.onCreate(saveInstance);
		setContentView(R.layout.common_invoice_layout);
		initGoBack();
		setTitle("发票信息");
		etName = (EditText) findViewById(R.id.ed_invoice_c_name);
		etPhone = (EditText) findViewById(R.id.ed_invoice_c_phone);
		etArea = (EditText) findViewById(R.id.ed_invoice_address);
		etAddress = (EditText) findViewById(R.id.ed_invoice_address_detail);
		enableRightButton("确定", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
	}

	private void submit() {
		InvoiceAddressBean bean = new InvoiceAddressBean();
		// Every field is trimmed first, so input that is only spaces counts as empty.
		bean.name = etName.getText().toString().trim();
		bean.phone = etPhone.getText().toString().trim();
		bean.area = etArea.getText().toString().trim();
		bean.address = etAddress.getText().toString().trim();
		if (TextUtils.isEmpty(bean.name)) {
			toast("请填写收件人");
			return;
		}
		if (!CommonUtil.isValidMobile(bean.phone)) {
			toast("请填写正确的手机号");
			return;
		}
		// Area is not checked, so it can come back empty. Only name, phone and address are
		// required.
		if (TextUtils.isEmpty(bean.address)) {
			toast("请填写详细地址");
			return;
		}
		Intent data = new Intent();
		// The caller must read the bean back with the same key. Putting it into an Intent requires
		// InvoiceAddressBean to be Serializable or Parcelable.
		data.putExtra("invoiceAddressBean", bean);
		setResult(RESULT_OK, data);
		finish();
	}
}
