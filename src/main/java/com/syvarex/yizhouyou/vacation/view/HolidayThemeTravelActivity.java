/*
 * Shows a paged, pull-to-refresh list of holiday products for one theme, and lets the user narrow
 * it by departure, destination, tour type, price range, day range and sort order. Every filter
 * change ends in queryData, which builds a signed POST from shared fields (the code buffers,
 * tourType, the range bounds, curPage and sortDesc). On success it fills holidayDetails and the
 * list adapter. The first successful response also supplies the departure and destination lists
 * that the tab panels later copy into their grids. queryType tells the callback whether to replace
 * the list (0 or 1) or append to it (2), and results from the theme and city pickers reset paging
 * and query again.
 */
package com.syvarex.yizhouyou.vacation.view;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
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
import com.syvarex.yizhouyou.vacation.adapter.ProductGridAdapter;
import com.syvarex.yizhouyou.vacation.adapter.ShipListViewAdapter;
import com.syvarex.yizhouyou.vacation.bean.City;
import com.syvarex.yizhouyou.vacation.bean.Departures;
import com.syvarex.yizhouyou.vacation.bean.HolidayDetail;
import com.syvarex.yizhouyou.vacation.bean.HolidayResponse;
import com.syvarex.yizhouyou.vacation.bean.TopicBean;
import com.syvarex.yizhouyou.vacation.bean.VacationThemeItem;
import com.syvarex.yizhouyou.vacation.util.JsonUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.vacation_theme_layout)
public class HolidayThemeTravelActivity extends BaseActivity {
	@ViewInject(R.id.condition_bar)
	private View conditionBar;
	@ViewInject(R.id.lv_vacation_theme)
	private PullToRefreshListView vacationThemeLv;

	/**
	 * Created on the first page that has rows and reused after that; it wraps holidayDetails
	 * itself, so later pages only need notifyDataSetChanged.
	 */
	private ShipListViewAdapter exListViewAdapter;

	@ViewInject(R.id.ship_tab_departure_tv)
	private TextView mTabDepartureTv;
	@ViewInject(R.id.ship_tab_arrive_tv)
	private TextView mTabArriveTv;
	@ViewInject(R.id.ship_tab_groupvisit_tv)
	private TextView mTabGroupVisitTv;
	@ViewInject(R.id.ship_tab_filter_tv)
	private TextView mTabFilterTv;

	/**
	 * These request codes let onActivityResult tell the city picker's result from the theme
	 * picker's.
	 */
	private static final int REQUEST_CITY_CODE = 1;
	private static final int REQUEST_SELECT_THEME = 10010;

	private Intent intent;

	@ViewInject(R.id.travel_select_startcity)
	private ViewGroup selectStartCityVg;
	@ViewInject(R.id.travel_select_arrivecity)
	private ViewGroup selectArriveCityVg;
	@ViewInject(R.id.travel_select_groupvisited)
	private ViewGroup selectGroupVg;
	@ViewInject(R.id.travel_select_filter)
	private ViewGroup selectFilterVg;

	/**
	 * The four dropdown panels, filled in onCreate after injection, so handleTabContent can leave
	 * exactly one of them visible.
	 */
	private List<ViewGroup> vgs = new ArrayList<ViewGroup>();

	private RangeSeekBar<Integer> rsb_price, rsb_travel_days;
	private ConditionSortBar csb;

	/**
	 * Read inside the request callback: 0 shows the full-screen loader, 0 and 1 both clear the
	 * list before adding rows, and 2 appends rows and toasts when a page comes back empty.
	 */
	private int queryType = 0; // 0为普通查询 1为刷新 2为加载更多
	public List<HolidayDetail> holidayDetails = new ArrayList<HolidayDetail>();
	/**
	 * Hold the selected departure and destination codes, built up through addItem and clearItem;
	 * getResult turns each buffer into a request parameter.
	 */
	private StringBuffer departureStr = new StringBuffer();
	private StringBuffer destinationStr = new StringBuffer();

	private int pageSize = 15;
	/**
	 * One-based page index sent as pageInfo.curPage; it is reset to 1 for each new query and
	 * raised after each page that returns rows.
	 */
	private int curPage = 1;
	private int tourType; // 跟团旅游:3 自由行:1
	private String theme; // 主题名称
	private int productType;
	private String topicCode; // 主题Id
	private String sortCol = "1";
	/**
	 * Empty until the sort bar sets "desc" or "asc"; sortCol stays "1" throughout.
	 */
	private String sortDesc = "";
	private String departureCode;
	private String destinationCode;

	@ViewInject(R.id.tv_follow_group)
	private TextView tv_follow_group;
	@ViewInject(R.id.tv_no_select)
	private TextView tv_no_select;
	@ViewInject(R.id.tv_free_travel)
	private TextView tv_free_travel;

	/**
	 * These stay 0 until getFilterData copies the range bars, so queries before the first confirm
	 * send 0 for all four bounds.
	 */
	private int priceMin;
	private int priceMax;

	private int dayMin;
	private int dayMax;

	/**
	 * departuresList and destinationList are taken from the first successful response that has
	 * them. departureses and destinationes are the copies shown in the grids, and they are rebuilt
	 * from those lists while they hold fewer than two entries.
	 */
	private List<Departures> departuresList = new ArrayList<Departures>();
	private List<Departures> destinationes = new ArrayList<Departures>();
	private List<Departures> departureses = new ArrayList<Departures>();
	private List<Departures> destinationList = new ArrayList<Departures>();

	/**
	 * Refers to this activity, used as the Context inside the anonymous listeners.
	 */
	private HolidayThemeTravelActivity self = this;

	@Override
	protected void onCreate(Bundle saveInstance) {
		super.onCreate(saveInstance);
		// Must come before initMyView and the vgs list, because both read injected views.
		ViewUtils.inject(this);
		initMyView();
		addTestRangeBar();

		vgs.add(selectStartCityVg);
		vgs.add(selectArriveCityVg);
		vgs.add(selectGroupVg);
		vgs.add(selectFilterVg);

		// Reads the launching Intent and sends the first query, so the range bars and panels must
		// already be set up by this point.
		intLayoutView();
	}

	private void initMyView() {
		rsb_price = (RangeSeekBar<Integer>) findViewById(R.id.rsb_price);
		rsb_travel_days = (RangeSeekBar<Integer>) findViewById(R.id.rsb_travel_days);
		csb = (ConditionSortBar) findViewById(R.id.csb);
		// Types 3 and 4 set descending and ascending order, closing any open panel and restarting
		// a normal query at page 1; every other type is ignored.
		csb.setListener(new OnBottomItemClickListener() {

			@Override
			public void onBottomClick(int type) {
				switch (type) {
				case 3:
					// 降序排列
					closeAll();
					curPage = 1;
					queryType = 0;
					sortDesc = "desc";
					queryData();
					break;
				case 4:
					// 升序排列
					closeAll();
					curPage = 1;
					queryType = 0;
					sortDesc = "asc";
					queryData();
					break;
				default:
					break;
				}
			}
		});
	}

	private void intLayoutView() {
		// The departure code seeds departureStr, so the first query is already limited to the
		// caller's departure city.
		theme = getIntent().getStringExtra("title");
		departureCode = getIntent().getStringExtra("departure_code");
		addItem(departureStr, departureCode);
		topicCode = getIntent().getStringExtra("topic_id");
		if (theme != null && !"".equals(theme)) {
			setTitle(theme);
		} else {
			setTitle("主题游");
		}

		initGoBack(null);
		// Highlights the no-preference cell to match tourType's default of 0.
		tv_no_select.setBackgroundResource(R.drawable.item_checked_bg);
		queryData();
	}

	@OnClick(R.id.iv_select_back)
	private void selectTheme(View v) {
		// The tapped view's text is sent as "from", and the chosen theme comes back through
		// onActivityResult under REQUEST_SELECT_THEME.
		intent = new Intent(self, VacationThemeSelectActivity.class);
		intent.putExtra("from", ((TextView) v).getText());
		startActivityForResult(intent, REQUEST_SELECT_THEME);

	}

	@OnClick({ R.id.ship_tab_departure_tv, R.id.ship_tab_arrive_tv,
			R.id.ship_tab_groupvisit_tv, R.id.ship_tab_filter_tv })
	private void doEventTabClick(View v) {
		// Each tab toggles its own panel through handleTabContent.
		switch (v.getId()) {
		case R.id.ship_tab_departure_tv:
			handleTabContent(selectStartCityVg, v);
			break;
		case R.id.ship_tab_arrive_tv:
			handleTabContent(selectArriveCityVg, v);
			break;
		case R.id.ship_tab_groupvisit_tv:
			handleTabContent(selectGroupVg, v);
			break;
		case R.id.ship_tab_filter_tv:
			handleTabContent(selectFilterVg, v);
			break;
		default:
			break;
		}
	}

	/**
	 * The reset and confirm buttons of both panels all do the same here: close the panels, read
	 * the range bars, and query again from page 1 as a normal query.
	 */
	@OnClick({ R.id.tv_reset, R.id.tv_confirm, R.id.tv_reset_group,
			R.id.tv_confirm_group })
	private void filterOK(View v) {
		closeAll();
		getFilterData();
		queryType = 0;
		curPage = 1;
		queryData();
	}

	@OnClick({ R.id.rl_no_select, R.id.rl_follow_group, R.id.rl_travel_free })
	public void onClick(View view) {
		tv_no_select.setBackgroundColor(Color.WHITE);
		tv_follow_group.setBackgroundColor(Color.WHITE);
		tv_free_travel.setBackgroundColor(Color.WHITE);
		switch (view.getId()) {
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
		default:
			break;
		}
	}

	@OnItemClick({ R.id.gv_ship1, R.id.gv_theme, R.id.gv_ship2 })
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// gv_ship1 edits the departure selection and gv_ship2 the destination selection under the
		// same rules; any other grid reaches the default case and does nothing.
		switch (parent.getId()) {
		case R.id.gv_ship1:
			Departures level = (Departures) parent.getItemAtPosition(position);
			ProductGridAdapter gva = (ProductGridAdapter) parent.getAdapter();
			// On an unselected cell, the no-limit entry (matched by noLimitName) clears the other
			// marks and empties the buffer, while any other entry drops the no-limit mark and
			// appends its code; either way the tapped cell ends up selected.
			if (!level.isSelected) {
				if (noLimitName.equals(level.name)) {
					clearDeparturesSelectedMark(gva.getData());
					departureStr = new StringBuffer("");
				} else {
					clearNoSelectMark(gva.getData());
					departureCode = level.code;
					addItem(departureStr, departureCode);

				}
				level.isSelected = true;
				gva.notifyDataSetChanged();
			} else {
				if (!noLimitName.equals(level.name)) {
					level.isSelected = false;
					departureCode = level.code;
					departureStr = clearItem(departureStr, departureCode);
					checkDeparturesNoSelectMark(gva.getData());
					gva.notifyDataSetChanged();
				}
			}
			break;
		case R.id.gv_ship2:
			level = (Departures) parent.getItemAtPosition(position);
			gva = (ProductGridAdapter) parent.getAdapter();
			if (!level.isSelected) {
				if (noLimitName.equals(level.name)) {
					clearDeparturesSelectedMark(gva.getData());
					destinationStr = new StringBuffer("");
				} else {
					clearNoSelectMark(gva.getData());
					destinationCode = level.code;
					addItem(destinationStr, destinationCode);

				}
				level.isSelected = true;
				gva.notifyDataSetChanged();
			} else {
				if (!noLimitName.equals(level.name)) {
					destinationCode = level.code;
					level.isSelected = false;
					destinationStr = clearItem(destinationStr, destinationCode);
					checkDeparturesNoSelectMark(gva.getData());
					gva.notifyDataSetChanged();
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * A second tap on an open panel closes it and unselects its tab. Otherwise all panels close,
	 * the tab's content is prepared, and only vg is left visible.
	 */
	private void handleTabContent(final ViewGroup vg, final View tv) {
		if (vg.getVisibility() == View.VISIBLE) {

			tv.setSelected(false);
			vg.setVisibility(View.GONE);
		} else {
			closeAll();
			switch (tv.getId()) {
			case R.id.ship_tab_departure_tv:
				// The grid copy is rebuilt only while it holds fewer than two entries, so
				// isSelected marks on a kept copy survive between openings. If it is still short
				// after the rebuild, the method returns with every panel closed and the tab
				// unselected.
				if (departureses == null || departureses.size() < 2) {
					departureses = deepCopy(departuresList);
					addDeparture(departureses);
				}
				if (departureses == null || departureses.size() < 2) {
					return;
				}
				mTabDepartureTv.setSelected(true);
				setCity1Data(vg, departureses);
				break;

			case R.id.ship_tab_arrive_tv:
				if (destinationes == null || destinationes.size() < 2) {
					destinationes = deepCopy(destinationList);
					addDeparture(destinationes);
				}
				if (destinationes == null || destinationes.size() < 2) {
					return;
				}
				mTabArriveTv.setSelected(true);
				setCity2Data(vg, destinationes);
				break;
			case R.id.ship_tab_groupvisit_tv:
				mTabGroupVisitTv.setSelected(true);
				break;

			case R.id.ship_tab_filter_tv:
				mTabFilterTv.setSelected(true);
				// The filter panel hides its theme grid and label, so null is passed in place of a
				// topic list.
				setThemeData(vg, null);
				break;

			default:
				break;
			}
			vg.setVisibility(View.VISIBLE);
			// Leaves vg as the only visible panel in vgs.
			for (ViewGroup viewGroup : vgs) {
				if (vg == viewGroup) {
					viewGroup.setVisibility(View.VISIBLE);
					continue;
				}
				viewGroup.setVisibility(View.GONE);
			}
		}
	}

	private void setCity1Data(ViewGroup vg, List<Departures> departureses) {
		// Each opening sets a new adapter over the same list objects, so the selection marks
		// stored on the items carry over.
		GridView gv = (GridView) BaseViewModel.injectSparseHolder(
				R.id.gv_ship1, vg);
		ProductGridAdapter adapter = new ProductGridAdapter(self, departureses);
		gv.setAdapter(adapter);
	}

	private void setCity2Data(ViewGroup vg, List<Departures> destinationes2) {
		GridView gv = (GridView) BaseViewModel.injectSparseHolder(
				R.id.gv_ship2, vg);
		ProductGridAdapter adapter = new ProductGridAdapter(self, destinationes2);
		gv.setAdapter(adapter);
	}

	private void setThemeData(final ViewGroup vg, List<TopicBean> list) {
		MyGridView gv = (MyGridView) BaseViewModel.injectSparseHolder(
				R.id.gv_theme, vg);
		TextView tv = (TextView) BaseViewModel.injectSparseHolder(
				R.id.tv_theme, vg);
		tv.setVisibility(View.GONE);
		gv.setVisibility(View.GONE);
	}

	private void queryData() {
		stopNetWorkTask(httpHandler);
		PCRequestParams params = new PCRequestParams(self);
		// Every filter goes in as a string. getResult sends empty text for a no-limit or
		// lone-comma buffer, and int fields that were never set send "0".
		params.addBodyParameter("departure", getResult(departureStr));
		params.addBodyParameter("destination", getResult(destinationStr));
		params.addBodyParameter("tourType", tourType + "");
		params.addBodyParameter("dayMin", dayMin + "");
		params.addBodyParameter("dayMax", dayMax + "");
		params.addBodyParameter("priceMin", priceMin + "");
		params.addBodyParameter("priceMax", priceMax + "");
		params.addBodyParameter("topic", topicCode);

		params.addBodyParameter("type", "0");
		params.addBodyParameter("productType", productType + "");

		params.addBodyParameter("pageInfo.pageSize", pageSize + "");
		params.addBodyParameter("pageInfo.curPage", curPage + "");
		params.addBodyParameter("sortCol", sortCol);
		params.addBodyParameter("sortDesc", sortDesc);

		// The sign is computed from the parameters added above, so it is added after all of them.
		params.addBodyParameter("sign",
				globalUtils.requestParams2EncryptString(params));
		httpHandler = (HttpHandler<String>) sendHttpPost("http://open.travelapi.example/api/b2b/tour/queryTours",
				params, new RequestCallBack<String>() {

					@Override
					public void onStart() {
						super.onStart();
						// Only a normal query shows the full-screen loader; refresh and load-more
						// rely on the list's pull indicator, which onRefreshComplete stops in both
						// outcomes.
						if (queryType == 0) {
							hideNoDataLayout();
							showLoadingLayout();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						dismissLoadingLayout();
						vacationThemeLv.onRefreshComplete();
						toast("列表请求失败");
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						dismissLoadingLayout();
						vacationThemeLv.onRefreshComplete();
						HolidayResponse holidayResponse = JsonUtils
								.parseHolidayResponse(self, responseInfo.result);
						if (holidayResponse != null) {
							String code = holidayResponse.code;
							// Only a response with code 1000 updates the screen; any other code,
							// or a response that parses to null, leaves the list as it is once the
							// loader is dismissed.
							if (code != null && "1000".equals(code)) {
								// The option lists are stored only while still empty, so later
								// pages and filtered queries do not replace them.
								if (departuresList == null
										|| departuresList.size() < 1) {
									departuresList = holidayResponse.departureses;
								}
								if (destinationList == null
										|| destinationList.size() < 1) {
									destinationList = holidayResponse.destinations;
								}

								// A normal query or a refresh replaces the list: it is cleared and
								// the adapter notified before the new rows go in, while load-more
								// (2) keeps the rows already shown.
								if (queryType == 0 || queryType == 1) {

									holidayDetails.clear();
									if (exListViewAdapter != null) {
										exListViewAdapter.notifyDataSetChanged();
									}
								}
								if (holidayResponse.holidayGroups != null
										&& !holidayResponse.holidayGroups
												.isEmpty()) {
									// curPage moves forward only when rows arrive. For example,
									// page 1 returning rows makes it 2, so the next pull-up asks
									// for page 2, and an empty page leaves it unchanged.
									curPage++;
									holidayDetails
											.addAll(holidayResponse.holidayGroups);
									if (exListViewAdapter == null) {
										exListViewAdapter = new ShipListViewAdapter(
												activity, holidayDetails);
										vacationThemeLv
												.setAdapter(exListViewAdapter);
									} else {
										exListViewAdapter
												.notifyDataSetChanged();
									}
									// The row tap listener is set again after every page that has
									// rows.
									vacationThemeLv
											.setOnItemClickListener(new AdapterView.OnItemClickListener() {

												@Override
												public void onItemClick(
														AdapterView<?> parent,
														View view,
														int position, long id) {

													// The product id is read inside try; if the item is
													// not a HolidayDetail or the lookup throws, the tap
													// is ignored.
													String pid;
													try {
														pid = ((HolidayDetail) parent
																.getAdapter()
																.getItem(
																		position))
																.getId() + "";
													} catch (Exception e) {
														e.printStackTrace();
														return;
													}
													intent = new Intent(
															self,
															HolidayProductDetailActivity.class);
													intent.putExtra(
															"holidayDetail",
															(HolidayDetail) parent
																	.getAdapter()
																	.getItem(
																			position));
													intent.putExtra(
															"product_id", pid);
													startActivity(intent);
												}
											});

									// Both pull directions are enabled only after a page with rows
									// arrives. Pulling down reloads page 1 as a refresh, and
									// pulling up requests the current curPage as load-more.
									vacationThemeLv
											.setMode(PullToRefreshBase.Mode.BOTH);
									vacationThemeLv
											.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

												@Override
												public void onPullDownToRefresh(
														PullToRefreshBase<ListView> refreshView) {
													queryType = 1;
													curPage = 1;
													queryData();
												}

												@Override
												public void onPullUpToRefresh(
														PullToRefreshBase<ListView> refreshView) {
													queryType = 2;
													queryData();
												}

											});
								} else {
									// An empty first page or refresh shows the no-data layout with
									// a retry that runs a normal query; an empty load-more page
									// only reports that everything is loaded.
									if (queryType == 0 || queryType == 1) {
										showNoDataLayout("暂无度假信息", null,
												"重新查询",
												new View.OnClickListener() {

													@Override
													public void onClick(
															View v) {
														queryType = 0;
														queryData();
													}
												});
									} else if (queryType == 2) {
										toast("全部加载完成");
									}
								}
							}
						}

					}

				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled pickers change nothing.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_SELECT_THEME:
				VacationThemeItem item = data.getParcelableExtra("item");
				if (item != null && item.keyName != null) {
					setTitle(item.keyName);
					topicCode = item.b2bCityId;
					// Type 0 keeps the departure and arrive tabs and hides the city button. Any
					// other value hides both tabs, copies departureCode into destinationCode, and
					// shows the city button.
					if (data.getIntExtra("type", -1) == 0) {
						dismissRightButton();
						mTabArriveTv.setVisibility(View.VISIBLE);
						mTabDepartureTv.setVisibility(View.VISIBLE);
					} else {
						destinationCode = departureCode;
						mTabArriveTv.setVisibility(View.GONE);
						mTabDepartureTv.setVisibility(View.GONE);
						initRightButton();
					}
					curPage = 1;
					queryType = 0;
					queryData();
				}
				break;
			case REQUEST_CITY_CODE:
				// A chosen city becomes both the only departure and the only destination, with
				// both buffers rebuilt around its code.
				City myCity = (City) data.getSerializableExtra("city");
				if (myCity != null && myCity.cityName != null) {
					departureCode = myCity.cityCode;
					destinationCode = myCity.cityCode;
					departureStr = new StringBuffer();
					addItem(departureStr, departureCode);
					destinationStr = new StringBuffer();
					addItem(destinationStr, destinationCode);
					// rightTv is set at this point because the city picker is only opened from the
					// button that initRightButton creates.
					rightTv.setText(myCity.cityName);
					curPage = 1;
					queryType = 0;
					queryData();
				}
				break;
			default:
				break;
			}
		}
	}

	private TextView rightTv;

	@SuppressWarnings("deprecation")
	private void initRightButton() {
		// Shows a city button labelled 北京; tapping it opens the city picker, whose result returns
		// under REQUEST_CITY_CODE.
		rightTv = enableRightButton("北京", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				intent = new Intent(self, CityChooseActivity.class);
				startActivityForResult(intent, REQUEST_CITY_CODE);

			}
		});

		// Adds a down-arrow to the right of the label, but only when a button view was returned.
		if (rightTv != null) {
			@SuppressWarnings("deprecation")
			Drawable d = getImageDrawable(R.drawable.pack_mypack_arrow_down_green);
			rightTv.setCompoundDrawablesWithIntrinsicBounds(null, null, d, null);
		}

	}

	private void dismissRightButton() {
		// Hides the city button only if initRightButton has created one.
		if (rightTv != null) {

			rightTv.setVisibility(View.GONE);
		}
	}

	/**
	 * Copies both range bars' current thumbs. Only filterOK calls this, so moving a bar has no
	 * effect until a panel's confirm or reset button is tapped.
	 */
	private void getFilterData() {
		priceMin = rsb_price.getMinValue();
		priceMax = rsb_price.getMaxValue();
		dayMin = rsb_travel_days.getMinValue();
		dayMax = rsb_travel_days.getMaxValue();
	}

	/**
	 * Unselects all four tabs and hides all four panels; it runs before every panel switch and
	 * every filter or sort query.
	 */
	private void closeAll() {
		mTabDepartureTv.setSelected(false);
		mTabArriveTv.setSelected(false);
		mTabGroupVisitTv.setSelected(false);
		mTabFilterTv.setSelected(false);
		selectStartCityVg.setVisibility(View.GONE);
		selectArriveCityVg.setVisibility(View.GONE);
		selectGroupVg.setVisibility(View.GONE);
		selectFilterVg.setVisibility(View.GONE);
	}

	public String getResult(StringBuffer sbf) {
		// For example, a buffer holding only noLimitCode, or just ",", gives "", which sends no
		// city filter; any other buffer is sent as its trimmed text.
		String result = (noLimitCode.equals(sbf.toString().trim()) || ","
				.equals(sbf.toString().trim())) ? "" : sbf.toString().trim();
		return result;
	}

	private void addTestRangeBar() {
		// Price tips run from 1 to 5000 and day tips from 1 to 10; the third argument is 1 for
		// price and 2 for days.
		rsb_price.setTipData("1", "5000", 1);
		rsb_travel_days.setTipData("1", "10", 2);
	}
}
