/*
 * Lists the member's hotel orders in four swipeable tabs: all, pending payment, confirmed and
 * completed. init creates the four lists and stores them in liorderStatus in tab order, attaches
 * CustomAdapter to the pager and tab indicator, then requests every order once. On success allList
 * is refilled and splitList sorts its orders by status code into the other three lists; then the
 * pager adapter and each list adapter created so far are notified. CustomAdapter.getItem binds a
 * new OrderHotelListAdapter to one tab's shared list and wraps it in a HotelFragment. In each row,
 * letter status codes choose the label and buttons, and tapping a row opens
 * HotelOrderDetailActivity for that order.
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
import com.syvarex.yizhouyou.order.bean.HotelBean;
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
public class HotelListActivity extends BaseActivity{

	OrderHotelListAdapter adapter;
	/**
	 * One slot per tab, filled by CustomAdapter.getItem when that page is created. A slot stays
	 * null until then, which is why onSuccess skips null entries.
	 */
	OrderHotelListAdapter[] adapters = new OrderHotelListAdapter[CONTENT.length];
	List<HotelBean> list;
	
	/**
	 * Entry i is the list shown on tab i. The lists are cleared and refilled in place, never
	 * replaced, so adapters holding these references see new data after a notify.
	 */
	List<List<HotelBean> > liorderStatus=new ArrayList<List<HotelBean>>();
	private FragmentPagerAdapter mAdapter;
	@ViewInject(R.id.pager)
	private ViewPager mPager;
	
	@ViewInject(R.id.indicator)
	private TabPageIndicator mIndicator;
	
	public static final String[] CONTENT = new String[] { "全部", "待支付",
			"已确认", "已完成" };
	public static final String[] CONTENT_NUM = new String[] { "", "1",
			"2", "6", "-1" };
	private String source;
	List<HotelBean> allList;
	List<HotelBean> unpaidList;
	List<HotelBean> comfirmtList;
	List<HotelBean> doneList;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		setTitle(R.string.all_hotel_order);
		initGoBack();
		init();
		source = getIntent().getStringExtra("source");
	}
	
	private void init() {
		allList = new ArrayList<HotelBean>();
		unpaidList = new ArrayList<HotelBean>();
		comfirmtList = new ArrayList<HotelBean>();
		doneList = new ArrayList<HotelBean>();
		// The order of these adds must match CONTENT, because getItem looks up liorderStatus by
		// page position.
		liorderStatus.add(allList);
		liorderStatus.add(unpaidList);
		liorderStatus.add(comfirmtList);
		liorderStatus.add(doneList);
		mAdapter = new CustomAdapter(getSupportFragmentManager());
		mPager.setAdapter(mAdapter);
		// The listener is set on the indicator, which forwards the pager's page events to it. All
		// three callbacks do nothing.
		mIndicator.setViewPager(mPager);
		mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}

		});
		HttpConnections();
	}

	private void HttpConnections() {
		showLoadingLayout();
		PCRequestParams params = new PCRequestParams(getApplicationContext());
		params.addBodyParameter("memberId",AppData.memberId);
		params.addBodyParameter("source","b2c");
		// The signature covers the memberId and source parameters added above it.
		params.addBodyParameter("sign",globalUtils.requestParams2EncryptString(params));
		
		sendHttpPost("http://203.0.113.10:8818/web/phone/prod/hotelNew/order/queryOrders.jsp", params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException e, String msg) {
				LogUtils.e(msg,e);
				dismissLoadingLayout();
				if(StringUtil.valid(msg)){
					toast(msg);
				}
			}
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dismissLoadingLayout();
				MemberResponse response = JsonUtil.json2RB(responseInfo.result, "HOTEL");
				if(response.operationValid()){
					// The cast assumes the "HOTEL" parse stores a List<HotelBean> under
					// "resultList".
					List<HotelBean> tempList = (List<HotelBean>) response.get("resultList");
					// A null or empty result shows the no-data layout and leaves the lists as they
					// were.
					if(tempList!=null&&tempList.size()>0){
						hideNoDataLayout();
						allList.clear();
						allList.addAll(tempList);
						// The argument is the same allList field object; the parameter of the same
						// name only shadows it.
						splitList(allList);
						mAdapter.notifyDataSetChanged();
						// Tabs whose adapter is not yet created pick up the data later, when
						// getItem binds the already-filled list.
						for(OrderHotelListAdapter a:adapters){
							if(a!=null){
								a.notifyDataSetChanged();
							}
						}
					}else{
						showNoDataLayout("查询订单为空", null);
					}
				}else{
					if(StringUtil.valid(response.message)){
						toast(response.message);
					}
				}
			}
			
			// Sorts by orderStatus: "1" goes to unpaidList, "2" to doneList, "6" to comfirmtList,
			// and any other code stays only in allList. For example, statuses "1", "6", "9" give
			// one unpaid order, one confirmed order, and three orders in the all tab.
			private void splitList(List<HotelBean> allList) {
				unpaidList.clear();
				doneList.clear();
				comfirmtList.clear();
				for(HotelBean flightOrder:allList){
					if("1".equals(flightOrder.orderStatus)){
						unpaidList.add(flightOrder);
					}else if("2".equals(flightOrder.orderStatus)){
						doneList.add(flightOrder);
					}else if("6".equals(flightOrder.orderStatus)){
						comfirmtList.add(flightOrder);
					}
				}
				
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
class CustomAdapter extends FragmentPagerAdapter implements IconPagerAdapter {

		public CustomAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			LogUtils.v("getItem="+position);
			// Each call builds a fresh adapter and overwrites both the adapter field and
			// adapters[position], so only the newest adapter for a tab gets notified.
			adapter = new OrderHotelListAdapter();
			adapter.setContent(liorderStatus.get(position));
			adapters[position] = adapter;
			LogUtils.v("liorderStatus.get="+liorderStatus.get(position).size());
			adapter.notifyDataSetChanged();
			return HotelFragment
					.newInstance(adapter);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// The modulo keeps the index inside CONTENT for any position.
			return CONTENT[position % CONTENT.length].toUpperCase();
		}

		@Override
		public int getCount() {
			return CONTENT.length;
		}

		@Override
		public int getIconResId(int index) {
			// Returning 0 means no tab shows an icon.
			return 0;
		}
	}
	
	/**
	 * Binds one tab's list. It holds the same list object as the activity, so the
	 * refill-then-notify in onSuccess updates the tab.
	 */
	class OrderHotelListAdapter extends BaseAdapter implements Serializable{

		private static final long serialVersionUID = 1L;
		/**
		 * Overwritten on every getView call, so it holds only the row bound most recently.
		 */
		private HotelBean hotelBean;
		private List<HotelBean> categoryList = new ArrayList<HotelBean>();
		
		public OrderHotelListAdapter() {}
		
		public void setContent(List<HotelBean> temp){
			// Stores the given reference rather than a copy. A null list is allowed; getCount then
			// reports 0 rows.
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			CategoryListViewHolder viewHolder;
			if (convertView == null) {
				// A new row is inflated with its holder. A recycled row gets its holder back from
				// the tag set at the end of this method.
				convertView = mInflater.inflate(R.layout.hotel_list_item_layout,
						null);
				viewHolder = new CategoryListViewHolder(convertView);
			} else
				viewHolder = (CategoryListViewHolder) convertView.getTag();
			
			hotelBean = categoryList.get(position);
			
			// String.contains tests for a substring, so codes such as "YYD", "YY" or "D" all match
			// here. A null orderStatus makes contains throw a NullPointerException.
			if("YYD".contains(hotelBean.orderStatus)){//完成
				viewHolder.hotelState.setText("已完成");
				viewHolder.hotelState.setBackgroundResource(R.drawable.order_plane_state_done);
				viewHolder.hotelStateIn.setVisibility(View.GONE);
				viewHolder.hotelCheck.setVisibility(View.VISIBLE);
				viewHolder.hotelCheck.setText("再次预定");
				viewHolder.hotelCheck.setBackgroundResource(R.drawable.order_plane_check);
				viewHolder.hotelPay.setVisibility(View.GONE);
			}else if("DZF".contains(hotelBean.orderStatus)){//待支付
				viewHolder.hotelState.setText("待支付");
				viewHolder.hotelState.setBackgroundResource(R.drawable.order_plane_state_unpaid);
				viewHolder.hotelStateIn.setVisibility(View.GONE);
				viewHolder.hotelCheck.setVisibility(View.VISIBLE);
				viewHolder.hotelCheck.setText("取消订单");
				viewHolder.hotelCheck.setBackgroundResource(R.drawable.order_plane_check);
				viewHolder.hotelPay.setVisibility(View.VISIBLE);
			}else if("YYD".contains(hotelBean.orderStatus)){//确认
				viewHolder.hotelState.setText("酒店已确认");
				viewHolder.hotelState.setBackgroundResource(R.drawable.order_plane_state_confirm);
				viewHolder.hotelStateIn.setVisibility(View.VISIBLE);
				viewHolder.hotelCheck.setVisibility(View.GONE);
				viewHolder.hotelPay.setVisibility(View.VISIBLE);
				viewHolder.hotelPay.setText("退订");
				viewHolder.hotelPay.setTextColor(getResources().getColor(R.color.black_333_color));
				viewHolder.hotelPay.setBackgroundResource(R.drawable.order_plane_check);
			}else if("QX".contains(hotelBean.orderStatus)){//取消
				viewHolder.hotelState.setText("已取消");
				viewHolder.hotelState.setBackgroundResource(R.drawable.order_plane_state_cancel);
				viewHolder.hotelStateIn.setVisibility(View.GONE);
				viewHolder.hotelCheck.setVisibility(View.VISIBLE);
				viewHolder.hotelCheck.setText("再次预定");
				viewHolder.hotelCheck.setTextColor(getResources().getColor(R.color.red_300));
				viewHolder.hotelCheck.setBackgroundResource(R.drawable.order_plane_gotopay);
				viewHolder.hotelPay.setVisibility(View.GONE);
			}
			
			// A new listener is attached on every bind and captures this row's position. It reads
			// categoryList when clicked, so it uses the list's contents at that moment.
			convertView.setOnClickListener(new OnClickLinester() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(HotelListActivity.this,HotelOrderDetailActivity.class);
					intent.putExtra("TYPE", "HOTELDETAIL");
					// The detail screen receives the order number under the "code" key.
					intent.putExtra("code", categoryList.get(position).orderNum);
					startActivity(intent);
				}
			});
			// The tag is set after binding so that a recycled view returns this holder.
			convertView.setTag(viewHolder);
			return convertView;
		}
	}
	
	/**
	 * Caches the row's view lookups so recycled rows skip findViewById. The constructor rejects a
	 * null view with IllegalArgumentException.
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
			if (parentView == null)
				throw new IllegalArgumentException();
			hotelState = (TextView) parentView
					.findViewById(R.id.tv_hotel_state);
			hotelStateIn = (TextView) parentView
					.findViewById(R.id.tv_hotel_in);
			hotelName = (TextView) parentView
					.findViewById(R.id.tv_hotel_name);
			hotelType = (TextView) parentView
					.findViewById(R.id.tv_hotel_type);
			hotelarriveDate = (TextView) parentView
					.findViewById(R.id.tv_hotel_arrvietime);
			hotelLeaveDate = (TextView) parentView
					.findViewById(R.id.tv_hotel_leavetime);
			hotelPrice = (TextView) parentView
					.findViewById(R.id.tv_hotel_price);
			
			hotelCheck = (TextView) parentView
					.findViewById(R.id.tv_hotel_check);
			hotelPay = (TextView) parentView
					.findViewById(R.id.tv_hotel_pay);
		}
	}
	
}
