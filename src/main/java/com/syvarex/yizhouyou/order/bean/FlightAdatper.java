/*
 * Binds a list of FlightOrder records to flight-order rows in an Android list and wires up each
 * row's buttons. getView reuses recycled rows through a view holder kept in the row's tag. It
 * picks a status label, background and button set from orderStatus, and fills the route, flight
 * and date text from the first flight segment. Tapping a row or its view button starts
 * OrderDetailActivity with the order number, and the pay button starts OrderPayActivity. The
 * cancel button asks for confirmation, then posts a signed cancel request and shows the outcome in
 * a toast.
 */
package com.syvarex.yizhouyou.order.bean;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.base.utils.GlobalUtils;
import com.syvarex.yizhouyou.common.bean.PCRequestParams;
import com.syvarex.yizhouyou.common.util.BaseConfig;
import com.syvarex.yizhouyou.member.bean.MemberResponse;
import com.syvarex.yizhouyou.member.bean.OnClickLinester;
import com.syvarex.yizhouyou.member.util.JsonUtil;
import com.syvarex.yizhouyou.order.util.OrderUtils;
import com.syvarex.yizhouyou.order.view.OrderDetailActivity;
import com.syvarex.yizhouyou.pay.OrderPayActivity;
import com.syvarex.yizhouyou.pay.OrderPayBean;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class FlightAdatper extends BaseAdapter{
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * setContent replaces this reference outright rather than copying, so the adapter shows the
	 * caller's own list object.
	 */
	public List<FlightOrder> categoryList = new ArrayList<FlightOrder>();
	private LayoutInflater inflater;
	
	private Context context;
	
	/**
	 * getView reassigns this holder on every call before using it, so it carries no state from one
	 * row to the next.
	 */
	CategoryListViewHolder viewHolder;
	/**
	 * One HTTP client, built with 60*1000 and the app's user-agent string, shared by every cancel
	 * request this adapter sends.
	 */
	private HttpUtils_2 http = new HttpUtils_2(60*1000,BaseConfig.HTTP_USER_AGENT);
	public FlightAdatper(Context mContext) {
		context = mContext;
		inflater = LayoutInflater.from(context);
	}

	
	/**
	 * A null list is allowed: getCount then reports 0, so the list never asks getView for a row.
	 */
	public void setContent(List<FlightOrder> flightBeans){
		categoryList = flightBeans;
	}
	
	public int getCount(){
		// Treating a null list as empty is what keeps the unguarded categoryList.get in getView
		// from ever running on null.
		return categoryList!=null?categoryList.size():0;
	}
	
	public Object getItem(int position){
		// Returns null when no list has been set.
		return categoryList!=null? categoryList.get(position):null;
	}
	
	public long getItemId(int position) {
		// The row position doubles as the row id.
		return position;
	}
	
	/**
	 * Caches the nine TextViews of one row so recycled rows skip the findViewById lookups.
	 */
	private class CategoryListViewHolder{
		TextView	flightState,from, to, flights,
		departTime,orderTime,price,check,pay;
		public CategoryListViewHolder(View parentView){
			// The holder needs an inflated row; a null row fails here rather than on the first
			// lookup.
			if(parentView == null) throw new IllegalArgumentException();
			
			flightState = (TextView) parentView.findViewById(R.id.tv_plane_state);
			from = ((TextView)parentView.findViewById(R.id.tv_from));
			to = ((TextView)parentView.findViewById(R.id.tv_to));
			flights = ((TextView)parentView.findViewById(R.id.tv_flights));
			departTime = ((TextView)parentView.findViewById(R.id.tv_departtime));
			orderTime = ((TextView)parentView.findViewById(R.id.tv_ordertime));
			price = ((TextView)parentView.findViewById(R.id.tv_price));
			check = ((TextView)parentView.findViewById(R.id.tv_check));
			pay = ((TextView)parentView.findViewById(R.id.tv_pay));
		}
	}
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated and gets a new holder; a recycled row gets back the holder
		// stored in its tag when it was last bound.
		if(convertView == null){
			convertView = inflater.inflate(R.layout.plane_list_item_layout,null);
			viewHolder = new CategoryListViewHolder(convertView);
		}else{
		  	viewHolder = (CategoryListViewHolder) convertView.getTag();
		}
		final FlightOrder flightBean = categoryList.get(position);
		
		// The buttons are reset to their defaults (view button shown, pay hidden) because a
		// recycled row keeps the previous order's settings; only status "1" changes them.
		viewHolder.check.setVisibility(View.VISIBLE);
		viewHolder.check.setText("查看");
		viewHolder.pay.setVisibility(View.GONE);
		
		// Status "1" is the only one that shows pay and turns the check button into a cancel
		// button. Statuses "2", "3", "6" and "26" use fixed labels, and any other value takes its
		// label from OrderUtils.orderStateN2S with the same background as "26".
		if ("1".equals(flightBean.orderStatus)) {
			viewHolder.flightState.setText("等待支付");
			viewHolder.flightState.setBackgroundResource(R.drawable.order_plane_state_unpaid);
			viewHolder.pay.setVisibility(View.VISIBLE);
			viewHolder.check.setVisibility(View.VISIBLE);
			viewHolder.check.setText("取消");
		}else if ("2".equals(flightBean.orderStatus)) {
			viewHolder.flightState.setText("支付成功");
			viewHolder.flightState.setBackgroundResource(R.drawable.order_plane_state_done);

		}else if ("3".equals(flightBean.orderStatus)) {
			viewHolder.flightState.setText("出票完成");
			viewHolder.flightState.setBackgroundResource(R.drawable.order_plane_state_done);
		}else if ("6".equals(flightBean.orderStatus)) {
			viewHolder.flightState.setText("取消订单");
			viewHolder.flightState.setBackgroundResource(R.drawable.order_plane_state_cancel);
		}else if ("26".equals(flightBean.orderStatus)) {
			viewHolder.flightState.setBackgroundResource(R.drawable.order_plane_state_return);
			viewHolder.flightState.setText("已退订");
		}else {
			viewHolder.flightState.setBackgroundResource(R.drawable.order_plane_state_return);
			viewHolder.flightState.setText(OrderUtils.orderStateN2S(flightBean.orderStatus));
		}

		List<FlightSegmentInfo> flightSegmentInfos = flightBean.flightSegmentInfos;
		// The route, flight number and departure date come only from the first segment; with no
		// segments, or a null first one, these views and the order date are not set on this call.
		if (flightSegmentInfos != null && !flightSegmentInfos.isEmpty() && flightSegmentInfos.get(0) != null) {
			viewHolder.from.setText(""+GlobalUtils.shareInstance().getCityName(""+flightSegmentInfos.get(0).disparture));
			viewHolder.to.setText(""+GlobalUtils.shareInstance().getCityName(flightSegmentInfos.get(0).arrival));
			viewHolder.flights.setText(""+flightSegmentInfos.get(0).flightNo);
			viewHolder.departTime.setText("起飞时间: "+flightSegmentInfos.get(0).departureDate);
			try {
				// Keeps the text before the first space, so a "date time" value shows only its
				// date; a null orderTime throws, and the catch blanks the view instead.
				viewHolder.orderTime.setText("下单日期: "+flightBean.orderTime.split(" ")[0]);
			} catch (Exception e) {
				viewHolder.orderTime.setText("");
				e.printStackTrace();
			}
		}
		
		viewHolder.price.setText("￥ "+flightBean.totalAmount);
		
		// Check is always visible at this point, so every row gets this listener; it chooses its
		// action from the button's current text, which was set above from the status.
		if(viewHolder.check.getVisibility()==View.VISIBLE){
			viewHolder.check.setOnClickListener(new OnClickLinester() {
				@Override
				public void onClick(View v) {
					// The text "查看" (view) opens the order detail screen, and "取消" (cancel) asks
					// for confirmation, then cancels.
					if ("查看".equals(((TextView)v).getText().toString())) {
						Intent intent = new Intent(context, OrderDetailActivity.class);
						intent.putExtra("TYPE", "FLIGHTDETAIL");
						intent.putExtra("orderName", "机票订单");
						intent.putExtra("orderNum", flightBean.orderNum);
						context.startActivity(intent);
						
					}else if("取消".equals(((TextView)v).getText().toString())){
						// 确认提示框
						AlertDialog.Builder builder = new AlertDialog.Builder(context);
						builder.setTitle("提示框")
						.setMessage("确认取消该订单吗？")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// ""+ turns a null order number into the string "null" rather than
								// passing null.
								cancelOrder(""+flightBean.orderNum);
							}
							
							private void cancelOrder(final String orderNum) {
								//请求服务器，取消订单
								PCRequestParams requestParams = new PCRequestParams(context);
								requestParams.addBodyParameter("orderNum",orderNum);
								requestParams.addBodyParameter("orderType", "6");
								// The sign is computed from the parameters already added, so it
								// must stay after orderNum and orderType; "6" is the order-type
								// code this adapter sends for flight orders.
								requestParams.addBodyParameter("sign",GlobalUtils.shareInstance().requestParams2EncryptString(requestParams)); 
								
								String requestUrl = "https://open.tripservice.example/api/order/cancel";
								GlobalUtils.shareInstance().logHttpRequest(requestUrl, requestParams);
								
								// The POST runs asynchronously and the callbacks report the
								// result; a failure is only logged, with nothing shown to the
								// user.
								http.send(HttpRequest.HttpMethod.POST,
										requestUrl,
										requestParams,
										new RequestCallBack<String>() {

										@Override
										public void onFailure(HttpException exception, String message) {
											LogUtils.e(message);
										}

										@Override
										public void onSuccess(ResponseInfo<String> responseInfo) {
											// The body is parsed into a MemberResponse;
											// operationValid chooses between the success toast and
											// the server's own message.
											MemberResponse responseBase = JsonUtil.json2RB(responseInfo.result,"NULL");
											if (responseBase.operationValid()) {
												Toast.makeText(context,"订单取消成功",Toast.LENGTH_SHORT).show();
											} else {
												Toast.makeText(context, responseBase.message, Toast.LENGTH_SHORT).show();
											}
										}
								});
							}
						})
						.setNegativeButton("取消", null).show();
						
						
						
					}
				}
			});
		}
		
		
 	
		// Pay is visible only for status "1", so only unpaid orders get this listener; the pay
		// screen receives the order number with type code "1" and the source tag "MEMBERCENTER".
		if(viewHolder.pay.getVisibility() == View.VISIBLE){
			viewHolder.pay.setOnClickListener(new OnClickLinester() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, OrderPayActivity.class);
					OrderPayBean orderPayBean = new OrderPayBean(flightBean.orderNum,"1");
					intent.putExtra("from", "MEMBERCENTER");
					intent.putExtra("orderPayBean", orderPayBean);
					context.startActivity(intent);
				}
			});
		}
		
		// A tap anywhere on the row opens the same detail screen as the view button, with the same
		// extras.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
					Intent intent = new Intent(context, OrderDetailActivity.class);
					intent.putExtra("TYPE", "FLIGHTDETAIL");
					intent.putExtra("orderName", "机票订单");
					intent.putExtra("orderNum", flightBean.orderNum);
					context.startActivity(intent);
			}
		});
		//存储维护数据
		convertView.setTag(viewHolder);
		return convertView;
	}

	protected void cancelOrder(String orderNum) {
	}

}
