/*
 * Renders travel-card orders as list rows and wires each row's actions. getView uses each order's
 * status to set the state badge and to show or hide the pay and cancel buttons. It then attaches
 * listeners only to the buttons left visible with the matching label. Pay opens OrderPayActivity,
 * cancel asks for confirmation and then calls cancelOrder, which posts a signed request through
 * the shared http client, and tapping the row opens the order detail screen.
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
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.base.utils.GlobalUtils;
import com.syvarex.yizhouyou.common.bean.AppData;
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
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TravelCardAdatper extends BaseAdapter {

	private Context context;
	/**
	 * Starts empty so getCount is 0 before setContent; setContent may set it to null, which
	 * getCount and getItem treat as no rows.
	 */
	private List<TravelCardBean> categoryList = new ArrayList<TravelCardBean>();
	private LayoutInflater inflater;
	/**
	 * One client reused for every cancel request, built with a 60000 timeout and the app's user
	 * agent.
	 */
	private HttpUtils_2 http;

	public TravelCardAdatper(Context mContext) {
		context = mContext;
		inflater = LayoutInflater.from(context);
		http = new HttpUtils_2(60000, BaseConfig.HTTP_USER_AGENT);
	}

	// 设置填充的内容
	public void setContent(List<TravelCardBean> temp) {
		// Keeps the caller's list by reference and does not notify the view, so the caller must
		// call notifyDataSetChanged afterwards.
		categoryList = temp;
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
		// The position doubles as the id, so ids change whenever the list content shifts.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		CategoryListViewHolder viewHolder = null;
		// Inflates only when no recycled view is given; otherwise the holder stored in the tag is
		// reused.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.hotel_list_item_layout,
					null);
			viewHolder = new CategoryListViewHolder(convertView);
			ViewUtils.inject(viewHolder, convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (CategoryListViewHolder) convertView.getTag();
		}
		final TravelCardBean hotelBean = categoryList.get(position);
		viewHolder.hotelStateIn.setVisibility(View.GONE);
		// The literal is tested for containing orderStatus, so "3" or an empty status selects this
		// branch, while a null status throws; status 3 hides both buttons.
		if ("3".contains(hotelBean.orderStatus)) {
			viewHolder.hotelState.setText("已完成");
			viewHolder.hotelState
					.setBackgroundResource(R.drawable.order_plane_state_done);
			viewHolder.hotelStateIn.setVisibility(View.GONE);
			viewHolder.hotelCheck.setVisibility(View.GONE);
			viewHolder.hotelCheck.setText("再次预定");
			viewHolder.hotelCheck
					.setBackgroundResource(R.drawable.order_plane_check);
			viewHolder.hotelPay.setVisibility(View.GONE);
		} else if ("1".contains(hotelBean.orderStatus)) {
			// Status 1 is the only branch that shows both buttons, labelled 去支付 and 取消订单; the
			// listener checks below depend on these exact labels.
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
		} else if ("4".contains(hotelBean.orderStatus)) {
			// Status 4 shows the hotelStateIn marker and hides both buttons.
			viewHolder.hotelState.setText("已确认");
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
			// Status 2 hides both buttons.
			viewHolder.hotelState.setText("已支付");
			viewHolder.hotelState
					.setBackgroundResource(R.drawable.order_plane_state_cancel);

			viewHolder.hotelStateIn.setVisibility(View.GONE);
			viewHolder.hotelCheck.setVisibility(View.GONE);
			viewHolder.hotelCheck.setText("再次预定");
			viewHolder.hotelCheck.setTextColor(context.getResources().getColor(
					R.color.red_300));
			viewHolder.hotelCheck
					.setBackgroundResource(R.drawable.order_plane_gotopay);

			viewHolder.hotelPay.setVisibility(View.GONE);
		} else {
			viewHolder.hotelCheck.setVisibility(View.GONE);
			viewHolder.hotelPay.setVisibility(View.GONE);
		}

		// Replaces whatever state text the branches set, so the branches decide only backgrounds,
		// colours and visibility; the empty-string prefix turns a null result into "null".
		viewHolder.hotelState.setText(""
				+ OrderUtils.travelCardOrderStateN2S(hotelBean.orderStatus));
		viewHolder.hotelName.setText(hotelBean.productName);
		viewHolder.hotelPrice.setText("￥" + hotelBean.totalAmount);
		viewHolder.hotelType.setText("");
		viewHolder.hotelarriveDate.setText("订单编号" + "\n" + hotelBean.orderNum);
		// The shared formatter keeps the last applied pattern, so it is set to the full timestamp
		// pattern before parsing and to MD after.
		sdf.applyPattern(YMDHMS);
		// Cleared first, so a createDate that is null or fails to parse leaves the field empty
		// instead of showing the date from a recycled row.
		viewHolder.hotelLeaveDate.setText("");
		try {
			Date temp = sdf.parse(hotelBean.createDate);
			sdf.applyPattern(MD);
			viewHolder.hotelLeaveDate.setText(sdf.format(temp));
		} catch (Exception e) {
			e.printStackTrace();
		}

		LogUtils.e(hotelBean.toString());

		// A pay listener is attached only when the status branch left the 去支付 button visible.
		if (viewHolder.hotelPay.getVisibility() == View.VISIBLE
				&& viewHolder.hotelPay.getText().equals("去支付")) {
			viewHolder.hotelPay.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, OrderPayActivity.class);
					// Sends the order number with the fixed code "9" and also passes the whole
					// bean, which is why TravelCardBean must be Serializable.
					OrderPayBean orderPayBean = new OrderPayBean(
							hotelBean.orderNum, "9");
					intent.putExtra("from", "MEMBERCENTER");
					intent.putExtra("orderPayBean", orderPayBean);
					intent.putExtra("travelCardBean", hotelBean);
					context.startActivity(intent);
				}
			});
		} 
		if (viewHolder.hotelCheck.getVisibility() == View.VISIBLE
				&& viewHolder.hotelCheck.getText().toString().contains("预定")) {
			viewHolder.hotelCheck.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

				}
			});
		} else if (viewHolder.hotelCheck.getVisibility() == View.VISIBLE
				&& viewHolder.hotelCheck.getText().toString().contains("取消")) {
			// Only the dialog's positive button sends the cancel request; the negative button just
			// closes the dialog.
			viewHolder.hotelCheck.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					new AlertDialog.Builder(context)
							.setTitle("提示框")
							.setMessage("确认取消该订单吗？")
							.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											cancelOrder("" + hotelBean.orderNum);
										}
									}).setNegativeButton("取消", null).show();
				}
			});
		}

		// Tapping the row opens the detail screen in its travel-card mode, keyed by the order
		// number.
		convertView.setOnClickListener(new OnClickLinester() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						HotelOrderDetailActivity.class);
				intent.putExtra("TYPE", "TRAVELCARDDETAIL");
				intent.putExtra("orderNo", "" + hotelBean.orderNum);
				context.startActivity(intent);
			}
		});

		return convertView;
	}

	/**
	 * Posts the cancel request for one order with orderType "10". The sign is computed from the
	 * parameters added so far, so it must stay the last one added.
	 */
	private void cancelOrder(String orderNo) {
		PCRequestParams requestParams = new PCRequestParams(context);
		requestParams.addBodyParameter("memberId", AppData.memberId);
		requestParams.addBodyParameter("orderNo", orderNo);
		requestParams.addBodyParameter("orderType", "10");
		requestParams.addBodyParameter("sign", GlobalUtils.shareInstance()
				.requestParams2EncryptString(requestParams));
		GlobalUtils.shareInstance().logHttpRequest(
				"https://open.booking.example/api/travelCard/cancelOrder",
				requestParams);

		http.send(HttpRequest.HttpMethod.POST,
				"https://open.booking.example/api/travelCard/cancelOrder",
				requestParams, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						// Failure is only logged, so the user sees no message.
						LogUtils.e(msg);
					}

					@Override
					public void onSuccess(ResponseInfo<String> result) {
						// Shows a success toast or the server's message; the rows are not changed
						// here.
						MemberResponse responseBase = JsonUtil.json2RB(
								result.result, "TRAVELCARDCANCEL");
						if (responseBase.operationValid()) {
							Toast.makeText(context, "订单取消成功",
									Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(context, responseBase.message,
									Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	private static final String YMDHMS = "yyyy-MM-dd HH:mm:ss";
	private String MD = "下单日期  MM月dd日";
	/**
	 * One formatter is shared by every getView call on this adapter, which is why getView applies
	 * a pattern each time.
	 */
	SimpleDateFormat sdf = new SimpleDateFormat();

	private class CategoryListViewHolder {
		TextView hotelState;
		TextView hotelStateIn;
		TextView hotelName;
		TextView hotelType;
		TextView hotelarriveDate;
		TextView hotelLeaveDate;
		TextView hotelPrice;
		Button hotelCheck;
		Button hotelPay;

		public CategoryListViewHolder(View parentView) {
			// A null row view is rejected; each view is looked up once here and reused while the
			// row is recycled.
			if (parentView == null) {
				throw new IllegalArgumentException();
			}
			hotelState = (TextView) parentView
					.findViewById(R.id.tv_hotel_state);
			hotelStateIn = (TextView) parentView.findViewById(R.id.tv_hotel_in);
			hotelName = (TextView) parentView.findViewById(R.id.tv_hotel_name);
			hotelType = (TextView) parentView.findViewById(R.id.tv_hotel_type);

			hotelarriveDate = (TextView) parentView
					.findViewById(R.id.tv_hotel_arrvietime);
			hotelLeaveDate = (TextView) parentView
					.findViewById(R.id.tv_hotel_leavetime);

			hotelPrice = (TextView) parentView
					.findViewById(R.id.tv_hotel_price);
			hotelCheck = (Button) parentView.findViewById(R.id.tv_hotel_check);
			hotelPay = (Button) parentView.findViewById(R.id.tv_hotel_pay);
		}
	}

}
