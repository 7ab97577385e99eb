/*
 * Collects the order details for a package ticket that bundles a hotel part and a scenic-ticket
 * part, then submits the booking. onCreate reads the PackageTicket extra and fills the views. Taps
 * on this screen change the quantity, open the date pickers or the contact picker through
 * startActivityForResult, and onActivityResult stores the chosen dates in cellHotel and
 * cellTicket. The pay button validates name and phone, asks the user to log in when no user is
 * stored, and then calls statrPay. statrPay insists on both dates, builds the request body with
 * makeJson and posts it through RequestManager. The response callback opens the pay screen with
 * the returned order id.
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
import com.syvarex.yizhouyou.entity.PackageHotel;
import com.syvarex.yizhouyou.entity.PackageSecnic;
import com.syvarex.yizhouyou.entity.PackageTicket;
import com.syvarex.yizhouyou.entity.Reserveinfo;
import com.syvarex.yizhouyou.login.LoginActivity;
import com.syvarex.yizhouyou.home.activities.MainActivity;
import com.syvarex.yizhouyou.pay.PackageTicketsPayActivity;
import com.syvarex.yizhouyou.request.IResponse;
import com.syvarex.yizhouyou.request.RequestInfo;
import com.syvarex.yizhouyou.request.RequestManager;
import com.syvarex.yizhouyou.request.ResponseInfo;
import com.syvarex.yizhouyou.util.CommonUtil;
import com.syvarex.yizhouyou.util.ToastUtils;
import com.syvarex.yizhouyou.util.Utility;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class PackageTicketsOrderActivity extends Activity implements View.OnClickListener
{

	/**
	 * Comes from the launching intent. Its hotel and scenic parts are read into hotel and secnic
	 * once in onCreate.
	 */
	private PackageTicket packageTicket;
	private PackageHotel hotel;
	private PackageSecnic secnic;
	/**
	 * Number of packages ordered. The plus and minus buttons keep it in 1..5; it multiplies
	 * ticketPrice for the shown total and is sent as count.
	 */
	private int ticketNum = 1;

	/**
	 * Unit price taken from lowestprice. The total shown is ticketPrice * ticketNum, so 199.0 with
	 * 3 packages shows 597.0.
	 */
	private float ticketPrice = 0;

	private TextView order_pay_sum;
	private TextView tickets_num;

	/**
	 * Set to 1 when the login prompt is shown, so that btn_ok knows it should start the login
	 * screen.
	 */
	private int tipDialogType = 0;
	private CommonTipDialog dialog = null;

	/**
	 * Request codes that onActivityResult matches to tell the contact, login and two date-picker
	 * results apart.
	 */
	private final int REQUEST_CONTACT = 1;
	private final int REQUEST_LOGIN = 2;
	private final int REQUEST_DATE_HOTEL = 3;
	private final int REQUEST_DATE_SCENIC=4;

	/**
	 * One instance is reused; statrPay overwrites its url, method, dialog flag and body before
	 * every request.
	 */
	private RequestInfo requestInfo = new RequestInfo();

	/**
	 * Dates returned by SelectDateActivity as "selectCell", and null until picked; statrPay
	 * refuses to book while either is null. Their month is zero-based like Calendar, which is why
	 * every display adds 1.
	 */
	private Cell cellHotel = null;
	private Cell cellTicket = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// The launching intent must carry this extra; the next line dereferences it without a null
		// check.
		packageTicket = (PackageTicket) intent.getSerializableExtra("PackageTicket");
		hotel = packageTicket.getPackageHotel();
		secnic = packageTicket.getPackageSecnic(); 
		ticketPrice = packageTicket.lowestprice;
		setContentView(R.layout.tickets_package_tickets_order);
		initHeader();

		View v = findViewById(R.id.rl_hotel_room_date);
		v.setOnClickListener(this);

		v = findViewById(R.id.rl_hotel_scenic_date);
		v.setOnClickListener(this);

		v = findViewById(R.id.ticket_package_plus);
		v.setOnClickListener(this);

		v = findViewById(R.id.ticket_package_minus);
		v.setOnClickListener(this);

		v = findViewById(R.id.btn_pay);
		v.setOnClickListener(this);

		v = findViewById(R.id.tickets_address_book);
		v.setOnClickListener(this);

		order_pay_sum = (TextView) findViewById(R.id.order_pay_sum);
		tickets_num = (TextView) findViewById(R.id.ticket_package_num);
		// The first total is one package's price, because ticketNum starts at 1.
		order_pay_sum.setText("￥" + ticketPrice);
		TextView text = (TextView) findViewById(R.id.ticket_package_name);

		text = (TextView) findViewById(R.id.ticket_package_productdesc);
		text.setText(packageTicket.name);

		text = (TextView) findViewById(R.id.ticket_package_desc);
		// Tells the user the most adults one package covers, using packageTicket.count.
		text.setText("（本套餐每份最多适用" + packageTicket.count + "成人）");
		
		// The hotel part is optional; without it these views keep their layout defaults. The
		// scenic part below is handled the same way.
		if(hotel!=null){
			text = (TextView) findViewById(R.id.hotel_room_name);
			text.setText(hotel.name);
			
			text = (TextView) findViewById(R.id.hotel_room_info);
			text.setText(hotel.count+"间/"+hotel.unit+"晚");
			
			text = (TextView) findViewById(R.id.ticket_package_hotel);
			text.setText(hotel.prodName);
		}

		if(secnic!=null){
			text = (TextView) findViewById(R.id.scenic_ticket_name);
			text.setText(secnic.name);
			
			text = (TextView) findViewById(R.id.scenic_ticket_num_info);
			text.setText(secnic.count+"张");
			
			text = (TextView) findViewById(R.id.ticket_package_scenic);
			text.setText(secnic.prodName);
		}
	}

	/**
	 * 页面更新
	 */
	private void activity_update(ResponseInfo responseInfo)
	{
		// Only the reserve-info response is handled here; it fills the scenic detail fields.
		if (responseInfo.getUrl().contains("http://travel.example/app/ticket/reserveinfo.json"))
		{
			Reserveinfo reserveinfo = responseInfo.getReserveinfo();
			if (reserveinfo != null)
			{
				TextView scenic_name = (TextView) findViewById(R.id.scenic_name);
				TextView ticket_type = (TextView) findViewById(R.id.ticket_type);
				TextView pay_type = (TextView) findViewById(R.id.pay_type);
				TextView ticket_gettype = (TextView) findViewById(R.id.ticket_gettype);
				TextView ticket_usetype = (TextView) findViewById(R.id.ticket_usetype);
				TextView ticket_price = (TextView) findViewById(R.id.ticket_price);

				scenic_name.setText(reserveinfo.name);
				ticket_type.setText(reserveinfo.tickettype);
				pay_type.setText(reserveinfo.charge);
				ticket_gettype.setText(reserveinfo.take);
				ticket_usetype.setText(reserveinfo.use);
				// Shows the unit price, not the quantity total.
				ticket_price.setText(getString(R.string.cny) + ticketPrice);
			}
		}
	}

	private void initHeader()
	{
		View v = findViewById(R.id.back);
		v.setOnClickListener(this);

		v = findViewById(R.id.home);
		v.setOnClickListener(this);

		TextView text = (TextView) findViewById(R.id.header_name);
		text.setText(R.string.tickets_package_order_info);
	}

	@Override
	public void onClick(View v)
	{
		// One dispatcher for the header buttons, the login-prompt buttons, pay, quantity, contact
		// and date rows.
		switch (v.getId())
		{
		case R.id.home:
			Intent intent = new Intent(this, MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		case R.id.back:
			finish();
			break;
		// Declining the login prompt still goes on to statrPay, so booking proceeds without a
		// stored user.
		case R.id.btn_cancel:
			if (dialog != null && dialog.isShowing())
			{
				dialog.dismiss();
			}
			statrPay();
			break;
		case R.id.btn_ok:
			if (dialog != null && dialog.isShowing())
			{
				dialog.dismiss();
			}
			// Only the login prompt (type 1) leads to LoginActivity. Its result comes back under
			// REQUEST_LOGIN.
			if (tipDialogType == 1)
			{
				intent = new Intent(this, LoginActivity.class);
				startActivityForResult(intent, REQUEST_LOGIN);
			}
			break;
		case R.id.btn_pay:
			// Name and phone are checked before the login state, so a bad form never shows the
			// login prompt.
			if (!checkUserInfo())
			{
				return;
			}
			if (AppData.getUser(this) == null)
			{
				tipDialogType = 1;
				dialog = new CommonTipDialog(this);
				dialog.setDialogType(tipDialogType);
				dialog.show();

				// The dialog's buttons are looked up after show() and routed back to this same
				// onClick, where btn_cancel and btn_ok are handled.
				v = dialog.findViewById(R.id.btn_cancel);
				v.setOnClickListener(this);

				v = dialog.findViewById(R.id.btn_ok);
				v.setOnClickListener(this);
			}
			else
			{
				statrPay();
			}
			break;
		case R.id.ticket_package_minus:
			// The count is clamped at 1. Pressing minus at 1 gives 0, which is reset to 1, and the
			// total is shown again.
			ticketNum--;
			if (ticketNum <= 0)
			{
				ticketNum = 1;
			}
			order_pay_sum.setText(getString(R.string.cny) + ticketPrice * ticketNum);
			tickets_num.setText(ticketNum + "");
			break;
		case R.id.ticket_package_plus:
			// The count is capped at 5. Pressing plus at 5 gives 6, which is reset to 5.
			ticketNum++;
			if (ticketNum >= 5)
			{
				ticketNum = 5;
			}
			order_pay_sum.setText(getString(R.string.cny) + ticketPrice * ticketNum);
			tickets_num.setText(ticketNum + "");
			break;
		case R.id.tickets_address_book:
			// ACTION_PICK on the contacts URI returns one contact's URI. onActivityResult passes
			// it to getPhoneContacts.
			intent = new Intent();
			/* 调用系统的联系人 */
			intent.setAction(Intent.ACTION_PICK);
			intent.setData(ContactsContract.Contacts.CONTENT_URI);
			startActivityForResult(intent, REQUEST_CONTACT);
			break;
		case R.id.rl_hotel_room_date:
			intent = new Intent(this, SelectDateActivity.class);
			
			// The picker gets type 2 plus the package id and sub-id; the chosen Cell comes back
			// under REQUEST_DATE_HOTEL.
			intent.putExtra(SelectDateActivity.DATE_TYPE, 2);
			
			intent.putExtra(SelectDateActivity.PACKAGEID, packageTicket.packageId);
			
			intent.putExtra(SelectDateActivity.PACKAGESUBID, packageTicket.id);
			startActivityForResult(intent, REQUEST_DATE_HOTEL);
			break;
		case R.id.rl_hotel_scenic_date:
			intent = new Intent(this, SelectDateActivity.class);
			// The scenic picker gets type 3 and the current cellHotel, which is still null if no
			// hotel date has been picked yet.
			intent.putExtra(SelectDateActivity.DATE_TYPE, 3);
			intent.putExtra("cellHotel", cellHotel);
			startActivityForResult(intent, REQUEST_DATE_SCENIC);
			break;
		}
	}

	/**
	 * Both dates must be chosen, each check showing its own prompt. The request shows a progress
	 * dialog, and its answer arrives in response.
	 */
	private void statrPay()
	{
		if(cellHotel==null){
			CommonToastDialog.makeAndShow(this, getString(R.string.tickets_package_order_choose_date));
			return;
		}
		if(cellTicket==null){
			CommonToastDialog.makeAndShow(this, getString(R.string.tickets_package_order_choose_place_date));
			return;
		}
		requestInfo.url = "http://travel.example/app/packageorder/book.json";
		requestInfo.showDialog = true;
		requestInfo.method = "POST";
		// The body is an ampersand-joined key=value string, despite the field name json.
		requestInfo.json = makeJson();
		RequestManager rm = RequestManager.newInstance();
		rm.requestData(this, requestInfo, response);
	}

	/**
	 * 构造Json
	 * 
	 * @return
	 */
	private String makeJson()
	{
		// Reads the contact fields as typed and appends them in fixed key order. Optional parts
		// (days, hoteldays) are added only when that package part exists.
		StringBuffer sb = new StringBuffer();

		EditText content_name = (EditText) findViewById(R.id.content_name);
		String content_name_text = content_name.getText().toString();

		EditText content_phone = (EditText) findViewById(R.id.content_phone);
		String content_phone_text = content_phone.getText().toString();

		EditText content_id = (EditText) findViewById(R.id.content_id);
		String content_id_text = content_id.getText().toString();

		sb.append("userid=").append(AppData.getUserid(this));
		sb.append("&packageid="+packageTicket.packageId);
		String data = "";
		if (cellTicket != null)
		{
			// Zero-pads month and day, so year Y, month 2, day 5 becomes "Y-03-05".
			data = cellTicket.year + "-" + (((cellTicket.month + 1) < 10) ? "0" + (cellTicket.month + 1) : ("" + (cellTicket.month + 1))) + "-" + ((cellTicket.day < 10) ? "0" + cellTicket.day : ("" + cellTicket.day));
		}
		else
		{
			// Falls back to today without padding, so month index 2, day 5 gives "...-3-5".
			Calendar cl = Calendar.getInstance();
			data = cl.get(Calendar.YEAR) + "-" + (cl.get(Calendar.MONTH) + 1) + "-" + cl.get(Calendar.DAY_OF_MONTH);
		}
		if (secnic != null)
		{
			// Sent as policyCode|date, for example "P1|Y-03-05".
			sb.append("&days="+secnic.policyCode+"|"+data);
		}
		sb.append("&count="+ticketNum);
		sb.append("&contact="+content_name_text);
		sb.append("&tel="+content_phone_text);

		// cardid is always present and empty when the ID field is blank.
		if (!content_id_text.isEmpty())
		{
			sb.append("&cardid="+content_id_text);
		}
		else
		{
			sb.append("&cardid=");
		}
		sb.append("&packagesubid=").append(packageTicket.id);
		
		// data is reused, now for the hotel date, with the same formatting and fallback as the
		// scenic date.
		data = "";
		if (cellHotel != null)
		{
			data = cellHotel.year + "-" + (((cellHotel.month + 1) < 10) ? "0" + (cellHotel.month + 1) : ("" + (cellHotel.month + 1))) + "-" + ((cellHotel.day < 10) ? "0" + cellHotel.day : ("" + cellHotel.day));
		}
		else
		{
			Calendar cl = Calendar.getInstance();
			data = cl.get(Calendar.YEAR) + "-" + (cl.get(Calendar.MONTH) + 1) + "-" + cl.get(Calendar.DAY_OF_MONTH);
		}
		if (hotel != null)
		{
			sb.append("&hoteldays="+hotel.policyCode+"|"+data);
		}
		// Location from AppData and device and app details are appended to every booking.
		sb.append("&lat="+AppData.lat+"&lng="+AppData.lng);
		sb.append("&channelId="+AppData.getChannelid()+"&deviceid="+Utility.getImei(this)+"&device=Android&osVersion="+Build.VERSION.RELEASE+"&appVersion="+Utility.GetVersion(this));
		return sb.toString();
	}

	/**
	 * 实名制检测
	 * 
	 * @return
	 */
	private boolean checkUserInfo()
	{
		EditText content_name = (EditText) findViewById(R.id.content_name);
		String content_name_text = content_name.getText().toString();
		if (content_name_text.isEmpty())
		{
			CommonToastDialog.makeAndShow(this, getString(R.string.tickets_name_tip));
			return false;
		}
		EditText content_phone = (EditText) findViewById(R.id.content_phone);
		String content_phone_text = content_phone.getText().toString();
		if (content_phone_text.isEmpty() || !CommonUtil.isValidMobile(content_phone_text))
		{
			CommonToastDialog.makeAndShow(this, getString(R.string.tickets_phone_tip));
			return false;
		}
		return true;
	}

	/**
	 * Routes each answer by the request URL it came from.
	 */
	IResponse response = new IResponse()
	{
		@Override
		public void handleMessage(ResponseInfo responseInfo)
		{
			if (responseInfo.getUrl().contains("http://travel.example/app/ticket/reserveinfo.json"))
			{
				activity_update(responseInfo);
			}else if (responseInfo.getUrl().contains("http://travel.example/app/packageorder/book.json"))
			{
				try
				{
					JSONObject mJson = new JSONObject(responseInfo.getResult());
					int retcode = mJson.getInt("retcode");
					// Only retcode 0 continues, reading data.id and opening the pay screen. Other
					// codes or a JSONException leave this screen as it is.
					if (retcode == 0)
					{
						String id = mJson.getJSONObject("data").getString("id");
						Intent intent = new Intent(PackageTicketsOrderActivity.this, PackageTicketsPayActivity.class);
						intent.putExtra("id", id);
						startActivity(intent);
					}
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
		}

		@Override
		public void handleException()
		{
		}

		@Override
		public void actionCancel()
		{
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (requestCode == REQUEST_CONTACT)
		{
			// A cancelled pick or a missing Intent leaves the name field unchanged.
			if (resultCode == RESULT_OK && data != null)
			{
				Uri result = data.getData();
				// 获得联系人姓名和号码
				String contactName = getPhoneContacts(result);
				EditText content_name = (EditText) findViewById(R.id.content_name);
				content_name.setText(contactName);
			}
		}
		else if (requestCode == REQUEST_LOGIN)
		{

		}
		else if (requestCode == REQUEST_DATE_HOTEL )
		{
			if(resultCode==RESULT_OK){
				// After the hotel date is stored, adjustCell makes sure cellTicket is not null, so
				// the scenic date display below can dereference it.
				cellHotel = (Cell) data.getSerializableExtra("selectCell");
				
				TextView tickets_date = (TextView) findViewById(R.id.hotel_room_date);
				tickets_date.setText(cellHotel.year + "-" + (cellHotel.month + 1) + "-" + cellHotel.day);
				
				adjustCell();
				
				TextView hotel_scenic_date = (TextView) findViewById(R.id.hotel_scenic_date);
				hotel_scenic_date.setText(cellTicket.year + "-" + (cellTicket.month + 1) + "-" + cellTicket.day);
			}
		}
		else if (requestCode == REQUEST_DATE_SCENIC )
		{
			if(resultCode==RESULT_OK){
				// A scenic date picked directly is kept as is; only a new hotel date triggers
				// adjustCell.
				cellTicket = (Cell) data.getSerializableExtra("selectCell");
				TextView hotel_scenic_date = (TextView) findViewById(R.id.hotel_scenic_date);
				hotel_scenic_date.setText(cellTicket.year + "-" + (cellTicket.month + 1) + "-" + cellTicket.day);
			}
		}
	}
	
	/**
	 * 与景点套餐时间相匹配
	 */
	private void adjustCell(){
		// Keeps the scenic date on the hotel day or the day after, and otherwise resets it to the
		// hotel day. With a hotel date on the 10th, a ticket on the 11th is kept and one on the
		// 13th becomes the 10th.
		if(cellHotel==null){
			return;
		}
		if(cellTicket==null){
			cellTicket=cellHotel;
		}else{
			Calendar hotelCal = Calendar.getInstance();
			hotelCal.set(Calendar.YEAR, cellHotel.year);
			hotelCal.set(Calendar.MONTH, cellHotel.month);
			hotelCal.set(Calendar.DAY_OF_MONTH, cellHotel.day);
			
			// Adding 24 hours of milliseconds lets Calendar roll the month and year, so the last
			// day of a month moves to the first of the next. hotelCal keeps the current time of
			// day.
			long milliseconds = hotelCal.getTimeInMillis()+3600*24*1000;
			Calendar nextCal = Calendar.getInstance();
			nextCal.setTimeInMillis(milliseconds);
			
			int nextYear = nextCal.get(Calendar.YEAR);
			int nextMonth = nextCal.get(Calendar.MONTH);
			int nextDate =nextCal.get(Calendar.DAY_OF_MONTH);
			
			if((cellTicket.year != cellHotel.year || cellTicket.month != cellHotel.month || cellTicket.day != cellHotel.day) && 
					(cellTicket.year != nextYear || cellTicket.month != nextMonth || cellTicket.day != nextDate)
					){
				cellTicket=cellHotel;
			}
		}
	}

	/**
	 * @param uri
	 *            联系人数据的Uri
	 * @return 返回联系人姓名，空字符串为没有
	 */
	private String getPhoneContacts(Uri uri)
	{
		// Reads DISPLAY_NAME and _ID from the picked contact, then scans that contact's phone
		// rows. It keeps the first number that passes isValidMobile, or else the last one scanned,
		// strips spaces and hyphens, and writes it into the phone field. It returns the name, or
		// "" when no row is found or any exception occurs.
		String contactName = "";
		Cursor cursor = null;

		try
		{
			ContentResolver resolver = getContentResolver();
			// 获得联系人姓名
			cursor = resolver.query(uri, null, null, null, null);
			if (cursor.moveToFirst())
			{
				contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

			}
			else
			{
				ToastUtils.showShort(this, "没有找到有效的联系人");
				return "";
			}
			String phone_item = "";
			// 取得联系人ID，查询其号码
			int nameFieldColumnIndex = cursor.getColumnIndex(ContactsContract.Contacts._ID);
			String contactId = cursor.getString(nameFieldColumnIndex);
			// The selection is built by appending contactId to the CONTACT_ID column.
			Cursor num_cur = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId, null, null);
			while (num_cur.moveToNext())
			{
				phone_item = num_cur.getString(num_cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
				if (CommonUtil.isValidMobile(phone_item))
				{
					break;
				}
			}
			num_cur.close();
			EditText content_phone = (EditText) findViewById(R.id.content_phone);
			phone_item = phone_item.replace(" ", "").replace("-", "");
			content_phone.setText(phone_item);
		}
		catch (Exception e)
		{
			contactName = "";
			e.printStackTrace();
		}
		finally
		{
			if (cursor != null)
			{
				cursor.close();
			}
		}

		return contactName;
	}

	/**
	 * Parses the edited text as the quantity and clamps it to 1..20, then shows the total again.
	 * parseInt throws NumberFormatException on empty or non-numeric text.
	 */
	TextWatcher mTextWatcher = new TextWatcher()
	{
		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3)
		{

		}

		@Override
		public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3)
		{

		}

		@Override
		public void afterTextChanged(Editable arg0)
		{
			ticketNum = Integer.parseInt(arg0.toString());
			if (ticketNum > 20)
			{
				ticketNum = 20;
			}
			else if (ticketNum < 1)
			{
				ticketNum = 1;
			}
			order_pay_sum.setText(getString(R.string.cny) + ticketPrice * ticketNum);

		}
	};
}
