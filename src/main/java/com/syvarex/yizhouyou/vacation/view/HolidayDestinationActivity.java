/*
 * Shows a paged, pull-to-refresh list of holiday tour products for one destination passed in by
 * the launching intent, with four dropdown tab panels (departure, arrival, tour type,
 * price/days/theme filter) that narrow the search. Every search goes through queryData, which
 * posts the current filter, sort and paging fields and fills holidayDetails. queryType tells the
 * response callback whether to replace the list (0 for the first load, filters and sort, 1 for
 * pull-down) or to append to it (2 for pull-up). The first successful response also supplies the
 * departure, destination and theme option lists that the tab panels later show. Grid taps collect
 * codes into StringBuffers, which queryData reads back when it runs.
 */
package com.syvarex.yizhouyou.vacation.view;

import android.content.Intent;
import android.graphics.Color;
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
import com.syvarex.yizhouyou.vacation.adapter.TopicBeanGridAdapter;
import com.syvarex.yizhouyou.vacation.bean.Departures;
import com.syvarex.yizhouyou.vacation.bean.HolidayDetail;
import com.syvarex.yizhouyou.vacation.bean.HolidayResponse;
import com.syvarex.yizhouyou.vacation.bean.TopicBean;
import com.syvarex.yizhouyou.vacation.util.JsonUtils;
import com.syvarex.yizhouyou.you.bean.DestCity;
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

/**
 * 度假  --  目的地
 */

@ContentView(R.layout.vacation_destination_layout)
public class HolidayDestinationActivity extends BaseActivity {
    @ViewInject(R.id.condition_bar)
    private View conditionBar;

    // 出发地
    @ViewInject(R.id.ship_tab_departure_tv)
    private TextView mTabDepartureTv;

    // 目的地
    @ViewInject(R.id.ship_tab_arrive_tv)
    private TextView mTabArriveTv;

    // 跟团游
    @ViewInject(R.id.ship_tab_groupvisit_tv)
    private TextView mTabGroupVisitTv;

    // 筛选
    @ViewInject(R.id.ship_tab_filter_tv)
    private TextView mTabFilterTv;

    // 出发地
    @ViewInject(R.id.travel_select_startcity)
    private ViewGroup selectStartCityVg;

    // 目的地
    @ViewInject(R.id.travel_select_arrivecity)
    private ViewGroup selectArriveCityVg;

    // 跟团游
    @ViewInject(R.id.travel_select_groupvisited)
    private ViewGroup selectGroupVg;

    // 筛选
    @ViewInject(R.id.travel_select_filter)
    private ViewGroup selectFilterVg;

    // 价格、行程天数
    private RangeSeekBar<Integer> rsb_price;
    /**
     * Looked up in initMyView instead of by annotation. Their bounds come from addTestRangeBar,
     * and their thumbs are read only when a panel button runs getFilterData.
     */
    private RangeSeekBar<Integer> rsb_travel_days;

    // 不限
    @ViewInject(R.id.tv_no_select)
    private TextView tv_no_select;

    // 跟团游
    @ViewInject(R.id.tv_follow_group)
    private TextView tv_follow_group;

    // 自由行
    @ViewInject(R.id.tv_free_travel)
    private TextView tv_free_travel;

    @ViewInject(R.id.tv_common_head)
    private TextView tv_common_head;

    @ViewInject(R.id.lv_vacation_destination)
    private PullToRefreshListView vacationDestinationLv;

    /**
     * Holds the four dropdown panels in tab order. handleTabContent walks this list so only one
     * panel is visible at a time. It is filled in onCreate after injection, so none of its entries
     * is null.
     */
    private List<ViewGroup> vgs = new ArrayList();

    private ConditionSortBar csb;

    /**
     * Matched in onActivityResult, whose result carries a DestCity under the "city" extra.
     */
    private static final int REQUEST_CITY_CODE = 1;

    // 查询类型
    private int queryType = 0;

    /**
     * Backing list of the ShipListViewAdapter. It is cleared and refilled in place, never
     * reassigned, so the adapter keeps seeing the same instance.
     */
    public List<HolidayDetail> holidayDetails = new ArrayList<HolidayDetail>();

    /**
     * Selection buffers built by addItem and clearItem from grid taps, and read through getResult
     * when a query is sent. Each is reset to an empty buffer when its grid's "no limit" cell is
     * picked.
     */
    private StringBuffer departureStr = new StringBuffer();
    private StringBuffer destinationStr = new StringBuffer();
    private StringBuffer themeStr = new StringBuffer();

    private String destination;
    private String destinationCode;
    private String departureCode;
    private String themeCode;

    /**
     * Fixed at "1". Only the direction in sortDesc changes.
     */
    private String sortCol = "1";

    /**
     * Stays empty until the sort bar sends type 3 ("desc") or type 4 ("asc").
     */
    private String sortDesc = "";
    /**
     * The day and price bounds stay 0 until getFilterData copies them from the range bars. They
     * are sent as they are on every query.
     */
    private int dayMin;
    private int dayMax;
    private int priceMin;
    private int priceMax;

    /**
     * 15 items per page. curPage starts at 1 and advances only after a non-empty response. It goes
     * back to 1 whenever the filters, the sort or the city change, or on pull-down.
     */
    private int pageSize = 15;
    private int curPage = 1;
    /**
     * 0 means no limit, 3 means group tour and 1 means free travel, as set by onClick. A new value
     * only takes effect on the next queryData.
     */
    private int tourType;

    /**
     * The raw option lists are stored from the first successful response. startCitys, endCitys and
     * topics are the lists bound to the grids and carry the selection flags. They are rebuilt from
     * the raw lists through deepCopy and addDeparture or addTopicBean while they hold fewer than
     * two entries.
     */
    private List<Departures> departuresList = new ArrayList<Departures>();
    private List<Departures> destinationList = new ArrayList<Departures>();
    private List<Departures> startCitys = new ArrayList<Departures>();
    private List<Departures> endCitys = new ArrayList<Departures>();
    private List<TopicBean> topicList = new ArrayList<TopicBean>();
    private List<TopicBean> topics = new ArrayList<TopicBean>();

    /**
     * Replaced with a new Intent on each list item tap.
     */
    private Intent intent = new Intent();

    /**
     * Created on the first non-empty response. Later responses only notify it.
     */
    private ShipListViewAdapter exListViewAdapter;

    /**
     * Used inside the anonymous callbacks, where this would refer to the inner class.
     */
    private HolidayDestinationActivity self = this;

    @Override
    protected void onCreate(Bundle saveInstance) {
        super.onCreate(saveInstance);
        // Injection runs before initMyView and before vgs is filled, because both use the injected
        // views. intLayoutView comes last because it sends the first query.
        ViewUtils.inject(this);
        initMyView();

        addTestRangeBar();

        vgs.add(selectStartCityVg);
        vgs.add(selectArriveCityVg);
        vgs.add(selectGroupVg);
        vgs.add(selectFilterVg);

        intLayoutView();
    }

    private void initMyView() {
        rsb_price = (RangeSeekBar<Integer>) findViewById(R.id.rsb_price);
        rsb_travel_days = (RangeSeekBar<Integer>) findViewById(R.id.rsb_travel_days);

        csb = (ConditionSortBar) findViewById(R.id.csb);
        // Types 3 and 4 pick descending and ascending order, and any other type is ignored. Each
        // closes the panels and runs a replacing query from page 1.
        csb.setListener(new OnBottomItemClickListener() {
            @Override
            public void onBottomClick(int type) {
                switch (type) {
                case 3:
                    closeAll();
                    curPage = 1;
                    queryType = 0;
                    sortDesc = "desc";
                    queryData();
                    break;
                case 4:
                    closeAll();
                    curPage = 1;
                    queryType = 0;
                    sortDesc = "asc";
                    queryData();
                    break;
                }

            }
        });
    }

    private void intLayoutView() {

        // The extras "destination", "destination_id" and "departure_code" fix the title, the
        // destination and the first departure filter.
        destination = getIntent().getStringExtra("destination");
        destinationCode = getIntent().getStringExtra("destination_id");
        departureCode = getIntent().getStringExtra("departure_code");

       
        // Seeds the departure buffer so the first query already filters by the departure passed
        // in.
        addItem(departureStr, departureCode);
        
        // The arrival tab is hidden because the destination comes from the intent.
        mTabArriveTv.setVisibility(View.GONE);

        setTitle(destination);
        initGoBack(null);
        tv_common_head.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

        // Highlights "不限" to match the starting tourType of 0.
        tv_no_select.setBackgroundResource(R.drawable.item_checked_bg);

        queryData();
    }

    @OnClick(R.id.fl_common_head)
    private void selectDestination(View v) {
    }

    @OnClick({ R.id.ship_tab_departure_tv, R.id.ship_tab_arrive_tv, R.id.ship_tab_groupvisit_tv,
            R.id.ship_tab_filter_tv })
    private void doEventTabClick(View v) {
        // Each tab toggles its own panel. handleTabContent also closes any other panel that is
        // open.
        switch (v.getId()) {
        case R.id.ship_tab_departure_tv: // 出发地
            handleTabContent(selectStartCityVg, v);
            break;
        case R.id.ship_tab_arrive_tv: // 目的地
            handleTabContent(selectArriveCityVg, v);
            break;
        case R.id.ship_tab_groupvisit_tv:// 跟团游
            handleTabContent(selectGroupVg, v);
            break;
        case R.id.ship_tab_filter_tv:// 筛选
            handleTabContent(selectFilterVg, v);
            break;
        }
    }

    @OnClick({ R.id.tv_departure_confirm, R.id.tv_arrive_confirm, R.id.tv_filter_cancle, R.id.tv_filter_confirm })
    private void filterOK(View v) {
        // All four buttons share this path: close the panels, copy the range bar values, then run
        // a replacing query from page 1.
        closeAll();

        getFilterData();

        queryType = 0;
        curPage = 1;
        queryData();
    }

    @OnClick({ R.id.rl_no_select, R.id.rl_follow_group, R.id.rl_travel_free })
    public void onClick(View v) {
        // All three cells are reset to white first, so only the tapped one keeps the checked
        // background.
        tv_no_select.setBackgroundColor(Color.WHITE);
        tv_follow_group.setBackgroundColor(Color.WHITE);
        tv_free_travel.setBackgroundColor(Color.WHITE);

        switch (v.getId()) {

        // 不限
        case R.id.rl_no_select:
            tv_no_select.setBackgroundResource(R.drawable.item_checked_bg);
            tourType = 0;
            break;
        // 跟团游
        case R.id.rl_follow_group:
            tv_follow_group.setBackgroundResource(R.drawable.item_checked_bg);
            tourType = 3;
            break;
        // 自由行
        case R.id.rl_travel_free:
            tv_free_travel.setBackgroundResource(R.drawable.item_checked_bg);
            tourType = 1;
            break;
        }
    }

    @OnItemClick({ R.id.gv_ship1, R.id.gv_ship2, R.id.gv_theme, 2131167404 })
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The three grids share one toggle pattern. Tapping an unselected "no limit" cell (name
        // equals noLimitName) clears the other marks and empties the buffer. Tapping any other
        // unselected cell clears the no-limit mark and appends its code. Tapping a selected cell
        // that is not "no limit" unmarks it, removes its code, and leaves the no-limit mark to
        // check...NoSelectMark. A selected no-limit cell ignores taps.
        switch (parent.getId()) {

        case R.id.gv_ship1:
            Departures item = (Departures) parent.getItemAtPosition(position);

            ProductGridAdapter adapter = (ProductGridAdapter) parent.getAdapter();
            if (!item.isSelected) {
                if (noLimitName.equals(item.name)) {
                    clearDeparturesSelectedMark(adapter.getData());
                    departureStr = new StringBuffer("");
                } else {
                    clearNoSelectMark(adapter.getData());
                    departureCode = item.code;
                    addItem(departureStr, departureCode);
                }
                // Set after the clear helper has walked the adapter's data, which also holds this
                // item.
                item.isSelected = true;
                adapter.notifyDataSetChanged();
            } else {
                if (!noLimitName.equals(item.name)) {
                    item.isSelected = false;

                    departureCode = item.code;
                    // clearItem returns a buffer, so the field is reassigned rather than edited in
                    // place.
                    departureStr = clearItem(departureStr, departureCode);

                    checkDeparturesNoSelectMark(adapter.getData());
                    adapter.notifyDataSetChanged();
                }

            }
            break;

        case R.id.gv_ship2:
            Departures item2 = (Departures) parent.getItemAtPosition(position);

            ProductGridAdapter adapter2 = (ProductGridAdapter) parent.getAdapter();
            if (!item2.isSelected) {
                if (noLimitName.equals(item2.name)) {
                    clearDeparturesSelectedMark(adapter2.getData());
                    destinationStr = new StringBuffer("");
                } else {
                    clearNoSelectMark(adapter2.getData());
                    destinationCode = item2.code;
                    addItem(destinationStr, destinationCode);
                }
                item2.isSelected = true;
                adapter2.notifyDataSetChanged();
            } else {
                if (!noLimitName.equals(item2.name)) {
                    item2.isSelected = false;

                    destinationCode = item2.code;
                    destinationStr = clearItem(destinationStr, destinationCode);

                    checkDeparturesNoSelectMark(adapter2.getData());
                    adapter2.notifyDataSetChanged();
                }
            }
            break;

        case R.id.gv_theme:
            TopicBean item_t = (TopicBean) parent.getItemAtPosition(position);

            TopicBeanGridAdapter adapter_t = (TopicBeanGridAdapter) parent.getAdapter();
            if (!item_t.isSelected) {
                if (noLimitName.equals(item_t.getName())) {
                    clearTopicBeanSelectedMark(adapter_t.getData());
                    themeStr = new StringBuffer("");
                } else {
                    clearTopicBeanNoSelectMark(adapter_t.getData());

                    themeCode = item_t.getCode();
                    addItem(themeStr, themeCode);
                }
                item_t.isSelected = true;
                adapter_t.notifyDataSetChanged();
            } else {
                if (!noLimitName.equals(item_t.getName())) {
                    item_t.isSelected = false;

                    themeCode = item_t.getCode();
                    themeStr = clearItem(themeStr, themeCode);

                    checkTopicBeanNoSelectMark(adapter_t.getData());
                    adapter_t.notifyDataSetChanged();
                }

            }
            break;

        default:
            break;

        }

    }

    /**
     * 
     * 处理tab点击
     * 
     * @param vg
     * @param tv
     */
    private void handleTabContent(ViewGroup vg, View tv) {
        // A hidden panel is prepared and opened. Tapping the tab of an open panel closes it
        // instead.
        if (vg.getVisibility() != View.VISIBLE) {
            closeAll();

            switch (tv.getId()) {
            case R.id.ship_tab_departure_tv: // 出发地
                // Before the first successful response departuresList is empty, so the rebuilt
                // startCitys stays under two entries. The return below then leaves every panel
                // closed, because closeAll has already run.
                if (startCitys == null || startCitys.size() < 2) {
                    startCitys = deepCopy(departuresList);
                    addDeparture(startCitys);
                }
                if (startCitys == null || startCitys.size() < 2) {
                    return;
                }

                mTabDepartureTv.setSelected(true);
                setCity1Data(vg, startCitys);
                break;

            case R.id.ship_tab_arrive_tv: // 目的地
                if (endCitys == null || endCitys.size() < 2) {
                    endCitys = deepCopy(destinationList);
                    addDeparture(endCitys);
                }

                if (endCitys == null || endCitys.size() < 2) {
                    return;
                }

                mTabArriveTv.setSelected(true);
                setCity2Data(vg, endCitys);
                break;

            case R.id.ship_tab_groupvisit_tv: // 跟团游
                mTabGroupVisitTv.setSelected(true);

                break;

            case R.id.ship_tab_filter_tv:// 筛选

                // Unlike the city tabs, this panel opens even when topics is short. setThemeData
                // then hides the theme title and grid.
                if (topics == null || topics.size() < 2) {
                    topics = deepCopy(topicList);
                    addTopicBean(topics);
                }

                if (topics != null && topics.size() > 0) {
                }

                mTabFilterTv.setSelected(true);
                setThemeData(vg, topics);
                break;
            }
            vg.setVisibility(View.VISIBLE);

            // Keeps exactly one of the four panels visible, the one just opened.
            for (ViewGroup child : vgs) {
                if (vg == child) {
                    child.setVisibility(View.VISIBLE);
                } else {
                    child.setVisibility(View.GONE);
                }
            }

        } else {
            // Second tap on the open tab.
            tv.setSelected(false);
            vg.setVisibility(View.GONE);
        }
    }

    private void setCity1Data(ViewGroup panel, List<Departures> cs) {
        // A new adapter is built on each opening, over the same startCitys items, so the
        // isSelected flags kept in those items survive reopening.
        GridView gv = (GridView) BaseViewModel.injectSparseHolder(R.id.gv_ship1, panel);

        ProductGridAdapter adapter = new ProductGridAdapter(self, cs);
        gv.setAdapter(adapter);
    }

    private void setCity2Data(ViewGroup panel, List<Departures> cs) {
        GridView gv = (GridView) BaseViewModel.injectSparseHolder(R.id.gv_ship2, panel);

        ProductGridAdapter adapter = new ProductGridAdapter(self, cs);
        gv.setAdapter(adapter);
    }

    // 主题
    private void setThemeData(ViewGroup panel, List<TopicBean> ths) {
        MyGridView gv = (MyGridView) BaseViewModel.injectSparseHolder(R.id.gv_theme, panel);

        // With fewer than two themes there is no choice to offer, so the header and grid are
        // hidden.
        if (ths == null || ths.size() < 2) {
            TextView tv = (TextView) BaseViewModel.injectSparseHolder(R.id.tv_theme, panel);
            tv.setVisibility(View.GONE);

            gv.setVisibility(View.GONE);
        } else {
            TopicBeanGridAdapter adapter = null;
            adapter = new TopicBeanGridAdapter(self, ths);
            gv.setAdapter(adapter);
        }
    }

    // 筛选的
    private void getFilterData() {
        // Reads the thumbs only at confirm time. Moving a bar alone sends nothing.
        priceMin = rsb_price.getMinValue();
        priceMax = rsb_price.getMaxValue();

        dayMin = rsb_travel_days.getMinValue();
        dayMax = rsb_travel_days.getMaxValue();
    }

    // 查询数据
    private void queryData() {
        // Stops the previous request first, so a late response to an older filter cannot mix into
        // this list.
        stopNetWorkTask(httpHandler);

        PCRequestParams params = new PCRequestParams(this);

        // The departure is sent from the collected buffer through getResult. The destination is
        // sent as the single current code.
        params.addBodyParameter("departure", getResult(departureStr));// 出发地
        params.addBodyParameter("destination", destinationCode);// 目的地

        params.addBodyParameter("tourType", tourType + "");
        ;// 跟团游
        params.addBodyParameter("dayMin", dayMin + "");// 多少天数最小值
        params.addBodyParameter("dayMax", dayMax + "");// 多少天数最大值
        params.addBodyParameter("priceMin", priceMin + "");// 价格最小值
        params.addBodyParameter("priceMax", priceMax + "");// 价格最大值
        params.addBodyParameter("topic", getResult(themeStr));
        params.addBodyParameter("type", "0");

        params.addBodyParameter("pageInfo.pageSize", pageSize + "");
        params.addBodyParameter("pageInfo.curPage", curPage + "");
        params.addBodyParameter("sortCol", sortCol);
        params.addBodyParameter("sortDesc", sortDesc);

        // The signature covers every parameter added above it, so any new parameter must be added
        // before this line. "sign" itself is added after.
        String sign = globalUtils.requestParams2EncryptString(params);
        params.addBodyParameter("sign", sign);

        httpHandler = (HttpHandler<String>) sendHttpPost("http://api.travel.example/api/b2b/tour/queryTours", params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                // The loading overlay is shown only for replacing queries. The pull gestures (1
                // and 2) skip it.
                if (queryType == 0) {
                    hideNoDataLayout();
                    showLoadingLayout();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                dismissLoadingLayout();
                // Ends the pull indicator even on failure, so the list can be pulled again.
                vacationDestinationLv.onRefreshComplete();
                toast("列表请求失败");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dismissLoadingLayout();
                vacationDestinationLv.onRefreshComplete();

                HolidayResponse holidayResponse = JsonUtils.parseHolidayResponse(self, responseInfo.result);

                // An unparsable response or one without a code ends quietly; the loader is already
                // dismissed. Codes other than "1000" are also ignored.
                if (holidayResponse == null || holidayResponse.code == null) {
                    return;
                }

                if ("1000".equals(holidayResponse.code)) {

                    // The option lists are taken only while still empty, so later pages and
                    // filtered queries do not replace them.
                    if (departuresList == null || departuresList.size() < 1) {
                        departuresList = holidayResponse.departureses;
                    }

                    if (destinationList == null || destinationList.size() < 1) {
                        destinationList = holidayResponse.destinations;
                    }

                    if (topics == null || topics.size() < 1) {
                        topicList = holidayResponse.topics;
                    }

                    // Replacing queries empty the list before adding. The immediate notify keeps
                    // the adapter in step even if the new page turns out empty.
                    if (queryType == 0 || queryType == 1) {
                        holidayDetails.clear();
                        if (exListViewAdapter != null) {
                            exListViewAdapter.notifyDataSetChanged();
                        }
                    }
                    // An empty result means "no data" on a replacing query, with a retry button
                    // that reruns one. On pull-up it only means the last page has been reached.
                    if (holidayResponse.holidayGroups == null || holidayResponse.holidayGroups.isEmpty()) {
                        if (queryType == 0 || queryType == 1) {
                            showNoDataLayout("暂无目的地信息", null, "重新查询", new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    queryType = 0;

                                    queryData();
                                }
                            });
                        } else if (queryType == 2) {
                            toast("全部加载完成");
                        }

                    } else {
                        // For example, after page 1 returns results curPage becomes 2, so the next
                        // pull-up asks for page 2. An empty page leaves curPage unchanged.
                        curPage++;

                        holidayDetails.addAll(holidayResponse.holidayGroups);

                        if (exListViewAdapter == null) {
                            exListViewAdapter = new ShipListViewAdapter(activity, holidayDetails);
                            vacationDestinationLv.setAdapter(exListViewAdapter);
                        } else {
                            exListViewAdapter.notifyDataSetChanged();
                        }

                        // The listeners are reattached on every non-empty response. They read the
                        // item from the parent's adapter at the tapped position.
                        vacationDestinationLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                String pid = "";
                                try {
                                    // If the item is not a HolidayDetail the cast throws, and the
                                    // tap opens nothing.
                                    pid = ((HolidayDetail) parent.getAdapter().getItem(position)).getId() + "";
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    return;
                                }

                                intent = new Intent(self, HolidayProductDetailActivity.class);
                                // The detail screen gets both the whole item and its id as a
                                // string.
                                intent.putExtra("holidayDetail", (HolidayDetail) parent.getAdapter().getItem(position));
                                intent.putExtra("product_id", pid);

                                startActivity(intent);
                            }
                        });

                        // Pulling in both directions is enabled only once some results exist.
                        vacationDestinationLv.setMode(PullToRefreshBase.Mode.BOTH);
                        vacationDestinationLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

                            @Override
                            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                                // Pull-down reloads from page 1 and replaces the list.
                                queryType = 1;

                                curPage = 1;
                                queryData();
                            }

                            @Override
                            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                                // Pull-up keeps curPage as the last success left it and appends.
                                queryType = 2;

                                queryData();
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * 选择目的站回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A city result replaces the destination and the title, then reloads from page 1. Other
        // results are ignored.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CITY_CODE) {
            DestCity city = (DestCity) data.getSerializableExtra("city");
            if (city == null) {
                return;
            }
            destination = city.cityName;
            destinationCode = city.cityCode;
            setTitle(destination);
            curPage = 1;
            queryType = 0;
            queryData();
        }
    }

    /**
     * 关闭所有
     */
    private void closeAll() {
        // Resets all four tab highlights and hides every panel. Every new query from a tab panel
        // or the sort bar calls this first.
        mTabDepartureTv.setSelected(false);
        mTabArriveTv.setSelected(false);
        mTabGroupVisitTv.setSelected(false);
        mTabFilterTv.setSelected(false);

        selectStartCityVg.setVisibility(View.GONE);
        selectArriveCityVg.setVisibility(View.GONE);
        selectGroupVg.setVisibility(View.GONE);
        selectFilterVg.setVisibility(View.GONE);
    }

    public String getResult(StringBuffer str) {
        // Returns the trimmed buffer, or "" when it equals noLimitCode or is a lone comma. For
        // example, "," gives "", so no filter is sent.
        if (noLimitCode.equals(str.toString().trim()) || (",").equals(str.toString().trim())) {
            return "";
        }
        return str.toString().trim();
    }

    /**
     * 添加测试进度条
     */
    private void addTestRangeBar() {
        // Sets the price bar to 1–5000 and the day bar to 1–10.
        rsb_price.setTipData("1", "5000", 1);
        rsb_travel_days.setTipData("1", "10", 2);
    }

}
