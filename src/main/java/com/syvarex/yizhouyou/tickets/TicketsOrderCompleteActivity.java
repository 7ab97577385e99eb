/*
 * Builds a ticket order form: it reads a Ticket from the launching intent, fetches reservation
 * details for that ticket and policy, and lets the user pick a travel date, change the quantity
 * and fill in contact fields before submitting a reservation. Both network calls share one
 * RequestInfo and one IResponse callback, which tells the replies apart by matching the request
 * URL. Most actions wait for the reservation details: the quantity buttons, date picking, product
 * info and the pay button do nothing until reserveinfo is set. A successful reservation reply
 * opens one of two payment screens, chosen by the ticket's payType, and passes on the returned
 * order code.
 */
package com.syvarex.yizhouyou.tickets;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.PhoneLookup;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.calendar.Cell;
import com.syvarex.yizhouyou.calendar.SelectDateActivity;
import com.syvarex.yizhouyou.common.AppData;
import com.syvarex.yizhouyou.common.CommonTipDialog;
import com.syvarex.yizhouyou.common.CommonToastDialog;
import com.syvarex.yizhouyou.entity.Reserveinfo;
import com.syvarex.yizhouyou.entity.Ticket;
import com.syvarex.yizhouyou.entity.User;
import com.syvarex.yizhouyou.login.LoginActivity;
import com.syvarex.yizhouyou.home.activities.MainActivity;
import com.syvarex.yizhouyou.pay.TicketsOrderSecnicPayCompleteActivity;
import com.syvarex.yizhouyou.pay.TicketsPayActivity;
import com.syvarex.yizhouyou.request.IResponse;
import com.syvarex.yizhouyou.request.RequestInfo;
import com.syvarex.yizhouyou.request.RequestManager;
import com.syvarex.yizhouyou.request.ResponseInfo;
import com.syvarex.yizhouyou.util.CommonUtil;
import com.syvarex.yizhouyou.util.Logger;
import com.syvarex.yizhouyou.util.ToastUtils;
import com.syvarex.yizhouyou.util.Utility;

import org.json.JSONException;
import org.json.JSONObject;

public class TicketsOrderCompleteActivity extends Activity implements View.OnClickListener{
	private static final String TAG = TicketsOrderCompleteActivity.class.getSimpleName();
	private Intent intent;
	/**
	 * Kept within 1..maxOrderNumber; the minus and plus buttons and the text watcher all clamp it
	 * to that range.
	 */
	private int ticketNum = 1;
	/**
	 * Set from the ticket type in onCreate, then replaced by the server price once the reservation
	 * details arrive.
	 */
	private int ticketPrice = 0;
	
	private TextView order_pay_sum;
	private TextView tickets_num;
	private Reserveinfo reserveinfo;
	private Ticket ticket;
	
	/**
	 * Tells the btn_ok handler which dialog is showing; only the value 1 (the login prompt) is
	 * ever set here.
	 */
	private int tipDialogType = 0;
	private CommonTipDialog dialog = null;

	/**
	 * Request codes that onActivityResult uses to route results; REQUEST_LOGIN is only passed when
	 * the login screen is started.
	 */
	private final int REQUEST_CONTACT = 1;
	private final int REQUEST_LOGIN = 2;
	private final int REQUEST_DATE = 3;
	/**
	 * One instance serves both requests, so statrPay overwrites the url, method and body left by
	 * the details request.
	 */
	private RequestInfo requestInfo = new RequestInfo();
	
	
	/**
	 * Holds the chosen travel date as year-month-day with zero-padded month and day; it stays
	 * empty until the date picker returns, and checkUserInfo blocks submission while it is empty.
	 */
	private String day = "";
	private int maxOrderNumber = 20;
	/**
	 * Lets the anonymous callback and watcher refer to the activity, since this inside them is the
	 * inner object.
	 */
	private TicketsOrderCompleteActivity self = this;
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ticket = (Ticket) this.getIntent().getSerializableExtra("ticket");
		// Type 0 uses lowestprice, types 1 and 2 use groupprice, and any other type leaves the
		// price at 0 until the server price arrives.
		switch (ticket.type) {
		case 0:
			ticketPrice = ticket.lowestprice;
			break;
			
		case 1:
		case 2:
			ticketPrice = ticket.groupprice;
			break;
		default:
			break;
		}
		setContentView(R.layout.tickets_order_complete);
		initHeader();
		View v = findViewById(R.id.travel_date);
		v.setOnClickListener(this);
		findViewById(R.id.common_plus).setOnClickListener(this);
		findViewById(R.id.common_minus).setOnClickListener(this);
		findViewById(R.id.btn_pay).setOnClickListener(this);
		findViewById(R.id.tickets_address_book).setOnClickListener(this);
		findViewById(R.id.scenic_tickets_info).setOnClickListener(this);
		EditText content_name = (EditText) findViewById(R.id.content_name);
		EditText content_phone = (EditText) findViewById(R.id.content_phone);
		EditText content_id = (EditText) findViewById(R.id.content_id);
		
		// Prefills the contact fields from the values statrPay saved on the last submission.
		String name = AppData.getReserveTicketUserName(this);
		content_name.setText(name);
		
		String phone = AppData.getReserveTicketUserPhone(this);
		content_phone.setText(phone);
		
		String userID = AppData.getReserveTicketUserID(this);
		content_id.setText(userID);
		
		
		order_pay_sum = (TextView)  findViewById(R.id.order_pay_sum);
		tickets_num = (TextView) findViewById(R.id.tickets_num);
		// Sets the starting total for one ticket; the text watcher is attached only afterwards, so
		// this setText does not fire it.
		order_pay_sum.setText(getString(R.string.cny) + ticketPrice);
		tickets_num.setText(ticketNum+"");
		
		// Every later change to the count text recomputes the total; the field is disabled, so
		// only the plus and minus buttons change that text.
		tickets_num.addTextChangedListener(mTextWatcher);
		tickets_num.setEnabled(false);
		
		
		// Sends the ticket id and policy id as query parameters; handleMessage routes the reply by
		// matching this same URL prefix.
		requestInfo.url = "http://api.travel.example/app/ticket/reserveinfo.json"
				+ String.format("?ticketid=%s&policyid=%s", ticket.id,
						ticket.policyid);
		Logger.i("test", "order info : " + requestInfo.url);
		requestInfo.showDialog = true;
		requestInfo.method = "GET";
		RequestManager rm = RequestManager.newInstance();
		rm.requestData(this, requestInfo, response);
		
		
	}
	
	IResponse response =new IResponse() {
		
		@Override
		public void handleMessage(ResponseInfo responseInfo) {
			// Both requests report to this one callback, so the URL of the reply decides which
			// branch handles it.
			if (responseInfo.getUrl().contains(
					"http://api.travel.example/app/ticket/reserveinfo.json")) {
				activity_update(responseInfo);
			}else if (responseInfo.getUrl().contains(
					"http://api.travel.example/app/ticket/reserve.json")) {
				try {
					JSONObject mJson = new JSONObject(responseInfo.getResult());
					int retcode = mJson.getInt("retcode");
					// Only retcode 0 goes on to payment; any other code leaves the screen as it
					// is.
					if (retcode == 0) {
						String id = mJson.getJSONObject("data").getString("code");
						// payType 1 opens TicketsPayActivity with the code under "id", payType 2
						// opens TicketsOrderSecnicPayCompleteActivity with it under "orderid", and
						// any other payType opens nothing.
						if(ticket.payType == 1){
							intent = new Intent(self,TicketsPayActivity.class);
							intent.putExtra("id", id);
							startActivity(intent);
						}
						else if(ticket.payType == 2){
							intent = new Intent(self,TicketsOrderSecnicPayCompleteActivity.class);
							intent.putExtra("orderid", id);
							startActivity(intent);
						}
						
					}
					
				} catch (JSONException e) {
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
	 * Fills the detail labels and replaces ticketPrice with the server price, then recomputes the
	 * total for the current count; for example, a price of 50 with 3 tickets shows 150.
	 */
	private void activity_update(ResponseInfo responseInfo) {
		if (responseInfo.getUrl().contains(
				"http://api.travel.example/app/ticket/reserveinfo.json")) {
			reserveinfo = responseInfo.getReserveinfo();
			if (reserveinfo != null) {
				TextView scenic_name = (TextView) findViewById(R.id.scenic_name);
				TextView ticket_type = (TextView) findViewById(R.id.ticket_type);
				TextView pay_type = (TextView) findViewById(R.id.pay_type);
				TextView ticket_gettype = (TextView) findViewById(R.id.ticket_gettype);
				TextView  ticket_usetype = (TextView) findViewById(R.id.ticket_usetype);
				TextView  ticket_price = (TextView) findViewById(R.id.ticket_price);
				TextView required_id = (TextView) findViewById(R.id.required_id_tv);
				
				// The try keeps a failure while checking requiredInfos from skipping the field
				// updates below.
				try{
					if(reserveinfo.requiredInfos != null){
						if(reserveinfo.requiredInfos.contains("IDCARD"))
							required_id.setVisibility(View.VISIBLE);
					}
				}catch (Exception e) {
					e.printStackTrace();
				}
				
				
				//身份证要求也可能放在MemberInfo字段里
				if(reserveinfo.getMemberinfo() != null){
					// Either requiredInfos or memberinfo can reveal the ID-required label, but
					// checkUserInfo enforces the ID only when memberinfo contains IDCARD.
					if(reserveinfo.getMemberinfo().contains("IDCARD"))
					required_id.setVisibility(View.VISIBLE);
				}
				
				scenic_name.setText(reserveinfo.name);
				ticket_type.setText(reserveinfo.tickettype);
				pay_type.setText(reserveinfo.charge);
				ticket_gettype.setText(reserveinfo.take);
				ticket_usetype.setText(reserveinfo.use);
				this.ticketPrice = reserveinfo.price;
				ticket_price.setText(getString(R.string.cny) + this.ticketPrice);
				order_pay_sum.setText(getString(R.string.cny) + this.ticketPrice*ticketNum);
			}

		}
	}
	
	
	/**
	 * The home button is made invisible here, so the home case in onClick only runs if something
	 * else makes it visible.
	 */
	private void initHeader(){
		View v = findViewById(R.id.back);
		v.setOnClickListener(this);
		v = findViewById(R.id.home);
		v.setVisibility(View.INVISIBLE);
		((TextView)findViewById(R.id.header_name)).setText(R.string.tickets_order);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.home:
			intent = new Intent(this, MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		// A count of 1 drops to 0 and is clamped back to 1, so the total never falls below one
		// ticket.
		case R.id.common_minus:
			if(reserveinfo != null){
				ticketNum--;
				if(ticketNum < 1){
					ticketNum = 1;
				}
				// Setting the count text also fires the watcher, which parses it again and
				// computes the same total.
				order_pay_sum.setText(getString(R.string.cny) + this.ticketPrice*ticketNum);
				tickets_num.setText(ticketNum+"");
			}
			break;
		case R.id.common_plus:
			if(reserveinfo != null){
				ticketNum++;
				// At the limit of 20, a press takes the count to 21, which is reset to 20 with a
				// toast.
				if(ticketNum > maxOrderNumber){
					ticketNum = maxOrderNumber;
					ToastUtils.showShort(self, "最大订购数量"+maxOrderNumber);
				}
				order_pay_sum.setText(getString(R.string.cny) + this.ticketPrice*ticketNum);
				tickets_num.setText(ticketNum+"");
			}
			break;
		// Opens the system contact picker; the chosen contact comes back to onActivityResult under
		// REQUEST_CONTACT.
		case R.id.tickets_address_book:
			intent = new Intent();
			intent.setAction("android.intent.action.PICK");
			intent.setData(ContactsContract.Contacts.CONTENT_URI);
			startActivityForResult(intent, REQUEST_CONTACT);
			break;
		// Payment needs loaded details and valid fields; with no stored user, a tip dialog is
		// shown instead, and its buttons are wired back to this same onClick.
		case R.id.btn_pay:
			if(reserveinfo != null){
				if(checkUserInfo()){
					//如果本地的login状态为NULL
					if(AppData.getUser(this) == null){
						tipDialogType = 1;
						dialog = new CommonTipDialog(this);
						dialog.setDialogType(tipDialogType);
						dialog.show();
						View btn_cancel = dialog.findViewById(R.id.btn_cancel);
						btn_cancel.setOnClickListener(this);
						View btn_ok = dialog.findViewById(R.id.btn_ok);
						btn_ok.setOnClickListener(this);
					}
					else{
						//如果本地有login 信息， 则进行支付
						statrPay();
					}
				}
			}
			break;
		// OK closes the dialog and, for the login prompt, opens the login screen for a result.
		case R.id.btn_ok:
			if(dialog != null && dialog.isShowing()){
				dialog.dismiss();
			}
			if(tipDialogType == 1){
				intent = new Intent(this,LoginActivity.class);
				startActivityForResult(intent,REQUEST_LOGIN);
			}
			break;
		// Cancel skips login and submits right away; statrPay then leaves the userid parameter
		// out.
		case R.id.btn_cancel:
			if(dialog != null && dialog.isShowing()){
				dialog.dismiss();
			}
			//如果本地的login状态为NULL 登录跳过,进行支付
			statrPay();
			break;
		case R.id.scenic_tickets_info:
			if(reserveinfo != null){
				intent = new Intent(this,ProductInfoActivity.class);
				intent.putExtra("type", 5);
				if(reserveinfo != null)
				intent.putExtra("url", reserveinfo.bookinfo);
				startActivity(intent);
			}
			break;
		case R.id.travel_date:
			// Opens the date picker for this policy with date type 1; the chosen Cell comes back
			// under REQUEST_DATE.
			if(reserveinfo != null){
				intent = new Intent(this, SelectDateActivity.class);
				intent.putExtra(SelectDateActivity.POLICYID, ticket.policyid);
				intent.putExtra(SelectDateActivity.DATE_TYPE, 1);
				startActivityForResult(intent, REQUEST_DATE);
			}
		default:
			break;
		}
	}

	/**
	 * Posts a form-style body of ticket, policy, date, count, contact name, phone, location,
	 * channel and device fields, and appends cardid only when an ID was typed; the name and phone
	 * are saved for prefill before the request is sent, whatever its result.
	 */
	private void statrPay() {
		requestInfo.url = "http://api.travel.example/app/ticket/reserve.json";
		requestInfo.showDialog = true;
		requestInfo.method = "POST";
		User user = AppData.getUser(this);
		String userid = "";
		if (user != null) {
			// The trailing ampersand joins the userid to the ticketid parameter that follows.
			userid = "userid=" + user.userid + "&";
		}
		EditText content_name = (EditText) findViewById(R.id.content_name);
		String content_name_text = content_name.getText().toString();
		EditText content_phone = (EditText) findViewById(R.id.content_phone);
		String content_phone_text = content_phone.getText().toString();
		
		EditText content_id = (EditText) findViewById(R.id.content_id);
		String content_id_text = content_id.getText().toString();

		requestInfo.json = userid + "ticketid=" + ticket.id + "&policyid=" + ticket.policyid+ "&day=" 
						+ day + "&count=" + ticketNum
						+ "&contact=" + content_name_text + "&tel=" + content_phone_text + "&lat=" + AppData.lat +"&lng="+ AppData.lng 
						+ "&channelId="+ AppData.getChannelid()+ "&deviceid=" + Utility.getImei(this)
						+ "&device=" + "Android"+ "&osVersion=" + Build.VERSION.RELEASE+ "&appVersion=" + Utility.GetVersion(this) ;
		
		AppData.setReserveTicketUserName(this, content_name_text);
		AppData.setReserveTicketUserPhone(this, content_phone_text);
		
		 // An empty ID field neither sends cardid nor overwrites the ID saved from an earlier
		 // order.
		 if(!content_id_text.isEmpty()){
			 requestInfo.json = requestInfo.json + "&cardid=" + content_id_text ;
			 AppData.setReserveTicketUserID(this,content_id_text);
		 }
		
		RequestManager rm = RequestManager.newInstance();
		rm.requestData(this, requestInfo, response);
	}
	
	

	

	/**
	 * Checks date, then name, then phone, then the ID when memberinfo asks for one; it shows a
	 * toast for the first failure only and returns false, so the caller goes no further. Callers
	 * check that reserveinfo is set before calling it.
	 */
	private boolean checkUserInfo(){
		boolean isValid = false; 
		EditText content_name = (EditText) findViewById(R.id.content_name);
		String content_name_text = content_name.getText().toString();
		if(day.isEmpty()){
			CommonToastDialog.makeAndShow(this, getString(R.string.tickets_date_toast));
		}else if(content_name_text.isEmpty()){
			CommonToastDialog.makeAndShow(this, getString(R.string.tickets_name_toast));
		}else {
			EditText content_phone = (EditText) findViewById(R.id.content_phone);
			String content_phone_text = content_phone.getText().toString();
			// The phone must be non-empty and pass CommonUtil.isValidMobile.
			if(content_phone_text.isEmpty() || !CommonUtil.isValidMobile(content_phone_text)){
				CommonToastDialog.makeAndShow(this, getString(R.string.tickets_phone_toast));
			}
			else {
				
				//身份证要求也可能放在MemberInfo字段里
				if(reserveinfo.getMemberinfo() != null){
					if(reserveinfo.getMemberinfo().contains("IDCARD")){
						Logger.e(TAG, "reserveinfo.getMemberinfo() "+ reserveinfo.getMemberinfo());
						EditText content_id = (EditText) findViewById(R.id.content_id);
						String content_id_text = content_id.getText().toString();
						if(content_phone_text.isEmpty() ||  !CommonUtil.isValidId(content_id_text) ){
							
							CommonToastDialog.makeAndShow(this, getString(R.string.tickets_id_tip));
						}
						else {
							isValid = true;
						}
					}
					else{
						isValid = true;
					}
					
					
				}
				else  {
					isValid = true;
				}
				
			}
				
		}
		
		return isValid;
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_CONTACT) {
			if (resultCode == RESULT_OK) {
				if (data != null) {
					Uri result = data.getData();
					String contactName = getPhoneContacts(result);
					EditText content_name = (EditText) findViewById(R.id.content_name);
					content_name.setText(contactName);
				}
			}
		} else if (requestCode == REQUEST_DATE) {
			if (resultCode == RESULT_OK) {
				// The picker returns a Cell under "selectCell" whose month is counted from zero,
				// so 1 is added; a month of 8 and a day of 7 become "09" and "07".
				Cell cell = (Cell) data.getSerializableExtra("selectCell");
				TextView tickets_date = (TextView) findViewById(R.id.tickets_date);
				day = cell.year
						+ "-"
						+ (cell.month + 1 < 10 ? "0" + (cell.month + 1)
								: cell.month + 1)
						+ "-"
						+ (cell.day < 10 ? "0" + cell.day
								: cell.day);
				tickets_date.setText(day);
				TextView tickets_date_hint = (TextView)findViewById(R.id.tickets_date_hint);
				// Once a date is set, the placeholder hint is hidden.
				tickets_date_hint.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * @Description: 获取联系人姓名
	 */
	private String getPhoneContacts(Uri uri) {
		// Reads the display name from the first row of the picked contact, then queries that
		// contact's phone rows by its _ID and writes a number into the phone field; any exception
		// clears the returned name, and the contact cursor is closed in finally.
		String contactName = "";
		// 得到ContentResolver对象
		ContentResolver cr = getContentResolver();
		Cursor cursor = null;
		try {
			// 取得电话本中开始一项的光标
			cursor = cr.query(uri, null, null, null, null);
			if (cursor.moveToFirst()) {
				// 取得联系人姓名
				int nameFieldColumnIndex = cursor
						.getColumnIndex(PhoneLookup.DISPLAY_NAME);
				contactName = cursor.getString(nameFieldColumnIndex);
			} else {
				ToastUtils.showShort(this, "没有找到有效的联系人");
			}
			String phoneNum = "";
			// 取得联系人ID
			String contactId = cursor.getString(cursor
					.getColumnIndex(ContactsContract.Contacts._ID));
			Cursor phone = cr.query(
					CommonDataKinds.Phone.CONTENT_URI,
					null,
					CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[] { contactId },
					null);
			// Stops at the first number that passes isValidMobile; if none passes, phoneNum keeps
			// the last number read, or stays empty when there are no phone rows.
			while (phone.moveToNext()) {
				phoneNum = phone
						.getString(phone
								.getColumnIndex(CommonDataKinds.Phone.NUMBER));
				if(CommonUtil.isValidMobile(phoneNum) )
					break;
			}
			phone.close();
			EditText content_phone = (EditText) findViewById(R.id.content_phone);
			// Removes spaces and hyphens, so a number written in groups is reduced to its digits
			// before it is shown.
			phoneNum = phoneNum.replace(" ", "").replace("-", "");
			content_phone.setText(phoneNum);
		} catch (Exception e) {
			// An exception after the phone field was set leaves that number in place; only the
			// returned name is cleared.
			contactName = "";
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return contactName;
	}

	/**
	 * Keeps the count and the total in step with the displayed count: it parses the text, clamps
	 * it to 1..maxOrderNumber with a toast above the limit, and shows price times count; for
	 * example, a price of 30 and the text "4" show 120.
	 */
	TextWatcher mTextWatcher = new TextWatcher() {

		@Override
		public void afterTextChanged(Editable arg0) {
				ticketNum = Integer.parseInt(arg0.toString());
		if(ticketNum > maxOrderNumber){
			ticketNum = maxOrderNumber;
			ToastUtils.showShort(self, "最大订购数量"+maxOrderNumber);
		}
		else{
			if(ticketNum < 1 )
				ticketNum = 1;
		}
		order_pay_sum.setText(getString(R.string.cny) +ticketPrice*ticketNum);
		}

		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {
		}

		@Override
		public void onTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {
			
		}
	};
}
