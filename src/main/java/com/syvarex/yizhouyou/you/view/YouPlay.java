/*
 * Shows a pageable, filterable list of holiday tour products from a remote tour query, and opens a
 * product's detail screen when a row is tapped. onCreate binds the views, sets up the range bars
 * and sort bar, collects the four filter panels into vgs, then reads the launch extras and fires
 * the first query. Tab clicks open one panel at a time, filter buttons copy the slider values into
 * fields, and queryData reads those fields plus the paging and sort fields to build a signed POST
 * request. queryType tells the response callback whether to replace the list (0 full query, 1
 * pull-down) or append to it (2 pull-up), and pageInfo_curPage advances only after a non-empty
 * page.
 */
package com.syvarex.yizhouyou.you.view;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.bbdtek.android.common.view.pulltorefresh.PullToRefreshBase;
import com.bbdtek.android.common.view.pulltorefresh.PullToRefreshListView;
import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.base.BaseActivity;
import com.syvarex.yizhouyou.base.BaseViewModel;
import com.syvarex.yizhouyou.common.bean.PCRequestParams;
import com.syvarex.yizhouyou.common.widget.ConditionSortBar;
import com.syvarex.yizhouyou.common.widget.MyGridView;
import com.syvarex.yizhouyou.common.widget.OnBottomItemClickListener;
import com.syvarex.yizhouyou.common.widget.RangeSeekBar;
import com.syvarex.yizhouyou.vacation.adapter.ShipListViewAdapter;
import com.syvarex.yizhouyou.vacation.adapter.TopicBeanGridAdapter;
import com.syvarex.yizhouyou.vacation.bean.City;
import com.syvarex.yizhouyou.vacation.bean.Departures;
import com.syvarex.yizhouyou.vacation.bean.HolidayDetail;
import com.syvarex.yizhouyou.vacation.bean.HolidayResponse;
import com.syvarex.yizhouyou.vacation.bean.TopicBean;
import com.syvarex.yizhouyou.vacation.util.JsonUtils;
import com.syvarex.yizhouyou.vacation.view.CityChooseActivity;
import com.syvarex.yizhouyou.vacation.view.HolidayProductDetailActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.vacation_product_layout)
public class YouPlay extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	@ViewInject(R.id.tv_follow_group)
	private TextView tv_follow_group;
	@ViewInject(R.id.tv_free_travel)
	private TextView tv_free_travel;
	@ViewInject(R.id.tv_no_select)
	private TextView tv_no_select;

	// 价格
	private RangeSeekBar<Integer> rsb_price;
	// 出行天数
	private RangeSeekBar<Integer> rsb_travel_days;

	/**
	 * Sort bar: types 3 and 4 rerun the query in descending or ascending order.
	 */
	private ConditionSortBar csb;

	// 产品列表UI
	@ViewInject(R.id.lv_vacation)
	private PullToRefreshListView vactionLv;
	// 标题区
	@ViewInject(R.id.ship_tab_departure_tv)
	private TextView mTabDepartureTv;
	@ViewInject(R.id.ship_tab_arrive_tv)
	private TextView mTabArriveTv;
	@ViewInject(R.id.ship_tab_groupvisit_tv)
	private TextView mTabGroupVisitTv;
	@ViewInject(R.id.ship_tab_filter_tv)
	private TextView mTabFilterTv;
	// 内容区
	@ViewInject(R.id.travel_select_startcity)
	private ViewGroup selectStartCityVg;
	@ViewInject(R.id.condition_bar)
	private View conditionBar;
	@ViewInject(R.id.travel_select_arrivecity)
	private ViewGroup selectArriveCityVg;
	@ViewInject(R.id.travel_select_groupvisited)
	private ViewGroup selectGroupVg;

	@ViewInject(R.id.travel_select_filter)
	private ViewGroup selectFilterVg;

	private ShipListViewAdapter exListViewAdapter;

	// 右上角Textview控件
	private TextView rightTv;

	// 参数
	private static final int REQUEST_CITY_CODE = 1;
	/**
	 * Set from the city picker result and shown on the right button; queryData does not send it.
	 */
	private String citySelected;

	private int mCurrIndex;
	/**
	 * Defaults to 2 and is replaced by the launch extra; queryData sends it only when it is 1.
	 */
	private int privilege = 2;
	// 0 - all
	// 1 - 下拉刷新
	// 2 - 上拉加载
	private int queryType = 0;
	public List<HolidayDetail> holidayDetails = new ArrayList<HolidayDetail>();
	/**
	 * Set by the three option rows in onClick to 0, 3 or 1, and sent as is.
	 */
	private int tourType = 0;

	private String theme, model, departure, destination;
	private String themeCode;
	/**
	 * Holds the codes of the selected themes; it is reset to empty when the no-limit item is
	 * picked, and it goes through getResult before being sent.
	 */
	private StringBuffer themeStr = new StringBuffer();
	private int productType = 0;
	private int pageInfo_pageSize = 10;// 分页结果集每页大小
	/**
	 * Reset to 1 before each full or pull-down query and incremented only when a page returns
	 * rows, so a pull-up asks for the next page not yet shown.
	 */
	private int pageInfo_curPage = 1;// 当前页数
	private int roomType;// 房型
	private String identify;
	private Intent intent;
	// 搜索 的 低价线 高价限
	private int priceMax, priceMin;
	// 天数
	private int dayMax, dayMin;

	/**
	 * Never changes in this class; the sort bar changes only sortDesc.
	 */
	private String sortCol = "1";

	/**
	 * Stays empty until the sort bar picks "asc" or "desc".
	 */
	private String sortDesc = "";// ("asc","desc")

	/**
	 * Filled in onCreate; handleTabContent compares the panels by identity and shows only the one
	 * that was tapped.
	 */
	private List<ViewGroup> vgs = new ArrayList<ViewGroup>();
	private List<Departures> startCitys = new ArrayList<Departures>();
	private List<Departures> endCitys = new ArrayList<Departures>();
	/**
	 * Themes taken from successful responses while topics is still empty; the filter panel builds
	 * topics from it when it is first opened.
	 */
	private List<TopicBean> topicList = new ArrayList<TopicBean>();

	private List<TopicBean> topics = new ArrayList<TopicBean>();

	private String currCity = "北京";
	/**
	 * Overwritten in intLayoutView by the cityCode extra, which is null if the caller leaves it
	 * out.
	 */
	private String cityCode = "110100";

	private List<Departures> domCityBeans = new ArrayList<Departures>();
	private List<Departures> interCityBeans = new ArrayList<Departures>();

	private YouPlay self = this;

	@Override
	protected void onCreate(Bundle saveInstance) {
		super.onCreate(saveInstance);
		ViewUtils.inject(this);
		// initMyView assigns rsb_price and rsb_travel_days, which addTestRangeBar uses on the next
		// line.
		initMyView();
		addTestRangeBar();
		vgs.add(selectStartCityVg);
		vgs.add(selectArriveCityVg);
		vgs.add(selectGroupVg);
		vgs.add(selectFilterVg);
		// Runs after the panels are collected because it hides panels and starts the first query.
		intLayoutView();

	}

	private void initMyView() {

		rsb_price = (RangeSeekBar) findViewById(R.id.rsb_price);
		rsb_travel_days = (RangeSeekBar) findViewById(R.id.rsb_travel_days);

		csb = (ConditionSortBar) findViewById(R.id.csb);
		csb.setListener(new OnBottomItemClickListener() {

			@Override
			public void onBottomClick(int type) {
				// Types 1 and 2 only show a toast; types 3 and 4 close the panels and restart from
				// page 1 in the new order, keeping the other filters.
				switch (type) {
				case 1:
					toast("默认");
					break;
				case 2:
					toast("第二");
					break;
				case 3:
					closeAll();
					// queryType 0 makes the callback show the loading layout and replace the list.
					queryType = 0;
					sortDesc = "desc";
					pageInfo_curPage = 1;
					queryData();
					break;
				case 4:
					closeAll();
					queryType = 0;
					sortDesc = "asc";
					pageInfo_curPage = 1;
					queryData();
					break;

				default:
					break;
				}

			}
		});
	}

	private void intLayoutView() {
		Intent gIntent = this.getIntent();
		model = gIntent.getStringExtra("model");

		productType = gIntent.getIntExtra("productType", 0);
		// With no extras, productType is 0 and privilege is 2, so queryData sends neither unless
		// the caller passes 3 or 1.
		privilege = gIntent.getIntExtra("privilege", 2);
		// 城市代码
		cityCode = gIntent.getStringExtra("cityCode");
		setTitle(model);
		// The departure and arrival panels and their tabs are hidden on this screen, leaving the
		// group and filter tabs.
		selectStartCityVg.setVisibility(View.GONE);
		selectArriveCityVg.setVisibility(View.GONE);
		mTabDepartureTv.setVisibility(View.GONE);
		mTabArriveTv.setVisibility(View.GONE);
		initGoBack(null);
		// Marks the no-limit row, matching the tourType default of 0.
		tv_no_select.setBackgroundResource(R.drawable.item_checked_bg);
		queryData();

	}

	@OnClick({ R.id.ship_tab_departure_tv, R.id.ship_tab_arrive_tv,
			R.id.ship_tab_groupvisit_tv, R.id.ship_tab_filter_tv, })
	private void doEventTabClick(View v) {

		// Each tab toggles its own panel through handleTabContent.
		switch (v.getId()) {
		case R.id.ship_tab_departure_tv: // 出发地
			handleTabContent(selectStartCityVg, v);
			break;

		case R.id.ship_tab_arrive_tv: // 目的地
			handleTabContent(selectArriveCityVg, v);
			break;

		case R.id.ship_tab_groupvisit_tv: // 组团社
			handleTabContent(selectGroupVg, v);
			break;

		case R.id.ship_tab_filter_tv: // 筛选
			handleTabContent(selectFilterVg, v);
			break;

		}
	}

	@OnClick({ R.id.tv_negative, R.id.tv_price, R.id.tv_day, R.id.filter_ok })
	private void filterOK(View v) {
		// Each of the four buttons applies the slider ranges and reruns from page 1; tourType and
		// theme choices already changed as the user tapped them.
		closeAll();
		getFilterData();
		queryType = 0;
		pageInfo_curPage = 1;
		queryData();

	}

	@OnClick({ R.id.rl_no_select, R.id.rl_follow_group, R.id.rl_travel_free })
	@Override
	public void onClick(View v) {
		// Clears all three highlights first so that only the tapped option stays marked.
		tv_no_select.setBackgroundColor(Color.WHITE);
		tv_follow_group.setBackgroundColor(Color.WHITE);
		tv_free_travel.setBackgroundColor(Color.WHITE);

		switch (v.getId()) {
		case R.id.rl_no_select:
			tv_no_select.setBackgroundResource(R.drawable.item_checked_bg);
			tourType = 0;
			break;

		case R.id.rl_follow_group:
			tv_follow_group.setBackgroundResource(R.drawable.item_checked_bg);
			tourType = 3;
			break;
		case R.id.rl_travel_free:
			tv_free_travel.setBackgroundResource(R.drawable.item_checked_bg);
			tourType = 1;
			break;

		}
	}

	/**
	 * gridview点击事件
	 */
	@OnItemClick({ R.id.gv_theme })
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		TopicBean item_t = (TopicBean) parent.getItemAtPosition(position);
		TopicBeanGridAdapter adapter_t = (TopicBeanGridAdapter) parent
				.getAdapter();

		// Tapping an unselected no-limit item clears the other marks and the theme codes; tapping
		// any other unselected item drops the no-limit mark and appends its code.
		if (!item_t.isSelected) {
			// 不限
			if (noLimitName.equals(item_t.getName())) {
				clearTopicBeanSelectedMark(adapter_t.getData());
				themeStr = new StringBuffer("");
			} else {
				// 否则取消不限选择
				clearTopicBeanNoSelectMark(adapter_t.getData());
				themeCode = item_t.getCode();
				addItem(themeStr, themeCode);
			}
			item_t.isSelected = true;
			adapter_t.notifyDataSetChanged();
		} else {

			// Tapping a no-limit item that is already selected does nothing; tapping any other
			// selected item removes its code and redraws the grid.
			if (!noLimitName.equals(item_t.getName())) {
				item_t.isSelected = false;

				themeCode = item_t.getCode();
				themeStr = clearItem(themeStr, themeCode);
				checkTopicBeanNoSelectMark(adapter_t.getData());
				adapter_t.notifyDataSetChanged();
			}
		}

	}

	/**
	 * 初始化城市列表
	 */
	private void initRightButton() {
		// rightTv can be null, so the arrow icon is set only when a view came back.
		rightTv = enableRightButton(currCity, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(YouPlay.this,
						CityChooseActivity.class);
				// The chosen city comes back in onActivityResult under REQUEST_CITY_CODE.
				startActivityForResult(intent, REQUEST_CITY_CODE);
			}
		});

		if (rightTv != null) {
			Drawable imageDrawable = getImageDrawable(R.drawable.pack_mypack_arrow_down_green);
			rightTv.setCompoundDrawablesWithIntrinsicBounds(null, null,
					imageDrawable, null);
		}

	}

	/**
	 * 选项卡事件处理
	 */
	private void handleTabContent(ViewGroup vg, View tv) {
		// Clears every tab's selected state; the tapped tab is selected again below unless its
		// panel was already open.
		mTabArriveTv.setSelected(false);
		mTabDepartureTv.setSelected(false);
		mTabGroupVisitTv.setSelected(false);
		mTabFilterTv.setSelected(false);

		// 已经打开选项卡的操作
		if (vg.getVisibility() == View.VISIBLE) {
			tv.setSelected(false);
			vg.setVisibility(View.GONE);
			return;
		} else {
			tv.setSelected(true);
		}

		// 打开选项卡的操作

		switch (tv.getId()) {

		case R.id.ship_tab_groupvisit_tv: // 组团社
			mTabGroupVisitTv.setSelected(true);
			break;

		case R.id.ship_tab_filter_tv: // 过滤

			// topics is built from topicList only while it is empty, so later openings keep the
			// user's theme marks.
			if (topics == null || topics.size() < 1) {
				topics = deepCopy(topicList);
				addTopicBean(topics);

			}
			if (topics != null) {
				topics.size();
			}

			mTabFilterTv.setSelected(true);
			setThemeData(vg, topics);
			break;

		}

		// Shows the chosen panel and hides the other three, so at most one panel is open.
		for (ViewGroup vg_ : vgs) {
			if (vg == vg_) {
				vg_.setVisibility(View.VISIBLE);
			} else {
				vg_.setVisibility(View.GONE);
			}
		}
	}

	private void setThemeData(ViewGroup panel, List<TopicBean> ths) {
		MyGridView gv = (MyGridView) BaseViewModel.injectSparseHolder(
				R.id.gv_theme, panel);

		// With fewer than two entries, for example a list holding one item, the theme title and
		// grid are hidden.
		if (ths == null || ths.size() < 2) {
			TextView tv = (TextView) BaseViewModel.injectSparseHolder(
					R.id.tv_theme, panel);
			tv.setVisibility(View.GONE);
			gv.setVisibility(View.GONE);

		} else {
			// A new adapter is made each time the panel opens, over the same topics list, so the
			// isSelected flags carry over.
			TopicBeanGridAdapter adapter = new TopicBeanGridAdapter(self, ths);
			gv.setAdapter(adapter);
		}
	}

	private void getFilterData() {
		// Reads the current thumb positions; until a filter button calls this, the four bounds
		// stay 0 and are sent as 0.
		priceMin = rsb_price.getMinValue();
		priceMax = rsb_price.getMaxValue();
		dayMin = rsb_travel_days.getMinValue();
		dayMax = rsb_travel_days.getMaxValue();

	}

	private void queryData() {

		// Every parameter is added before sign, which is computed from the params already present.
		PCRequestParams params = new PCRequestParams(this);
		// 出发地
		params.addBodyParameter("departure", cityCode);
		// 目的地
		params.addBodyParameter("destination", cityCode);
		// 出行类型
		params.addBodyParameter("tourType", tourType + "");
		// 天数
		params.addBodyParameter("dayMin", dayMin + "");
		params.addBodyParameter("dayMax", dayMax + "");
		// 价格
		params.addBodyParameter("priceMin", priceMin + "");
		params.addBodyParameter("priceMax", priceMax + "");

		// 主题 字符串
		params.addBodyParameter("topic", getResult(themeStr));

		// 仅当 productType 为 3 时发送
		if (3 == productType) {
			params.addBodyParameter("productType", productType + "");
		}

		// privilege is sent only when it equals 1.
		if (1 == privilege) {
			params.addBodyParameter("privilege", privilege + "");
		}

		params.addBodyParameter("pageSize", pageInfo_pageSize + "");
		params.addBodyParameter("pageInfo.curPage", pageInfo_curPage + "");
		params.addBodyParameter("sortCol", sortCol);
		params.addBodyParameter("sortDesc", sortDesc);
		params.addBodyParameter("sign",
				globalUtils.requestParams2EncryptString(params));

		globalUtils.logHttpRequest("http://open.travel-api.example/api/b2b/tour/queryTours", params);

		http.send(HttpRequest.HttpMethod.POST, "http://open.travel-api.example/api/b2b/tour/queryTours", params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						super.onStart();
						// Only full queries hide the no-data layout and show the loading layout;
						// pull-down and pull-up queries skip this.
						if (queryType == 0) {
							hideNoDataLayout();
							showLoadingLayout();
						}
					}

					@Override
					public void onFailure(HttpException exception, String msg) {
						dismissLoadingLayout();
						// Ends the pull indicator on failure too; rows already loaded stay in
						// place.
						vactionLv.onRefreshComplete();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {

						dismissLoadingLayout();
						hideNoDataLayout();
						vactionLv.onRefreshComplete();

						HolidayResponse response = JsonUtils
								.parseHolidayResponse(self,
										responseInfo.result);
						// Only code "1000" is handled; any other code or a body that does not
						// parse leaves the list as it was.
						if (response != null && response.code != null
								&& response.code.equals("1000")) {

							// topicList is refreshed from each response until the filter panel has
							// built topics from it.
							if (topics == null || topics.size() < 1) {
								topicList = response.topics;
							}

							// Full and pull-down queries clear the old rows before new ones
							// arrive; pull-up keeps them.
							if (queryType == 0 || queryType == 1) {
								holidayDetails.clear();
								if (exListViewAdapter != null) {
									exListViewAdapter.notifyDataSetChanged();
								}
							}
							// 加载更多

							if (response.holidayGroups == null
									|| response.holidayGroups.isEmpty()) {

								// An empty result on a full or pull-down query shows the no-data
								// layout, whose retry reruns a full query; an empty pull-up only
								// shows a toast, and the page counter is not advanced.
								if (queryType == 0 || queryType == 1) {
									showNoDataLayout("暂无度假信息", null, "重新查询",
											new View.OnClickListener() {
												@Override
												public void onClick(View v) {
													queryType = 0;
													queryData();
												}
											}

									);
									return;
								}
								if (queryType == 2) {
									toast("全部加载完成");
								}
								return;
							}

							// For example, the first query sends page 1; once 10 rows arrive
							// curPage becomes 2, so a pull-up asks for page 2 and appends it.
							pageInfo_curPage++;
							holidayDetails.addAll(response.holidayGroups);

							// The adapter is created once over holidayDetails; later pages change
							// that same list and only notify.
							if (exListViewAdapter == null) {

								exListViewAdapter = new ShipListViewAdapter(
										activity, holidayDetails);
								vactionLv.setAdapter(exListViewAdapter);
							} else {
								exListViewAdapter.notifyDataSetChanged();
							}

							vactionLv
									.setOnItemClickListener(new AdapterView.OnItemClickListener() {

										@Override
										public void onItemClick(
												AdapterView<?> adapterView,
												View view, int position, long id) {

											// The tapped HolidayDetail is read from the list
											// adapter and its id is passed as product_id; if the
											// item can't be read, the tap is ignored.
											String pid;

											try {
												pid = new StringBuilder()
														.append(((HolidayDetail) ((Adapter) adapterView
																.getAdapter())
																.getItem(position))
																.getId())
														.toString();
											} catch (Exception e) {
												e.printStackTrace();
												return;
											}

											intent = new Intent(self,
													HolidayProductDetailActivity.class);
											intent.putExtra("product_id", pid);
											startActivity(intent);

										}
									});

							// Both pull directions are enabled here, after a page with rows.
							vactionLv.setMode(PullToRefreshBase.Mode.BOTH);
							vactionLv
									.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

										@Override
										public void onPullDownToRefresh(
												PullToRefreshBase<ListView> refreshView) {
											// Pull-down goes back to page 1 and replaces the rows;
											// pull-up keeps curPage, which already points at the
											// next page.
											queryType = 1;
											pageInfo_curPage = 1;
											queryData();
										}

										@Override
										public void onPullUpToRefresh(
												PullToRefreshBase<ListView> refreshView) {
											queryType = 2;
											queryData();
										}
									});

						}
					}
				});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_CITY_CODE:
			if (resultCode == RESULT_OK) {
				// Only the shown city name changes; cityCode and the list stay as they are.
				City city = (City) data.getSerializableExtra("city");
				if (city != null) {
					citySelected = city.cityName;
					rightTv.setText(citySelected);
				}
			}
			break;
		default:
			break;
		}

	}

	private void closeAll() {
		// Unselects every tab and hides every panel; the sort bar and the filter buttons call it
		// before a new query.
		mTabDepartureTv.setSelected(false);
		mTabArriveTv.setSelected(false);
		mTabGroupVisitTv.setSelected(false);
		mTabFilterTv.setSelected(false);
		selectStartCityVg.setVisibility(View.GONE);
		selectArriveCityVg.setVisibility(View.GONE);
		selectGroupVg.setVisibility(View.GONE);
		selectFilterVg.setVisibility(View.GONE);
	}

	/**
	 * 返回请求所需的主题参数，选择不限时返回空串
	 */
	public String getResult(StringBuffer buffer) {

		// Trims the buffer first, so one that holds just the no-limit code with spaces around it
		// still returns an empty string; otherwise it returns the trimmed codes.
		return noLimitCode.equals(buffer.toString().trim()) ? "" : buffer
				.toString().trim();

	}

	private void addTestRangeBar() {
		rsb_price.setTipData("1", "5000", 1);
		rsb_travel_days.setTipData("1", "10", 2);
	}

}
