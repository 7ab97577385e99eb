/*
 * Android screen listing the member's flight orders in five swiped tabs: all, unpaid, done,
 * cancelled and other. On create it builds five bucket lists in tab order. Each pager fragment
 * wraps a list adapter bound by reference to one bucket, and the screen then posts a signed
 * order-list request. On success the response orders are copied into the all bucket, splitList
 * redistributes them by status code, and every tab adapter is notified. For that to work, buckets
 * must be refilled in place rather than replaced. Each row shows the first flight segment, a
 * status badge and buttons whose meaning follows the status.
 */
package com.syvarex.yizhouyou.order.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.base.BaseActivity;
import com.syvarex.yizhouyou.common.bean.AppData;
import com.syvarex.yizhouyou.common.bean.PCRequestParams;
import com.syvarex.yizhouyou.common.util.StringUtil;
import com.syvarex.yizhouyou.member.bean.MemberResponse;
import com.syvarex.yizhouyou.member.bean.OnClickLinester;
import com.syvarex.yizhouyou.member.util.JsonUtil;
import com.syvarex.yizhouyou.order.bean.FlightOrder;
import com.syvarex.yizhouyou.order.bean.FlightSegmentInfo;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.viewpagerindicator.TabPageIndicator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的机票订单列表。
 */
@ContentView(R.layout.plane_list_layout)
public class FlightListActivity extends BaseActivity implements Serializable {

	public static final String[] CATEGORY = new String[] { "所有机票订单",
			"国内机票订单", "国际机票订单", "年票订单" };
	/**
	 * Tab titles. The index matches both CONTENT_NUM and the order of lists, and the array length
	 * sets the page count.
	 */
	public static final String[] CONTENT = new String[] { "全部", "待支付", "已完成",
			"已取消", "其他" };
	/**
	 * Status code per tab. getView reads indices 1 to 3, while splitList tests the same codes as
	 * literals, so a change here must be repeated there. "" and "-1" mark the all and other tabs
	 * and are never compared against orders.
	 */
	public static final String[] CONTENT_NUM = new String[] { "", "1", "2", "6",
			"-1" };
	@ViewInject(R.id.indicator)
	private TabPageIndicator mIndicator;
	@ViewInject(R.id.pager)
	private ViewPager mPager;
	private FragmentPagerAdapter mAdapter;

	// 达到数据后更新列表
	List<FlightOrder> list;
	List<FlightOrder> allList;
	List<FlightOrder> unpaidList;
	List<FlightOrder> doneList;
	List<FlightOrder> cancelList;
	List<FlightOrder> otherList;
	/**
	 * Buckets in tab order; getItem picks the bucket by page position.
	 */
	List<List<FlightOrder>> lists = new ArrayList<List<FlightOrder>>();
	/**
	 * Holds whichever tab adapter getItem created last.
	 */
	OrderPlaneListAdapter adapter;
	/**
	 * Every adapter created by getItem; all of them are notified together after each successful
	 * load.
	 */
	private List<OrderPlaneListAdapter> tabAdapters = new ArrayList<OrderPlaneListAdapter>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		setTitleRight("所有机票订单", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}

		});
		initGoBack();
		init();
	}

	private void init() {
		// Each bucket is created once here. Adapters keep these same instances, so later loads
		// only clear and refill them.
		allList = new ArrayList<FlightOrder>();
		unpaidList = new ArrayList<FlightOrder>();
		doneList = new ArrayList<FlightOrder>();
		cancelList = new ArrayList<FlightOrder>();
		otherList = new ArrayList<FlightOrder>();
		// Add order must match CONTENT: index 0 all, 1 unpaid, 2 done, 3 cancelled, 4 other.
		lists.add(allList);
		lists.add(unpaidList);
		lists.add(doneList);
		lists.add(cancelList);
		lists.add(otherList);

		enableRightButton("编辑", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}

		});

		// The pager gets its adapter before the indicator is attached, since setViewPager reads
		// that adapter to build the tabs.
		mAdapter = new CustomAdapter(getSupportFragmentManager());

		mPager.setAdapter(mAdapter);
		mIndicator.setViewPager(mPager);
		mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				LogUtils.v("position:" + position);
				// Redraws pages on each tab switch so the pager reflects bucket contents refilled
				// by the last load.
				mAdapter.notifyDataSetChanged();
			}

		});

		// First load. It runs after the pager is set up, so the success callback can notify
		// adapters that already exist.
		HttpConnections();
	}

	/**
	 * http请求
	 */
	private void HttpConnections(String... params) {
		// The loading layout is shown here and dismissed in both callbacks.
		showLoadingLayout();
		hideNoDataLayout();
		PCRequestParams param = new PCRequestParams(getApplicationContext());
		param.addBodyParameter("memberId", AppData.memberId);
		// Signing happens after memberId is added, so the params handed to
		// requestParams2EncryptString already include it.
		param.addBodyParameter("sign", globalUtils.requestParams2EncryptString(param));
		sendHttpPost("http://open.travel.example/api/dflight/orderList", param,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						LogUtils.e(msg, error);
						dismissLoadingLayout();
						toast("网络请求失败");
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						dismissLoadingLayout();
						// Parses the JSON body with the key "ORDERLIST"; flightOrders is then read
						// from the parsed response.
						MemberResponse rb = JsonUtil.json2RB(responseInfo.result,
								"ORDERLIST");
						if (rb.operationValid()) {
							List<FlightOrder> tempList = (List<FlightOrder>) rb
									.get("flightOrders");
							// A null or empty list leaves all buckets and tabs as they were and
							// shows the no-data layout instead.
							if (tempList != null && tempList.size() > 0) {
								// Cleared and refilled in place because the tab adapters reference
								// this same list. Assigning a new list would leave them showing
								// old data.
								allList.clear();
								allList.addAll(tempList);
								// Must run after allList is refilled, because it derives the other
								// four buckets from it.
								splitList(allList);
								// Each tab adapter, then the pager, is notified so visible rows
								// redraw.
								for (OrderPlaneListAdapter tabAdapter : tabAdapters) {
									tabAdapter.notifyDataSetChanged();
								}
								mAdapter.notifyDataSetChanged();
							} else {
								showNoDataLayout("没有查到订单", null);
							}
						} else {
							// The server message is shown only when StringUtil.valid accepts it;
							// otherwise the failure passes without a toast.
							if (StringUtil.valid(rb.message))
								toast(rb.message);
						}
					}

				});
	}

	/**
	 * Clears the four status buckets and routes each order by orderStatus: "1" to unpaid, "2" to
	 * done, "6" to cancelled, and anything else, null included, to other. For example, orders with
	 * statuses 1, 26 and 6 put one order each in unpaid, other and cancelled, and none in done.
	 * The all bucket is the source and is left unchanged.
	 */
	private void splitList(List<FlightOrder> list) {
		unpaidList.clear();
		doneList.clear();
		cancelList.clear();
		otherList.clear();
		for (FlightOrder flightOrder : list) {
			if ("1".equals(flightOrder.orderStatus)) {
				unpaidList.add(flightOrder);
			} else if ("2".equals(flightOrder.orderStatus)) {
				doneList.add(flightOrder);
			} else if ("6".equals(flightOrder.orderStatus)) {
				cancelList.add(flightOrder);
			} else {
				otherList.add(flightOrder);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Creates one fragment per CONTENT entry, each showing the bucket at the same index.
	 */
	class CustomAdapter extends FragmentPagerAdapter {

		public CustomAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return CONTENT.length;
		}

		@Override
		public Fragment getItem(int position) {
			LogUtils.v("getItem=" + position);
			// A new list adapter is bound to the shared bucket and recorded in tabAdapters so
			// later loads can notify it. The fragment receives the adapter itself.
			adapter = new OrderPlaneListAdapter();
			adapter.setContent(lists.get(position));
			tabAdapters.add(adapter);
			LogUtils.v("lists.get=" + lists.get(position).size());
			adapter.notifyDataSetChanged();
			return PlaneFragment.newInstance(adapter);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			LogUtils.v("getPageTitle" + position);
			// The modulo keeps the index inside CONTENT.
			return CONTENT[position % CONTENT.length].toUpperCase();
		}

	}

	/**
	 * Rows of one bucket; categoryList is the same list object the activity clears and refills.
	 */
	class OrderPlaneListAdapter extends BaseAdapter implements Serializable {

		private static final long serialVersionUID = 1L;
		public List<FlightOrder> categoryList = new ArrayList<FlightOrder>();
		private FlightOrder flightBean;
		CategoryListViewHolder viewHolder;

		public OrderPlaneListAdapter() {
		}

		public void setContent(List<FlightOrder> flightBeans) {
			// Stores the reference, not a copy, so changes made through splitList appear after
			// notifyDataSetChanged.
			categoryList = flightBeans;
		}

		public int getCount() {
			// A null list yields zero rows instead of throwing.
			return categoryList != null ? categoryList.size() : 0;
		}

		public Object getItem(int position) {
			return categoryList != null ? categoryList.get(position) : null;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a row once and caches its views in a holder, which is stored as the view's
			// tag at the end of this method. Recycled rows reuse that holder.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.plane_list_item_layout,
						null);
				viewHolder = new CategoryListViewHolder(convertView);
			} else {
				viewHolder = (CategoryListViewHolder) convertView.getTag();
			}

			flightBean = categoryList.get(position);

			// Every row is reset to the default look, because a recycled view may still show the
			// pay button and "取消" from an unpaid order.
			viewHolder.check.setVisibility(View.VISIBLE);
			viewHolder.check.setText("查看");
			viewHolder.pay.setVisibility(View.GONE);

			// Status badge: "2" is done, "1" is unpaid with pay shown and check relabelled "取消",
			// "6" is cancelled, and "26" is refunded. Any other code clears the text and the
			// background, where resource 0 removes it.
			if (CONTENT_NUM[2].equals(flightBean.orderStatus)) {
				viewHolder.flightState.setText("已完成");
				viewHolder.flightState
						.setBackgroundResource(R.drawable.order_plane_state_done);
			} else if (CONTENT_NUM[1].equals(flightBean.orderStatus)) {
				viewHolder.flightState.setText("待支付");
				viewHolder.flightState
						.setBackgroundResource(R.drawable.order_plane_state_unpaid);
				viewHolder.pay.setVisibility(View.VISIBLE);
				viewHolder.check.setVisibility(View.VISIBLE);
				viewHolder.check.setText("取消");
			} else if (CONTENT_NUM[3].equals(flightBean.orderStatus)) {
				viewHolder.flightState.setText("已取消");
				viewHolder.flightState
						.setBackgroundResource(R.drawable.order_plane_state_cancel);
			} else if ("26".equals(flightBean.orderStatus)) {
				viewHolder.flightState
						.setBackgroundResource(R.drawable.order_plane_state_return);
				viewHolder.flightState.setText("已退订");
			} else {
				viewHolder.flightState.setText("");
				viewHolder.flightState.setBackgroundResource(0);
			}
			// 航班/经停
			List<FlightSegmentInfo> flightSegmentInfos = flightBean.flightSegmentInfos;
			// Only the first segment fills the route, flight and departure fields, and only when
			// it exists and is not null.
			if (flightSegmentInfos != null && !flightSegmentInfos.isEmpty()
					&& flightSegmentInfos.get(0) != null) {
				// Appending "" turns the value into text, so a null field shows as "null".
				viewHolder.from.setText(flightSegmentInfos.get(0).disparture + "");
				viewHolder.to.setText(flightSegmentInfos.get(0).arrival + "");
				viewHolder.flights.setText(flightSegmentInfos.get(0).flightNo
						+ "-" + flightSegmentInfos.get(0).aircraftType);
				viewHolder.departTime.setText("起飞时间: "
						+ flightSegmentInfos.get(0).departureDate);
				// Keeps the text before the first space of orderTime. A null orderTime throws here
				// and leaves the field empty.
				try {
					viewHolder.orderTime.setText("下单日期: "
							+ flightBean.orderTime.split(" ")[0]);
				} catch (Exception e) {
					viewHolder.orderTime.setText("");
					e.printStackTrace();
				}
			}

			viewHolder.price.setText("￥ " + flightBean.totalAmount);

			// 点击事件绑定到当前行的订单和视图
			final FlightOrder rowOrder = flightBean;
			final CategoryListViewHolder rowHolder = viewHolder;
			// check is always visible after the reset above, so its listener is set on every row.
			if (viewHolder.check.getVisibility() == View.VISIBLE) {
				viewHolder.check.setOnClickListener(new OnClickLinester() {
					@Override
					public void onClick(View v) {
						// The button's current text selects the action: "查看" opens
						// OrderDetailActivity with TYPE FLIGHTDETAIL and this row's orderNum.
						boolean isSeeDetail = "查看"
								.equals(rowHolder.check.getText());
						if (isSeeDetail) {
							Intent intent = new Intent(FlightListActivity.this,
									OrderDetailActivity.class);
							intent.putExtra("TYPE", "FLIGHTDETAIL");
							intent.putExtra("orderNum", rowOrder.orderNum);
							startActivity(intent);
						} else {
							boolean isCancel = "取消".equals(rowHolder.check
									.getText());
							if (isCancel) {
								// 取消操作暂未处理
							}
						}
					}
				});
			}
			if (viewHolder.pay.getVisibility() == View.VISIBLE) {
				viewHolder.pay.setOnClickListener(new OnClickLinester() {
					@Override
					public void onClick(View v) {
					}
				});
			}
			// Stored on every call so a recycled view hands back this holder.
			convertView.setTag(viewHolder);
			return convertView;
		}

	}

	/**
	 * 机票列表item的ViewHolder
	 */
	private class CategoryListViewHolder {
		TextView flightState, from, to, flights, departTime, orderTime, price;
		TextView check, pay;

		/**
		 * Looks up the row's TextViews once per inflated view; a null view throws
		 * IllegalArgumentException.
		 */
		public CategoryListViewHolder(View parentView) {
			if (parentView == null) {
				throw new IllegalArgumentException();
			}
			flightState = (TextView) parentView
					.findViewById(R.id.tv_plane_state);
			from = (TextView) parentView.findViewById(R.id.tv_from);
			to = (TextView) parentView.findViewById(R.id.tv_to);
			flights = (TextView) parentView.findViewById(R.id.tv_flights);
			departTime = (TextView) parentView.findViewById(R.id.tv_departtime);
			orderTime = (TextView) parentView.findViewById(R.id.tv_ordertime);
			price = (TextView) parentView.findViewById(R.id.tv_price);
			check = (TextView) parentView.findViewById(R.id.tv_check);
			pay = (TextView) parentView.findViewById(R.id.tv_pay);
		}
	}

}
