/*
 * Shows a hotel's rooms for a check-in and check-out date pair and lets the user change either
 * date, view room pictures or book a room. onCreateView reads the hotel id from the host
 * activity's intent, shows the dates held in AppData and requests the room list. The shared
 * response callback hands the result to activity_update, which rebuilds the list rows. A date
 * picked in SelectDateActivity returns through onActivityResult, which replaces idate or odate,
 * updates its labels and requests the rooms again. Booking checks for a logged-in user, then
 * passes the tapped Room with the current idate and odate to the order screen.
 */
package com.syvarex.yizhouyou.hotel;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.calendar.Cell;
import com.syvarex.yizhouyou.calendar.SelectDateActivity;
import com.syvarex.yizhouyou.common.AppData;
import com.syvarex.yizhouyou.entity.Room;
import com.syvarex.yizhouyou.login.NoLoginActivity;
import com.syvarex.yizhouyou.request.IResponse;
import com.syvarex.yizhouyou.request.RequestInfo;
import com.syvarex.yizhouyou.request.RequestManager;
import com.syvarex.yizhouyou.request.ResponseInfo;
import com.syvarex.yizhouyou.util.ImageUtil;
import com.syvarex.yizhouyou.util.Logger;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class HotelDetailsRoomInfoFragment extends Fragment implements View.OnClickListener {
	private LayoutInflater inflater;
	private View contentView;
	
	/**
	 * Hotel id from the host activity's intent, sent in the room request and copied into each
	 * Room.
	 */
	private String id;
	/**
	 * Both dates go into the room request URL and into the booking intent.
	 */
	private String idate;
	private String odate;
	private RequestInfo requestInfo = new RequestInfo();
	
	/**
	 * Assigned only in onActivityResult, where they are looked up in the activity's views;
	 * onCreateView uses locals of the same names.
	 */
	private TextView checkindate1;
	private TextView checkindate2;
	private TextView checkoutdate1;
	private TextView checkoutdate2;

	/**
	 * Request codes that tell onActivityResult which date the picker returned.
	 */
	private final int REQUEST_CHECKIN_DATE = 5;
	private final int REQUEST_CHECKOUT_DATE = 6;
	
	/**
	 * Weekday labels indexed by Calendar.DAY_OF_WEEK, which runs from 1 (Sunday) to 7 (Saturday),
	 * so those lookups never read index 0.
	 */
	private String[] xinqi = new String[] { "", "日", "一", "二", "三", "四", "五", "六" };
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.inflater = inflater;
		View v = inflater.inflate(R.layout.hotel_detail_room_info, container, false);
		contentView = v;
		// The key must match the extra the host activity sets.
		id = getActivity().getIntent().getStringExtra("com.syvarex.yizhouyou.hotel.HOTELID");
		
		SimpleDateFormat df_ymd = new SimpleDateFormat("yyyy-MM-dd");
		Calendar cal = Calendar.getInstance();
		Date today = cal.getTime();
		// idate and odate start as the shown AppData dates, and are the values sent to the order screen
		// until a date is picked.
		idate = AppData.hotelFirstDay.getStr();
		int year = cal.get(Calendar.YEAR);
		String s = year + " 星期" + xinqi[cal.get(Calendar.DAY_OF_WEEK)];
		
		cal.add(Calendar.DATE, 1);//把日期往后增加一天.整数往后推,负数往前移动
		Date tomorrow = cal.getTime();
		odate = AppData.hotelLastDay.getStr();
		year = cal.get(Calendar.YEAR);
		String s1 = year + "  星期" + xinqi[cal.get(Calendar.DAY_OF_WEEK)];

		TextView checkindate1 = (TextView)v.findViewById(R.id.checkindate1);
		// Labels come from the same AppData days as idate and odate, so the screen and the first
		// request agree.
		checkindate1.setText(""+AppData.hotelFirstDay.month + "月" + AppData.hotelFirstDay.day + "日");
		String iyear = ""+AppData.hotelFirstDay.year + "  星期" + AppData.hotelFirstDay.getWeekStr();
		TextView checkindate2 = (TextView)v.findViewById(R.id.checkindate2);
		checkindate2.setText(iyear);
		
		TextView checkoutdate1 = (TextView)v.findViewById(R.id.checkoutdate1);
		checkoutdate1.setText(""+AppData.hotelLastDay.month + "月" + AppData.hotelLastDay.day + "日");
		TextView checkoutdate2 = (TextView)v.findViewById(R.id.checkoutdate2);
		String oyear = ""+AppData.hotelLastDay.year + "  星期" + AppData.hotelLastDay.getWeekStr();
		checkoutdate2.setText(oyear);
		// Both date rows go to onClick, which opens the date picker with the matching request
		// code.
		v.findViewById(R.id.ll_checkin).setOnClickListener(this);
		v.findViewById(R.id.ll_checkout).setOnClickListener(this);
		
		// Runs each time the view is created, so a recreated view reloads the list.
		httpGetRoomList();
		
		return v;
	}
	
	private void httpGetRoomList(){
		RequestManager rm = RequestManager.newInstance();
		// A fresh RequestInfo on each call; String.format places id and both dates into the query
		// as they are, e.g. id 12 gives ?id=12&idate=...&odate=....
		requestInfo = new RequestInfo();
		requestInfo.url = "http://travel.example/app/hotel/rooms.json"
				+ String.format("?id=%s&idate=%s&odate=%s", id, idate, odate);
		Logger.i("test", "hotel " + requestInfo.url);
		requestInfo.showDialog = true;
		rm.requestData(getActivity(), requestInfo, response);
	}

	private void activity_update(ResponseInfo responseInfo){
		// The shared callback can receive any response, so only one whose URL holds the rooms
		// endpoint rebuilds the list; others are ignored.
		if(responseInfo.getUrl().contains("http://travel.example/app/hotel/rooms.json")){
			final List<Room> rooms = responseInfo.getRoomList();
			
			LinearLayout room_content = (LinearLayout)contentView.findViewById(R.id.room_content);
			// Clearing first makes a reload after a date change replace the rows rather than add
			// to them.
			room_content.removeAllViews();
			for(int i=0; i<rooms.size(); i++){
				Room room = rooms.get(i);
				// Each Room carries the hotel id into the picture and order screens that receive
				// it.
				room.hotelid = id;
				
				// A divider goes before every row but the first, so n rooms give n-1 dividers.
				if(i!=0){
					View line = inflater.inflate(R.layout.hotel_detail_room_item_line, null);
					room_content.addView(line);
				}
				
				View item = inflater.inflate(R.layout.hotel_detail_room_info_item, null);
				// id 1 makes a click on the whole item open the room pictures in onClick
				item.setId(1);
				// This tagged Room is what onClick reads for the row, its image area and its order
				// button.
				item.setTag(room);
				
				item.setOnClickListener(this);
				room_content.addView(item);
				
				final ImageView image = (ImageView)item.findViewById(R.id.image);
				View rl_image = item.findViewById(R.id.rl_image);
				rl_image.setOnClickListener(this);
				rl_image.setTag(room);
				TextView image_num = (TextView)item.findViewById(R.id.image_num);
				
				final List<String> images = room.getImageurlList();
				// Only the first image URL is loaded as a thumbnail; with no images the row keeps
				// its layout's image and count text.
				if(images!=null && images.size()!=0){
					String image_url = images.get(0);
					ImageUtil.setThumbnailView(image_url, image, getActivity(), new ImageUtil.ImageCallback() {
						@Override
						public void loadImage(Bitmap bitmap, String imagePath) {
							image.setImageBitmap(bitmap);
						}
					}, false, R.drawable.common_detail_placeholder);
					// The count uses the full list size, e.g. 4 URLs fill the hotel_image_num
					// format with 4.
					image_num.setText(String.format(getString(R.string.hotel_image_num), images.size()));
				}
				
				TextView name = (TextView)item.findViewById(R.id.name);
				name.setText(room.name);
				
				TextView price = (TextView)item.findViewById(R.id.price);
				price.setText(""+room.price);//凑字数，防止强转出错
				
				TextView string_return = (TextView)item.findViewById(R.id.string_return);
				// INVISIBLE rather than GONE keeps the cashback text's space, so rows with and
				// without cashback line up.
				if(room.cashback == 0)
					string_return.setVisibility(View.INVISIBLE);
				else{
					string_return.setVisibility(View.VISIBLE);
					string_return.setText("返" + room.cashback);
				}
				
				TextView desc2 = (TextView)item.findViewById(R.id.desc2);
				desc2.setText(room.breakfast + " " + room.others);
				
				Button btn_order = (Button)item.findViewById(R.id.btn_order);
				btn_order.setOnClickListener(this);
				btn_order.setTag(room);
			}
		}
	}
	
    @Override  
    public void onActivityResult(int requestCode, int resultCode, Intent data) { 
    	// The request code picks which date to replace; any other code or a result other than OK
    	// leaves the dates and the list unchanged.
    	if(requestCode == REQUEST_CHECKIN_DATE){
    		if(resultCode == Activity.RESULT_OK) { 
                Cell cell = (Cell)data.getSerializableExtra("selectCell");
                // cell.month is one below the calendar month, hence +1. Month and day are
                // zero-padded like AppData's dates, as the room request sends them.
                idate = String.format("%04d-%02d-%02d", cell.year, cell.month+1, cell.day);
                
                Date date = null;
        		try {
        			// Parsing the built string back gives a Calendar to read the weekday from; on
        			// failure the method returns before touching the labels or reloading.
        			date = new SimpleDateFormat("yyyy-MM-dd").parse(idate);
        		} catch (ParseException e) {e.printStackTrace();return;}
        		
        		Calendar cal = Calendar.getInstance();
        		cal.setTime(date);
                
                // Labels are found through the activity, so they must be in the activity's view
                // hierarchy when the result arrives.
                checkindate1 = (TextView)getActivity().findViewById(R.id.checkindate1);
                checkindate2 = (TextView)getActivity().findViewById(R.id.checkindate2);

        		checkindate1.setText((cell.month+1)+"月"+cell.day+"日");
        		checkindate2.setText(cell.year + "  星期" + xinqi[cal.get(Calendar.DAY_OF_WEEK)]);
        		
        		// Reloads rooms for the new pair; the check-out date keeps its last value.
        		httpGetRoomList();
    		}
    	}else if(requestCode == REQUEST_CHECKOUT_DATE){
    		if(resultCode == Activity.RESULT_OK) { 
                Cell cell = (Cell)data.getSerializableExtra("selectCell");
                // Same steps as check-in, applied to odate and the check-out labels.
                odate = String.format("%04d-%02d-%02d", cell.year, cell.month+1, cell.day);
                
                Date date = null;
        		try {
        			date = new SimpleDateFormat("yyyy-MM-dd").parse(odate);
        		} catch (ParseException e) {e.printStackTrace();return;}
        		
        		Calendar cal = Calendar.getInstance();
        		cal.setTime(date);
                
                checkoutdate1 = (TextView)getActivity().findViewById(R.id.checkoutdate1);
                checkoutdate2 = (TextView)getActivity().findViewById(R.id.checkoutdate2);

        		checkoutdate1.setText((cell.month+1)+"月"+cell.day+"日");
        		checkoutdate2.setText(cell.year + "  星期" + xinqi[cal.get(Calendar.DAY_OF_WEEK)]);
        		
        		httpGetRoomList();
    		}
    	}
    }
    
	/**
	 * Routes each response to activity_update; exceptions and cancels do nothing here, so the list
	 * keeps its last contents.
	 */
	private IResponse response = new IResponse() {
		@Override
		public void handleMessage(ResponseInfo responseInfo) {
			activity_update(responseInfo);
		}
		@Override
		public void handleException() {

		}
		@Override
		public void actionCancel() {

		}
	};

	@Override
	public void onClick(View v) {
		// Rows use id 1 and image areas use rl_image; both open the pictures screen with the
		// tagged Room.
		switch(v.getId()){
		case 1:
		case R.id.rl_image:
			Room room = (Room) v.getTag();
			Intent i = new Intent(getActivity(),
					HotelRoomPictureActivity.class);
			i.putExtra("room", room);
			getActivity().startActivity(i);
			
			break;
		case R.id.btn_order:
			MobclickAgent.onEvent(getActivity(), "details-hotel-HotelPic-book");
			// Without a logged-in user the tap opens NoLoginActivity and stops, after the
			// analytics event has already been sent.
			if(AppData.getUser(getActivity()) == null){
				Intent intent = new Intent(getActivity(),NoLoginActivity.class);
				startActivity(intent);
				break;
			}
			
			Room room1 = (Room) v.getTag();
			Intent i1 = new Intent(getActivity(), HotelOrderCompleteActivity.class);
			i1.putExtra("room", room1);
			// The order screen gets the dates shown on screen, whether they came from AppData or
			// were picked since.
			i1.putExtra("idate", idate);
			i1.putExtra("odate", odate);
			getActivity().startActivity(i1);
			break;
		case R.id.ll_checkin:
			Intent intentCheckin = new Intent(getActivity(),SelectDateActivity.class);
			// Both rows open the picker with the same DATE_TYPE value; only the request code tells
			// the results apart.
			intentCheckin.putExtra(SelectDateActivity.DATE_TYPE, 4);
			this.startActivityForResult(intentCheckin, REQUEST_CHECKIN_DATE);
			break;
		case R.id.ll_checkout:
			Intent intentCheckout = new Intent(getActivity(),SelectDateActivity.class);
			intentCheckout.putExtra(SelectDateActivity.DATE_TYPE, 4);
			this.startActivityForResult(intentCheckout, REQUEST_CHECKOUT_DATE);
			break;
		}
	}
}
