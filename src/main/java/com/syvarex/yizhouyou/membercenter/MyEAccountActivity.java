/*
 * Shows the member's point balance and a list of point records filtered by day, week, month or all
 * time. The balance comes from the "score" intent extra and is fetched from the server only when
 * that extra is zero. The filter buttons set the type field, reset pageno to 1, highlight
 * themselves through resetBtn and request page one, and that page's callback replaces the list.
 * The load-more view requests the next page with the same type, and its callback appends. Both
 * record callbacks increment pageno after each non-null page, so pageno always names the page to
 * fetch next.
 */
package com.syvarex.yizhouyou.membercenter;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.common.AppData;
import com.syvarex.yizhouyou.entity.Account;
import com.syvarex.yizhouyou.entity.PointsDetail;
import com.syvarex.yizhouyou.entity.User;
import com.syvarex.yizhouyou.request.IResponse;
import com.syvarex.yizhouyou.request.RequestInfo;
import com.syvarex.yizhouyou.request.RequestManager;
import com.syvarex.yizhouyou.request.ResponseInfo;

import java.util.Calendar;
import java.util.List;

/**
 * Handles clicks for the back button, the four filter buttons and the load-more view in onClick.
 */
public class MyEAccountActivity extends Activity  implements View.OnClickListener{
    /** 积分查询方式:day/week/month/空串,分别为按日查询/按周查询/按月查询/全部查询*/
	private String type = "day";
	/**
	 * Page to request next; it starts at 1, every filter button resets it to 1, and the record
	 * callbacks increment it.
	 */
	private int pageno = 1;
	/**
	 * Callback for a first page: it clears the record container before adding rows, so switching
	 * filters replaces the list.
	 */
	private IResponse response = new IResponse() {
		
		@Override
		public void handleMessage(ResponseInfo responseInfo) {
			List<PointsDetail> list = responseInfo.getPointsDetailList();
			LinearLayout itemLayout = (LinearLayout)findViewById(R.id.itemLayout);
			// The container is cleared even when the list is null, which leaves it empty in that
			// case.
			itemLayout.removeAllViews();
			if(list != null){	
				TextView loadmore = (TextView) findViewById(R.id.loadmore);
				// The load-more view is shown only while the server reports further pages; with a
				// null list its visibility is not touched.
				boolean hasmore = responseInfo.hasMorePage();
				if(hasmore){
					loadmore.setVisibility(View.VISIBLE);
				}else{
					loadmore.setVisibility(View.GONE);
				}
				// Advances to the page after the one just shown, e.g. after page 1 loads, the next
				// load-more click asks for page 2.
				pageno++;
				LayoutInflater inflater = LayoutInflater.from(MyEAccountActivity.this);
				for(int i = 0; i < list.size(); i++){
					PointsDetail pointsDetail = list.get(i);
					// Each record gets its own inflated row, whose three texts show the record's
					// type, date and description.
					LinearLayout item = (LinearLayout) inflater.inflate(
							R.layout.member_myeaccount_item, null);
					itemLayout.addView(item);
					TextView pointsdetail_type = (TextView) item
								.findViewById(R.id.pointsdetail_type);
					pointsdetail_type.setText(pointsDetail.type);	
					TextView pointsdetail_date = (TextView) item
							.findViewById(R.id.pointsdetail_date);
					pointsdetail_date.setText(pointsDetail.date);
					TextView pointsdetail_des = (TextView) item
							.findViewById(R.id.pointsdetail_des);
					pointsdetail_des.setText(pointsDetail.des);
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
	 * Works like response except that it keeps the existing rows and appends the new page below
	 * them.
	 */
	private IResponse responseMore = new IResponse() {
		
		@Override
		public void handleMessage(ResponseInfo responseInfo) {
			List<PointsDetail> list = responseInfo.getPointsDetailList();
			LinearLayout itemLayout = (LinearLayout)findViewById(R.id.itemLayout);
			if(list != null){	
				TextView loadmore = (TextView) findViewById(R.id.loadmore);
				boolean hasmore = responseInfo.hasMorePage();
				if(hasmore){
					loadmore.setVisibility(View.VISIBLE);
				}else{
					loadmore.setVisibility(View.GONE);
				}
				pageno++;
				LayoutInflater inflater = LayoutInflater.from(MyEAccountActivity.this);
				for(int i = 0; i < list.size(); i++){
					PointsDetail pointsDetail = list.get(i);
					LinearLayout item = (LinearLayout) inflater.inflate(
							R.layout.member_myeaccount_item, null);
					itemLayout.addView(item);
					TextView pointsdetail_type = (TextView) item
								.findViewById(R.id.pointsdetail_type);
					pointsdetail_type.setText(pointsDetail.type);	
					TextView pointsdetail_date = (TextView) item
							.findViewById(R.id.pointsdetail_date);
					pointsdetail_date.setText(pointsDetail.date);
					TextView pointsdetail_des = (TextView) item
							.findViewById(R.id.pointsdetail_des);
					pointsdetail_des.setText(pointsDetail.des);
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
	 * Fills the balance text once the account request returns; a null account leaves the value
	 * taken from the intent.
	 */
	private IResponse myaccount_response = new IResponse() {
		
		@Override
		public void handleMessage(ResponseInfo responseInfo) {
			Account myAccount = responseInfo.getMyAccount();
			if(myAccount != null){
				TextView num = (TextView) findViewById(R.id.num);
				num.setText(myAccount.getScore()+"枚");
			}
		}
		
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
        setContentView(R.layout.member_myeaccount);
        
        // A missing extra reads as 0, which also triggers the account request below.
        int score = getIntent().getIntExtra("score", 0);
        TextView num = (TextView) findViewById(R.id.num);
        num.setText(score+"枚");
        
        init();
        // The first page uses the initial type "day", which matches the day button highlighted by
        // init.
        httpGetPointsDetail();
        if(score == 0){
        	httpGetAccount();
        }
    }
	/**
	 * Sends the request only when a non-blank user id is stored; otherwise the balance stays as
	 * shown.
	 */
	public void httpGetAccount(){
		String userid = AppData.getUserid(this);
		if(userid != null && userid.trim().length() != 0){
			RequestInfo requestInfo = new RequestInfo();
			requestInfo.url = "http://travel.example/app/personal/account.json?id="+userid;
			requestInfo.showDialog = true;
			  RequestManager.newInstance().requestData(this, requestInfo,
				       myaccount_response);
		}
	}
	/**
	 * Must run after setContentView, since every lookup here reads the inflated layout; it also
	 * highlights the day button to match the initial type.
	 */
	private void init(){
		((TextView) findViewById(R.id.tv_common_type))
				.setText(R.string.member_myeaccount);
		Button btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		View v = findViewById(R.id.loadmore);
		v.setOnClickListener(this);
		findViewById(R.id.btn_day).setOnClickListener(this);
		findViewById(R.id.btn_week).setOnClickListener(this);
		findViewById(R.id.btn_month).setOnClickListener(this);
		findViewById(R.id.btn_all).setOnClickListener(this);
		resetBtn(1);
	}
	/**
	 * Requests the page named by pageno for the current type, using the stored user's id and
	 * token, and its callback replaces the list. With no stored user nothing is sent.
	 */
	private void httpGetPointsDetail(){
		RequestInfo requestInfo = new RequestInfo();
		User user = AppData.getUser(this);
		if(user != null){
		requestInfo.url = "http://travel.example/app/personal/points_detail.json?memberId="+user.userid+"&type="+type+"&token="+user.token+"&sign=&pageno="+pageno;
		  RequestManager.newInstance().requestData(this, requestInfo,
			       response);
		}
	}
	@Override 
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			this.finish();
			break;
		case R.id.btn_day:
			type = "day";
			pageno = 1;
			resetBtn(1);
			httpGetPointsDetail();
			break;
		case R.id.btn_week:
			type = "week";
			pageno = 1;
			resetBtn(2);
			httpGetPointsDetail();
			break;
		case R.id.btn_month:
			type = "month";
			pageno = 1;
			resetBtn(3);
			httpGetPointsDetail();
			break;
		case R.id.btn_all:
			// An empty type requests records for all time.
			type = "";
			pageno = 1;
			resetBtn(4);
			httpGetPointsDetail();
			break;
		// Uses the current type and pageno without resetting them, and the responseMore callback
		// appends the page.
		case R.id.loadmore:
			RequestInfo requestInfo = new RequestInfo();
			User user = AppData.getUser(this);
			if(user != null){
			requestInfo.url = "http://travel.example/app/personal/points_detail.json?memberId="+user.userid+"&type="+type+"&token="+user.token+"&sign=&pageno="+pageno;
			  RequestManager.newInstance().requestData(this, requestInfo,
				      responseMore );
			}
			break;
		default:
			break;
		}
	}
	/**
	 * Resets all four buttons to the plain background and white text. It then highlights the one
	 * chosen by the int argument (1 day, 2 week, 3 month, 4 all) and writes the matching period
	 * into date_tip. The int parameter hides the String field type inside this method.
	 */
	private void resetBtn(int type){
		Button btn_day = (Button) findViewById(R.id.btn_day);
		Button btn_week = (Button) findViewById(R.id.btn_week);
		Button btn_month = (Button) findViewById(R.id.btn_month);
		Button btn_all = (Button) findViewById(R.id.btn_all);
		btn_day.setBackgroundResource(R.drawable.ecount_btn_bg);
		btn_week.setBackgroundResource(R.drawable.ecount_btn_bg);
		btn_month.setBackgroundResource(R.drawable.ecount_btn_bg);
		btn_all.setBackgroundResource(R.drawable.ecount_btn_bg);
		btn_day.setTextColor(getResources().getColor(R.color.white));
		btn_week.setTextColor(getResources().getColor(R.color.white));
		btn_month.setTextColor(getResources().getColor(R.color.white));
		btn_all.setTextColor(getResources().getColor(R.color.white));
		TextView date_tip = (TextView) findViewById(R.id.date_tip);
		Calendar calendarToday = Calendar.getInstance();
		String sDate = null;
		switch (type) {
		case 1:
			btn_day.setTextColor(getResources().getColor(R.color.e_green));
			// Calendar.MONTH is zero-based, hence the +1 for the shown month.
			sDate = "本日为"+(calendarToday.get(Calendar.MONTH)+1)+"月"+calendarToday.get(Calendar.DAY_OF_MONTH)+"日";
			date_tip.setText(sDate);
			btn_day.setBackgroundResource(R.drawable.ecount_btn_bg_selected);
			break;
		case 2:
			btn_week.setTextColor(getResources().getColor(R.color.e_green));
			sDate = "本周为";
			date_tip.setText(sDate);
			// 以周一为一周的开始，周日算作第 8 天
			int week = calendarToday.get(Calendar.DAY_OF_WEEK);
			// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday. Moving Sunday to 8 and
			// subtracting 2 gives the days since Monday, e.g. Wednesday (4) gives 2 and Sunday
			// gives 6.
			if(week == 1){
				week = 8;
			}
			week = week - 2;
			Calendar calendar = Calendar.getInstance();
			long tmp1 = calendarToday.getTimeInMillis();
			// Steps back that many whole days to reach Monday; the time of day is kept, but only
			// the date is shown.
			tmp1 = tmp1 - week * 24 * 60 * 60 * 1000L;
			calendar.setTimeInMillis(tmp1);
			sDate += ((calendar.get(Calendar.MONTH)+1)+"月"+calendar.get(Calendar.DAY_OF_MONTH)+"日-");
			// Monday plus six days gives the Sunday that ends the shown range.
			tmp1 = tmp1 + 6 * 24 * 60 * 60 * 1000L;
			calendar.setTimeInMillis(tmp1);
			sDate += ((calendar.get(Calendar.MONTH)+1)+"月"+calendar.get(Calendar.DAY_OF_MONTH)+"日");
			date_tip.setText(sDate);
			btn_week.setBackgroundResource(R.drawable.ecount_btn_bg_selected);
			break;
		case 3:
			btn_month.setTextColor(getResources().getColor(R.color.e_green));
			// The month view also shows the year, unlike the day and week views.
			sDate = "本月为"+calendarToday.get(Calendar.YEAR)+"年"+(calendarToday.get(Calendar.MONTH)+1)+"月";
			date_tip.setText(sDate);
			btn_month.setBackgroundResource(R.drawable.ecount_btn_bg_selected);
			break;
		case 4:
			btn_all.setTextColor(getResources().getColor(R.color.e_green));
			sDate = "总计";
			date_tip.setText(sDate);
			btn_all.setBackgroundResource(R.drawable.ecount_btn_bg_selected);
			break;
		default:
			break;
		}
	}
}
