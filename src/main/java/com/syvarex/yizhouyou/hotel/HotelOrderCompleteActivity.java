/*
 * Collects guest and contact details for one hotel room booking and submits it. onCreate reads the
 * Room extra and the stay dates, prefills the contact fields saved by the last booking, shows the
 * stay total and sends a GET for the hotel and room names. Pressing pay runs checkUserInfo, then
 * either calls statrPay directly or opens a login prompt whose cancel button also calls statrPay.
 * Both requests share the requestInfo field and the response callback, which tells them apart by
 * URL. A successful reserve reply opens HotelsPayActivity with the new order id, and the contact
 * picker fills the name and phone through onActivityResult and getPhoneContacts.
 */
package com.syvarex.yizhouyou.hotel;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.calendar.Cell;
import com.syvarex.yizhouyou.calendar.SelectDateActivity;
import com.syvarex.yizhouyou.common.AppData;
import com.syvarex.yizhouyou.common.CommonTipDialog;
import com.syvarex.yizhouyou.common.CommonToastDialog;
import com.syvarex.yizhouyou.entity.HotelReserveInfo;
import com.syvarex.yizhouyou.entity.Room;
import com.syvarex.yizhouyou.login.LoginActivity;
import com.syvarex.yizhouyou.home.activities.MainActivity;
import com.syvarex.yizhouyou.pay.HotelsPayActivity;
import com.syvarex.yizhouyou.request.IResponse;
import com.syvarex.yizhouyou.request.RequestInfo;
import com.syvarex.yizhouyou.request.RequestManager;
import com.syvarex.yizhouyou.request.ResponseInfo;
import com.syvarex.yizhouyou.util.CommonUtil;
import com.syvarex.yizhouyou.util.Logger;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 酒店预定-填写订单信息页面
 */
public class HotelOrderCompleteActivity extends Activity implements View.OnClickListener {

	// 已选择房间信息
	private Room room;
	// 房间数量
	private int roomNum = 1;
	// 房间价格
	private int roomPrice = 0;
	private TextView order_pay_sum;
	private TextView room_num;
	/**
	 * Which CommonTipDialog is open: 1 for the login prompt from pay and 7 from the plus button;
	 * the btn_ok case in onClick opens login only when it is 1.
	 */
	private int tipDialogType = 0;
	/**
	 * The most recently created dialog; onClick dismisses it before acting on its buttons.
	 */
	private CommonTipDialog dialog = null;
	/**
	 * Request codes that onActivityResult uses to tell the contact picker, login and date picker
	 * results apart.
	 */
	private final int REQUEST_CONTACT = 1;
	private final int REQUEST_LOGIN = 2;
	private final int REQUEST_DATE = 3;
	/**
	 * Stay dates as strings; they are shown on screen, sent in both requests and passed on to the
	 * payment page.
	 */
	private String idate;
	private String odate;
	/**
	 * Shared by the reserveinfo GET and the reserve POST; statrPay overwrites its url and method,
	 * so whichever was built last decides what is sent.
	 */
	private RequestInfo requestInfo = new RequestInfo();

	/**
	 * One callback serves both requests, so it branches on the response URL to tell the reply
	 * types apart.
	 */
	IResponse response = new IResponse() {
		@Override
		public void handleMessage(ResponseInfo responseInfo) {
			// Reserve-info reply: hand it to activity_update to fill in the hotel and room names.
			if (responseInfo.getUrl()
					.contains("http://travel.example/api/hotel/reserveinfo.json")) {
				activity_update(responseInfo);
			} else if (responseInfo.getUrl().contains(
					"http://travel.example/api/hotel/reserve.json")) {
				JSONObject mJson;
				try {
					mJson = new JSONObject(responseInfo.getResult());
					int retcode = mJson.getInt("retcode");
					// Any nonzero retcode is reported as the room being full; only retcode 0 has a
					// data.id to read.
					if (retcode != 0) {
						CommonToastDialog.makeAndShow(HotelOrderCompleteActivity.this,"很抱歉，您选择的客房已满房");
					} else {
						String id = mJson.getJSONObject("data").getString("id");
						Logger.v("leo", "id:" + id);
						MobclickAgent.onEvent(HotelOrderCompleteActivity.this,
								"booking-hotel-Pay");
						Intent intent = new Intent(
								HotelOrderCompleteActivity.this,
								HotelsPayActivity.class);
						// The pay page gets the order id together with the same dates that were
						// sent in the booking.
						intent.putExtra("id", id);
						intent.putExtra("idate", idate);
						intent.putExtra("odate", odate);
						startActivity(intent);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};

		// Failures and cancellation are ignored, so no message is shown for either.
		@Override
		public void handleException() {
		}

		@Override
		public void actionCancel() {
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The Room extra must be present, because its price and ids are used further down.
		room = (Room) getIntent().getSerializableExtra("room");
		idate = getIntent().getStringExtra("idate");
		odate = getIntent().getStringExtra("odate");
		// From here on the dates come from AppData.hotelFirstDay and hotelLastDay, replacing the
		// extras just read.
		idate = AppData.hotelFirstDay.getStr();
		odate = AppData.hotelLastDay.getStr();
		setContentView(R.layout.hotel_order_complete);
		initHeader();
		View v = findViewById(R.id.common_plus);
		v.setOnClickListener(this);
		v = findViewById(R.id.common_minus);
		v.setOnClickListener(this);
		v = findViewById(R.id.btn_pay);
		v.setOnClickListener(this);
		v = findViewById(R.id.tickets_address_book);
		v.setOnClickListener(this);

		// 设置上次预订保存的联系人信息
		EditText content_name = (EditText) findViewById(R.id.content_name);
		EditText content_phone = (EditText) findViewById(R.id.content_phone);
		EditText content_id = (EditText) findViewById(R.id.content_id);
		String name = AppData.getReserveHotelUserName(this);
		content_name.setText(name);
		String phone = AppData.getReserveHotelUserPhone(this);
		content_phone.setText(phone);
		String userID = AppData.getReserveHotelUserID(this);
		content_id.setText(userID);

		order_pay_sum = (TextView) findViewById(R.id.order_pay_sum);
		room_num = (TextView) findViewById(R.id.rooms_num);
		// Per-room total for the whole stay is the nightly price times the nights; e.g. price 300
		// for 2 nights gives 600, and the minus button multiplies this by roomNum.
		roomPrice = room.price * getNight();
		order_pay_sum.setText(getString(R.string.cny) + roomPrice);

		TextView checkindate = (TextView) findViewById(R.id.checkindate1);
		checkindate.setText(idate);

		TextView checkoutdate = (TextView) findViewById(R.id.checkoutdate1);
		checkoutdate.setText(odate);

		// Ask the server for the hotel and room names for this hotel, room, policy and stay; the
		// reply lands in activity_update.
		requestInfo.url = "http://travel.example/api/hotel/reserveinfo.json"
				+ String.format(
						"?hotelid=%s&roomid=%s&policyid=%s&idate=%s&odate=%s",
						room.hotelid, room.id, room.policyid, idate, odate);
		requestInfo.showDialog = true;
		requestInfo.method = "GET";
		RequestManager rm = RequestManager.newInstance();
		rm.requestData(this, requestInfo, response);

	}

	/**
	 * Counts the nights between AppData.hotelFirstDay and hotelLastDay. Both Calendars start at
	 * the current time and only year, month and day are set, so their times of day match and the
	 * millisecond difference divided by one day gives whole days; e.g. day 10 to day 12 of one
	 * month gives 2. AppData stores months from 1, hence the minus one for Calendar's zero-based
	 * month.
	 */
	private int getNight() {
		Calendar calendarFirst = Calendar.getInstance(); // 获得当前时间
		calendarFirst.set(AppData.hotelFirstDay.year,
				AppData.hotelFirstDay.month - 1, AppData.hotelFirstDay.day);
		Calendar calendarLast = Calendar.getInstance(); // 获得当前时间
		calendarLast.set(AppData.hotelLastDay.year,
				AppData.hotelLastDay.month - 1, AppData.hotelLastDay.day);

		long last = calendarLast.getTimeInMillis();
		long first = calendarFirst.getTimeInMillis();
		return (int) ((last - first) / 1000 / 3600 / 24);
	}

	/**
	 * Checks the URL again, then fills the hotel name and room type; a null HotelReserveInfo
	 * leaves the labels as they were.
	 */
	private void activity_update(ResponseInfo responseInfo) {
		if (responseInfo.getUrl()
				.contains("http://travel.example/api/hotel/reserveinfo.json")) {
			HotelReserveInfo reserveinfo = responseInfo.getHotelReserveinfo();
			if (reserveinfo != null) {
				TextView name = (TextView) findViewById(R.id.hotel_name);
				TextView type = (TextView) findViewById(R.id.room_type);
				name.setText(reserveinfo.name);
				type.setText(reserveinfo.type);
			}
		}
	}

	private void initHeader() {
		View v = findViewById(R.id.back);
		v.setOnClickListener(this);
		v = findViewById(R.id.home);
		v.setVisibility(View.INVISIBLE);
		TextView header_name = (TextView) findViewById(R.id.header_name);
		header_name.setText(R.string.hotel_room_order);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning false keeps the options menu from showing.
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.home:
			Intent intent = new Intent(this,MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		case R.id.back:
			finish();
			break;
		// Cancel on the login prompt closes it and books without logging in.
		case R.id.btn_cancel:
			if (dialog != null && dialog.isShowing())
				dialog.dismiss();
			statrPay();
			break;
		// OK closes either dialog, but only the login prompt (type 1) leads on to LoginActivity.
		case R.id.btn_ok:
			if (dialog != null && dialog.isShowing())
				dialog.dismiss();
			if (tipDialogType == 1) {
				Intent login_intent = new Intent(this, LoginActivity.class);
				startActivityForResult(login_intent, REQUEST_LOGIN);
			}
			break;
		case R.id.btn_pay:
			// Field checks run first, so an invalid form never reaches the login prompt.
			if (checkUserInfo() == false) {
				return;
			}
			// With no stored user, ask whether to log in; the dialog's buttons come back to this
			// onClick as btn_cancel and btn_ok.
			if (AppData.getUser(this) == null) {
				tipDialogType = 1;
				dialog = new CommonTipDialog(this);
				dialog.setDialogType(tipDialogType);
				dialog.show();
				View btn_cancel = dialog.findViewById(R.id.btn_cancel);
				btn_cancel.setOnClickListener(this);
				View btn_ok = dialog.findViewById(R.id.btn_ok);
				btn_ok.setOnClickListener(this);
				return;
			}

			statrPay();
			break;
		case R.id.ll_select_date:
			Intent tickets_calendar_intent = new Intent(this,
					SelectDateActivity.class);

			// The picker is opened with DATE_TYPE 4, and the chosen Cell comes back through
			// onActivityResult under REQUEST_DATE.
			tickets_calendar_intent.putExtra(SelectDateActivity.DATE_TYPE, 4);
			startActivityForResult(tickets_calendar_intent, REQUEST_DATE);
			break;
		case R.id.common_minus:
			// Decrease the count but never below one room, then refresh the total and the count;
			// e.g. at 1 room it stays 1 and the total stays roomPrice.
			roomNum--;
			if (roomNum <= 0) {
				roomNum = 1;
			}
			order_pay_sum.setText(getString(R.string.cny) + roomPrice * roomNum);
			room_num.setText("" + roomNum);
			break;
		case R.id.common_plus: {
			// Plus never raises roomNum; it only shows tip dialog type 7, whose OK button just
			// closes it.
			dialog = new CommonTipDialog(this);
			tipDialogType = 7;
			dialog.setDialogType(tipDialogType);
			dialog.show();
			View btn_ok = dialog.findViewById(R.id.btn_ok);
			btn_ok.setOnClickListener(this);
			break;
		}
		case R.id.tickets_address_book:
			// 查询所有联系人
			Intent intent_book = new Intent();
			intent_book.setAction(Intent.ACTION_PICK);
			intent_book.setData(ContactsContract.Contacts.CONTENT_URI);
			startActivityForResult(intent_book, REQUEST_CONTACT);
			break;
		default:
			break;
		}
	}

	/**
	 * Builds and posts the reserve request from the form. The member name falls back to the
	 * contact name when it is blank or only spaces, which checkUserInfo's isEmpty test lets
	 * through. Contact name, phone and ID number are saved to AppData before sending, so onCreate
	 * can prefill them next time even if the booking then fails.
	 */
	private void statrPay() {
		// 获取联络人名称
		EditText contact_name = (EditText) findViewById(R.id.content_name);
		String contact_name_text = contact_name.getText().toString();
		// 获取入住人名称
		EditText member_name = (EditText) findViewById(R.id.member_name);
		String member_name_text = member_name.getText().toString();
		if (member_name_text == null || member_name_text.trim().length() == 0) {
			member_name_text = contact_name_text;
		}
		// 获取联络人手机号
		EditText contact_phone = (EditText) findViewById(R.id.content_phone);
		String contact_phone_text = contact_phone.getText().toString();

		// 获取特殊要求
		EditText hotel_user_needs = (EditText) findViewById(R.id.hotel_user_needs);
		String comment = hotel_user_needs.getText().toString();

		// 获取身份证号
		EditText contact_id = (EditText) findViewById(R.id.content_id);
		String contact_id_text = contact_id.getText().toString();

		AppData.setReserveHotelUserName(this, contact_name_text);
		AppData.setReserveHotelUserPhone(this, contact_phone_text);
		AppData.setReserveHotelUserID(this, contact_id_text);

		// 发送服务器查询
		requestInfo.url = "http://travel.example/api/hotel/reserve.json";
		requestInfo.createHotelReserveJsonBody(AppData.getUserid(this),
				room.hotelid, room.id, room.policyid, idate, odate, roomNum,
				member_name_text, contact_name_text, contact_phone_text,
				contact_id_text, comment, null, AppData.lat, AppData.lng, this);

		requestInfo.showDialog = true;
		requestInfo.method = "POST";
		RequestManager rm = RequestManager.newInstance();
		rm.requestData(this, requestInfo, response);
	}

	/**
	 * 功能: 检测酒店信息资料填写正确性
	 */
	private boolean checkUserInfo() {

		// 检测入住人
		EditText member_name = (EditText) findViewById(R.id.member_name);
		// Checks run in form order and stop at the first failure, which shows its toast and
		// returns false.
		String member_name_str = member_name.getText().toString();
		if (member_name_str.isEmpty()) {
			CommonToastDialog.makeAndShow(this,
					getString(R.string.tickets_member_name_tip)); // 请输入入住人
			return false;
		}

		// 检测联络人
		EditText content_name = (EditText) findViewById(R.id.content_name);
		String content_name_text = content_name.getText().toString();
		if (content_name_text.isEmpty()) {
			CommonToastDialog.makeAndShow(this,
					getString(R.string.tickets_name_tip)); // 请输入联络人
			return false;
		}

		// 检测联络人电话号码
		EditText content_phone = (EditText) findViewById(R.id.content_phone);
		String content_phone_text = content_phone.getText().toString();

		// The phone must be non-empty and must also pass CommonUtil.isValidMobile.
		if (content_phone_text.isEmpty()
				|| (!CommonUtil.isValidMobile(content_phone_text))) {
			CommonToastDialog.makeAndShow(this,
					getString(R.string.hotel_phone_toast)); // 请输入正确的手机号
			return false;
		}

		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A contact was picked: getPhoneContacts returns the name and also fills the phone field
		// itself.
		if (requestCode == REQUEST_CONTACT) {
			if (resultCode == RESULT_OK && data != null) {
				Uri result = data.getData();
				Logger.d("===", result.toString());
				String contactName = getPhoneContacts(result);
				EditText content_name = (EditText) findViewById(R.id.content_name);
				content_name.setText(contactName);
			}
		} else if (requestCode == REQUEST_LOGIN) {
			// 登录框
		} else if (requestCode == REQUEST_DATE) {
			// The chosen day is shown as year-month-day with cell.month plus one; the stay dates
			// used for booking are not changed here.
			if (resultCode == RESULT_OK) {
				Cell cell = (Cell) data.getSerializableExtra("selectCell");
				TextView tickets_date = (TextView) findViewById(R.id.tickets_date);
				tickets_date.setText(cell.year + "-" + (cell.month + 1) + "-"
						+ cell.day);
			}
		}
	}

	/**
	 * 功能:获取通讯录 联系人信息
	 * 
	 * @param uri
	 * @return String 联系人名字
	 */
	private String getPhoneContacts(Uri uri) {

		// Reads the picked contact's display name and ID, then searches that contact's phone rows
		// for the first number that passes isValidMobile; if none passes, the last one read is
		// kept. Any exception, including a query that returns no row, results in an empty name.
		ContentResolver resolver = getContentResolver();

		// 联系人名字
		String contactName = "";
		Cursor cursor = null;
		try {

			// 查询所选联系人
			cursor = resolver.query(uri, null, null, null, null);
			if (cursor.moveToFirst()) {
				contactName = cursor.getString(cursor
						.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
			}
			String phoneNumber = "";
			// 获取联系人ID
			String contactId = cursor.getString(cursor
					.getColumnIndex(ContactsContract.Contacts._ID));

			// 根据联系人ID去查询联系人手机号码
			Cursor phones = resolver
					.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
							null,
							ContactsContract.CommonDataKinds.Phone.CONTACT_ID
									+ " = " + contactId, null, null);

			while (phones.moveToNext()) {
				phoneNumber = phones
						.getString(phones
								.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
				if (CommonUtil.isValidMobile(phoneNumber)) {
					break;
				}
			}
			phones.close();
			// 设置手机号码
			EditText content_phone = (EditText) findViewById(R.id.content_phone);
			// Strip spaces and hyphens before filling the field; e.g. "12 34-56" becomes "123456".
			phoneNumber = phoneNumber.replace(" ", "").replace("-", "");
			content_phone.setText(phoneNumber);

		} catch (Exception e) {
			e.printStackTrace();
			contactName = "";
		} finally {
			// The contact cursor is closed here in every case; the phones cursor is closed inside
			// the try.
			if (cursor != null) {
				cursor.close();
			}
		}
		return contactName;
	}

}
