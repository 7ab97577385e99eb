/*
 * Shows a paged, pull-to-refresh list of the signed-in member's orders for one category, chosen by
 * the "TYPE" intent extra. init wires up the list and its refresh listener, then initd resets the
 * page and the collected lists, and search builds signed POST parameters, picks the endpoint,
 * title and adapter, and sends the request. The callback parses the reply into typed beans,
 * usually appends them to that category's collected list, and either pushes the list into the
 * adapter or shows the empty layout. Because type and page are static, every instance of this
 * activity shares them, so initd must run before search whenever a fresh first page is wanted.
 */
package com.syvarex.yizhouyou.order.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bbdtek.android.common.view.pulltorefresh.PullToRefreshBase;
import com.bbdtek.android.common.view.pulltorefresh.PullToRefreshListView;
import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.base.BaseActivity;
import com.syvarex.yizhouyou.base.utils.GlobalUtils;
import com.syvarex.yizhouyou.common.bean.AppData;
import com.syvarex.yizhouyou.common.bean.PCRequestParams;
import com.syvarex.yizhouyou.common.util.StringUtil;
import com.syvarex.yizhouyou.member.bean.MemberResponse;
import com.syvarex.yizhouyou.member.bean.OnClickLinester;
import com.syvarex.yizhouyou.member.util.JsonUtil;
import com.syvarex.yizhouyou.member.view.AddAddressActivity;
import com.syvarex.yizhouyou.order.bean.CommentAdatper;
import com.syvarex.yizhouyou.order.bean.CommentBean;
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
import com.syvarex.yizhouyou.order.bean.TripAdatper;
import com.syvarex.yizhouyou.order.bean.TripsWishAdatper;
import com.syvarex.yizhouyou.order.bean.UnStartAdatper;
import com.syvarex.yizhouyou.order.bean.UnStartBean;
import com.syvarex.yizhouyou.order.util.OrderUtils;
import com.syvarex.yizhouyou.pay.OrderPayActivity;
import com.syvarex.yizhouyou.pay.OrderPayBean;
import com.syvarex.yizhouyou.vacation.bean.WishDetail;
import com.syvarex.yizhouyou.vacation.bean.WishResponse;
import com.syvarex.yizhouyou.vacation.util.JsonUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The xUtils annotations bind the layout and the injected fields, but only once ViewUtils.inject
 * runs in onCreate.
 */
@ContentView(R.layout.order_list_layout)
public class OrderListActivity extends BaseActivity {

	/**
	 * Wrapper view that owns the pull gestures; the plain ListView inside it is fetched in init
	 * and kept in listView.
	 */
	@ViewInject(R.id.list_common_address)
	private PullToRefreshListView pullListView;
	private ListView listView;
	/**
	 * Static, so it outlives a single instance; initd overwrites it only when the intent carries a
	 * valid TYPE, otherwise the previous category is kept.
	 */
	private static String type;
	/**
	 * One-based page number sent as "toPage"; initd resets it to 1 and pull-up adds one before
	 * each request.
	 */
	public static int page = 1;
	private PCRequestParams requestParams;
	private HotelAdatper hotelAdapter;
	private TravelCardAdatper travelCardAdatper;
	/**
	 * Backing list of MyAdatper; setContent clears it and copies the given rows in.
	 */
	private List<PackBean> packBeanList = new ArrayList<PackBean>();
	/**
	 * Rows collected across pages for GOLF, and below it for the HOLIDAY, COPTER and SHIP branch.
	 */
	List<PackBean> totalPackBean = new ArrayList<PackBean>();
	List<HolidayBean> totalholidayAdatper = new ArrayList<HolidayBean>();

	private MyAdatper adapter;
	private FlightAdatper flightAdatper;
	private PiaoAdatper piaoAdatper;
	private HolidayAdatper holidayAdatper;
	private TripAdatper tripAdatper;
	private CommentAdatper commnetAdatper;
	private UnStartAdatper unStartAdatper;
	private List<CommentBean> categoryList = new ArrayList<CommentBean>();
	/**
	 * Per-category lists that collect rows page by page; initd clears them all so a fresh search
	 * starts empty.
	 */
	protected List<FlightOrder> totalFilghtList = new ArrayList<FlightOrder>();
	protected List<HotelBean> totalHotelList = new ArrayList<HotelBean>();
	protected List<TravelCardBean> totalTravelList = new ArrayList<TravelCardBean>();
	protected List<PiapBean> totalPiapList = new ArrayList<PiapBean>();
	protected List<UnStartBean> totalUnStartList = new ArrayList<UnStartBean>();
	protected List<WishDetail> totalWishList = new ArrayList<WishDetail>();
	protected List<CommentBean> totalTripList = new ArrayList<CommentBean>();
	private TripsWishAdatper tripsWishAdatper;
	/**
	 * Default for the "STATUSTYPE" extra when the intent does not carry one.
	 */
	protected static final int DETAIL = 0;
	private int statusType;
	/**
	 * True shows the full loading layout during a request; the pull gestures set it false so only
	 * the pull indicator is visible.
	 */
	private boolean isFresh = true;
	private View inflate;
	/**
	 * Set by search from the matching type branch; if no branch matches, the value from the
	 * previous call is posted again.
	 */
	private String url;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// ViewUtils.inject has to run before init, because init reads pullListView.
		super.onCreate(savedInstanceState);

		ViewUtils.inject(this);
		initGoBack();
		init();

	}

	/**
	 * Builds and sends one page request for the current type. The type checks are separate ifs
	 * rather than an else chain, but the strings differ, so at most one branch runs. Each branch
	 * sets the title, the url and the category parameters, and some attach their adapter here. The
	 * page number and the signature are added last for every type.
	 */
	private void search() {

		LogUtils.v("type-------------" + type);

		// A new parameter set on each call, so the toPage and sign values from an earlier request
		// are not sent twice.
		requestParams = new PCRequestParams(this);

		// Here the adapter is attached only in onSuccess, and only when the reply has orders; the
		// mode is narrowed so that no pull-up next-page request happens.
		if ("FLIGHT".equals(type)) {
			setTitle("所有机票订单");
			flightAdatper = new FlightAdatper(this);

			url = "http://open.travelapp.example/api/dflight/orderList";
			requestParams.addBodyParameter("memberId", AppData.memberId);
			pullListView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
		}

		if ("HOTEL".equals(type)) {
			setTitle("酒店订单");
			// Reused across refreshes so the same adapter instance stays on the list.
			if (hotelAdapter == null) {
				hotelAdapter = new HotelAdatper(this);
			}
			listView.setAdapter(hotelAdapter);
			url = "http://open.travelapp.example/api/common/orderList";
			requestParams.addBodyParameter("orderType", "3");
				requestParams.addBodyParameter("memberId", AppData.memberId);

		}
		// No adapter is set here; rows go to the MyAdatper that init attached.
		if ("PACK".equals(type)) {
			setTitle("大礼包订单");
			url = "http://open.travelapp.example/api/yzy/upgrade/queryMineOrderbyMemberId";
			requestParams.addBodyParameter("memberId", AppData.memberId);
			requestParams.addBodyParameter("orderType","4");

		}

		// Uses the shared order-list endpoint, and its reply is parsed as the PACK kind (see
		// onSuccess), so it also renders through MyAdatper.
		if ("GOLF".equals(type)) {
			setTitle("高尔夫订单");
			requestParams.addBodyParameter("memberId", AppData.memberId);
			url = "http://open.travelapp.example/api/common/orderList";

			requestParams.addBodyParameter("orderType","8");

		}

		if ("PIAO".equals(type)) {
			setTitle("门票订单");
			url = "http://open.travelapp.example/api/common/orderList";
			requestParams.addBodyParameter("orderType", "6");
			requestParams.addBodyParameter("memberId",AppData.memberId);
			



		}
		if ("HOLIDAY".equals(type)) {
			setTitle("度假订单");
			url = "http://open.travelapp.example/api/common/orderList";
			requestParams
					.addBodyParameter("memberId", AppData.memberId);
			requestParams.addBodyParameter("orderType", "4");
			if (holidayAdatper == null)
				holidayAdatper = new HolidayAdatper(this);
			listView.setAdapter(holidayAdatper);
		}
		// Unlike HOLIDAY, a new HolidayAdatper is made on every call; the reply is parsed and
		// shown by the HOLIDAY branch.
		if ("COPTER".equals(type)) {
			setTitle("直升机订单");
			holidayAdatper = new HolidayAdatper(this);
			listView.setAdapter(holidayAdatper);
			requestParams.addBodyParameter("memberId",
					AppData.memberId);

			url = "http://open.travelapp.example/api/common/orderList";
			requestParams.addBodyParameter("orderType","9");
			
		}
		if ("TRAVELCARD".equals(type)) {
			setTitle("旅游卡订单");
			if (travelCardAdatper == null) {
				travelCardAdatper = new TravelCardAdatper(this);
			}
			listView.setAdapter(travelCardAdatper);
			url = "http://open.travelapp.example/api/common/orderList";
			requestParams.addBodyParameter("orderType", "10");
				requestParams
						.addBodyParameter("memberId", AppData.memberId);

		}
		if ("SHIP".equals(type)) {
			setTitle("邮轮订单");
			holidayAdatper = new HolidayAdatper(this);
			listView.setAdapter(holidayAdatper);
			requestParams.addBodyParameter("memberId",
					AppData.memberId);
			url = "http://open.travelapp.example/api/common/orderList";
			requestParams.addBodyParameter("orderType","7");
			
		}
		if ("TRIP".equals(type)) {
			setTitle("预约游订单");
			if (tripAdatper == null)
				tripAdatper = new TripAdatper(this);
			listView.setAdapter(tripAdatper);
			url = "http://open.travelapp.example/api/common/orderList";
			requestParams
					.addBodyParameter("memberId",AppData.memberId);
			requestParams.addBodyParameter("orderType", "5");
		}

		// Sends an orderStatus filter instead of memberId.
		if ("FROM".equals(type)) {
			setTitle("订单列表");
			url = "http://open.travelapp.example/api/common/orderList";
			requestParams.addBodyParameter("orderStatus", "1");
			if (commnetAdatper == null) {
				commnetAdatper = new CommentAdatper(this);
			}
			listView.setAdapter(commnetAdatper);
		}
		if ("FROM_UNSTART".equals(type)) {
			setTitle("订单列表");
			url = "http://open.travelapp.example/api/common/searchNotTravelOrders";

			requestParams.addBodyParameter("memberId", AppData.memberId);
			if (unStartAdatper == null) {
				unStartAdatper = new UnStartAdatper(this);
			}
			listView.setAdapter(unStartAdatper);
		}
		// For example, after one pull-up from a fresh list, page is 2 and "toPage" is "2".
		requestParams.addBodyParameter("toPage", page + "");
		// The signature is computed over the parameters collected so far, so anything added after
		// this line would be outside the signature.
		requestParams.addBodyParameter("sign",globalUtils.requestParams2EncryptString(requestParams));

		// Only the initial load and onNewIntent show the full loading layout; pull gestures rely
		// on the pull indicator.
		if (isFresh) {
			showLoadingLayout();
		}
		
		RequestCallBack<String> callback = new RequestCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFailure(HttpException exception, String errorMsg) {
				exception.printStackTrace();
				toast("访问出错或者超时,稍后再试");
				showNoDataLayout("暂无订单", null);
				dismissLoadingLayout();
				pullListView.onRefreshComplete();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dismissLoadingLayout();
				LogUtils.e(responseInfo.result);

				// Picks the parse kind: COPTER and SHIP parse as HOLIDAY, GOLF parses as PACK, and
				// any other type parses under its own name.
				MemberResponse responseBase = JsonUtil
						.json2RB(responseInfo.result, "COPTER".equals(type) || "SHIP".equals(type) ? "HOLIDAY"
								: "GOLF".equals(type) ? "PACK" : type);
				if (responseBase.operationValid()) {
					hideNoDataLayout();
					// The list is replaced with this page instead of appended, and the mode is
					// narrowed to pull-down, so after the first reply no next page is requested.
					if ("PACK".equals(type)) {
						pullListView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
						@SuppressWarnings("unchecked")

						List<PackBean> temp = (List<PackBean>) responseBase
								.get("resultList");

						if (temp != null && temp.size() > 0) {
							hideNoDataLayout();
							adapter.setContent(temp);
							adapter.notifyDataSetChanged();
						} else {
							// The "no more data" toast only appears after the first page; an empty
							// first page falls through to the empty layout below.
							if (page > 1) {
								toast("没有更多数据了");
							}
						}

						if (temp != null && temp.size() > 0) {
							hideNoDataLayout();

						} else {
							showNoDataLayout("暂无订单", null);

						}
					} else if ("GOLF".equals(type)) {
						@SuppressWarnings("unchecked")

						List<PackBean> temp = (List<PackBean>) responseBase
								.get("resultList");

						if (temp != null && temp.size() > 0) {
							hideNoDataLayout();
							totalPackBean.addAll(temp);
							adapter.setContent(totalPackBean);
							adapter.notifyDataSetChanged();
						} else {
							if (page > 1) {
								toast("没有更多数据了");
							}
						}

						if (totalPackBean != null && totalPackBean.size() > 0) {
							hideNoDataLayout();

						} else {
							showNoDataLayout("暂无订单", null);

						}
					} else if ("HOLIDAY".equals(type) || "COPTER".equals(type) || "SHIP".equals(type)) {
						@SuppressWarnings("unchecked")

						List<HolidayBean> temp = (List<HolidayBean>) responseBase
								.get("resultList");

						// The adapter gets the whole collected list, not just this page, so
						// earlier pages stay visible after a pull-up.
						if (temp != null && temp.size() > 0) {
							totalholidayAdatper.addAll(temp);
						} else {
							if (page > 1) {
								toast("没有更多数据了");
							}
						}

						if (totalholidayAdatper != null
								&& totalholidayAdatper.size() > 0) {
							hideNoDataLayout();
							holidayAdatper.setContent(totalholidayAdatper);
							holidayAdatper.notifyDataSetChanged();
						} else {
							showNoDataLayout("暂无订单", null);

						}
					}

					else if ("FLIGHT".equals(type)) {

						// Shows only this reply's list; earlier flight pages are not kept.
						List<FlightOrder> tempList = (List<FlightOrder>) responseBase
								.get("flightOrders");

						if (tempList != null && tempList.size() > 0) {
							hideNoDataLayout();
							listView.setAdapter(flightAdatper);
							flightAdatper.setContent(tempList);
							flightAdatper.notifyDataSetChanged();
						} else {
							showNoDataLayout("暂无订单", null);

						}
					} else if ("HOTEL".equals(type)) {

						// Each branch below follows the same steps: append the non-empty page,
						// toast on an empty later page, then show the collected list or the empty
						// layout.
						List<HotelBean> tempList = (List<HotelBean>) responseBase
								.get("resultList");
						if (tempList != null && tempList.size() > 0) {
							totalHotelList.addAll(tempList);
						} else {
							if (page > 1) {
								toast("没有更多数据了");
							}

						}
						if (totalHotelList != null && totalHotelList.size() > 0) {
							hotelAdapter.setContent(totalHotelList);
							hotelAdapter.notifyDataSetChanged();
							hideNoDataLayout();

						} else {
							showNoDataLayout("暂无订单", null);

						}

					} else if ("TRAVELCARD".equals(type)) {

						List<TravelCardBean> temp = (List<TravelCardBean>) responseBase
								.get("resultList");
						if (temp != null && temp.size() > 0) {
							totalTravelList.addAll(temp);
						} else {
							if (page > 1) {
								toast("没有更多数据了");
							}
						}

						if (totalTravelList != null && totalTravelList.size() > 0) {
							hideNoDataLayout();
							travelCardAdatper.setContent(totalTravelList);
							travelCardAdatper.notifyDataSetChanged();
							hideNoDataLayout();
						} else {
							showNoDataLayout("暂无订单", null);

						}

					}

					else if ("PIAO".equals(type)) {

						List<PiapBean> temp = (List<PiapBean>) responseBase
								.get("resultList");
						if (temp != null && temp.size() > 0) {
							totalPiapList.addAll(temp);
						} else {
							if (page > 1) {
								toast("没有更多数据了");
							}
						}
						// The mode narrows to pull-down after the first reply, and the adapter is
						// created lazily on the first non-empty result.
						pullListView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
						if (totalPiapList != null && totalPiapList.size() > 0) {
							if (piaoAdatper == null) {
								piaoAdatper = new PiaoAdatper(
										OrderListActivity.this);
							}
							listView.setAdapter(piaoAdatper);
							piaoAdatper.setContent(totalPiapList);
							piaoAdatper.notifyDataSetChanged();
							hideNoDataLayout();
						} else {
							showNoDataLayout("暂无订单", null);

						}

					} else if ("TRIP".equals(type)) {

						List<CommentBean> temp = (List<CommentBean>) responseBase
								.get("appointmentList");
						if (temp != null && temp.size() > 0) {
							totalTripList.addAll(temp);
						} else {
							if (page > 1) {
								toast("没有更多数据了");
							}
						}
						if (totalTripList != null && totalTripList.size() > 0) {
							tripAdatper.setContent(totalTripList);
							tripAdatper.notifyDataSetChanged();
							hideNoDataLayout();

						} else {
							showNoDataLayout("暂无订单", null);

						}
					} else if ("TRIPSWISH".equals(type)) {

						// Parses the raw body with the vacation JsonUtils, separately from the
						// MemberResponse map used by the other branches.
						WishResponse response = JsonUtils.parseWishResponse(
								OrderListActivity.this, responseInfo.result);

						List<WishDetail> temp = response.wishGroups;

						if (temp != null && temp.size() > 0) {
							totalWishList.addAll(temp);
						} else {
							if (page > 1) {
								toast("没有更多数据了");
							}
							tripsWishAdatper.notifyDataSetChanged();
							listView.invalidate();
						}
						if (totalWishList != null && totalWishList.size() > 0) {
							tripsWishAdatper.setContent(totalWishList);
							tripsWishAdatper.notifyDataSetChanged();
							hideNoDataLayout();
						} else {
							showNoDataLayout("暂无订单", null);

						}
					} else if ("FROM".equals(type)) {

						// Rows come from the "data" key rather than "resultList".
						List<CommentBean> temp = (List<CommentBean>) responseBase
								.get("data");

						if (temp != null && temp.size() > 0) {
							categoryList.addAll(temp);
						} else {
							if (page > 1) {
								toast("没有更多数据了");
							}
						}
						if (categoryList != null && categoryList.size() > 0) {
							hideNoDataLayout();
							commnetAdatper.setContent(categoryList);
							commnetAdatper.notifyDataSetChanged();
						} else {
							showNoDataLayout("暂无订单", null);

						}
					} else if ("FROM_UNSTART".equals(type)) {

						List<UnStartBean> temp = (List<UnStartBean>) responseBase
								.get("data");

						if (temp != null && temp.size() > 0) {
							totalUnStartList.addAll(temp);
						} else {
							if (page > 1) {
								toast("没有更多数据了");
							}
						}
						if (totalUnStartList != null
								&& totalUnStartList.size() > 0) {
							hideNoDataLayout();
							unStartAdatper.setContent(totalUnStartList);
							unStartAdatper.notifyDataSetChanged();
						} else {
							showNoDataLayout("暂无订单", null);

						}
					}
				} else {
					// The server flagged the operation invalid, so the empty layout is shown
					// whatever the type.
					showNoDataLayout("暂无订单", null);
				}
				// Runs for both valid and invalid replies, so the pull indicator always stops
				// after a reply arrives.
				pullListView.onRefreshComplete();

			}
		};

		// The URL, parameters and callback all come from the branch chosen above; sendHttpPost is
		// inherited from BaseActivity.
		sendHttpPost(url, requestParams, callback);
	}

	@Override
	protected void onResume() {

		super.onResume();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		isFresh = true;
		initd();
		search();
	}

	/**
	 * Resets paging and every collected list; skipping it before a search would append the new
	 * rows to the old ones.
	 */
	private void initd() {
		if (StringUtil.valid(getIntent().getStringExtra("TYPE"))) {
			type = getIntent().getStringExtra("TYPE");
		}
		page = 1;
		categoryList.clear();
		totalFilghtList.clear();
		totalHotelList.clear();
		totalTravelList.clear();
		totalPiapList.clear();
		totalUnStartList.clear();
		totalWishList.clear();
		totalTripList.clear();
		packBeanList.clear();
		totalPackBean.clear();
		totalholidayAdatper.clear();
	}

	private void init() {
		// Order matters: initd sets type before search reads it, and listView must be fetched
		// before search attaches adapters to it.
		initd();

		statusType = getIntent().getIntExtra("STATUSTYPE", DETAIL);

		listView = pullListView.getRefreshableView();
		pullListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Pull-down reloads from page 1 with empty collected lists.
						initd();
						isFresh = false;
						search();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						requestParams = new PCRequestParams(OrderListActivity.this);
						isFresh = false;
						// Advances the page before search so the request asks for the next page;
						// only the branches that collect rows keep the earlier pages on screen.
						page++;

						search();
					}
				});
		// 设置刷新模式为都支持
		pullListView.setMode(PullToRefreshBase.Mode.BOTH);
		// Default adapter for PACK and GOLF; other types replace it in search or onSuccess.
		adapter = new MyAdatper();
		listView.setAdapter(adapter);
		

		requestParams = new PCRequestParams(this);
		isFresh = true;
		search();

	}

	@OnClick({ R.id.btn_done })
	public void onclick(View view) {
		// btn_done opens AddAddressActivity; any other id does nothing.
		switch (view.getId()) {
		case R.id.btn_done:
			Intent intent = new Intent(this, AddAddressActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	/**
	 * List adapter over packBeanList that draws pack and golf orders with the hotel item layout.
	 */
	class MyAdatper extends BaseAdapter {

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
			// Every row reports id 0, so item ids cannot tell rows apart.
			return 0;
		}

		/**
		 * Clears first, so passing null or an empty list leaves the adapter empty; callers must
		 * call notifyDataSetChanged themselves.
		 */
		public void setContent(List<PackBean> content) {
			packBeanList.clear();
			if (content != null && content.size() > 0)
			packBeanList.addAll(content);

		}

		@Override
		public View getView(int position, View view, ViewGroup viewgroup) {
			// A recycled row carries its holder in its tag, which is set at the end of this
			// method.
			final CategoryListViewHolder viewHolder;
			if (view == null) {
				view = mInflater.inflate(R.layout.hotel_list_item_layout, null);
				viewHolder = new CategoryListViewHolder(view);
			} else {
				viewHolder = (CategoryListViewHolder) view.getTag();
			}

			final PackBean hotelBean = packBeanList.get(position);

			// The status is turned into a string and compared with a single digit; these branches
			// set the visibility, colours and backgrounds for the row.
			if ("3".contains("" + hotelBean.status)) {
				viewHolder.hotelState.setText("已完成");
				viewHolder.hotelState
						.setBackgroundResource(R.drawable.order_plane_state_done);
				viewHolder.hotelStateIn.setVisibility(View.GONE);
				viewHolder.hotelCheck.setVisibility(View.GONE);
				viewHolder.hotelCheck.setText("再次预定");
				viewHolder.hotelCheck
						.setBackgroundResource(R.drawable.order_plane_check);
				viewHolder.hotelPay.setVisibility(View.GONE);
			} else if ("1".contains("" + hotelBean.status)) {
				viewHolder.hotelStateIn.setVisibility(View.GONE);
				viewHolder.hotelState.setText("未支付");
				viewHolder.hotelState
						.setBackgroundResource(R.drawable.order_plane_state_unpaid);
				viewHolder.hotelPay.setTextColor(getResources().getColor(
						R.color.red_300));
				viewHolder.hotelPay.setText("去支付");
				viewHolder.hotelPay
						.setBackgroundResource(R.drawable.order_plane_gotopay);
				viewHolder.hotelPay.setVisibility(View.VISIBLE);
				viewHolder.hotelCheck.setVisibility(View.VISIBLE);
				viewHolder.hotelCheck.setText("取消订单");
				viewHolder.hotelCheck.setTextColor(getResources().getColor(
						R.color.black_333_color));
				viewHolder.hotelCheck
						.setBackgroundResource(R.drawable.order_plane_check);

			} else if ("2".contains("" + hotelBean.status)) {
				viewHolder.hotelState.setText("已支付");
				viewHolder.hotelState
						.setBackgroundResource(R.drawable.order_plane_state_cancel);
				viewHolder.hotelStateIn.setVisibility(View.GONE);
				viewHolder.hotelPay.setVisibility(View.GONE);
				viewHolder.hotelPay.setText("退订");
				viewHolder.hotelPay.setTextColor(getResources().getColor(
						R.color.black_333_color));
				viewHolder.hotelPay
						.setBackgroundResource(R.drawable.order_plane_check);

			} else if ("4".contains("" + hotelBean.status)) {
				viewHolder.hotelStateIn.setVisibility(View.GONE);
				viewHolder.hotelState.setText("已确认");
				viewHolder.hotelPay.setVisibility(View.GONE);
			}

			// Overwrites whatever state text the status branches set, so only their visibility and
			// backgrounds remain.
			viewHolder.hotelState.setText(""
							+ OrderUtils.packOrderStateN2S(hotelBean.status));

			viewHolder.hotelName.setText("" + hotelBean.name);
			viewHolder.hotelPrice.setText("￥" + hotelBean.totelMoney);
			viewHolder.hotelType.setText("");

			// Re-reads createTime with the full timestamp pattern, then formats it as month and
			// day; if parsing fails, a recycled row keeps its previous date text.
			try {
				SimpleDateFormat sdf = new SimpleDateFormat();// 格式化对象
				sdf.applyPattern("yyyy-MM-dd HH:mm:ss");// 指定模式
				Date date = sdf.parse(hotelBean.createTime + "");
				sdf.applyPattern("MM月dd日");

				viewHolder.hotelLeaveDate.setText("下单日期" + sdf.format(date));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			
			
			// The check button is hidden for every row, whatever the status branch showed.
			viewHolder.hotelCheck.setVisibility(View.GONE);
			viewHolder.hotelarriveDate.setText("订单编号\n"
						+ hotelBean.code);
			// Pay opens OrderPayActivity with the order code and the type code "4", marked as
			// coming from the member centre.
			viewHolder.hotelPay.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(OrderListActivity.this,
							OrderPayActivity.class);
					OrderPayBean orderPayBean = new OrderPayBean(hotelBean.code,
							"4");
					intent.putExtra("from", "MEMBERCENTER");
					intent.putExtra("orderPayBean", orderPayBean);
					startActivity(intent);
				}
			});

			// Tapping the row opens the pack detail screen with the order code as orderId.
			view.setOnClickListener(new OnClickLinester() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(OrderListActivity.this,
							HotelOrderDetailActivity.class);
					intent.putExtra("TYPE", "PACKDETAIL");
					intent.putExtra("orderId", hotelBean.code + "");
					startActivity(intent);
				}
			});
			// Set on fresh and recycled rows alike, so later reuse always finds the holder.
			view.setTag(viewHolder);
			return view;
		}

	}

	/**
	 * Posts a signed cancel request for the given order number. It uses the http client directly
	 * rather than sendHttpPost, logs the request first, and only shows a toast with the result;
	 * the list is not reloaded.
	 */
	private void cancelOrder(String orderNum) {
		PCRequestParams params = new PCRequestParams(this);
		params.addBodyParameter("orderNum", orderNum);
		params.addBodyParameter("orderType", "11");
		params.addBodyParameter("sign",
				GlobalUtils.shareInstance().requestParams2EncryptString(params));
		GlobalUtils.shareInstance().logHttpRequest("http://open.travelapp.example/api/order/cancel",
				params);

		http.send(HttpRequest.HttpMethod.POST, "http://open.travelapp.example/api/order/cancel", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException exception,
							String errorMsg) {
						LogUtils.e(errorMsg);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						MemberResponse responseBase = JsonUtil
								.json2RB(responseInfo.result, "NULL");
						if (responseBase.operationValid()) {
							toast("订单取消成功");
						} else {
							toast(responseBase.message);
						}
					}
				});
	}

	/**
	 * Caches the text views of one hotel-style row so recycled rows skip findViewById.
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

		public CategoryListViewHolder(View view) {
			// A null view is rejected at once instead of failing later on a lookup.
			if (view == null) {
				throw new IllegalArgumentException();
			}
			this.hotelState = ((TextView) view
					.findViewById(R.id.tv_hotel_state));
			this.hotelStateIn = ((TextView) view
					.findViewById(R.id.tv_hotel_in));
			this.hotelName = ((TextView) view
					.findViewById(R.id.tv_hotel_name));
			this.hotelType = ((TextView) view
					.findViewById(R.id.tv_hotel_type));
			this.hotelarriveDate = ((TextView) view
					.findViewById(R.id.tv_hotel_arrvietime));
			this.hotelLeaveDate = ((TextView) view
					.findViewById(R.id.tv_hotel_leavetime));
			this.hotelPrice = ((TextView) view
					.findViewById(R.id.tv_hotel_price));
			this.hotelCheck = ((TextView) view
					.findViewById(R.id.tv_hotel_check));
			this.hotelPay = ((TextView) view
					.findViewById(R.id.tv_hotel_pay));

		}

	}
	/**
	 * On RESULT_OK, search runs again without initd, so page and the collected lists are kept as
	 * they are.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			search();
		}
		
	}
}
