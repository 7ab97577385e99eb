/*
 * Feeds a list of orders that have not yet travelled into a ListView, one row per UnStartBean, and
 * gives each row actions to open details, pay or cancel. getType reduces each raw orderType to a
 * single category code by its prefix. getView, the three click listeners and cancelOrder all
 * branch on that code. getView fills the recycled row, then binds listeners that capture that
 * row's bean. The cancel button goes through a confirmation dialog to cancelOrder, which posts a
 * signed request and reports the result in a toast.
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
import com.syvarex.yizhouyou.order.view.OrderDetailActivity;
import com.syvarex.yizhouyou.pay.OrderPayActivity;
import com.syvarex.yizhouyou.pay.OrderPayBean;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class UnStartAdatper extends BaseAdapter {

	/**
	 * Starts empty rather than null. setContent may still replace it with null, which getCount and
	 * getItem treat as an empty list.
	 */
	private List<UnStartBean> categoryList = new ArrayList<UnStartBean>();

	private LayoutInflater mInflater;
	private Context context;
	/**
	 * One client per adapter, reused by every cancelOrder call.
	 */
	private HttpUtils_2 http;

	public UnStartAdatper(Context context) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
		http = new HttpUtils_2(60000,BaseConfig.HTTP_USER_AGENT);
	}

	/**
	 * Stores the caller's list itself, not a copy. As with any BaseAdapter, rows redraw only after
	 * the caller calls notifyDataSetChanged.
	 */
	public void setContent(List<UnStartBean> categoryList) {
		this.categoryList = categoryList;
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
		// Row ids are just positions, so they change when the list is replaced.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final CategoryListViewHolder viewHolder;
		// A fresh row gets its holder here. The holder is stored as the tag near the end of
		// getView, so a recycled convertView always carries one.
		if (convertView == null) {
			convertView = mInflater
					.inflate(R.layout.hotel_list_item_layout, null);
			viewHolder = new CategoryListViewHolder(convertView);
		} else {
			viewHolder = (CategoryListViewHolder) convertView
					.getTag();
		}
		// ListView asks only for positions below getCount, so a null list never reaches this get.
		final UnStartBean hotelBean = categoryList.get(position);

		// Every field a branch below may change is reset first, because a recycled row still shows
		// the previous order. hotelCheck is made visible again since the type 9 branch hides it.
		viewHolder.hotelState.setText("未出行");
		viewHolder.hotelState.setBackgroundResource(R.drawable.order_plane_state_unpaid);
		viewHolder.hotelStateIn.setVisibility(View.GONE);
		viewHolder.hotelCheck.setVisibility(View.VISIBLE);
		
		// The product name shows only when StringUtil accepts it. Otherwise the row starts blank,
		// and several branches below write a fixed product label in its place.
		viewHolder.hotelName.setText(StringUtil.valid(StringUtil.trimAllNull(hotelBean.productNmae)) ? "" + hotelBean.productNmae : "");
		viewHolder.hotelPrice.setText("");
		viewHolder.hotelType.setText("");
		viewHolder.hotelLeaveDate.setText("");
		
		// One formatter serves the whole row: each branch applies the input pattern to parse
		// travelDate, then switches to the month-day pattern to format it.
		SimpleDateFormat sdf = new SimpleDateFormat();

		// getType returns exactly one code, so contains acts as equality here, except that
		// contains("1") would also match "10" and "11". That is why "10" is tested first and "1"
		// and "11" use equals. Types 10, 3, 4, 5, 6, 1 and 11 show the order date; 2, 7, 8 and 9
		// show only the order code.
		if (getType(hotelBean.orderType).contains("10")) {
			viewHolder.hotelarriveDate.setText("订单号\n" + hotelBean.orderCode);
			// travelDate is read as yyyy-MM-dd HH:mm:ss and shown as month and day only. A null or
			// malformed value is caught and logged, and hotelLeaveDate stays blank.
			try {
				sdf.applyPattern("yyyy-MM-dd HH:mm:ss");
				Date date = sdf.parse("" + hotelBean.travelDate); // 下单时间
				sdf.applyPattern("MM月dd日");
				viewHolder.hotelLeaveDate.setText("下单日期 "
						+ sdf.format(date));
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (getType(hotelBean.orderType).contains("2")) {
			viewHolder.hotelarriveDate.setText("订单号\n" + hotelBean.orderCode);
		} else if (getType(hotelBean.orderType).contains("3")) {
			viewHolder.hotelarriveDate.setText("订单号\n" + hotelBean.orderCode);
			// The check reads the name already written to the row, so the fallback label only
			// replaces a blank name.
			if (!StringUtil.valid(viewHolder.hotelName.getText().toString())) {
				viewHolder.hotelName.setText("酒店产品");
			}

			try {
				sdf.applyPattern("yyyy-MM-dd HH:mm:ss");
				Date date = sdf.parse("" + hotelBean.travelDate); // 下单时间
				sdf.applyPattern("MM月dd日");
				viewHolder.hotelLeaveDate.setText("下单日期 "
						+ sdf.format(date));
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (getType(hotelBean.orderType).contains("4")) {
			
			if (!StringUtil.valid(viewHolder.hotelName.getText().toString())) {
				viewHolder.hotelName.setText("度假产品");
			}
			viewHolder.hotelarriveDate.setText("订单号\n" + hotelBean.orderCode);
			try {
				sdf.applyPattern("yyyy-MM-dd HH:mm:ss");
				Date date = sdf.parse("" + hotelBean.travelDate); // 下单日期
				sdf.applyPattern("MM月dd日");
				viewHolder.hotelLeaveDate.setText("下单日期 "
						+ sdf.format(date));
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (getType(hotelBean.orderType).contains("5")) {
			viewHolder.hotelarriveDate.setText("订单号\n" + hotelBean.orderCode);
			if (!StringUtil.valid(viewHolder.hotelName.getText().toString())) {
				viewHolder.hotelName.setText("预约游产品");
			}
			try {
				sdf.applyPattern("yyyy-MM-dd HH:mm:ss");
				Date date = sdf.parse("" + hotelBean.travelDate); // 下单时间
				sdf.applyPattern("MM月dd日");
				viewHolder.hotelLeaveDate.setText("下单日期 "
						+ sdf.format(date));
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (getType(hotelBean.orderType).contains("6")) {
			viewHolder.hotelarriveDate.setText("订单号\n" + hotelBean.orderCode);
			if (!StringUtil.valid(viewHolder.hotelName.getText().toString())) {
				viewHolder.hotelName.setText("门票产品");
			}
			try {
				sdf.applyPattern("yyyy-MM-dd HH:mm:ss");
				Date date = sdf.parse("" + hotelBean.travelDate); // 下单时间
				sdf.applyPattern("MM月dd日");
				viewHolder.hotelLeaveDate.setText("下单日期 "
						+ sdf.format(date));
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (getType(hotelBean.orderType).contains("7")
				|| getType(hotelBean.orderType).contains("8")) {
			viewHolder.hotelarriveDate.setText("订单号\n" + hotelBean.orderCode);
		} else if (getType(hotelBean.orderType).contains("9")) {
			viewHolder.hotelarriveDate.setText("订单号\n" + hotelBean.orderCode);
			// Type 9 rows get no cancel button. The reset at the top of getView restores the
			// button for other orders.
			viewHolder.hotelCheck.setVisibility(View.GONE);

		} else if (getType(hotelBean.orderType).equals("1")) {
			viewHolder.hotelarriveDate.setText("订单号\n" + hotelBean.orderCode);

			try {
				sdf.applyPattern("yyyy-MM-dd HH:mm:ss");
				Date date = sdf.parse("" + hotelBean.travelDate); // 下单时间
				sdf.applyPattern("MM月dd日");
				viewHolder.hotelLeaveDate.setText("下单日期 "
						+ sdf.format(date));
			} catch (Exception e) {
				e.printStackTrace();
			}

		}else if (getType(hotelBean.orderType).equals("11")) {
			viewHolder.hotelarriveDate.setText("订单号\n" + hotelBean.orderCode);
			if (!StringUtil.valid(viewHolder.hotelName.getText().toString())) {
				viewHolder.hotelName.setText("大礼包产品");
			}
			try {
				sdf.applyPattern("yyyy-MM-dd HH:mm:ss");
				Date date = sdf.parse("" + hotelBean.travelDate); // 下单时间
				sdf.applyPattern("MM月dd日");
				viewHolder.hotelLeaveDate.setText("下单日期 "
						+ sdf.format(date));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Setting the tag on every call is redundant for recycled rows but needed for newly
		// inflated ones.
		convertView.setTag(viewHolder);

		// Listeners are rebound on every call so that a recycled row acts on its current
		// hotelBean, captured as final, and not on the order it showed before.
		convertView.setOnClickListener((new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Every type opens HotelOrderDetailActivity with a TYPE extra, except type 1,
				// which swaps in an OrderDetailActivity intent. The extra key for the order code
				// differs per detail screen: orderNo, code, orderId or id.
				Intent intent = new Intent(context,
						HotelOrderDetailActivity.class);
				LogUtils.v("convertView"+getType(hotelBean.orderType));
				if (getType(hotelBean.orderType).contains("10")) {
					intent.putExtra("TYPE", "TRAVELCARDDETAIL");
					intent.putExtra("orderNo", ""+hotelBean.orderCode);
				} else if (getType(hotelBean.orderType).contains("2")) {
					// Types 2, 7, 8 and 9 pass only TYPE, with no order code.
					intent.putExtra("TYPE", "TRIPDETAIL");
				} else if (getType(hotelBean.orderType).contains("3")) {
					intent.putExtra("TYPE", "HOTELDETAIL");
					intent.putExtra("code", ""+hotelBean.orderCode);
				} else if (getType(hotelBean.orderType).contains("4")) {
					
					intent.putExtra("TYPE", "HOLIDAYDETAIL");
					intent.putExtra("orderId", ""+hotelBean.orderCode);
				} else if (getType(hotelBean.orderType).contains("5")) {
					intent.putExtra("TYPE", "TRIPDETAIL");
					intent.putExtra("code", ""+hotelBean.orderCode);
				} else if (getType(hotelBean.orderType).contains("6")) {
					intent.putExtra("TYPE", "PIAODETAIL");
					intent.putExtra("id",""+hotelBean.orderCode);
					// Type 6 also receives the raw orderType and orderStatus, not the mapped code.
					intent.putExtra("ORDER_TYPE", ""+hotelBean.orderType);
					intent.putExtra("STATE", ""+hotelBean.orderStatus);
				} else if (getType(hotelBean.orderType).contains("7")) {
					intent.putExtra("TYPE", "TRIPDETAIL");
				} else if (getType(hotelBean.orderType).contains("8")) {
					intent.putExtra("TYPE", "TRIPDETAIL");
				} else if (getType(hotelBean.orderType).contains("9")) {
					intent.putExtra("TYPE", "TRIPDETAIL");
				} else if (getType(hotelBean.orderType).equals("1")) {
					intent = new Intent(context,
							OrderDetailActivity.class);
					intent.putExtra("orderNum", hotelBean.orderCode+"");
					intent.putExtra("orderName", "" + hotelBean.productNmae);
					intent.putExtra("TYPE", "FLIGHTDETAIL");
				}else if (getType(hotelBean.orderType).equals("11")) {
					intent.putExtra("TYPE", "PAGEDETAIL");
					intent.putExtra("orderId", hotelBean.orderCode+"");
				}
				context.startActivity(intent);
			}
		}));
		
		// Each type opens OrderPayActivity with an OrderPayBean built from the order code and a
		// second code that differs from the type. For example, type 2 passes "1" and type 6 passes
		// "2", while types 7, 8 and 9 share "15". Type 1 matches no branch, so tapping pay on such
		// a row does nothing.
		viewHolder.hotelPay.setOnClickListener((new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LogUtils.v("hotelPay"+getType(hotelBean.orderType));
				if (getType(hotelBean.orderType).contains("10")) {
					Intent intent = new Intent(context,
							OrderPayActivity.class);
					OrderPayBean orderPayBean = new OrderPayBean(
							hotelBean.orderCode, "9");
					intent.putExtra("from", "MEMBERCENTER");
					intent.putExtra("orderPayBean", orderPayBean);
					context.startActivity(intent);
				} else {
					if (getType(hotelBean.orderType).contains("2")) {
						Intent intent = new Intent(context,
								OrderPayActivity.class);
						OrderPayBean orderPayBean = new OrderPayBean(
								hotelBean.orderCode, "1");
						intent.putExtra("from", "MEMBERCENTER");
						intent.putExtra("orderPayBean", orderPayBean);
						context.startActivity(intent);
					} else {
						if (getType(hotelBean.orderType).contains("3")) {
							
							Intent intent = new Intent(context,
									OrderPayActivity.class);
							OrderPayBean orderPayBean = new OrderPayBean(
									hotelBean.orderCode, "3");
							intent.putExtra("from", "MEMBERCENTER");
							intent.putExtra("orderPayBean", orderPayBean);
							context.startActivity(intent);
							
						} else {
							if (getType(hotelBean.orderType).contains("4")) {
								Intent intent = new Intent(context,
										OrderPayActivity.class);
								OrderPayBean orderPayBean = new OrderPayBean(
										hotelBean.orderCode, "6");
								intent.putExtra("from", "MEMBERCENTER");
								intent.putExtra("orderPayBean", orderPayBean);
								context.startActivity(intent);
							} else {
								if (getType(hotelBean.orderType).contains("5")) {
									Intent intent = new Intent(context,
											OrderPayActivity.class);
									OrderPayBean orderPayBean = new OrderPayBean(
											hotelBean.orderCode, "7");
									intent.putExtra("from", "MEMBERCENTER");
									intent.putExtra("orderPayBean", orderPayBean);
									context.startActivity(intent);
								} else {
									if (getType(hotelBean.orderType)
											.contains("6")) {
										Intent intent = new Intent(context,
												OrderPayActivity.class);
										OrderPayBean orderPayBean = new OrderPayBean(
												hotelBean.orderCode, "2");
										intent.putExtra("from", "MEMBERCENTER");
										intent.putExtra("orderPayBean", orderPayBean);
										context.startActivity(intent);
									} else {
										if (getType(hotelBean.orderType).contains("7")) {
											Intent intent = new Intent(context,
													OrderPayActivity.class);
											OrderPayBean orderPayBean = new OrderPayBean(
													hotelBean.orderCode, "15");
											intent.putExtra("from", "MEMBERCENTER");
											intent.putExtra("orderPayBean", orderPayBean);
											context.startActivity(intent);
										} else {
											if (getType(hotelBean.orderType)
													.contains("8")) {
												Intent intent = new Intent(context,
														OrderPayActivity.class);
												OrderPayBean orderPayBean = new OrderPayBean(
														hotelBean.orderCode, "15");
												intent.putExtra("from", "MEMBERCENTER");
												intent.putExtra("orderPayBean", orderPayBean);
												context.startActivity(intent);
											} else {
												if (getType(hotelBean.orderType)
														.contains("9")) {
													Intent intent = new Intent(context,
															OrderPayActivity.class);
													OrderPayBean orderPayBean = new OrderPayBean(
															hotelBean.orderCode, "15");
													intent.putExtra("from", "MEMBERCENTER");
													intent.putExtra("orderPayBean", orderPayBean);
													context.startActivity(intent);
												} else {
													if (getType(hotelBean.orderType)
															.contains("10")) {
														Intent intent = new Intent(context,
																OrderPayActivity.class);
														OrderPayBean orderPayBean = new OrderPayBean(
																hotelBean.orderCode, "9");
														intent.putExtra("from", "MEMBERCENTER");
														intent.putExtra("orderPayBean", orderPayBean);
														context.startActivity(intent);
														
													} else {
														if (getType(hotelBean.orderType)
																.contains("11")) {
															Intent intent = new Intent(context,
																	OrderPayActivity.class);
															OrderPayBean orderPayBean = new OrderPayBean(
																	hotelBean.orderCode, "4");
															intent.putExtra("from", "MEMBERCENTER");
															intent.putExtra("orderPayBean", orderPayBean);
															context.startActivity(intent);
														} 
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}));
		// Cancelling asks for confirmation first. The positive button sends the mapped type code,
		// not the raw orderType, and the negative button only closes the dialog.
		viewHolder.hotelCheck.setOnClickListener((new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LogUtils.v("hotelCheck"+getType(hotelBean.orderType));
				new AlertDialog.Builder(context)
						.setTitle("提示框")
						.setMessage("确认取消该订单吗？")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										cancelOrder(""+hotelBean.orderCode,getType(hotelBean.orderType));
									}
								}).setNegativeButton("取消", null).show();

			}
		}));

		return convertView;
	}

	/**
	 * Expects strings[0] to be the order code and strings[1] a type code, as passed from the
	 * cancel dialog. Fewer than two arguments throws ArrayIndexOutOfBoundsException.
	 */
	void cancelOrder(final String... strings) {
		
		PCRequestParams requestParams = new PCRequestParams(context);
		requestParams.addBodyParameter("orderNum", strings[0]);
		requestParams.addBodyParameter("orderType", strings[1]);
		// The sign is requested only after orderNum and orderType are in requestParams. Any body
		// field added after this line is not present when that string is produced.
		requestParams.addBodyParameter("sign", GlobalUtils.shareInstance()
				.requestParams2EncryptString(requestParams));
		GlobalUtils.shareInstance().logHttpRequest(
				"http://api.example/api/order/cancel", requestParams);

		http.send(HttpRequest.HttpMethod.POST, "http://api.example/api/order/cancel", requestParams,
				new RequestCallBack<String>() {

					
					// A failed request is only logged, so the user sees no message.
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						LogUtils.e(arg1);
					}

					
					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						// Success is decided by operationValid on the parsed response. Otherwise
						// the response's message is shown as the toast.
						MemberResponse responseBase = JsonUtil
								.json2RB(arg0.result, "NULL");
						if (responseBase.operationValid()) {
							Toast.makeText(context, "订单取消成功",
									Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(context, responseBase.message,
									Toast.LENGTH_SHORT).show();
						}
					}
				});
		if (getType(strings[1]).contains("10")) {

		} else {
			if (getType(getType(strings[1])).contains("2")) {

			} else {
				if (getType(getType(strings[1])).contains("3")) {

				} else {
					if (getType(getType(strings[1])).contains("4")) {

					} else {
						if (getType(getType(strings[1])).contains("5")) {

						} else {
							if (getType(getType(strings[1])).contains("6")) {

							} else {
								if (getType(getType(strings[1]))
										.contains("7")) {

								} else {
									if (getType(getType(strings[1]))
											.contains("8")) {

									} else {
										if (getType(getType(strings[1]))
												.contains("9")) {

										} else {
											if (getType(
													getType(strings[1]))
													.contains("1")) {

											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Maps a raw order type to a category by prefix. "10" is tested before the single digits, and
	 * "11" after them; since "11" begins with none of 2 to 9, it still reaches its test. Anything
	 * else, including "1", "12" or an empty string, falls to "1". For example, "105" gives "10",
	 * "31" gives "3" and "12" gives "1". str must not be null, since startsWith is called on it.
	 */
	String getType(String str) {
		String type = "";
		if (str.startsWith("10")) {
			type = "10";
		} else if (str.startsWith("2")) {
			type = "2";
		} else if (str.startsWith("3")) {
			type = "3";
		} else if (str.startsWith("4")) {
			type = "4";
		} else if (str.startsWith("5")) {
			type = "5";
		} else if (str.startsWith("6")) {
			type = "6";
		} else if (str.startsWith("7")) {
			type = "7";
		} else if (str.startsWith("8")) {
			type = "8";
		} else if (str.startsWith("9")) {
			type = "9";
		} else if (str.startsWith("11")) {
			type = "11";
		} else {
			type = "1";
		}

		return type;
	}
}
