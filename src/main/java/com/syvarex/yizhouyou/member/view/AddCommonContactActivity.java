/*
 * Shows a form for a frequent contact's name, phone, email and area code, in add mode or detail
 * mode depending on the "flag" extra. onCreate reads the extras, then initData fills the form from
 * the passed bean in detail mode, and initView wires the save button, clear icons, text watchers,
 * delete dialog and contact picker. saveData validates the phone and name. It then either hands a
 * CommonContactInfo back to a caller that passed from="book", or posts a signed save-or-update
 * request. deleteData posts a signed delete by the bean's id, and both network paths finish with
 * RESULT_OK on code "1000". onActivityResult fills fields from the system contact picker or from
 * an area-code result.
 */
package com.syvarex.yizhouyou.member.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.base.BaseActivity;
import com.syvarex.yizhouyou.common.bean.AppData;
import com.syvarex.yizhouyou.common.bean.PCRequestParams;
import com.syvarex.yizhouyou.common.util.StringUtil;
import com.syvarex.yizhouyou.flight.bean.CommonContactInfo;
import com.syvarex.yizhouyou.member.bean.MCommonContactBean;
import com.syvarex.yizhouyou.member.bean.MemberResponse;
import com.syvarex.yizhouyou.member.util.JsonUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加常用联系人
 *
 */
@ContentView(R.layout.add_contactor_layout)
public class AddCommonContactActivity extends BaseActivity {
	/**
	 * Request code checked in onActivityResult for an area-code result, whose "areaCode" extra is
	 * converted through globalUtils.transferAreaCode before it is shown.
	 */
	private static final int CONTACT = 0x1009;
	/**
	 * Request code used when contactll launches the system contact picker; that result is read by
	 * getSystemContact.
	 */
	private static final int REQ_SELECT_CONTACT = 1001;

	@ViewInject(R.id.et_add_contactor_name)
	private EditText addContactorNameEt;

	@ViewInject(R.id.et_add_contactor_phone)
	private EditText addContactorPhoneEt;

	@ViewInject(R.id.et_add_contactor_mail)
	private EditText addContactorMailEt;

	@ViewInject(R.id.bt_passenger_detele)
	private Button contactorDeteleBt;

	@ViewInject(R.id.iv_name_clear)
	private ImageView addContactorNameImg;

	@ViewInject(R.id.iv_phone_clear)
	private ImageView addContactorPhoneImg;

	@ViewInject(R.id.iv_mail_clear)
	private ImageView addContactorMailImg;

	/**
	 * Set from the "flag" extra, defaulting to true. False means the caller passed an existing
	 * contact under "bean", which changes the title, shows delete and adds contactBean.id to the
	 * save request.
	 */
	private boolean isAdd = true; // 是否是添加联系人 true 为添加 false 详情
	private boolean isEdit = false; // 是否是编辑状态 true 可以编辑 false 不可以编辑
	/**
	 * Filled only in detail mode; its id is sent by deleteData and by saveData on update, so both
	 * rely on the "bean" extra having been supplied.
	 */
	private MCommonContactBean contactBean;
	@ViewInject(R.id.area_rl)
	private RelativeLayout area_rl;
	@ViewInject(R.id.area_tv)
	private TextView area_tv;
	@ViewInject(R.id.contactll)
	private LinearLayout contactll;
	/**
	 * When it equals "book", saveData returns the entered contact to the caller instead of
	 * contacting the server.
	 */
	private String fromStr;// 判断是不是从订票中心跳过来的
	private boolean isInter;// 是否国际机票

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// ViewUtils.inject must run before anything touches the @ViewInject fields, which stay
		// null until then.
		ViewUtils.inject(this);
		initGoBack();
		isAdd = getIntent().getBooleanExtra("flag", true);
		fromStr = getIntent().getStringExtra("from");
		if(fromStr!=null&&fromStr!=""&&fromStr.equals("book")){
			isInter = getIntent().getBooleanExtra("isInter", false);
		}

		// initData has to run before initView, because initView reads the filled-in text to decide
		// which clear icons start visible.
		initData();
		initView();
	}

	private void initData() {
		if (isAdd) {
			setTitle("添加联系人");
		} else {
			setTitle("联系人");
			// Precondition: with flag false the caller must put a MCommonContactBean under "bean";
			// if it is missing, the setText calls below fail on null.
			contactBean = (MCommonContactBean) getIntent().getSerializableExtra(
					"bean");
			addContactorNameEt.setText(contactBean.msurname);
			addContactorPhoneEt.setText(contactBean.mmobile);
			addContactorMailEt.setText(contactBean.memail);
			area_tv.setText(contactBean.countryCode);
			contactorDeteleBt.setVisibility(View.VISIBLE);
		}
	}

	private void initView() {
		initGoBack();

		if (isAdd) {
			enableRightButton("保存", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					saveData();
				}
			});
		} else {
			isEdit = true;
			if (isEdit) { // 点击编辑联系人
				contactorDeteleBt.setVisibility(View.VISIBLE);
				addContactorNameImg.setVisibility(View.VISIBLE);
				addContactorPhoneImg.setVisibility(View.VISIBLE);
				addContactorMailImg.setVisibility(View.VISIBLE);
				addContactorNameEt.setFocusableInTouchMode(true);
				addContactorNameEt.setFocusable(true);
				addContactorNameEt.requestFocus();
				addContactorPhoneEt.setFocusableInTouchMode(true);
				addContactorPhoneEt.setFocusable(true);
				addContactorPhoneEt.requestFocus();
				addContactorMailEt.setFocusableInTouchMode(true);
				addContactorMailEt.setFocusable(true);
				// Each field requests focus in turn, so the mail field, asking last, ends up
				// holding it.
				addContactorMailEt.requestFocus();
				area_rl.setEnabled(true);
				contactll.setEnabled(true);

				enableRightButton("保存", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						saveData(); // 保存编辑的联系人
					}
				});

			} else { // 查看联系人，未编辑
				contactorDeteleBt.setVisibility(View.GONE);
				addContactorNameImg.setVisibility(View.GONE);
				addContactorPhoneImg.setVisibility(View.GONE);
				addContactorMailImg.setVisibility(View.GONE);
				addContactorNameEt.setFocusableInTouchMode(false);
				addContactorNameEt.setFocusable(false);
				addContactorPhoneEt.setFocusableInTouchMode(false);
				addContactorPhoneEt.setFocusable(false);
				addContactorMailEt.setFocusableInTouchMode(false);
				addContactorMailEt.setFocusable(false);
				area_rl.setEnabled(false);
				contactll.setEnabled(false);
				enableRightButton("编辑", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						isEdit = true;
						initView();
					}
				});

			}
		}
		// In edit mode a clear icon is shown only for a field that already holds non-blank text;
		// in add mode the icons are left as they are until a watcher changes them.
		String nametemp = addContactorNameEt.getText().toString().trim();
		String phonetemp = addContactorPhoneEt.getText().toString().trim();
		String mailtemp = addContactorMailEt.getText().toString().trim();
		if (isEdit) {
			if(!nametemp.equals("")){
				addContactorNameImg.setVisibility(View.VISIBLE);
			}
			if(!phonetemp.equals("")){
				addContactorPhoneImg.setVisibility(View.VISIBLE);
			}
			if(!mailtemp.equals("")){
				addContactorMailImg.setVisibility(View.VISIBLE);
			}
		} 
		
		// Clearing the field fires its TextWatcher, which then hides this icon again.
		addContactorNameImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				addContactorNameEt.setText("");

			}
		});

		addContactorPhoneImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				addContactorPhoneEt.setText("");

			}
		});

		addContactorMailImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				addContactorMailEt.setText("");

			}
		});

		addContactorNameEt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Uses the trimmed text, so a name made only of spaces hides the icon.
				if (!addContactorNameEt.getText().toString().trim().equals("")) {
					addContactorNameImg.setVisibility(View.VISIBLE);
				} else {
					addContactorNameImg.setVisibility(View.GONE);
				}
			}
		});

		addContactorPhoneEt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Unlike the name and mail watchers, phone icon visibility follows
				// StringUtil.valid on the untrimmed text.
				if (StringUtil.valid(addContactorPhoneEt.getText().toString())) {
					addContactorPhoneImg.setVisibility(View.VISIBLE);
				} else {
					addContactorPhoneImg.setVisibility(View.GONE);
				}
			}
		});

		addContactorMailEt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (!addContactorMailEt.getText().toString().trim().equals("")) {
					addContactorMailImg.setVisibility(View.VISIBLE);
				} else {
					addContactorMailImg.setVisibility(View.GONE);
				}
			}
		});

		contactorDeteleBt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Deletion runs only from the positive button; the negative button has a null
				// listener, so it just closes the dialog.
				AlertDialog.Builder builderDetele = new AlertDialog.Builder(
						AddCommonContactActivity.this);
				builderDetele.setTitle(getString(R.string.warn));
				builderDetele.setMessage(getString(R.string.schedule_delete_contact_warn));
				builderDetele.setPositiveButton(getString(R.string.ok),new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						deleteData();
					}

				});

				builderDetele.setNegativeButton(getString(R.string.cancel), null);
				builderDetele.create().show();
			}
		});
		
		area_rl.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
			}
			
		});
		
		contactll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the system contact picker; the chosen contact comes back to
				// onActivityResult under REQ_SELECT_CONTACT.
				Intent intent = new Intent(Intent.ACTION_PICK,
						ContactsContract.Contacts.CONTENT_URI);
				startActivityForResult(intent, REQ_SELECT_CONTACT);

			}
		});
	}

	/**
	 * 删除联系人
	 */
	private void deleteData() {
		String url = "https://api.service.example/api/contact/delete";
		PCRequestParams requestParams = new PCRequestParams(
				AddCommonContactActivity.this);
		requestParams.addBodyParameter("contactBean.id", contactBean.id);
		// The sign is computed from requestParams as it stands at this call, so any parameter
		// added later would not be part of it; it stays the last addition.
		requestParams.addBodyParameter("sign",
				globalUtils.requestParams2EncryptString(requestParams));
		http.send(HttpRequest.HttpMethod.POST, url, requestParams,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						LogUtils.e(msg, error);
					}

					@Override
					public void onSuccess(ResponseInfo<String> resultStr) {

						LogUtils.e("请求数据的结果是--------" + resultStr.result);
						try {
							// json2RB turns the response into a MemberResponse whose code picks
							// the message. Only "1000" sets RESULT_OK and closes the screen.
							// Unlisted codes, or any exception (printed only), leave the screen
							// open with no message.
							MemberResponse responseBase = JsonUtil.json2RB(
									resultStr.result, "NULL");
							String code = responseBase.code;
							if (code.equals("1000")) {
								setResult(RESULT_OK);
								toast("删除成功");
								finish();
							} else if (code.equals("1001")) {
								toast("参数为空");
							} else if (code.equals("1002")) {
								toast("联系人已存在");
							} else if (code.equals("9999")) {
								toast("添加失败");
							}

						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});
	}

	/**
	 * 添加或修改联系人 名字规则：不能含数字和标点符号，中文与英文字母不能混用，
	 * 含 / 时只能分成两段，两段合起来也不能含标点符号
	 */
	private void saveData() {
		// Checks run in order: blank name, blank phone, StringUtil.validMobileNumber, then the
		// name rules. The first failure shows a toast and nothing is saved or returned.
		final String name = addContactorNameEt.getText().toString().trim();
		final String phone = addContactorPhoneEt.getText().toString().trim();
		final String mail = addContactorMailEt.getText().toString().trim();
		final String areaCode = area_tv.getText().toString().trim();
		if(name.equals("")){
			toast("姓名不能为空");
		}else{
			// 电话判断
			if (phone.equals("")) {
				toast("电话不能为空");
			} else if (StringUtil.validMobileNumber(phone) == false) {
				toast("电话格式不正确");

			} else {
				// Name rules by example. "张三" passes. "张San" fails because it mixes ideographs in
				// U+4E00–U+9FA5 with Latin letters. "Li3" fails on the digit. "Zhang.San" fails
				// because '.' is in \p{Punct}, the ASCII punctuation set. Spaces fall in none of
				// these, so "Zhang San" passes.
				Pattern pat = Pattern.compile("[\u4E00-\u9FA5]+");
				Pattern pat2 = null;
				Pattern pat3 = null;
				Pattern pat4 = null;
				Matcher matcher = pat.matcher(name);
				if (matcher.find()) {
					pat2 = Pattern.compile("[A-Za-z]+");
					Matcher matcher2 = pat2.matcher(name);
					if (matcher2.find()) {
						toastLong(R.string.schedule_alert_msg_order_err2);
						return;
					}
				}
				pat3 = Pattern.compile("[0-9]+");
				Matcher matcher3 = pat3.matcher(name);
				if (matcher3.find()) {
					toastLong(R.string.schedule_alert_msg_order_err2);
					return;
				}
				// Slash case by example. "Zhang/San" splits into 2 parts, and "ZhangSan" has no
				// punctuation, so it passes. "A/B/C" gives 3 parts and fails. "Zhang/" gives 1
				// part because split drops trailing empty strings, so it fails, while "/Zhang"
				// gives 2 parts and passes. Joining the parts removes the slash, which would
				// otherwise match \p{Punct}.
				if (name.contains("/")) {
					String[] temps = name.split("/");
					if (temps.length != 2) {
						toastLong(R.string.schedule_alert_msg_order_err2);
						return;
					} else {
						String temp = temps[0] + temps[1];
						pat4 = Pattern.compile("\\p{Punct}+");
						Matcher matcher4 = pat4.matcher(temp);
						if (matcher4.find()) {
							toastLong(R.string.schedule_alert_msg_order_err2);
							return;
						}
					}
				} else {
					pat4 = Pattern.compile("\\p{Punct}+");
					Matcher matcher4 = pat4.matcher(name);
					if (matcher4.find()) {
						toastLong(R.string.schedule_alert_msg_order_err2);
						return;
					}
				}
				if(fromStr!=null&&fromStr!=""&&fromStr.equals("book")){
					// Booking path: no request is made. The entered values go back to the caller
					// as a CommonContactInfo under "commonContactInfo", with an empty id and
					// isSelected true.
					CommonContactInfo contactInfo = new CommonContactInfo();
					contactInfo.areaCode = areaCode;
					contactInfo.email = mail;
					contactInfo.id = "";
					contactInfo.name = name;
					contactInfo.phone = phone;
					contactInfo.isSelected = true;
					Intent intentp = new Intent();
					intentp.putExtra("commonContactInfo", contactInfo);
					setResult(RESULT_OK, intentp);
					finish();
					
				}else{
					String url = "https://api.service.example/api/contact/saveOrUpdate"; // 申请添加修改联系人的地址
					PCRequestParams requestParams = new PCRequestParams(
							AddCommonContactActivity.this);
					requestParams
							.addBodyParameter("contactBean.MEmberID", AppData.memberId);
					
					// Only detail mode includes contactBean.id; add mode sends the contact fields
					// without an id.
					if (!isAdd) {
						requestParams.addBodyParameter("contactBean.id",
								contactBean.id);
					}
					
					requestParams.addBodyParameter("contactBean.MMobile", phone);
					requestParams.addBodyParameter("contactBean.MSurname", name);
					requestParams.addBodyParameter("contactBean.MEmail", mail);
					requestParams.addBodyParameter("contactBean.countryCode",
							areaCode);
					requestParams.addBodyParameter("sign",
							globalUtils.requestParams2EncryptString(requestParams));
					// The loading layout is dismissed in both callbacks, so success and failure
					// each clear it.
					showLoadingLayout();
					sendHttpPost(url, requestParams, new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException error, String msg) {
							LogUtils.e(msg, error);
							dismissLoadingLayout();
						}
	
						@Override
						public void onSuccess(ResponseInfo<String> resultStr) {
							LogUtils.e("请求数据的结果是--------" + resultStr.result);
							dismissLoadingLayout();
							try {
								JSONObject json = new JSONObject(resultStr.result);
								// The code comes from result.resultCode. A missing "result" object
								// throws JSONException, which is only printed. optString gives ""
								// for a missing code, matching no branch. On "1000" the screen
								// closes with RESULT_OK and no toast.
								JSONObject object = json.getJSONObject("result");
								String code = object.optString("resultCode");
								if (code.equals("1000")) {
									setResult(RESULT_OK);
									finish();
								} else if (code.equals("1001")) {
									toast("参数为空");
	
								} else if (code.equals("1002")) {
									toast("联系人已存在");
	
								} else if (code.equals("9999")) {
									toast("添加失败");
								}
	
							} catch (JSONException e) {
								e.printStackTrace();
							}
	
						}
	
					});
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any non-OK result, such as a cancelled picker, leaves the form untouched.
		if(resultCode==RESULT_OK){
			if (requestCode == CONTACT) {
				String countryCode = data.getStringExtra("areaCode");
				area_tv.setText(globalUtils.transferAreaCode(countryCode));
			} else if (requestCode == REQ_SELECT_CONTACT) {
				Uri contactData = data.getData();
				// managedQuery returns a cursor over the picked contact's URI; moving to its first
				// row lets getSystemContact read that contact's columns.
				Cursor cursor = managedQuery(contactData, null, null, null, null);
				cursor.moveToFirst();
				getSystemContact(cursor);
			}
		}
		
	}

	/**
	 * Fills name and phone only when HAS_PHONE_NUMBER is above zero, otherwise leaving the fields
	 * unchanged. It looks up that contact's phone rows by matching CONTACT_ID to the contact's
	 * _ID.
	 */
	private void getSystemContact(Cursor cursor) {
		// 联系人是否有电话号码
		int phoneColumn = cursor
				.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER);
		int phoneNum = cursor.getInt(phoneColumn);
		if (phoneNum > 0) {
			// 获得联系人的ID号
			int idColumn = cursor.getColumnIndex(ContactsContract.Contacts._ID);

			String contactId = cursor.getString(idColumn);
			// 获得联系人电话的cursor
			Cursor phone = getContentResolver().query(
					ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
					null,
					ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "="
							+ contactId, null, null);
			if (phone.moveToFirst()) {
				// Every phone row overwrites both fields, so with several numbers the last row's
				// display name and number remain.
				for (; !phone.isAfterLast(); phone.moveToNext()) {

					int index = phone
							.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);

					int phone_index = phone
							.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA1);

					addContactorNameEt.setText(phone.getString(index));
					addContactorPhoneEt.setText(phone.getString(phone_index));
				}
				// The phone cursor is closed once all its rows have been read.
				if (!phone.isClosed()) {
					phone.close();
				}
			}
		}
	}
}
