/*
 * Binds a list of order records (CommentBean) to rows of hotel_list_item_layout. Each row shows a
 * status label and background chosen from orderStatus, plus the product name, total price, order
 * number and order day. Only rows whose status equals "1" end up with two action buttons. One asks
 * for confirmation and then posts the order number to the cancel endpoint through the adapter's
 * single HttpUtils_2 client; the other opens OrderPayActivity. Tapping any row opens
 * HotelOrderDetailActivity for that order number.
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
import android.widget.Toast;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.base.utils.GlobalUtils;
import com.syvarex.yizhouyou.common.bean.PCRequestParams;
import com.syvarex.yizhouyou.common.util.BaseConfig;
import com.syvarex.yizhouyou.common.util.StringUtil;
import com.syvarex.yizhouyou.member.bean.MemberResponse;
import com.syvarex.yizhouyou.member.util.JsonUtil;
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

public class TripAdatper extends BaseAdapter {
	private Context context;
	private LayoutInflater mInflater;
	/**
	 * One HTTP client per adapter, built with a timeout value of 60000 and the app user agent, and
	 * reused by every cancel request.
	 */
	private HttpUtils_2 http ;
	/**
	 * Starts empty so getCount is 0 before setContent; it may later hold null, which getCount and
	 * getItem treat as no rows.
	 */
	private List<CommentBean> categoryList = new ArrayList<CommentBean>();
	public TripAdatper(Context context) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
		http = new HttpUtils_2(60000, BaseConfig.HTTP_USER_AGENT);
	}
	/**
	 * Keeps the passed reference without copying and does not call notifyDataSetChanged, so the
	 * caller must notify the adapter for the rows to redraw.
	 */
	public void setContent(List<CommentBean> temp) {
		categoryList = temp;
	}

	@Override
	public int getCount() {
		return (null != categoryList ? categoryList.size() : 0);
	}

	@Override
	public Object getItem(int position) {
		// Returns null only when no list is set; an out-of-range position throws from List.get.
		return null != categoryList ? categoryList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so they do not follow an item when setContent reorders the
		// list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CategoryListViewHolder viewHolder;
		// A fresh row gets a new holder; its tag is stored only near the end of this method, and
		// the else branch depends on that setTag on the next recycle.
		if (null == convertView) {
			convertView = mInflater.inflate(R.layout.hotel_list_item_layout, null);
			viewHolder = new CategoryListViewHolder(convertView);
		} else {
			viewHolder = (CategoryListViewHolder) convertView.getTag();
		}
		final CommentBean hotelBean = categoryList.get(position);
		// 按订单状态设置显示
		// 3:已取消
		if ("3".contains(hotelBean.orderStatus)) {
			// String.contains on a one-character literal is true only when orderStatus equals that
			// character or is empty, so an empty status takes this first branch and a null one
			// throws. A value matching no branch leaves the label as the recycled row last showed
			// it.
			viewHolder.hotelState.setText("已取消");
			viewHolder.hotelState
					.setBackgroundResource(R.drawable.order_plane_state_cancel);
			viewHolder.hotelStateIn.setVisibility(View.GONE);
			viewHolder.hotelCheck.setVisibility(View.GONE);
			viewHolder.hotelCheck.setText("再次预定");
			viewHolder.hotelCheck
					.setBackgroundResource(R.drawable.order_plane_check);
			viewHolder.hotelPay.setVisibility(View.GONE);
			// 1:未支付
		} else if ("1".contains(hotelBean.orderStatus)) {
			// Status "1" is the only branch that shows both buttons; the block after the chain
			// repeats that decision and attaches their listeners.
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
			// 7:已确认
		} else if ("7".contains(hotelBean.orderStatus)) {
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
			// 2:已支付
		} else if ("2".contains(hotelBean.orderStatus)) {
			viewHolder.hotelState.setText("已支付");
			viewHolder.hotelState
					.setBackgroundResource(R.drawable.order_plane_state_done);
			viewHolder.hotelStateIn.setVisibility(View.GONE);
			viewHolder.hotelCheck.setVisibility(View.GONE);
			viewHolder.hotelCheck.setText("再次预定");
			viewHolder.hotelCheck.setTextColor(context.getResources().getColor(
					R.color.red_300));
			viewHolder.hotelCheck
					.setBackgroundResource(R.drawable.order_plane_gotopay);
			viewHolder.hotelPay.setVisibility(View.GONE);
			// 4:退订处理中
		} else if ("4".contains(hotelBean.orderStatus)) {
			viewHolder.hotelState.setText("处理退订中");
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
			// 5:已退订
		} else if ("5".contains(hotelBean.orderStatus)) {
			viewHolder.hotelState.setText("已退订");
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
			// 6:待确认
		} else if ("6".contains(hotelBean.orderStatus)) {
			viewHolder.hotelState.setText("待确认");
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
			// 8:订单异常
		} else if ("8".contains(hotelBean.orderStatus)) {
			viewHolder.hotelState.setText("订单异常");
			viewHolder.hotelState
					.setBackgroundResource(R.drawable.order_plane_state_unpaid);
			viewHolder.hotelStateIn.setVisibility(View.GONE);
			viewHolder.hotelCheck.setVisibility(View.GONE);
			viewHolder.hotelCheck.setText("再次预定");
			viewHolder.hotelCheck.setTextColor(context.getResources().getColor(
					R.color.red_300));
			viewHolder.hotelCheck
					.setBackgroundResource(R.drawable.order_plane_gotopay);
			viewHolder.hotelPay.setVisibility(View.GONE);
		}
		// Appending "" turns a null productName into the text "null" before trimAllNull and valid
		// choose between the name and the fallback "预约旅游-" plus the total amount.
		final String value = StringUtil.trimAllNull(hotelBean.productName + "");
		if (StringUtil.valid(value)) {
			viewHolder.hotelName.setText(hotelBean.productName + "");
		} else {
			viewHolder.hotelName.setText("预约旅游-"+hotelBean.totalAmount);
		}
		viewHolder.hotelPrice.setText("￥"+hotelBean.totalAmount );
		viewHolder.hotelType.setText("");
		viewHolder.hotelarriveDate.setText("订单号\n" + hotelBean.orderNum);
		// Keeps only the text before the first space, so a value shaped like yyyy-MM-dd HH:mm:ss
		// shows just its date part; a value with no space is shown whole, and a null createDate
		// throws.
		viewHolder.hotelLeaveDate.setText("下单日期  " + hotelBean.createDate.split(" ")[0]);
		// Overrides the chain's button visibility: only an exact "1" (equals, not contains) keeps
		// both buttons visible with fresh listeners. Every other status hides both, so listeners
		// left on a recycled row cannot be tapped.
		if ("1".equals(hotelBean.orderStatus)) {
			// 未支付订单可取消或去支付
			viewHolder.hotelCheck.setVisibility(View.VISIBLE);
			viewHolder.hotelCheck.setText("取消订单");
			viewHolder.hotelCheck.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The cancel request is sent only from the positive button; the negative
					// button has a null listener and just closes the dialog.
					new AlertDialog.Builder(context).setTitle("提示框").setMessage("确认取消该订单吗？")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								cancelOrder(""+hotelBean.orderNum);
							}
						}).setNegativeButton("取消", null).show();
				}
			});
			viewHolder.hotelPay.setVisibility(View.VISIBLE);
			viewHolder.hotelPay.setText("去支付");
			viewHolder.hotelPay.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, OrderPayActivity.class);
					// The pay screen gets the order number and the literal code "7" in an
					// OrderPayBean, plus a from extra of MEMBERCENTER.
					OrderPayBean orderPayBean = new OrderPayBean(hotelBean.orderNum,"7");
					intent.putExtra("from", "MEMBERCENTER");
					intent.putExtra("orderPayBean", orderPayBean);
					context.startActivity(intent);

				}
			});
		} else {
			viewHolder.hotelCheck.setVisibility(View.GONE);
			viewHolder.hotelPay.setVisibility(View.GONE);
		}
		// Storing the holder here covers both the inflated and the recycled case, so the next
		// getView on this view can read it back.
		convertView.setTag(viewHolder);
		// Set on every bind so a recycled row opens the order it now shows; the detail screen
		// receives the order number as code and TRIPDETAIL as TYPE.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 跳转
				Intent intent = new Intent(context, HotelOrderDetailActivity.class);
				intent.putExtra("code", "" + hotelBean.orderNum);
				intent.putExtra("TYPE", "TRIPDETAIL");
				context.startActivity(intent);
			}
		});
		return convertView;
	}
	/**
	 * Adds orderNum and the fixed orderType "5", then signs. The sign is computed from the
	 * parameters already present, so any new field must be added before it. The outcome is only
	 * shown in a toast; the row and the list are left unchanged.
	 */
	private void cancelOrder(final String OrderNumber){
		PCRequestParams requestParams=new PCRequestParams(context);
		requestParams.addBodyParameter("orderNum",OrderNumber);
		requestParams.addBodyParameter("orderType","5");
		requestParams.addBodyParameter("sign",GlobalUtils.shareInstance().requestParams2EncryptString(requestParams));
		GlobalUtils.shareInstance().logHttpRequest("https://api.travel.example/api/order/cancel",requestParams);
		http.send(HttpRequest.HttpMethod.POST, "https://api.travel.example/api/order/cancel", requestParams, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				// A network failure is only logged; the user sees no message.
				LogUtils.e(msg);
			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				// Parses the reply with the tag "NULL"; operationValid chooses between the success
				// toast and the server's own message.
				MemberResponse responseBase= JsonUtil.json2RB(response.result,"NULL");
				if(responseBase.operationValid()){
					Toast.makeText(context,"订单取消成功",Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(context,responseBase.message,Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
}
