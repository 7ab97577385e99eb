/*
 * Shows one category of the member's orders in a pull-to-refresh list. The category comes from the
 * TYPE intent extra. init uses that category to choose the endpoint, the POST body fields and the
 * row adapter, signs the parameters, and then calls search. search posts the request, and its
 * callback parses the reply by the same category and feeds the rows to the matching adapter, or
 * shows the empty-state layout. The type, url, requestParams and per-category adapter fields are
 * set in init and reused by every later refresh, and the flight, ticket and holiday categories
 * also build a drop-down popup whose entries retitle the screen.
 */
package com.syvarex.yizhouyou.order.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bbdtek.android.common.view.pulltorefresh.PullToRefreshBase;
import com.bbdtek.android.common.view.pulltorefresh.PullToRefreshListView;
import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.base.BaseActivity;
import com.syvarex.yizhouyou.common.bean.AppData;
import com.syvarex.yizhouyou.common.bean.PCRequestParams;
import com.syvarex.yizhouyou.member.bean.MemberResponse;
import com.syvarex.yizhouyou.member.util.JsonUtil;
import com.syvarex.yizhouyou.member.view.AddAddressActivity;
import com.syvarex.yizhouyou.order.bean.FlightAdatper;
import com.syvarex.yizhouyou.order.bean.FlightOrder;
import com.syvarex.yizhouyou.order.bean.HolidayAdatper;
import com.syvarex.yizhouyou.order.bean.HolidayBean;
import com.syvarex.yizhouyou.order.bean.HotelAdatper;
import com.syvarex.yizhouyou.order.bean.HotelBean;
import com.syvarex.yizhouyou.order.bean.PackBean;
import com.syvarex.yizhouyou.order.bean.PiaoAdatper;
import com.syvarex.yizhouyou.order.bean.PiapBean;
import com.syvarex.yizhouyou.order.bean.TravelCardAdatper;
import com.syvarex.yizhouyou.order.bean.TravelCardBean;
import com.syvarex.yizhouyou.order.util.OrderUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.order_list_layout)
public class OrderListActivity2 extends BaseActivity {
	@ViewInject(R.id.list_common_address)
	private PullToRefreshListView pullListView;
	/**
	 * Inner ListView taken from the pull-to-refresh wrapper. Every adapter is attached to this
	 * view, not to the wrapper.
	 */
	private ListView listView;
	/**
	 * Category code from the intent. It is compared against fixed strings such as "FLIGHT" both in
	 * init and in the success callback.
	 */
	private String type;
	protected static final int DETAIL = 0;
	/**
	 * Built once in init, including its sign field, and sent unchanged by every search.
	 */
	private PCRequestParams requestParams;
	/**
	 * Default adapter attached first in init. Only PACK and GOLF keep it, because the other
	 * categories attach their own adapter over it.
	 */
	private MyAdatper adapter;
	private PopupWindow popupWindow;
	private View inflate;
	private PopupAdatper popupAdapter;
	private FlightAdatper flightAdatper;
	private HotelAdatper hotelAdapter;
	private TravelCardAdatper travelCardAdatper;
	private PiaoAdatper piaoAdatper;
	private HolidayAdatper holidayAdatper;
	/**
	 * Endpoint chosen in init. If type matches no branch, it stays null.
	 */
	private String url;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		initGoBack();
		init();
	}

	/**
	 * Shows the loading layout, then posts url with the shared requestParams. The callback hides
	 * the loader, fills an adapter or the empty state, and always ends the pull-to-refresh
	 * animation. The strings argument is not read.
	 */
	private void search(String... strings) {
		// 加载
		showLoadingLayout();
		// 请求回调
		RequestCallBack<String> callback = new RequestCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFailure(HttpException exception, String message) {
				// On a network error or timeout, the list is treated as empty and the refresh
				// indicator is released, so a later pull can retry.
				exception.printStackTrace();
				toast("访问出错或者超时,稍后再试");
				showNoDataLayout("暂无订单", null);
				dismissLoadingLayout();
				pullListView.onRefreshComplete();
			}

			@Override
			public void onSuccess(
					ResponseInfo<String> responseInfo) {
				dismissLoadingLayout();
				// The parser takes the category too, so the keys read below depend on type.
				MemberResponse responseBase = JsonUtil.json2RB(
						responseInfo.result, type);
				// When the server rejects the request, the empty state is shown and the server's
				// message is toasted.
				if (responseBase.operationValid()) {
					hideNoDataLayout();
					// PACK and GOLF both bind PackBean rows through MyAdatper, which init left on
					// the list for these categories.
					if("PACK".equals(type)){
						List<PackBean> temp = (List<PackBean>) responseBase
								.get("resultList");
						if (temp != null && temp.size() > 0) {
							hideNoDataLayout();
							adapter.setContent(temp);
							adapter.notifyDataSetChanged();
						} else {
							showNoDataLayout("暂无订单", null);
						}
					}else if("GOLF".equals(type)){
						List<PackBean> temp = (List<PackBean>) responseBase
								.get("resultList");
						if (temp != null && temp.size() > 0) {
							hideNoDataLayout();
							adapter.setContent(temp);
							adapter.notifyDataSetChanged();
						} else {
							showNoDataLayout("暂无订单", null);
						}
					}else if("HOLIDAY".equals(type)){
						List<HolidayBean> temp = (List<HolidayBean>) responseBase
								.get("resultList");
						if (temp != null && temp.size() > 0) {
							hideNoDataLayout();
							holidayAdatper.setContent(temp);
							holidayAdatper.notifyDataSetChanged();
						} else {
							showNoDataLayout("暂无订单", null);
						}
					}else if("FLIGHT".equals(type)){
						// Flight orders come under the flightOrders key, not resultList. The
						// flight adapter is attached only here, so until a non-empty reply arrives
						// the list still holds the empty default adapter.
						List<FlightOrder> temp = (List<FlightOrder>) responseBase
								.get("flightOrders");
						if (temp != null && temp.size() > 0) {
							hideNoDataLayout();
							listView.setAdapter(flightAdatper);
							 flightAdatper.setContent(temp);
							 flightAdatper.notifyDataSetChanged();
						} else {
							showNoDataLayout("暂无订单", null);
						}
					}else if("HOTEL".equals(type)){
						List<HotelBean> temp = (List<HotelBean>) responseBase
								.get("resultList");
						if (temp != null && temp.size() > 0) {
							hideNoDataLayout();
							hotelAdapter.setContent(temp);
							hotelAdapter.notifyDataSetChanged();
						} else {
							showNoDataLayout("暂无订单", null);
						}
					}else if("TRAVELCARD".equals(type)){
						List<TravelCardBean> temp = (List<TravelCardBean>) responseBase
								.get("resultList");
						if (temp != null && temp.size() > 0) {
							hideNoDataLayout();
							travelCardAdatper.setContent(temp);
							travelCardAdatper.notifyDataSetChanged();
						} else {
							showNoDataLayout("暂无订单", null);
						}
					}else if("SHIP".equals(type)){//邮轮
						List<TravelCardBean> temp = (List<TravelCardBean>) responseBase
								.get("resultList");
						if (temp != null && temp.size() > 0) {
							hideNoDataLayout();
							travelCardAdatper.setContent(temp);
							travelCardAdatper.notifyDataSetChanged();
						} else {
							showNoDataLayout("暂无订单", null);
						}
					}else if("PIAO".equals(type)){
						List<PiapBean> temp = (List<PiapBean>) responseBase
								.get("resultList");
						if (temp != null && temp.size() > 0) {
							hideNoDataLayout();
							// A new ticket adapter is created and attached on each non-empty
							// reply, which drops any rows from earlier loads.
							piaoAdatper = new PiaoAdatper(OrderListActivity2.this);
							listView.setAdapter(piaoAdatper);
							piaoAdatper.setContent(temp);
							piaoAdatper.notifyDataSetChanged();
						} else {
							showNoDataLayout("暂无订单", null);
						}
					}else if("COPTER".equals(type)){
						// Helicopter orders are read from resultList as FlightOrder and shown by
						// the flight adapter that init attached.
						List<FlightOrder> temp = (List<FlightOrder>) responseBase
								.get("resultList");
						if (temp != null && temp.size() > 0) {
							hideNoDataLayout();
							flightAdatper.setContent(temp);
							flightAdatper.notifyDataSetChanged();
						} else {
							showNoDataLayout("暂无订单", null);
						}
					}
				} else {
					showNoDataLayout("暂无订单", null);
					toast(responseBase.message);
				}

				// Runs after every success branch, including the rejected and empty cases.
				pullListView.onRefreshComplete();
			}
		};
		sendHttpPost(url, requestParams, callback);
	}

	/**
	 * Popup entries. They are filled in init only for FLIGHT, PIAO and HOLIDAY and stay null for
	 * the other categories.
	 */
	List<String> popups;

	/**
	 * The popup is built inside a pre-draw listener because the header's measured width is only
	 * known after layout has run.
	 */
	private void setPopupWindows() {
		inflate = mInflater.inflate(R.layout.popup_layout, null);
		final View title = findViewById(R.id.tv_common_head);
		ViewTreeObserver vto = title.getViewTreeObserver();
		vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				int width = title.getMeasuredWidth();
				// The popup is 100 pixels wider than the header. For example, a header 300 wide
				// gives a popup 400 wide.
				width += 100;
				popupWindow = new PopupWindow(inflate, width,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				popupWindow.setTouchable(true);
				// Returning false leaves every touch to the popup's normal handling.
				popupWindow.setTouchInterceptor(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						return false;
					}
				});

				final ListView lView = (ListView) inflate
						.findViewById(R.id.lv_popup);
				// PopupAdatper reads popups, so it is only created after init has filled that
				// list.
				popupAdapter = new PopupAdatper();
				lView.setAdapter(popupAdapter);
				lView.setDividerHeight(0);
				popupWindow.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.cms_bottom_normal));
				// Returning true lets the pending draw go ahead.
				return true;
			}
		});
	}

	/**
	 * Sets up the list and refresh listener, then applies the settings for the one category that
	 * matches type. Last, it signs the body and starts the first load.
	 */
	private void init() {
		type = getIntent().getStringExtra("TYPE");

		listView = pullListView.getRefreshableView();
		// Pulling down repeats search with the same signed parameters. Pulling up does nothing, so
		// no further pages are ever requested.
		pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> ptrListView) {
				search();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> ptrListView) {
				
			}
		});
		requestParams = new PCRequestParams(this);

		adapter = new MyAdatper();
		listView.setAdapter(adapter);
		// For flights, the header's right button opens the popup below itself, shifted 2 pixels
		// left. The popup is built just before this, because the click handler dereferences
		// popupWindow.
		if("FLIGHT".equals(type)){
			popups = new ArrayList<String>();
			popups.add("所有机票订单");
			popups.add("国内机票订单");
			popups.add("国际机票订单");
			popups.add("年票订单        ");
			setPopupWindows();
			setTitleRight("所有机票订单", new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					popupWindow.showAsDropDown(v,-2,0);
				}
			});
			flightAdatper = new FlightAdatper(this);
			url = "http://orders.example/api/dflight/orderList";
			// Every category sends memberId. Some also add category-specific fields.
			requestParams.addBodyParameter("memberId", AppData.memberId);
			
		}
		if("HOTEL".equals(type)){//酒店
			setTitle("酒店订单列表");
			hotelAdapter = new HotelAdatper(this);
			listView.setAdapter(hotelAdapter);
			url = "http://203.0.113.10:8818/web/phone/prod/hotelNew/order/queryOrders.jsp";
			requestParams.addBodyParameter("memberId", AppData.memberId);
			requestParams.addBodyParameter("source", "b2c");
		}
		if("PACK".equals(type)){//大礼包
			setTitle("大礼包订单列表");
			url = "http://orders.example/api/yzy/upgrade/queryMineOrderbyMemberId";
			requestParams.addBodyParameter("memberId", AppData.memberId);
			requestParams.addBodyParameter("orderType", "4");
		}
		if("GOLF".equals(type)){//高尔夫
			setTitle("高尔夫订单列表");
			url = "http://orders.example/api/yzy/upgrade/queryMineOrderbyMemberId";
			requestParams.addBodyParameter("memberId", AppData.memberId);
			requestParams.addBodyParameter("orderType", "5");
		}
		// Tickets and holidays build the same popup entries as flights, but their right-button
		// handlers are empty, so the popup is never opened from these screens.
		if("PIAO".equals(type)){//门票
			popups = new ArrayList<String>();
			popups.add("所有机票订单");
			popups.add("国内机票订单");
			popups.add("国际机票订单");
			popups.add("年票订单        ");
			setPopupWindows();
			setTitleRight("门票订单列表", new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
				}
			});
			url = "http://orders.example/api/yzy/pcmember/ticketorders";
			requestParams.addBodyParameter("memberId", AppData.memberId);
			// The page number is fixed at 1. Together with the no-op pull-up, this means only the
			// first page is loaded.
			requestParams.addBodyParameter("pageno","1");
		}
		if("HOLIDAY".equals(type)){//度假
			popups = new ArrayList<String>();
			popups.add("所有机票订单");
			popups.add("国内机票订单");
			popups.add("国际机票订单");
			popups.add("年票订单        ");
			setPopupWindows();
			setTitleRight("度假订单列表", new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
				}
			});
			holidayAdatper = new HolidayAdatper(this);
			listView.setAdapter(holidayAdatper);
			url = "http://203.0.113.10:8818/web/phone/prod/hotelNew/order/queryOrders.jsp";
			requestParams.addBodyParameter("memberId", AppData.memberId);
		}
		if("COPTER".equals(type)){//直升机
			setTitleRight("直升机订单列表", new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
				}
			});
			flightAdatper = new FlightAdatper(this);
			listView.setAdapter(flightAdatper);
			url = "http://tours.example/tour/orderSearch.jsp";
			requestParams.addBodyParameter("memberId", AppData.memberId);
			// Helicopter and cruise share one endpoint and differ only by this type field.
			requestParams.addBodyParameter("type","04");
		}
		if("TRAVELCARD".equals(type)){//旅游卡
			setTitle("旅游卡订单列表");
			travelCardAdatper = new TravelCardAdatper(this);
			listView.setAdapter(travelCardAdatper);
			url ="http://orders.example/api/travelCard/queryOrders";
			requestParams.addBodyParameter("memberId", AppData.memberId);
		}
		if("SHIP".equals(type)){//邮轮
			setTitle("邮轮订单列表");
			travelCardAdatper = new TravelCardAdatper(this);
			listView.setAdapter(travelCardAdatper);
			url = "http://tours.example/tour/orderSearch.jsp";
			requestParams.addBodyParameter("memberId", AppData.memberId);
			requestParams.addBodyParameter("type","05");
		}

		
		// The signature is computed from whatever is in requestParams at this moment. Any body
		// field added after this line would not be covered by it, so it must stay last.
		requestParams.addBodyParameter("sign",
				globalUtils.requestParams2EncryptString(requestParams));
		// First load. Later loads come from pull-down or from a returning activity.
		search();
	}

	@SuppressWarnings("deprecation")
	@OnClick({ R.id.btn_done })
	public void onclick(View view) {
		switch (view.getId()) {
		// Opens the add-address screen.
		case R.id.btn_done:// 添加新的地址
			Intent intent = new Intent(this, AddAddressActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any activity that returns RESULT_OK triggers a reload with the unchanged parameters.
		if(Activity.RESULT_OK == resultCode){
			search();
		}
	}

	/**
	 * Lists the popup entries. Tapping one renames the screen title and closes the popup.
	 */
	class PopupAdatper extends BaseAdapter {

		@Override
		public int getCount() {
			return popups.size();
		}

		@Override
		public Object getItem(int position) {
			return popups.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// A new row view is inflated on every call. convertView is never reused, which is
			// acceptable for a four-entry list.
			View inflate = mInflater.inflate(R.layout.popup_item, null);
			TextView tvName = (TextView) inflate.findViewById(R.id.tv_name);
			tvName.setText("" + popups.get(position));
			tvName.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Only the title changes. The order list is not queried again for the chosen
					// entry.
					setTitle(popups.get(position));
					popupWindow.dismiss();
				}
			});
			return inflate;
		}
	}

	/**
	 * Row adapter for PackBean orders, used by PACK and GOLF. It keeps its own copy of the rows
	 * and binds them with a view-holder.
	 */
	class MyAdatper extends BaseAdapter {
		private List<PackBean> packBeanList = new ArrayList<PackBean>();

		public MyAdatper() {
		}

		@Override
		public int getCount() {
			return packBeanList.size();
		}

		@Override
		public Object getItem(int position) {
			return packBeanList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports the same id, 0.
			return 0;
		}
		/**
		 * Replaces all rows. A null or empty list leaves the adapter empty, and the caller must
		 * still call notifyDataSetChanged.
		 */
		public void setContent(List<PackBean> datas) {
			packBeanList.clear();
			if (datas != null && datas.size() > 0) {
				packBeanList.addAll(datas);
			}
		}

		/**
		 * Scratch field overwritten in each getView call. It holds only the row currently being
		 * bound.
		 */
		private PackBean hotelBean;
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
				CategoryListViewHolder viewHolder;
				// A fresh view gets a new holder, which is stored as its tag at the end of this
				// method. A recycled view's holder is read back from that tag.
				if (convertView == null) {
					convertView = mInflater.inflate(
							R.layout.hotel_list_item_layout, null);
					viewHolder = new CategoryListViewHolder(convertView);
				} else {
					viewHolder = (CategoryListViewHolder) convertView.getTag();
				}
				hotelBean = packBeanList.get(position);
				// contains tests whether the status is a substring of "01". Besides "01" itself,
				// "0" and "1" also land in this first branch, and a null status throws
				// NullPointerException.
				if("01".contains(hotelBean.status)){//订单已完成
					viewHolder.hotelState.setText("已完成");
					viewHolder.hotelState
							.setBackgroundResource(R.drawable.order_plane_state_done);
					viewHolder.hotelStateIn.setVisibility(View.GONE);
					viewHolder.hotelCheck.setVisibility(View.VISIBLE);
					viewHolder.hotelCheck.setText("再次预定");
					viewHolder.hotelCheck
							.setBackgroundResource(R.drawable.order_plane_check);
					viewHolder.hotelPay.setVisibility(View.GONE);
				} else if ("00".contains(hotelBean.status)) {//待确定
					viewHolder.hotelState.setText("待确定");
					viewHolder.hotelState
							.setBackgroundResource(R.drawable.order_plane_state_unpaid);
					viewHolder.hotelStateIn.setVisibility(View.GONE);
					viewHolder.hotelCheck.setVisibility(View.VISIBLE);
					viewHolder.hotelCheck.setText("取消订单");
					viewHolder.hotelCheck
							.setBackgroundResource(R.drawable.order_plane_check);
					viewHolder.hotelPay.setVisibility(View.VISIBLE);
				} else if ("02".contains(hotelBean.status)) {//预定成功
					viewHolder.hotelState.setText("预订成功");
					viewHolder.hotelState
							.setBackgroundResource(R.drawable.order_plane_state_confirm);
					viewHolder.hotelStateIn.setVisibility(View.VISIBLE);
					viewHolder.hotelCheck.setVisibility(View.GONE);
					viewHolder.hotelPay.setVisibility(View.VISIBLE);
					viewHolder.hotelPay.setText("退订");
					viewHolder.hotelPay.setTextColor(getResources().getColor(
							R.color.black_333_color));
					viewHolder.hotelPay
							.setBackgroundResource(R.drawable.order_plane_check);
				} else if ("03".contains(hotelBean.status)) {
				}
				// This replaces the state text set by the branches above with OrderUtils' mapping
				// of the status. The branches' backgrounds and visibilities remain.
				viewHolder.hotelState.setText(""+OrderUtils.packOrderStateN2S(hotelBean.status));
				viewHolder.hotelName.setText("" + hotelBean.name);
				// The price is prefixed with a yuan sign. The type and leave-date fields are
				// cleared, because a recycled row may still hold old text.
				viewHolder.hotelPrice.setText("￥" + hotelBean.totelMoney);
				viewHolder.hotelType.setText("");
				viewHolder.hotelarriveDate.setText("" + hotelBean.createTime);
				viewHolder.hotelLeaveDate.setText("");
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
			 * Looks up each field once per inflated row. A null view is rejected with
			 * IllegalArgumentException.
			 */
			public CategoryListViewHolder(View parentView) {
				if (parentView == null) {
					throw new IllegalArgumentException();
				} else {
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
	}
}
