/*
 * Shows the member's preappointment orders as seven swipeable tabs, each a list drawn from one
 * entry of lists. In onCreate, init builds the lists and the pager, then posts one order-list
 * request. Its success callback refills allList in place, sorts the orders by sts into three other
 * lists with splitList, then notifies the pager and every adapter in pageAdapters. Page adapters
 * hold a reference to their list, not a copy, so a refresh depends on clearing and refilling the
 * same list objects. Tapping a row opens PreappointOrderDetailActivity with that order's code.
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
import com.syvarex.yizhouyou.member.util.JsonUtil;
import com.syvarex.yizhouyou.order.bean.PreappointBean;
import com.syvarex.yizhouyou.order.util.OrderUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.viewpagerindicator.IconPagerAdapter;
import com.viewpagerindicator.TabPageIndicator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.hotel_list_layout)
public class PreappointListActivity extends BaseActivity {

	@ViewInject(R.id.indicator)
	private TabPageIndicator mIndicator;
	@ViewInject(R.id.pager)
	private ViewPager mPager;
	private FragmentPagerAdapter mAdapter;

	/**
	 * Tab titles. getCount returns this array's length, so it fixes the pager at seven pages, and
	 * getPageTitle indexes it by page position.
	 */
	public final static String[] CONTENT = new String[] { "全部", "待支付", "待预约","已预约", "已完成", "已取消", "其它" };
	public final static String[] CONTENT_NUM= new String[] { "", "01", "0", "3", "8", "4","-1"};

	private String source;

	List<PreappointBean> list;
	OrderPreappointListAdapter adapter;
	/**
	 * Per-page data, indexed by page position: 0 is allList, 1 is unpaidList, 2 is comfirmtList, 3
	 * is doneList, and 4 to 6 are empty lists that nothing fills. getItem reads it with
	 * lists.get(position), so it must hold CONTENT.length entries before the pager asks for pages.
	 */
	List<List<PreappointBean>> lists = new ArrayList<List<PreappointBean>>();
	/**
	 * Every adapter getItem has made, in creation order. onSuccess notifies each one after a
	 * refresh. Entries are only ever added.
	 */
	List<OrderPreappointListAdapter> pageAdapters = new ArrayList<OrderPreappointListAdapter>();
	List<PreappointBean> allList;
	List<PreappointBean> unpaidList;
	List<PreappointBean> doneList;// 已完成的
	List<PreappointBean> comfirmtList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		setTitle("预约游订单");
		initGoBack();
		init();
		source = getIntent().getStringExtra("source");
	}

	private void init() {
		allList = new ArrayList<PreappointBean>();
		unpaidList = new ArrayList<PreappointBean>();
		comfirmtList = new ArrayList<PreappointBean>();
		doneList = new ArrayList<PreappointBean>();
		lists.add(allList);
		lists.add(unpaidList);
		lists.add(comfirmtList);
		lists.add(doneList);
		// Pads lists to seven entries before the adapter is attached, because getItem indexes
		// lists for every position up to CONTENT.length - 1.
		while (lists.size() < CONTENT.length) {
			lists.add(new ArrayList<PreappointBean>());
		}
		mAdapter = new CustomAdapter(getSupportFragmentManager());
		mPager.setAdapter(mAdapter);
		mIndicator.setViewPager(mPager);
		mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
		// The request starts only after the pager and its adapter exist, because the success
		// callback notifies mAdapter and the page adapters.
		HttpConnections();
	}

	private void HttpConnections() {
		showLoadingLayout();
		PCRequestParams params = new PCRequestParams(getApplicationContext());
		params.addBodyParameter("memberId", AppData.memberId);
		// The sign is computed from the parameters already in params, so memberId is added before
		// it.
		params.addBodyParameter("sign",
				globalUtils.requestParams2EncryptString(params));
		sendHttpPost("http://open.travel.example/api/common/orderList",
				params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String s) {
						// This logs the error, hides the loading layout and tells the user.
						LogUtils.e(s, arg0);
						dismissLoadingLayout();
						toast("网络连接失败");
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						dismissLoadingLayout();
						MemberResponse rb = JsonUtil.json2RB(
								responseInfo.result,
								"PREAPOINT_ORDERLIST");
						if (rb.operationValid()) {
							@SuppressWarnings("unchecked")
							List<PreappointBean> tempList = (List<PreappointBean>) rb
									.get("appointmentList");
							// A valid response with a null or empty appointmentList shows the
							// no-data layout and leaves the lists as they were. An invalid
							// response only toasts the server message, and only when it has one.
							if (tempList != null && tempList.size() > 0) {
								hideNoDataLayout();
								// Cleared and refilled rather than replaced, because each page
								// adapter holds this same list object. Assigning a new list here
								// would leave the pages bound to the old one.
								allList.clear();
								allList.addAll(tempList);
								splitList(allList);
								mAdapter.notifyDataSetChanged();
								// Each built page has its own list adapter, and notifying mAdapter
								// alone does not redraw their rows.
								for (OrderPreappointListAdapter pageAdapter : pageAdapters) {
									pageAdapter.notifyDataSetChanged();
								}
							} else {
								showNoDataLayout("暂无数据", null);
							}
						} else {
							if (StringUtil.valid(rb.message)) {
								toast(rb.message);
							}
						}
					}

					// Sorts by sts: "1" goes to unpaidList (page 1), "6" to comfirmtList (page 2)
					// and "2" to doneList (page 3). Any other sts, including null, appears only on
					// page 0. For example, orders with sts 1, 2 and 5 put one order on page 1, one
					// on page 3 and all three on page 0. The three lists are cleared first, so a
					// second refresh does not duplicate orders.
					private void splitList(List<PreappointBean> allList) {
						unpaidList.clear();
						doneList.clear();
						comfirmtList.clear();
						for (PreappointBean flightOrder : allList) {
							if ("1".equals(flightOrder.sts)) {
								unpaidList.add(flightOrder);
							} else if ("2".equals(flightOrder.sts)) {
								doneList.add(flightOrder);
							} else if ("6".equals(flightOrder.sts)) {
								comfirmtList.add(flightOrder);
							}
						}
					}
				});
	}

	class CustomAdapter extends FragmentPagerAdapter implements IconPagerAdapter {

		public CustomAdapter(FragmentManager fm) {
			super(fm);
		}

		/**
		 * Makes a new list adapter bound to lists.get(position), records it in pageAdapters and in
		 * the adapter field (overwritten on each call), and wraps it in a PreappointFragment.
		 * FragmentPagerAdapter calls this only when no fragment exists yet for that position. A
		 * page built before the response arrives therefore gets its rows through the notify loop
		 * in onSuccess.
		 */
		@Override
		public Fragment getItem(int position) {
			LogUtils.v("getItem=" + position);
			adapter = new OrderPreappointListAdapter();
			adapter.setContent(lists.get(position));
			pageAdapters.add(adapter);
			LogUtils.v("lists.get=" + lists.get(position).size());
			adapter.notifyDataSetChanged();
			return PreappointFragment.newInstance(adapter);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// The modulo keeps the index inside CONTENT, although getCount already limits
			// positions to 0 through 6.
			return CONTENT[position % CONTENT.length].toUpperCase();
		}

		@Override
		public int getCount() {
			return CONTENT.length;
		}

		@Override
		public int getIconResId(int arg0) {
			return 0;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Shows the rows of one list. setContent stores the given list itself, so later changes to it
	 * appear after notifyDataSetChanged. getCount and getItem treat a null list as empty.
	 */
	class OrderPreappointListAdapter extends BaseAdapter implements Serializable {
		private static final long serialVersionUID = 1L;
		private List<PreappointBean> categoryList = new ArrayList<PreappointBean>();
		private PreappointBean hotelBean;

		public OrderPreappointListAdapter() {

		}

		public void setContent(List<PreappointBean> temp) {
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
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Reuses convertView and the holder in its tag when one is given; otherwise it
			// inflates a row and builds a new holder. The tag is set on every call, so a reused
			// row keeps its holder.
			CategoryListViewHolder holder;

			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.hotel_list_item_layout, null);
				holder = new CategoryListViewHolder(convertView);
			} else {
				holder = (CategoryListViewHolder) convertView.getTag();
			}

			hotelBean = categoryList.get(position);
			// The "" + prefix turns each value into text, so a null title or price shows as "null"
			// rather than throwing.
			holder.hotelState.setText(""+ OrderUtils.preappointOrderStateN2S(hotelBean.paySts));
			holder.hotelName.setText("" + hotelBean.title);
			holder.hotelPrice.setText("" + hotelBean.actualPay);
			holder.hotelarriveDate.setText("下单日期 :" + hotelBean.rights.actualPay);
			holder.hotelLeaveDate.setText("支付日期 :" + hotelBean.deptDate);

			convertView.setTag(holder);
			// The listener reads categoryList at the captured position when tapped, not the shared
			// hotelBean field, which later rows overwrite.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(PreappointListActivity.this,
							PreappointOrderDetailActivity.class);
					intent.putExtra("code",""+ categoryList.get(position).code);
					startActivity(intent);
				}
			});

			return convertView;
		}
	}

	/**
	 * Looks up a row's views once, when the row is inflated. A null view throws
	 * IllegalArgumentException.
	 */
	private class CategoryListViewHolder {

		TextView hotelState;// 入住的状态
		TextView hotelStateIn;// 入住的状态
		TextView hotelName;// 入住在哪一家店
		TextView hotelType;// 床的类型
		TextView hotelarriveDate;// 到店时间,下单时间
		TextView hotelLeaveDate;// 离店时间，支付日期
		TextView hotelPrice;// 订单的价格
		TextView hotelCheck;// 查看详情
		TextView hotelPay;// 再次支付

		public CategoryListViewHolder(View view) {
			if (view == null) {
				throw new IllegalArgumentException();
			}
			hotelState = (TextView) view.findViewById(R.id.tv_hotel_state);
			hotelStateIn = (TextView) view.findViewById(R.id.tv_hotel_in);
			hotelName = (TextView) view.findViewById(R.id.tv_hotel_name);
			hotelType = (TextView) view.findViewById(R.id.tv_hotel_type);
			hotelarriveDate = (TextView) view
					.findViewById(R.id.tv_hotel_arrvietime);
			hotelLeaveDate = (TextView) view
					.findViewById(R.id.tv_hotel_leavetime);
			hotelPrice = (TextView) view.findViewById(R.id.tv_hotel_price);
			hotelCheck = (TextView) view.findViewById(R.id.tv_hotel_check);
			hotelPay = (TextView) view.findViewById(R.id.tv_hotel_pay);
		}

	}

}
