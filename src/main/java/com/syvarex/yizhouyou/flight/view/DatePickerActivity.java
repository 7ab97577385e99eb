/*
 * Lets the user pick a departure date, and for round trips a return date, on a CalendarPickerView,
 * then returns them as "yyyy-MM-dd" extras with RESULT_OK. init reads the incoming calendars, stay
 * limits and flags from the Intent, and intiCalendar builds the header labels and the picker's
 * date bounds and filters. initDatePicker then lays out the picker around whichever side
 * isSetDepartDate marks as active. ChangeListener handles each tap: a departure tap switches the
 * active side to return, and a valid return tap finishes the activity. onClick lets the user
 * switch sides by hand, and each switch redraws the picker.
 */
package com.syvarex.yizhouyou.flight.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bbdtek.android.common.util.DateUtils;
import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.base.BaseActivity;
import com.syvarex.yizhouyou.common.util.PCDateUtils;
import com.syvarex.yizhouyou.common.util.StringUtil;
import com.syvarex.yizhouyou.common.widget.timeSquare.CalendarPickerView;
import com.syvarex.yizhouyou.flight.bean.LowerPriceCalendarResponse;
import com.syvarex.yizhouyou.flight.bean.NaDate;
import com.syvarex.yizhouyou.flight.bean.NaResponse;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;

import java.util.Calendar;
import java.util.Date;

public class DatePickerActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Both strings stay empty until a calendar is known. They are zero-padded "yyyy-MM-dd", so
     * String.compareTo orders them the same way as the dates. An empty returnDate sorts before any
     * real date.
     */
    private String departDate="", returnDate="";//出发/返回日期
    private String departMonth="",departYear="",departWeek="";//月、日中文显示
    private String returnMonth="",returnYear="",returnWeek="";
    private LinearLayout llSelectDepartDate,llSelectReturnDate,llSelectDate;
    private TextView tvDepartDate,tvDepartYear,tvDepartWeek;
    private TextView tvReturnDate,tvReturnYear,tvReturnWeek;
    /**
     * Marks which side the next calendar tap fills: true for departure, false for return. init
     * sets it from dateType, onClick changes it, and a departure tap clears it.
     */
    private boolean isSetDepartDate=true;
    private String tripType,//行程类型 RT往返,OW单程
    				dateType;//为dynamic表示为航班动态时间选择界面，depart及return表示为其他界面的出发/返回
    
    /**
     * minDate (a Date) and maxDate bound the picker range passed to calendarPickerView.init. They
     * are computed once in intiCalendar and reused on every redraw.
     */
    private Calendar departCalendar, returnCalendar, beginCalendar, endCalendar,maxDate;
    /**
     * Both values are run through Integer.parseInt, but only when both are non-empty. A value that
     * isn't a number would throw there.
     */
    private String shortStay,longStay; //相对出发日期的停留天数范围，shortStay为最短，longStay为最长
    private String beginDate,endDate,invalidDate; //可选范围的起始日期，结束日期,失效时间
    private boolean isSpecialTicket=false;
    private boolean isAnnual; //是否为年票
    private boolean isHotel;
    
    private CalendarPickerView calendarPickerView;
    private LowerPriceCalendarResponse calendarResponse=null;
    private NaResponse naResponse;  //年票数据
    private Date minDate;
 
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActivity();
    }

	private void initActivity() {
        setContentView(R.layout.month_picker_layout);
        ViewUtils.inject(this);
        initGoBack();
        init();
    }

    /**
     * The order of steps matters here. intiCalendar must run before the header TextViews get their
     * text, because it fills the month/year/week strings. It also assigns calendarPickerView,
     * which initDatePicker uses at the end.
     */
    private void init() {
    	Intent gIntent=getIntent();
		// Any extra missing from the Intent comes back as null. The code below checks
		// departCalendar and returnCalendar before each use.
		departCalendar=(Calendar)gIntent.getSerializableExtra("departCalendar");
		returnCalendar=(Calendar)gIntent.getSerializableExtra("returnCalendar");
		calendarResponse=(LowerPriceCalendarResponse)gIntent.getSerializableExtra("calendarResponse");
        tripType=getIntent().getStringExtra("tripType");
        dateType=getIntent().getStringExtra("dateType");
        shortStay=gIntent.getStringExtra("shortStay");
        longStay=gIntent.getStringExtra("longStay");
        beginDate=gIntent.getStringExtra("beginDate");
        endDate=gIntent.getStringExtra("endDate");
        invalidDate=gIntent.getStringExtra("endDate");
        isSpecialTicket=gIntent.getBooleanExtra("isSpecialTicket", false);
        isAnnual=gIntent.getBooleanExtra("isAnnual", false);
        isHotel = gIntent.getBooleanExtra("isHotel", false);
        // naResponse is only read for annual tickets. The selectable filter also checks isAnnual,
        // so the blackout ranges apply only then.
        if(isAnnual){ //是否为年票
        	naResponse=(NaResponse) gIntent.getSerializableExtra("naResponse");
        }
        String flightdynamictitle=gIntent.getStringExtra("flightdynamictitle");
        if(StringUtil.valid(flightdynamictitle)) {
        	setTitle(flightdynamictitle);
        } else {
            setTitle(R.string.schedule_select_date);
        }

        intiCalendar();
       
        llSelectDate=(LinearLayout) findViewById(R.id.llSelectDate);
        llSelectDepartDate=(LinearLayout) findViewById(R.id.llSelectDepartDate);
        llSelectReturnDate=(LinearLayout) findViewById(R.id.llSelectReturnDate);
        tvDepartDate=(TextView) findViewById(R.id.tvDepartDate);
        tvDepartYear=(TextView) findViewById(R.id.tvDepartYear);
        tvDepartWeek=(TextView) findViewById(R.id.tvDepartWeek);
        tvReturnDate=(TextView) findViewById(R.id.tvReturnDate);
        tvReturnYear=(TextView) findViewById(R.id.tvReturnYear);
        tvReturnWeek=(TextView) findViewById(R.id.tvReturnWeek);
        // The two-date header shows only when tripType is non-null and is not "OW". A null
        // tripType is treated like one-way here and in ChangeListener.
        if(tripType!=null && !tripType.equalsIgnoreCase("OW")){
            llSelectDate.setVisibility(View.VISIBLE);
            // dateType chooses which header side starts highlighted. Any value other than "depart"
            // or "return" leaves the default isSetDepartDate=true with the layout's own styling.
            if ("depart".equalsIgnoreCase(dateType)) {
            	isSetDepartDate=true;
            	llSelectDepartDate.setBackgroundResource(R.drawable.holiday_hotel_select_bg);
            	llSelectReturnDate.setBackgroundResource(R.drawable.flight_date_bg_normal);
            	tvDepartDate.setTextColor(getResources().getColor(R.color.calendar_depart_date_selected_text));
            	tvDepartYear.setTextColor(getResources().getColor(R.color.calendar_depart_date_selected_text));
            	tvDepartWeek.setTextColor(getResources().getColor(R.color.calendar_depart_date_selected_text));
            	tvReturnDate.setTextColor(getResources().getColor(R.color.calendar_date_normal_text));
            	tvReturnYear.setTextColor(getResources().getColor(R.color.calendar_date_normal_text));
            	tvReturnWeek.setTextColor(getResources().getColor(R.color.calendar_date_normal_text));
            }else if("return".equalsIgnoreCase(dateType)) {
            	isSetDepartDate=false;
            	llSelectDepartDate.setBackgroundResource(R.drawable.flight_date_bg_normal);
            	llSelectReturnDate.setBackgroundResource(R.drawable.flight_return_date_bg_selected);
            	tvDepartDate.setTextColor(getResources().getColor(R.color.calendar_date_normal_text));
            	tvDepartYear.setTextColor(getResources().getColor(R.color.calendar_date_normal_text));
            	tvDepartWeek.setTextColor(getResources().getColor(R.color.calendar_date_normal_text));
            	tvReturnDate.setTextColor(getResources().getColor(R.color.calendar_return_date_selected_text));
            	tvReturnYear.setTextColor(getResources().getColor(R.color.calendar_return_date_selected_text));
            	tvReturnWeek.setTextColor(getResources().getColor(R.color.calendar_return_date_selected_text));
            }
            // When a calendar was not passed in, these labels are the empty strings set at field
            // declaration.
            tvDepartDate.setText(departMonth);
            tvDepartYear.setText(departYear);
            tvDepartWeek.setText(departWeek);
            tvReturnDate.setText(returnMonth);
            tvReturnYear.setText(returnYear);
            tvReturnWeek.setText(returnWeek);

            LogUtils.d("shortStay:"+shortStay);
            LogUtils.d("longStay:"+longStay);
            // The allowed return window is derived from the departure date. Calendar rolls day
            // overflow into the next month. For example, day 28 of a 30-day month with shortStay
            // "5" gives day 3 of the next month as beginDate. The window is recomputed in
            // ChangeListener whenever a new departure is picked.
            if(departCalendar!=null&&shortStay!=null&&!shortStay.equals("")&&longStay!=null&&!longStay.equals("")){
        	    beginCalendar=(Calendar) departCalendar.clone();
        	    beginCalendar.set(Calendar.DAY_OF_MONTH, beginCalendar.get(Calendar.DAY_OF_MONTH)+Integer.parseInt(shortStay));
        	    beginDate=DateUtils.formatCalendar(beginCalendar, "yyyy-MM-dd");
        	    endCalendar=(Calendar) departCalendar.clone();
        	    endCalendar.set(Calendar.DAY_OF_MONTH, endCalendar.get(Calendar.DAY_OF_MONTH)+Integer.parseInt(longStay));
        	    endDate=DateUtils.formatCalendar(endCalendar, "yyyy-MM-dd");
        	    // Both values are "yyyy-MM-dd" strings, so this string comparison caps endDate at
        	    // invalidDate when the longest stay would run past it.
        	    if(endDate.compareTo(invalidDate)>0){
        		    endDate=invalidDate;
        	    }
            }
        }else{
            llSelectDate.setVisibility(View.GONE);
        }
        
        // This must come after isSetDepartDate is settled above, because it decides which date the
        // picker preselects.
        initDatePicker();
		llSelectDepartDate.setOnClickListener(this);
		llSelectReturnDate.setOnClickListener(this);
    }

	private void intiCalendar() {
    	// Splitting "yyyy-MM-dd" on "-" gives [year, month, day]. The label keeps the zero
    	// padding, e.g. "03月07日" and "2024年". The weekday text comes from DateUtils for the same
    	// calendar.
    	if (departCalendar != null) {
            departDate = DateUtils.formatCalendar(departCalendar, "yyyy-MM-dd");
            String[] departDates=departDate.split("-");
			departMonth = departDates[1] + "月" + departDates[2] + "日";
			departYear=departDates[0]+"年";
			departWeek = DateUtils.getWeekString(DatePickerActivity.this, departCalendar);
		}
        
		if (returnCalendar != null) {
			returnDate = DateUtils.formatCalendar(returnCalendar, "yyyy-MM-dd");
            String[] returnDates=returnDate.split("-");
            returnMonth = returnDates[1] + "月" + returnDates[2] + "日";
            returnYear=returnDates[0]+"年";
            returnWeek = DateUtils.getWeekString(DatePickerActivity.this, returnCalendar);
		}
		
		// maxDate starts at the current moment and is then moved forward depending on the screen
		// type.
		maxDate=Calendar.getInstance();
		if (dateType != null && dateType.equals("dynamic")) {
			Calendar minCalendar=Calendar.getInstance();
			// For the flight status screen ("dynamic"), the range runs from 3 days before today to
			// 11 days after it. Subtracting past day 1 rolls back into the previous month.
			minCalendar.set(Calendar.DATE, minCalendar.get(Calendar.DATE)-3);
			Calendar maxCalendar=Calendar.getInstance();
			minDate=minCalendar.getTime();
			maxDate.set(Calendar.DATE, maxCalendar.get(Calendar.DATE)+11);
		}else {
			minDate = new Date();
			maxDate.add(Calendar.MONTH, 12);
			// Other screens move 12 months ahead, then set the day to one past that month's last
			// day, which rolls to day 1 of the following month. For example, if the target month
			// has 30 days, day 31 becomes day 1 of the next month.
			maxDate.set(Calendar.DATE, maxDate.getActualMaximum(Calendar.DAY_OF_MONTH)+1);
		}
		
        calendarPickerView =  (CalendarPickerView)findViewById(R.id.calendar_view);
        calendarPickerView.setOnDateSelectedListener(new ChangeListener());
        calendarPickerView.setDateSelectableFilter(new CalendarPickerView.DateSelectableFilter() {
			@Override
			public boolean isDateSelectable(Date date) {		//使得部分日期不可点击
				// For annual tickets, a date is blocked when its "yyyy-MM-dd" string falls inside
				// any naDates range, inclusive at both ends. Without annual data, every date in
				// range can be selected.
				if(isAnnual && naResponse!=null && naResponse.naDates!=null){
					String dateStr=DateUtils.formatDate(date, "yyyy-MM-dd");
					for(NaDate naDate:naResponse.naDates){
						if(dateStr.compareTo(naDate.dateBegin)>=0 && dateStr.compareTo(naDate.dateEnd)<=0){
							return false;
						}
					}
					return true;
				}else{
					return true;
				}
			}
		});
        // Taps on dates that the filter rejects show a toast instead of reaching ChangeListener.
        calendarPickerView.setOnInvalidDateSelectedListener(new CalendarPickerView.OnInvalidDateSelectedListener() {
			@Override
			public void onInvalidDateSelected(Date date) {
				toast("此日期不适用");
			}
		});
		
	}

	/**
	 * This rebuilds the picker from the current fields. It is called from init, after a departure
	 * is picked, and on each header tap, so the preselected date always follows isSetDepartDate.
	 */
	private void initDatePicker() {
		calendarPickerView.setDepartCalendar(departCalendar);
		// The in-between shading and the hotel flag are set only for round trips that already have
		// a return calendar.
		if(returnCalendar!=null && "RT".equalsIgnoreCase(tripType)){
			calendarPickerView.setReturnCalendar(returnCalendar);
			calendarPickerView.setisHotel(isHotel);
			calendarPickerView.setDateBetweenFilter(new CalendarPickerView.DateBetweenFilter() {  //返回true则当前日期为被选中的返回日期和出发日期中间的区域
				@Override
				public boolean isDateBetween(Date date) {
					// Both ends are excluded, so the departure and return days themselves don't
					// count as between. The fields are read on each call, so a returnCalendar
					// replaced in ChangeListener is picked up.
					return date.compareTo(departCalendar.getTime())>0 && date.compareTo(returnCalendar.getTime())<0;
				}
			});
		}

		calendarPickerView.setDateMarkConfigurator(new CalendarPickerView.DateMarkConfigurator() {
			@Override
			public int getDateMark(Date date) {
					// The same value is returned for every date.
					return -1;
			}
		});
		// The active side's calendar becomes the selected date. If that calendar is null, the
		// picker opens with nothing preselected.
		if(isSetDepartDate){
			if(departCalendar!=null){
				calendarPickerView.init(minDate, maxDate.getTime(),calendarResponse)
				.inMode(CalendarPickerView.SelectionMode.SINGLE).withSelectedDate(departCalendar.getTime());
			}else {
				calendarPickerView.init(minDate, maxDate.getTime(),calendarResponse)
				.inMode(CalendarPickerView.SelectionMode.SINGLE);
			}
		}else{
			if (returnCalendar != null) {
				calendarPickerView.init(minDate, maxDate.getTime(),calendarResponse)
						.inMode(CalendarPickerView.SelectionMode.SINGLE).withSelectedDate(returnCalendar.getTime());
			}else {
				calendarPickerView.init(minDate, maxDate.getTime(),calendarResponse)
				.inMode(CalendarPickerView.SelectionMode.SINGLE);
			}
		}
	}
	
    /**
     * Receives each valid tap and updates the dates according to tripType and isSetDepartDate.
     */
    private class ChangeListener implements CalendarPickerView.OnDateSelectedListener {
		@Override
		public void onDateSelected(Date date) {
			// Without a departure passed in, the first tap starts from defaults of tomorrow and
			// today plus 3 days. This lets the code below call setTime and read returnCalendar
			// safely.
			if(departCalendar==null){
				departCalendar=Calendar.getInstance();
				returnCalendar=Calendar.getInstance();
				
				departCalendar.set(Calendar.DAY_OF_MONTH, departCalendar.get(Calendar.DAY_OF_MONTH)+1);
				returnCalendar.set(Calendar.DAY_OF_MONTH, returnCalendar.get(Calendar.DAY_OF_MONTH)+3);
			}
			if (tripType != null && !tripType.equalsIgnoreCase("OW")) {
					if (isSetDepartDate) {
						// After a departure is picked, the next tap sets the return date. The
						// header highlight below moves to the return side to match.
						isSetDepartDate = false;
						departCalendar.setTime(date);
						departDate = DateUtils.formatCalendar(departCalendar, "yyyy-MM-dd");
						String[] departDates=departDate.split("-");
						departMonth = departDates[1] + "月" + departDates[2] + "日";
						departYear=departDates[0]+"年";
						departWeek = DateUtils.getWeekString(DatePickerActivity.this, departCalendar);
						tvDepartDate.setText(departMonth);
						tvDepartYear.setText(departYear);
						tvDepartWeek.setText(departWeek);
						// If the new departure is later than the current return, or returnDate is
						// still empty, the return is moved to departure plus 3 days. For example,
						// day 10 becomes day 13.
						if (departDate.compareTo(returnDate) > 0) {
							returnCalendar=DateUtils.parseCalendar(departDate, "yyyy-MM-dd");
							returnCalendar.set(Calendar.DAY_OF_MONTH, returnCalendar.get(Calendar.DAY_OF_MONTH)+3);
							returnDate = DateUtils.formatCalendar(returnCalendar, "yyyy-MM-dd");
							String[] returnDates=returnDate.split("-");
							returnMonth = returnDates[1] + "月" + returnDates[2] + "日";
							returnYear=returnDates[0]+"年";
							returnWeek = DateUtils.getWeekString(DatePickerActivity.this, returnCalendar);
							tvReturnDate.setText(returnMonth);
							tvReturnYear.setText(returnYear);
							tvReturnWeek.setText(returnWeek);
						}
						
						// The stay window is recomputed from the new departure, in the same way as
						// in init.
						if(shortStay!=null&&!shortStay.equals("")&&longStay!=null&&!longStay.equals("")){
							beginCalendar=(Calendar) departCalendar.clone();
							beginCalendar.set(Calendar.DAY_OF_MONTH, beginCalendar.get(Calendar.DAY_OF_MONTH)+Integer.parseInt(shortStay));
							beginDate=DateUtils.formatCalendar(beginCalendar, "yyyy-MM-dd");
							endCalendar=(Calendar) departCalendar.clone();
							endCalendar.set(Calendar.DAY_OF_MONTH, endCalendar.get(Calendar.DAY_OF_MONTH)+Integer.parseInt(longStay));
							endDate=DateUtils.formatCalendar(endCalendar, "yyyy-MM-dd");
							if(endDate.compareTo(invalidDate)>0){
							    endDate=invalidDate;
							}
						}
						
						// This redraws with isSetDepartDate already false, so the return date is
						// preselected.
						initDatePicker();
						
						llSelectDepartDate.setBackgroundResource(R.drawable.flight_date_bg_normal);
						llSelectReturnDate.setBackgroundResource(R.drawable.flight_return_date_bg_selected);
						tvDepartDate.setTextColor(getResources().getColor(R.color.calendar_date_normal_text));
						tvDepartYear.setTextColor(getResources().getColor(R.color.calendar_date_normal_text));
						tvDepartWeek.setTextColor(getResources().getColor(R.color.calendar_date_normal_text));
						tvReturnDate.setTextColor(getResources().getColor(R.color.calendar_return_date_selected_text));
						tvReturnYear.setTextColor(getResources().getColor(R.color.calendar_return_date_selected_text));
						tvReturnWeek.setTextColor(getResources().getColor(R.color.calendar_return_date_selected_text));
					} else {
						// The previous return date is saved so it can be restored when the tap
						// falls before the departure.
						int year=returnCalendar.get(Calendar.YEAR);
						int month=returnCalendar.get(Calendar.MONTH);
						int day=returnCalendar.get(Calendar.DAY_OF_MONTH);
						returnCalendar.setTime(date);
						returnDate = DateUtils.formatCalendar(returnCalendar, "yyyy-MM-dd");
						// A return on the departure day itself is accepted, since >= is used.
						if(returnDate.compareTo(departDate)>=0){
							if(shortStay!=null&&!shortStay.equals("")&&longStay!=null&&!longStay.equals("")){
								// The stay length between the two dates must lie within
								// [shortStay, longStay]. Otherwise a toast names the limit in days
								// and the activity stays open.
								int dayStay = PCDateUtils.getDatesApartDay(departDate,
										returnDate, "yyyy-MM-dd");
								if(dayStay < Integer.parseInt(shortStay)) {
									toast(getString(R.string.schedule_select_date_warn3)+shortStay+"天");
									return;
								}else if(dayStay > Integer.parseInt(longStay)) {
									toast(getString(R.string.schedule_select_date_warn4)+longStay+"天");
									return;
								}
							}
							String[] returnDates=returnDate.split("-");
							returnMonth = returnDates[1] + "月" + returnDates[2] + "日";
							returnYear=returnDates[0]+"年";
							returnWeek = DateUtils.getWeekString(DatePickerActivity.this, returnCalendar);
							tvReturnDate.setText(returnMonth);
							tvReturnYear.setText(returnYear);
							tvReturnWeek.setText(returnWeek);
							// A round trip finishes with both dates as "yyyy-MM-dd" extras.
							Intent result = new Intent();
							result.putExtra("departDate", departDate);
							result.putExtra("returnDate", returnDate);
							setResult(RESULT_OK, result);
							finish();
						}else {
							// The tap was earlier than departDate, so the saved year, month and
							// day are put back before warning the user.
							returnCalendar.set(year, month, day);
							returnDate = DateUtils.formatCalendar(returnCalendar, "yyyy-MM-dd");
							toast(R.string.schedule_select_date_warn2);
						}
					}
			}else{
				// One-way trips return only departDate and finish on the first tap.
				departCalendar.setTime(date);
				departDate = DateUtils.formatCalendar(departCalendar, "yyyy-MM-dd");
				Intent result = new Intent();
				result.putExtra("departDate", departDate);
				setResult(RESULT_OK, result);
				finish();
			}
		}
    }

	@Override
	public void onClick(View v) {
		// Tapping a header side makes it active, restyles both sides, and rebuilds the picker so
		// that side's date is preselected.
		switch (v.getId()) {
		case R.id.llSelectDepartDate:
			isSetDepartDate=true;
			llSelectDepartDate.setBackgroundResource(R.drawable.holiday_hotel_select_bg);
			llSelectReturnDate.setBackgroundResource(R.drawable.flight_date_bg_normal);
			tvDepartDate.setTextColor(getResources().getColor(R.color.calendar_depart_date_selected_text));
			tvDepartYear.setTextColor(getResources().getColor(R.color.calendar_depart_date_selected_text));
			tvDepartWeek.setTextColor(getResources().getColor(R.color.calendar_depart_date_selected_text));
			tvReturnDate.setTextColor(getResources().getColor(R.color.calendar_date_normal_text));
			tvReturnYear.setTextColor(getResources().getColor(R.color.calendar_date_normal_text));
			tvReturnWeek.setTextColor(getResources().getColor(R.color.calendar_date_normal_text));
			initDatePicker();
			break;
		case R.id.llSelectReturnDate:
			isSetDepartDate=false;
			llSelectDepartDate.setBackgroundResource(R.drawable.flight_date_bg_normal);
			llSelectReturnDate.setBackgroundResource(R.drawable.flight_return_date_bg_selected);
			tvDepartDate.setTextColor(getResources().getColor(R.color.calendar_date_normal_text));
			tvDepartYear.setTextColor(getResources().getColor(R.color.calendar_date_normal_text));
			tvDepartWeek.setTextColor(getResources().getColor(R.color.calendar_date_normal_text));
			tvReturnDate.setTextColor(getResources().getColor(R.color.calendar_return_date_selected_text));
			tvReturnYear.setTextColor(getResources().getColor(R.color.calendar_return_date_selected_text));
			tvReturnWeek.setTextColor(getResources().getColor(R.color.calendar_return_date_selected_text));
			initDatePicker();
			break;
		}
	}
}
