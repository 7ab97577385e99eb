/*
 * Shows a paged list of reservable vacation products fetched over HTTP, with drop-down panels for
 * picking a departure city and a destination that narrow the query. onCreate wires the injected
 * views, the two range bars and the four panel containers, then runs the first query. queryData
 * sends the page number, page size and any chosen city codes, and its callback fills the shared
 * result list, seeds the city lists and installs the item-click and pull-to-refresh listeners. The
 * fields queryType and pageNo are shared between those listeners and the callback, and they decide
 * whether a page replaces the list or is appended to it.
 */
package com.syvarex.yizhouyou.vacation.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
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
import com.syvarex.yizhouyou.common.widget.RangeSeekBar;
import com.syvarex.yizhouyou.vacation.adapter.DeptGridAdapter;
import com.syvarex.yizhouyou.vacation.adapter.DestinationGridAdapter;
import com.syvarex.yizhouyou.vacation.adapter.ReserveAdapter;
import com.syvarex.yizhouyou.vacation.bean.DeptCity;
import com.syvarex.yizhouyou.vacation.bean.DestinationCity;
import com.syvarex.yizhouyou.vacation.bean.ReserveDetail;
import com.syvarex.yizhouyou.vacation.bean.ReserveResponse;
import com.syvarex.yizhouyou.vacation.bean.VacationThemeItem;
import com.syvarex.yizhouyou.vacation.util.JsonUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.util.ArrayList;
import java.util.List;

/**
 * 度假预约游
 */
@ContentView(R.layout.vacation_product_reserve_layout)
public class HolidayProductReserveActivity extends BaseActivity {

    @ViewInject(R.id.ship_tab_departure_tv)
    private TextView mTabDepartureTv;

    @ViewInject(R.id.ship_tab_arrive_tv)
    private TextView mTabArriveTv;

    @ViewInject(R.id.ship_tab_groupvisit_tv)
    private TextView mTabGroupVisitTv;

    @ViewInject(R.id.ship_tab_filter_tv)
    private TextView mTabFilterTv;

    /**
     * Found by findViewById in initMyView rather than injected, so these stay null until onCreate
     * has called it.
     */
    private RangeSeekBar<Integer> rsb_price;
    private RangeSeekBar<Integer> rsb_travel_days;
    private ConditionSortBar csb;
    @ViewInject(R.id.prlv_reserve)
    private PullToRefreshListView reservePrlv;
    @ViewInject(R.id.travel_select_startcity)
    private ViewGroup selectStartCityVg;

    @ViewInject(R.id.travel_select_arrivecity)
    private ViewGroup selectArriveCityVg;

    @ViewInject(R.id.travel_select_groupvisited)
    private ViewGroup selectGroupVg;

    @ViewInject(R.id.travel_select_filter)
    private ViewGroup selectFilterVg;

    @ViewInject(R.id.condition_bar)
    private View conditionBar;

    @ViewInject(R.id.tv_no_select)
    private TextView tv_no_select;

    @ViewInject(R.id.tv_follow_group)
    private TextView tv_follow_group;

    @ViewInject(R.id.tv_free_travel)
    private TextView tv_free_travel;


    /**
     * The four drop-down panels in tab order; handleTabContent walks this list to hide every panel
     * except the one being opened.
     */
    private List<ViewGroup> vgs = new ArrayList<ViewGroup>();

    private String sortCol = "1";
    /**
     * Zero-based page index sent with each request. It is reset to 0 for initial and pull-down
     * queries and incremented after every non-empty page, so after pages 0 and 1 have loaded it
     * holds 2, the page a pull-up asks for next.
     */
    private int pageNo;
    private int pageSize = 15;

    private int priceMin;
    private int priceMax;

    private int dayMin;
    private int dayMax;

    /**
     * Null means no filter, and queryData then omits the parameter; onItemClick sets it, and the
     * no-limit entry maps back to null.
     */
    private String deptCode;
    private String desinationCode;

    /**
     * Filled from the first successful response that carries them; the departure and destination
     * panels build their own lists from these.
     */
    private List<DeptCity> domCityBeans = new ArrayList<DeptCity>();
    private List<DestinationCity> interCityBeans = new ArrayList<DestinationCity>();
    /**
     * Rebuilt only while it holds fewer than two entries, so the selection marks set in the grid
     * survive closing and reopening the panel.
     */
    private List<DeptCity> startCitys = new ArrayList<DeptCity>();
    private List<DestinationCity> endCitys = new ArrayList<DestinationCity>();

    /**
     * 0 is an initial or filter query and shows the loading layout, 1 is a pull-down refresh, 2 is
     * a pull-up for the next page; the response callback reads it to decide between replacing and
     * appending.
     */
    private int queryType = 0;

    private Intent intent = new Intent();
    private ReserveAdapter exListViewAdapter;
    /**
     * Lets the anonymous listeners below refer to the activity.
     */
    private HolidayProductReserveActivity self = this;
    /**
     * Backing list of ReserveAdapter; it is cleared and refilled in place, never replaced, so the
     * adapter built for the first page keeps seeing new data.
     */
    private List<ReserveDetail> reserveResult = new ArrayList<ReserveDetail>();
    @Override
    protected void onCreate(Bundle saveInstance) {
        super.onCreate(saveInstance);
        // Applies this class's layout and view annotations, including the click handlers; every
        // later step reads the injected fields, so this must run first.
        ViewUtils.inject(this);
        initMyView();
        addTestRangeBar();
        // Added after injection because before it these fields are still null.
        vgs.add(selectStartCityVg);
        vgs.add(selectArriveCityVg);
        vgs.add(selectGroupVg);
        vgs.add(selectFilterVg);
        // Ends by issuing the first query with queryType 0 and pageNo 0.
        intLayoutView();
    }

    private void initMyView() {
        rsb_price = (RangeSeekBar<Integer>) findViewById(R.id.rsb_price);
        rsb_travel_days = (RangeSeekBar<Integer>) findViewById(R.id.rsb_travel_days);
        csb = (ConditionSortBar) findViewById(R.id.csb);
        // The sort bar is hidden, and nothing in this class shows it again.
        csb.setVisibility(View.GONE);
    }

    private void intLayoutView() {
        // With these two tabs hidden, only the departure and destination panels can be opened from
        // the tab row.
        mTabGroupVisitTv.setVisibility(View.GONE);
        mTabFilterTv.setVisibility(View.GONE);
        setTitle("预约游");
        initGoBack(null);
        // Marks the no-preference option as the default highlighted choice.
        tv_no_select.setBackgroundResource(R.drawable.item_checked_bg);
        queryData();
    }

    //===================== 关键字查询 ===========================
    @OnClick(R.id.ship_btn_search)
    private void selectDestination(View view) {

    }
    //===================== 条件查询 ============================
    @OnClick({R.id.ship_tab_departure_tv, R.id.ship_tab_arrive_tv, R.id.ship_tab_groupvisit_tv,
            R.id.ship_tab_filter_tv})
    private void doEventTabClick(View v) {
        // Each tab maps to its own panel; handleTabContent decides whether to open or close it.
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
     * Every reset and confirm button lands here: panels close, and the query restarts as an
     * initial query with the current deptCode and desinationCode.
     */
    @OnClick({R.id.ship_btn_reset, R.id.ship_btn_ok, R.id.ship_btn_filter_reset, R.id.ship_btn_filter_ok})
    private void filterOK(View view) {
        closeAll();
        getFilterData();
        queryType = 0;
        // Needed because an earlier pull-up may have advanced pageNo; without it the filtered
        // results would start mid-list.
        pageNo = 0;
        queryData();
    }

    @OnClick({R.id.rl_no_select, R.id.rl_follow_group, R.id.rl_travel_free})
    public void onClick(View v) {
        // All three options go back to white before the tapped one is highlighted, so only one is
        // ever marked. No field records the choice, so it does not reach queryData.
        tv_no_select.setBackgroundColor(Color.WHITE);
        tv_follow_group.setBackgroundColor(Color.WHITE);
        tv_free_travel.setBackgroundColor(Color.WHITE);
        switch (v.getId()) {
            case R.id.rl_no_select:
                tv_no_select.setBackgroundResource(R.drawable.item_checked_bg);
                break;
            case R.id.rl_follow_group:
                tv_follow_group.setBackgroundResource(R.drawable.item_checked_bg);
                break;
            case R.id.rl_travel_free:
                tv_free_travel.setBackgroundResource(R.drawable.item_checked_bg);
                break;
        }
    }


    @OnItemClick({R.id.gv_ship1, R.id.gv_ship2, R.id.gv_theme})
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // gv_theme is bound here too but has no case, so its clicks fall through to default and do
        // nothing.
        switch (parent.getId()) {
            case R.id.gv_ship1:
                DeptCity deptCity = (DeptCity) parent.getItemAtPosition(position);
                DeptGridAdapter ourAdapter1 = (DeptGridAdapter) parent.getAdapter();
                // Tapping the entry that is already selected returns early, leaving the code and
                // the grid as they are.
                if(deptCity.isSelected) {
                    return;
                } else {
                    // Clearing every mark first keeps the grid to a single selection.
                    clearDeptCitySelectedMark(ourAdapter1.getData());
                    deptCity.isSelected = true;
                    // The entry named noLimitName stands for no filter, so its code becomes null
                    // and the parameter is left out of the request.
                    if(noLimitName.equals(deptCity.getDeptPlace())) {
                        deptCode = null;
                    } else {
                        deptCode = deptCity.getDeptCode();
                    }
                    // The code is only stored; the list is not requeried until filterOK runs.
                    ourAdapter1.notifyDataSetChanged(); // 刷新视图
                }
                break;
            case R.id.gv_ship2:
                DestinationCity destinationCity = (DestinationCity) parent.getItemAtPosition(position);
                DestinationGridAdapter ourAdapter2 = (DestinationGridAdapter) parent.getAdapter();
                if(destinationCity.isSelected) {
                    return;
                } else {
                    clearDestinationCitySelectedMark(ourAdapter2.getData());
                    destinationCity.isSelected = true;
                    if(noLimitName.equals(destinationCity.getDesination())) {
                        desinationCode = null;
                    } else {
                        desinationCode = destinationCity.getDestinationCode();
                    }
                    ourAdapter2.notifyDataSetChanged(); // 刷新视图
                }
                break;

            default:
                break;
        }
    }

    /**
     * 进行条件选择时选择业务
     *
     * @param vg       被操作的view
     * @param v        触发变换的tab
     */
    private void handleTabContent(ViewGroup vg, View v) {
        // Opening a panel first closes every panel and deselects every tab, so at most one is open
        // at a time.
        if (vg.getVisibility() != View.VISIBLE) {// 如果要弹出
            closeAll();
            switch (v.getId()) {
                case R.id.ship_tab_departure_tv:
                    // If the list still has fewer than two entries after rebuilding, for example
                    // before any cities have arrived from the server, the method returns after
                    // closeAll and leaves every panel closed.
                    if(startCitys == null || startCitys.size() < 2) {
                        startCitys = deepCopy(domCityBeans);
                        addDept(startCitys);
                    }
                    if(startCitys != null && startCitys.size() >= 2) {
                        mTabDepartureTv.setSelected(true);
                        setDeptCityData(vg, startCitys);
                        // This break only leaves the switch; execution goes on to show the panel.
                        break;
                    } else {
                        return;
                    }
                case R.id.ship_tab_arrive_tv:
                    if(endCitys == null || endCitys.size() < 2) {
                        endCitys = deepCopy(interCityBeans);
                        addDestination(endCitys);
                    }
                    if(endCitys != null && endCitys.size() >= 2) {
                        mTabArriveTv.setSelected(true);
                        setDestinationCityData(vg, endCitys);
                        break;
                    }else {
                        return;
                    }
                case R.id.ship_tab_groupvisit_tv:
                    mTabGroupVisitTv.setSelected(true);
                    break;
                case R.id.ship_tab_filter_tv:
                    mTabFilterTv.setSelected(true);
                    setThemeData(vg, null);
                    break;
            }
            vg.setVisibility(View.VISIBLE);
            // Shows the chosen panel and hides the other three in vgs.
            for(ViewGroup vgv : vgs) {
                if (vg == vgv) {
                    vgv.setVisibility(View.VISIBLE);
                    continue;
                }
                vgv.setVisibility(View.GONE);
            }
        } else {
            // Closing deselects only the tapped tab, which is the one that was open.
            v.setSelected(false);
            vg.setVisibility(View.GONE);
        }
    }

    /**
     * 设置出港城市的数据
     */
    private void setDeptCityData(ViewGroup vgShip1, List<DeptCity> domBeans) {
        // 出港地

        // 绑定ui
        GridView gv_ship1 = (GridView) BaseViewModel.injectSparseHolder(R.id.gv_ship1, vgShip1);

        // 设置adapter
        DeptGridAdapter ourAdapter = new DeptGridAdapter(self, domBeans);
        // A new adapter is built each time the panel opens, but over the same list object, so
        // earlier isSelected marks still show.
        gv_ship1.setAdapter(ourAdapter);
    }
    /**
     * 设置目的城市的数据
     */
    private void setDestinationCityData(ViewGroup vgShip2, List<DestinationCity> interBeans) {
        // 目的地
        GridView gv_ship2 = (GridView) BaseViewModel.injectSparseHolder(R.id.gv_ship2, vgShip2);
        DestinationGridAdapter ourAdapter = new DestinationGridAdapter(self, interBeans);
        gv_ship2.setAdapter(ourAdapter);
    }
    /**
     * 设置主题数据
     */
    private void setThemeData(ViewGroup vgFilter, List<VacationThemeItem> themes) {
        // Both theme views are hidden, so the filter panel opens without its theme section.
        TextView tv_theme = (TextView) BaseViewModel.injectSparseHolder(R.id.tv_theme, vgFilter);
        MyGridView gv_theme = (MyGridView) BaseViewModel.injectSparseHolder(R.id.gv_theme, vgFilter);
        tv_theme.setVisibility(View.GONE);
        gv_theme.setVisibility(View.GONE);
    }

    /**
     * 获取筛选条件信息
     */
    private void getFilterData() {
    }

    private void queryData() {
        // The previous handler is passed to stopNetWorkTask before a new request is stored in
        // httpHandler.
        stopNetWorkTask(httpHandler);
        PCRequestParams params = new PCRequestParams(this);
        // Numbers are sent as strings; with the defaults the first request carries pageSize "15"
        // and pageNo "0".
        params.addBodyParameter("pageSize", ""+pageSize);
        params.addBodyParameter("pageNo", "" + pageNo);

        if(deptCode != null) {
            params.addBodyParameter("deptCode", deptCode);
        }
        if(desinationCode != null) {
            params.addBodyParameter("desinationCode", desinationCode);
        }

        // The sign is computed from the parameters present at this point, so it follows every
        // other addBodyParameter call.
        params.addBodyParameter("sign", globalUtils.requestParams2EncryptString(params));
        RequestParams rp = globalUtils.post2Get(params);
        httpHandler = (HttpHandler<String>) sendHttpGet("http://open.api.example/api/base/web/phone/prod/tourpre/newquerytourpre", rp,
                new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        // Only initial queries show the full-screen loading layout; refresh and
                        // pull-up rely on the pull-to-refresh indicator.
                        if (queryType == 0) {
                            hideNoDataLayout();
                            showLoadingLayout();
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        dismissLoadingLayout();
                        // Completing the refresh on both the failure and success paths stops the
                        // pull indicator whatever the outcome.
                        reservePrlv.onRefreshComplete();
                        toast("列表请求失败");
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        dismissLoadingLayout();
                        hideNoDataLayout();
                        reservePrlv.onRefreshComplete();
                        ReserveResponse resObj = JsonUtils.parseReserveResponse(self, responseInfo.result);
                        // A response that fails this check ends the callback here, after the
                        // indicators are cleared, and the list stays as it was.
                        if (resObj != null && resObj.code != null && "".equals(resObj.code)) {
                            // The city lists are seeded only while still empty, so later pages
                            // cannot replace them.
                            if(domCityBeans == null || domCityBeans.size() < 1) {
                                domCityBeans = resObj.deptCitys;
                            }
                            if(interCityBeans == null || interCityBeans.size() < 1) {
                                interCityBeans = resObj.destinationCitys;
                            }
                            // When a page comes back empty, queries 0 and 1 empty the list and show
                            // the no-data layout, and its retry button restarts as an initial query
                            // from the same pageNo. Query 2
                            // only shows a toast and returns, leaving the list and pageNo
                            // untouched.
                            if (resObj.reserveGroups == null || resObj.reserveGroups.size() < 1) {
                                if(queryType == 0 || queryType == 1) { // 初次查询数据或者刷新数据的时候如果获取数据为为空则提示
                                    showNoDataLayout("暂无信息", null, "重新查询", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            queryType = 0;
                                            queryData();
                                        }
                                    });
                                    reserveResult.clear();
                                    if(exListViewAdapter != null) {
                                        exListViewAdapter.notifyDataSetChanged();
                                    }
                                    return;
                                } else if(queryType == 2) {
                                    toast("全部加载完成");
                                    return;
                                }
                            }

                            // Types 0 and 1 replace the list and type 2 appends to it. For
                            // example, page 0 gives 15 rows, then a pull-up adds page 1 for 30
                            // rows and leaves pageNo at 2.
                            if(queryType == 0 || queryType == 1) {
                                reserveResult.clear();
                            }
                            pageNo++;
                            reserveResult.addAll(resObj.reserveGroups);
                            // The adapter is created once; later pages only notify it, because
                            // reserveResult is mutated in place.
                            if(exListViewAdapter == null) {
                                exListViewAdapter = new ReserveAdapter(activity, reserveResult);
                                reservePrlv.setAdapter(exListViewAdapter);
                            } else {
                                exListViewAdapter.notifyDataSetChanged();
                            }
                            // Set again after every successful page, each time replacing the
                            // previous listener.
                            reservePrlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    String pid = null;
                                    try {
                                        // The list's adapter is read through
                                        // HeaderViewListAdapter. Any exception here leaves pid
                                        // null, so the click is ignored.
                                        ReserveDetail reserDetail = (ReserveDetail)((HeaderViewListAdapter)parent.getAdapter()).getItem(position);
                                        pid = reserDetail.getId();
                                    } catch(Exception e) {
                                        e.printStackTrace();
                                    }
                                    if(pid == null || "".equals(pid)) {
                                        return;
                                    }
                                    // A fresh Intent is built for each click, carrying only the
                                    // product id.
                                    intent = new Intent(self, HolidayProductDetailRActivity.class);
                                    intent.putExtra("pid", pid);
                                    startActivity(intent);
                                }
                            });
                            //设置加载方式为上下拉都加载 
                            reservePrlv.setMode(PullToRefreshBase.Mode.BOTH);
                            // Registered on every success, replacing the previous listener; both
                            // directions call back into queryData.
                            reservePrlv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                                /**
                                 * 下拉刷新的时候使用
                                 */
                                @Override
                                public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                                    // A pull-down reloads from page 0 and replaces the list.
                                    queryType = 1;
                                    pageNo = 0;
                                    queryData();
                                }
                                /**
                                 * 上拉刷新的时候使用
                                 */
                                @Override
                                public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                                    // A pull-up keeps pageNo, which the last success already
                                    // advanced to the next page.
                                    queryType = 2;
                                    queryData();
                                }
                            });
                        }
                    }
                });
    }

    /**
     * Returns every tab and panel to its closed state; used before opening a panel and after any
     * filter button.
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

    /**
     * Configures the price and travel-days bars through setTipData; no method here reads their
     * positions back into the query.
     */
    private void addTestRangeBar() {
        rsb_price.setTipData("1", "5000", 1);
        rsb_travel_days.setTipData("1", "10", 2);
    }
}
