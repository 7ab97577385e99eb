/*
 * Renders a list of hotel orders as rows and handles the actions a row offers. getView reuses a
 * cached holder, then uses the order status to choose the state badge and which action buttons
 * show. It also attaches three click handlers bound to that row's HotelBean. Cancel asks for
 * confirmation and then calls cancelOrder, which posts a signed request asynchronously and reports
 * the result in a Toast. Pay opens OrderPayActivity, and a tap on the row opens
 * HotelOrderDetailActivity. The list reaches the adapter only through setContent.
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
import com.syvarex.yizhouyou.common.util.StringUtil;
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

public class HotelAdatper extends BaseAdapter{
	private Context context;
	/**
	 * Starts empty so getCount returns 0 before setContent is called; setContent may later replace
	 * it with null, which getCount and getItem handle.
	 */
	private List<HotelBean> categoryList = new ArrayList<HotelBean>();
	private LayoutInflater inflater;
	/**
	 * One client instance is reused for every cancel request this adapter sends.
	 */
	private HttpUtils_2 http;

	public HotelAdatper(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		// 60 * 1000 is 60,000.
		http = new HttpUtils_2(60 * 1000, BaseConfig.HTTP_USER_AGENT);
	}

	/**
	 * Stores the caller's list reference as is; this method does not call notifyDataSetChanged, so
	 * the caller must do so for the ListView to redraw.
	 */
	public void setContent(List<HotelBean> temp) {
		this.categoryList = temp;
	}

	@Override
	public int getCount() {
		return categoryList != null ? categoryList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return categoryList != null ? categoryList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable when the list content changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CategoryListViewHolder viewHolder;

		if (convertView == null) {
			// Inflating with a null parent means the root layout params from the XML are not
			// applied to the row.
			convertView = inflater.inflate(R.layout.hotel_list_item_layout,
					null);
			viewHolder = new CategoryListViewHolder(convertView);
		} else {
			// Recycled rows carry their holder in the view tag, which is set at the end of every
			// bind.
			viewHolder = (CategoryListViewHolder) convertView.getTag();
		}

		final HotelBean hotelBean = categoryList.get(position);

		// contains is called on the literal, so the branch is taken when the status is "3" and
		// also when it is empty; a null status throws NullPointerException here. Branches are
		// checked in the order 3, 1, 4, 2, and any other value goes to the final else.
		if ("3".contains(hotelBean.orderStatus)) {
			viewHolder.hotelState.setText("已支付");
			viewHolder.hotelState
					.setBackgroundResource(R.drawable.order_plane_state_done);
			viewHolder.hotelStateIn.setVisibility(View.GONE);
			viewHolder.hotelCheck.setVisibility(View.GONE);
			viewHolder.hotelPay.setVisibility(View.GONE);
		} else if ("1".contains(hotelBean.orderStatus)) {
			viewHolder.hotelStateIn.setVisibility(View.GONE);
			viewHolder.hotelState.setText("未支付");
			viewHolder.hotelState
					.setBackgroundResource(R.drawable.order_plane_state_unpaid);
			viewHolder.hotelPay.setTextColor(context.getResources().getColor(
					R.color.red_300));
			viewHolder.hotelPay.setText("去支付");
			viewHolder.hotelPay
					.setBackgroundResource(R.drawable.order_plane_gotopay);
			viewHolder.hotelPay.setVisibility(View.VISIBLE);
			viewHolder.hotelCheck.setVisibility(View.VISIBLE);
			viewHolder.hotelCheck.setText("取消订单");
			viewHolder.hotelCheck.setTextColor(context.getResources().getColor(
					R.color.black_333_color));
			viewHolder.hotelCheck
					.setBackgroundResource(R.drawable.order_plane_check);
			viewHolder.hotelPay.setVisibility(View.VISIBLE);
		} else if ("4".contains(hotelBean.orderStatus)) {
			viewHolder.hotelState.setText("删除");
			viewHolder.hotelState
					.setBackgroundResource(R.drawable.order_plane_state_confirm);
			viewHolder.hotelStateIn.setVisibility(View.VISIBLE);
			viewHolder.hotelCheck.setVisibility(View.GONE);
			viewHolder.hotelPay.setVisibility(View.GONE);
			viewHolder.hotelPay.setText("退订");
			viewHolder.hotelPay.setTextColor(context.getResources().getColor(
					R.color.black_333_color));
			viewHolder.hotelPay
					.setBackgroundResource(R.drawable.order_plane_check);
		} else if ("2".contains(hotelBean.orderStatus)) {
			viewHolder.hotelState.setText("已取消");
			viewHolder.hotelState
					.setBackgroundResource(R.drawable.order_plane_state_cancel);
			viewHolder.hotelStateIn.setVisibility(View.GONE);
			viewHolder.hotelCheck.setText("再次预定");
			viewHolder.hotelCheck.setTextColor(context.getResources().getColor(
					R.color.red_300));
			viewHolder.hotelCheck
					.setBackgroundResource(R.drawable.order_plane_gotopay);
			viewHolder.hotelCheck.setVisibility(View.GONE);
			viewHolder.hotelPay.setVisibility(View.GONE);
		} else {
			viewHolder.hotelCheck.setVisibility(View.GONE);
			viewHolder.hotelPay.setVisibility(View.GONE);
			viewHolder.hotelState.setText(OrderUtils
					.hotelOrderStateN2S(hotelBean.orderStatus));
			viewHolder.hotelState
					.setBackgroundResource(R.drawable.order_plane_state_cancel);
		}

		// Overwrites the text each branch set, so the visible label always comes from
		// OrderUtils.hotelOrderStateN2S; the branches still decide the badge background and which
		// buttons are visible.
		viewHolder.hotelState
				.setText("" + OrderUtils.hotelOrderStateN2S(hotelBean.orderStatus));

		// If the name fails the check, the row falls back to 酒店- plus the total, so a totalAmount
		// of "320" shows 酒店-320.
		if (StringUtil.valid(StringUtil.trimAllNull("" + hotelBean.productName))) {
			viewHolder.hotelName.setText(""
					+ hotelBean.productName);
		} else {
			viewHolder.hotelName.setText("酒店-" + hotelBean.totalAmount);
		}

		viewHolder.hotelPrice.setText("￥" + hotelBean.totalAmount);
		viewHolder.hotelType.setText("");

		viewHolder.hotelarriveDate.setText("订单编号\n" + hotelBean.orderNum);
		// Keeps only the text before the first space, so a value stored as date and time shows
		// just the date part; a null createDate throws NullPointerException.
		viewHolder.hotelLeaveDate.setText("下单日期 "
				+ hotelBean.createDate.split(" ")[0]);

		// Listeners are set again on every bind so they capture this position's hotelBean; a
		// recycled view would otherwise act on the order it showed before.
		viewHolder.hotelCheck.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(context)
						.setTitle("提示框")
						.setMessage("确认取消该订单吗？")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										// The "" + prefix turns a null order number into the text
										// "null" rather than passing null.
										cancelOrder("" + hotelBean.orderNum);
									}
								}).setNegativeButton("取消", null).show();
			}
		});

		viewHolder.hotelPay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, OrderPayActivity.class);
				// "3" is the same order type that cancelOrder sends for hotel orders.
				OrderPayBean orderPayBean = new OrderPayBean(hotelBean.orderNum,
						"3");
				intent.putExtra("from", "MEMBERCENTER");
				intent.putExtra("orderPayBean", orderPayBean);
				context.startActivity(intent);
			}
		});

		// Passed to setOnClickListener, so OnClickLinester must be a View.OnClickListener; a tap
		// anywhere outside the two buttons opens the detail screen.
		convertView.setOnClickListener(new OnClickLinester() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, HotelOrderDetailActivity.class);
				intent.putExtra("TYPE", "HOTELDETAIL");
				// The "" + prefix sends "null" when orderType is missing, so the extra is never
				// absent.
				intent.putExtra("HOTELTYPE", ""+hotelBean.orderType);
				intent.putExtra("code", hotelBean.orderNum);
				context.startActivity(intent);
			}
		});

		convertView.setTag(viewHolder);
		return convertView;
	}

	/**
	 * Sends the cancel request for one order asynchronously and reports only through a Toast; the
	 * list data and the row are not updated here. The sign is computed from orderNum and orderType
	 * before it is added, so the signature covers those two parameters and not itself.
	 */
	private void cancelOrder(String string) {
		PCRequestParams requestParams = new PCRequestParams(context);
		requestParams.addBodyParameter("orderNum", string);
		requestParams.addBodyParameter("orderType", "3");
		String sign = GlobalUtils.shareInstance().requestParams2EncryptString(
				requestParams);
		requestParams.addBodyParameter("sign", sign);
		String url = "http://open.booking.example/api/order/cancel";
		GlobalUtils.shareInstance().logHttpRequest(url, requestParams);
		http.send(HttpRequest.HttpMethod.POST, url, requestParams,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException e, String s) {
						// Failures are only logged, so the user sees no message when the request
						// fails.
						LogUtils.e(s);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// operationValid decides which Toast appears; on failure the server's
						// message is shown.
						MemberResponse rb = JsonUtil.json2RB(
								responseInfo.result, "NULL");
						if (rb.operationValid()) {
							Toast.makeText(context, "订单取消成功",
									Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(context, rb.message,
									Toast.LENGTH_SHORT).show();
						}
					}
				});
	}
	
	/**
	 * Caches the nine TextViews looked up once per inflated row, so rebinding a recycled row skips
	 * findViewById.
	 */
	private class CategoryListViewHolder {
		TextView hotelState;
		TextView hotelStateIn;
		TextView hotelName;
		TextView hotelType;
		TextView hotelarriveDate;
		TextView hotelLeaveDate;
		TextView hotelPrice;
		TextView hotelCheck;
		TextView hotelPay;

		public CategoryListViewHolder(View parentView) {
			// Fails at once on a null view instead of storing null references that would fail
			// later in getView.
			if (parentView == null) {
				throw new IllegalArgumentException();
			}
			hotelState = (TextView) parentView.findViewById(R.id.tv_hotel_state);
			hotelStateIn = (TextView) parentView.findViewById(R.id.tv_hotel_in);
			hotelName = (TextView) parentView.findViewById(R.id.tv_hotel_name);
			hotelType = (TextView) parentView.findViewById(R.id.tv_hotel_type);
			hotelarriveDate = (TextView) parentView.findViewById(R.id.tv_hotel_arrvietime);
			hotelLeaveDate = (TextView) parentView.findViewById(R.id.tv_hotel_leavetime);
			hotelPrice = (TextView) parentView.findViewById(R.id.tv_hotel_price);
			hotelCheck = (TextView) parentView.findViewById(R.id.tv_hotel_check);
			hotelPay = (TextView) parentView.findViewById(R.id.tv_hotel_pay);
		}
	}
}
