/*
 * Binds a list of PiapBean ticket orders to rows of hotel_list_item_layout, one row per order.
 * getView reuses recycled rows through a CategoryListViewHolder kept in the view tag, picks the
 * status label, colours and buttons from orderStatus, and reformats createDate with the shared
 * sdf. A row click opens HotelOrderDetailActivity, the pay button opens OrderPayActivity, and for
 * unpaid orders the cancel button asks for confirmation before posting a signed cancel request
 * through the adapter's one http client. The list is replaced only through setContent.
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PiaoAdatper extends BaseAdapter {
	private Context context;
	private List<PiapBean> categoryList = new ArrayList<PiapBean>();
	private LayoutInflater inflater;
	/**
	 * Output pattern for the order date; the Chinese characters are not pattern letters, so
	 * SimpleDateFormat copies them literally and only MM and dd are filled with the month and day.
	 */
	private String MD = "下单日期  MM月dd日";
	/**
	 * One client per adapter, built with a timeout of 60 * 1000 (60000) and the app user agent,
	 * shared by every cancel request from any row.
	 */
	private HttpUtils_2 http;
	/**
	 * Shared by all rows and re-patterned on each getView call, so the parse and format steps must
	 * each set their own pattern first.
	 */
	SimpleDateFormat sdf = new SimpleDateFormat();

	public PiaoAdatper(Context mcontext) {
		context = mcontext;
		inflater = LayoutInflater.from(context);
		http = new HttpUtils_2(60 * 1000,BaseConfig.HTTP_USER_AGENT);
	}

	/**
	 * Keeps the caller's list reference; ListView redraws only after notifyDataSetChanged is
	 * called on this adapter.
	 */
	public void setContent(List<PiapBean> temp) {
		categoryList = temp;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so getView is never asked for a position in that case.
		return categoryList != null ? categoryList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return categoryList != null ? categoryList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated and given a fresh holder; a recycled row gets back the holder
		// stored by setTag at the end of this method.
		CategoryListViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.hotel_list_item_layout, null);
			viewHolder = new CategoryListViewHolder(convertView);
		} else {
			viewHolder = (CategoryListViewHolder) convertView.getTag();
		}
		final PiapBean hotelBean = categoryList.get(position);

		// Reset first because views are recycled and a previous order may have left it visible.
		viewHolder.hotelStateIn.setVisibility(View.GONE);
		// 订单状态(1:未支付 2:已确认 3:退订中 4:已完成 5:已取消 6:等待邀请确认)
		if ("1".contains(hotelBean.orderStatus)) {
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
			viewHolder.hotelCheck.setTextColor(context.getResources().getColor(R.color.black_333_color));
			viewHolder.hotelCheck.setBackgroundResource(R.drawable.order_plane_check);
		} else if ("2".contains(hotelBean.orderStatus)) {
			viewHolder.hotelState.setText("已确认");
			viewHolder.hotelState
					.setBackgroundResource(R.drawable.order_plane_state_confirm);
			viewHolder.hotelCheck.setVisibility(View.GONE);
			viewHolder.hotelPay.setVisibility(View.GONE);
		} else if ("3".contains(hotelBean.orderStatus)) {
			viewHolder.hotelState.setText("退订中");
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
		} else if ("4".contains(hotelBean.orderStatus)) {
			viewHolder.hotelState.setText("已完成");
			viewHolder.hotelState
					.setBackgroundResource(R.drawable.order_plane_state_done);
			viewHolder.hotelStateIn.setVisibility(View.GONE);
			viewHolder.hotelCheck.setVisibility(View.GONE);
			viewHolder.hotelCheck.setText("再次预定");
			viewHolder.hotelCheck
					.setBackgroundResource(R.drawable.order_plane_check);
			viewHolder.hotelPay.setVisibility(View.GONE);
		} else if ("5".contains(hotelBean.orderStatus)) {
			viewHolder.hotelState.setText("已取消");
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
		} else if ("6".contains(hotelBean.orderStatus)) {
			viewHolder.hotelState.setText("等待邀请确认");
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
		}
		// Replaces the label set by the branch above with the text from OrderUtils; string
		// concatenation turns a null result into "null".
		viewHolder.hotelState.setText(""+ OrderUtils.piaoOrderStateN2S(hotelBean.orderStatus));

		if (StringUtil.valid(hotelBean.productName)) {
			viewHolder.hotelName.setText(hotelBean.productName);
		} else {
			// With no productName the title falls back to the amount, e.g. totalAmount "80" shows
			// "门票-80".
			viewHolder.hotelName.setText("门票-"+hotelBean.totalAmount);
		}
		
		viewHolder.hotelPrice.setText("￥"+hotelBean.totalAmount);
		viewHolder.hotelType.setText(""
		);
		viewHolder.hotelarriveDate.setText("订单编号\n"
				+ (hotelBean.orderNum));
		// yyyy-MM-dd HH:mm:ss
		try {
			sdf.applyPattern(YMDHMS);
			Date date = sdf.parse(""+hotelBean.createDate);
			sdf.applyPattern(MD);
			viewHolder.hotelLeaveDate.setText(sdf.format(date));
		} catch (ParseException e) {
			e.printStackTrace();
		}

		if (viewHolder.hotelPay.getVisibility() == View.VISIBLE
				&& viewHolder.hotelPay.getText().equals("支付")) {
			viewHolder.hotelPay.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
				}
			});
		}
		//取消订单
		if (viewHolder.hotelCheck.getVisibility() == View.VISIBLE
				&& viewHolder.hotelCheck.getText().toString().contains("取消")) {
			viewHolder.hotelCheck.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					new AlertDialog.Builder(context)
							.setTitle("提示框")
							.setMessage("确认取消该订单吗？")
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// The order number is captured from this row's final
									// hotelBean, so the dialog cancels the order that was tapped
									// even if the row is later recycled.
									cancelOrder(""+hotelBean.orderNum);
								}

								private void cancelOrder(String string) {
									PCRequestParams requestParams =  new PCRequestParams(context);
									requestParams.addBodyParameter("orderNum", string);
									requestParams.addBodyParameter("orderType", "6");
									// The sign is computed from the parameters already added, so
									// orderNum and orderType must be added before this line.
									requestParams.addBodyParameter("sign", GlobalUtils.shareInstance().requestParams2EncryptString(requestParams));
									String cancelUrl = "https://open.orders.example/api/order/cancel";
									GlobalUtils.shareInstance().logHttpRequest(cancelUrl, requestParams);
									http.send(HttpRequest.HttpMethod.POST, cancelUrl, requestParams, new RequestCallBack<String>() {
										@Override
										public void onFailure(HttpException arg0, String arg1) {
											LogUtils.e(arg1);
										}
										@Override
										public void onSuccess(ResponseInfo<String> arg0) {
											// The reply is parsed into a MemberResponse. Success
											// shows a fixed toast and failure shows the server's
											// message; the adapter's data is left as it is.
											MemberResponse responseBase = JsonUtil.json2RB(arg0.result, "NULL");
											if(responseBase.operationValid()) {
												Toast.makeText(context, "订单取消成功", Toast.LENGTH_SHORT).show();
											}else {
												Toast.makeText(context, responseBase.message, Toast.LENGTH_SHORT).show();
											}
										}
									});
								}
							}).setNegativeButton("取消", null).show();
				}
			});
		}

		// Rebound on every getView call, so a recycled row always opens the order it currently
		// shows. Each extra is prefixed with "", so a null field is sent as "null".
		convertView.setOnClickListener(new OnClickLinester() {
			@Override
			public void onClick(View v) {
				Intent mintent = new Intent(context,HotelOrderDetailActivity.class);
				mintent.putExtra("TYPE", "PIAODETAIL");
				mintent.putExtra("id", ""+hotelBean.orderNum);
				mintent.putExtra("STATE", ""+hotelBean.orderStatus);
				mintent.putExtra("ORDER_TYPE", ""+hotelBean.orderType);
				context.startActivity(mintent);
			}
		});
		// Set on every row whatever its status, replacing any earlier listener; a hidden button
		// cannot be clicked, so this only acts on unpaid rows.
		viewHolder.hotelPay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(context, OrderPayActivity.class);
				OrderPayBean orderPayBean = new OrderPayBean(hotelBean.orderNum, "2");
				i.putExtra("from", "MEMBERCENTER");
				i.putExtra("orderPayBean", orderPayBean);
				context.startActivity(i);
			}

		});

		// Stores the holder so that getTag can return it the next time this view is recycled.
		convertView.setTag(viewHolder);

		return convertView;
	}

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

		/**
		 * Looks up every child view once per inflated row, so later getView calls avoid
		 * findViewById.
		 */
		public CategoryListViewHolder(View parentView) {
			if (parentView == null)
				throw new IllegalArgumentException();

			hotelState = (TextView) parentView.findViewById(R.id.tv_hotel_state);
			hotelStateIn = (TextView) parentView.findViewById(R.id.tv_hotel_in);
			hotelName = (TextView) parentView.findViewById(R.id.tv_hotel_name);
			hotelType = (TextView) parentView.findViewById(R.id.tv_hotel_type);
			hotelarriveDate = (TextView) parentView
					.findViewById(R.id.tv_hotel_arrvietime);
			hotelLeaveDate = (TextView) parentView
					.findViewById(R.id.tv_hotel_leavetime);
			hotelPrice = (TextView) parentView.findViewById(R.id.tv_hotel_price);
			hotelCheck = (TextView) parentView.findViewById(R.id.tv_hotel_check);
			hotelPay = (TextView) parentView.findViewById(R.id.tv_hotel_pay);
		}

	}
	/**
	 * Input pattern that createDate is expected to follow before it is reformatted with MD.
	 */
	private static final String YMDHMS = "yyyy-MM-dd HH:mm:ss";
}
