/*
 * Binds HolidayBean orders to rows in an Android list and wires each row's cancel, pay and detail
 * actions. setContent copies the given orders into an adapter-owned list, which getView reads by
 * position. getView reuses recycled rows through a view holder kept in the row's tag, sets
 * backgrounds and button visibility from orderStatus, and fills in the product name, price, order
 * number and order date. The cancel button asks for confirmation, then posts a signed cancel
 * request and shows the result in a toast. The pay button starts OrderPayActivity, and a row tap
 * starts HotelOrderDetailActivity.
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
import com.syvarex.yizhouyou.order.view.HotelOrderDetailActivity;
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

public class HolidayAdatper extends BaseAdapter {

	private Context context;
	
	/**
	 * Never null: setContent clears and refills this list rather than replacing it, so getCount
	 * and getItem need no null checks.
	 */
	private List<HolidayBean> holidayList = new ArrayList<HolidayBean>();

	/**
	 * One HTTP client, built with 60*1000 and the app's user-agent string, shared by every cancel
	 * request from this adapter.
	 */
	private HttpUtils_2 http = new HttpUtils_2(60*1000, BaseConfig.HTTP_USER_AGENT);
	public HolidayAdatper(Context mContext) {
		this.context = mContext;
	}

	@Override
	public int getCount() {
		return holidayList.size();
	}

	@Override
	public Object getItem(int position) {
		return holidayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	
	/**
	 * Null or empty input leaves the adapter empty; otherwise the elements are copied, so later
	 * changes to the caller's list do not reach the adapter.
	 */
	public void setContent(List<HolidayBean> datas){
		holidayList.clear();
		if (datas!=null && datas.size()>0) {
			holidayList.addAll(datas);
		}
	}
	
	/**
	 * Caches the row's nine TextViews so recycled rows skip the findViewById lookups.
	 */
	private class CategoryListViewHolder{
		TextView 
						hotelState,// 订单状态
						hotelStateIn,// 入住状态
						hotelName,// 产品名
						hotelType,// 房型
						hotelarriveDate,// 订单编号
						hotelLeaveDate,// 下单日期
						hotelPrice,// 价格
						hotelCheck,// 取消订单 || 再次预定
						hotelPay;//支付
		public CategoryListViewHolder(View parentView){
			// The holder needs an inflated row; a null row fails here rather than on the first
			// lookup.
			if(parentView == null) throw new IllegalArgumentException();
			
			hotelState =  (TextView) parentView.findViewById(R.id.tv_hotel_state);
			hotelStateIn =  (TextView) parentView.findViewById(R.id.tv_hotel_in);
			hotelName = (TextView) parentView.findViewById(R.id.tv_hotel_name);
			hotelType = (TextView) parentView.findViewById(R.id.tv_hotel_type);
			hotelarriveDate = (TextView) parentView.findViewById(R.id.tv_hotel_arrvietime);
			hotelLeaveDate = (TextView) parentView.findViewById(R.id.tv_hotel_leavetime);
			hotelPrice =  (TextView) parentView.findViewById(R.id.tv_hotel_price);
			hotelCheck =  (TextView) parentView.findViewById(R.id.tv_hotel_check);
			hotelPay =  (TextView) parentView.findViewById(R.id.tv_hotel_pay);
		}
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CategoryListViewHolder viewHolder;
		// A fresh row is inflated through the system LayoutInflater, fetched on each inflation; a
		// recycled row gets back the holder stored in its tag.
		if(convertView == null){
			LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.hotel_list_item_layout, null);
			viewHolder = new CategoryListViewHolder(convertView);
		}else{
		  	viewHolder = (CategoryListViewHolder) convertView.getTag();
		}
		
		final HolidayBean hotelBean = holidayList.get(position);
		// The check-in status view is hidden on every row, whatever the status.
		viewHolder.hotelStateIn.setVisibility(View.GONE);
		// Only status "1" shows the pay and cancel buttons. Statuses "2", "3" and "4" hide both
		// and set their own state background, and any other status hides both.
		if ("3".equals(hotelBean.orderStatus)) {
			viewHolder.hotelState.setText(OrderUtils.travelCardOrderStateN2S(hotelBean.orderStatus));
			viewHolder.hotelState.setBackgroundResource(R.drawable.order_plane_state_done);
			viewHolder.hotelCheck.setVisibility(View.GONE);
			viewHolder.hotelCheck.setText("再次预定");
			viewHolder.hotelCheck.setBackgroundResource(R.drawable.order_plane_check);
			viewHolder.hotelPay.setVisibility(View.GONE);
		}else if ("1".equals(hotelBean.orderStatus)) {
			viewHolder.hotelState.setText("未支付");
			viewHolder.hotelState.setBackgroundResource(R.drawable.order_plane_state_unpaid);
			// Text colors and backgrounds are set in each branch because a recycled row may still
			// carry the other branch's style.
			viewHolder.hotelPay.setTextColor(context.getResources().getColor(R.color.red_300));
			viewHolder.hotelPay.setText("去支付");
			viewHolder.hotelPay.setBackgroundResource(R.drawable.order_plane_gotopay);
			viewHolder.hotelPay.setVisibility(View.VISIBLE);
			viewHolder.hotelCheck.setVisibility(View.VISIBLE);
			viewHolder.hotelCheck.setText("取消订单");
			viewHolder.hotelCheck.setTextColor(context.getResources().getColor(R.color.black_333_color));
			viewHolder.hotelCheck.setBackgroundResource(R.drawable.order_plane_check);
			viewHolder.hotelPay.setVisibility(View.VISIBLE);
		}else if("2".equals(hotelBean.orderStatus)){
			viewHolder.hotelState.setText("已支付");
			viewHolder.hotelState.setBackgroundResource(R.drawable.order_plane_state_cancel);
			viewHolder.hotelStateIn.setVisibility(View.GONE);
			viewHolder.hotelCheck.setVisibility(View.GONE);
			viewHolder.hotelCheck.setText("再次预定");
			viewHolder.hotelCheck.setTextColor(context.getResources().getColor(R.color.red_300));
			viewHolder.hotelCheck.setBackgroundResource(R.drawable.order_plane_gotopay);
			viewHolder.hotelPay.setVisibility(View.GONE);
		}else if("4".equals(hotelBean.orderStatus)){
			viewHolder.hotelState.setText("已完成");
			viewHolder.hotelState.setBackgroundResource(R.drawable.order_plane_state_done);
			viewHolder.hotelStateIn.setVisibility(View.GONE);
			viewHolder.hotelCheck.setVisibility(View.GONE);
			viewHolder.hotelCheck.setText("再次预定");
			viewHolder.hotelCheck.setBackgroundResource(R.drawable.order_plane_check);
			viewHolder.hotelPay.setVisibility(View.GONE);
		}else{
			viewHolder.hotelCheck.setVisibility(View.GONE);
			viewHolder.hotelPay.setVisibility(View.GONE);
		}
		
		// This runs after the status branches for every row, so the label always comes from
		// OrderUtils.travelCardOrderStateN2S and replaces the branch texts; the branches decide
		// only backgrounds and buttons.
		viewHolder.hotelState.setText(""+OrderUtils.travelCardOrderStateN2S(hotelBean.orderStatus));
		viewHolder.hotelName.setText(""+hotelBean.productName);
		viewHolder.hotelPrice.setText("￥"+hotelBean.totalAmount);
		// The room-type view is blanked for these orders.
		viewHolder.hotelType.setText("");
		viewHolder.hotelarriveDate.setText("订单编号\n"+hotelBean.orderNum);
		// Keeps the part of createDate before the first space, so a "date time" value shows only
		// its date after the prefix.
		viewHolder.hotelLeaveDate.setText("下单日期"+hotelBean.createDate.split(" ")[0]);
		// Every row gets this listener, but the button is visible only for status "1". A tap
		// always opens the cancel confirmation, whatever the button's text.
		viewHolder.hotelCheck.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 确认提示框
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle("提示框")
				.setMessage("确认取消该订单吗？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// ""+ turns a null order number into the string "null" rather than passing
						// null.
						cancelOrder(""+hotelBean.orderNum);
					}
					
					private void cancelOrder(final String orderNum) {
						//请求服务器，取消订单
						PCRequestParams requestParams = new PCRequestParams(context);
						requestParams.addBodyParameter("orderNum",orderNum);
						requestParams.addBodyParameter("orderType", "4");
						// The sign is computed from the parameters already added, so it must stay
						// after orderNum and orderType; "4" is the order-type code this adapter
						// sends.
						requestParams.addBodyParameter("sign",GlobalUtils.shareInstance().requestParams2EncryptString(requestParams)); 
						
						String requestUrl = "https://open.tripservice.example/api/order/cancel";
						GlobalUtils.shareInstance().logHttpRequest(requestUrl, requestParams);
						
						// The POST runs asynchronously; a failure is only logged, with nothing
						// shown to the user.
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
									// The body is parsed into a MemberResponse; operationValid
									// chooses between the success toast and the server's own
									// message.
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
		});
		
		// Every row gets this listener, but only status "1" shows the button; the pay screen gets
		// the order number with type code "6" and the source tag "MEMBERCENTER".
		viewHolder.hotelPay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, OrderPayActivity.class);
				OrderPayBean orderPayBean = new OrderPayBean(hotelBean.orderNum,"6");
				intent.putExtra("from", "MEMBERCENTER");
				intent.putExtra("orderPayBean", orderPayBean);
				context.startActivity(intent);
			}
		});
		
		// A row tap opens HotelOrderDetailActivity with TYPE "HOLIDAYDETAIL", passing the order
		// number as a string under "orderId".
		convertView.setOnClickListener(new OnClickLinester() {
			@Override
			public void onClick(View v) {
					Intent intent = new Intent(context, HotelOrderDetailActivity.class);
					intent.putExtra("TYPE", "HOLIDAYDETAIL");
					intent.putExtra("orderId", ""+hotelBean.orderNum);
					context.startActivity(intent);
			}
		});
		//存储维护数据
		convertView.setTag(viewHolder);
		return convertView;
	}


}
