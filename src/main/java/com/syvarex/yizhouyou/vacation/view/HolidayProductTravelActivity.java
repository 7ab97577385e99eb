/*
 * Shows a paged, filterable list of holiday products. It posts the current filter, sort and page
 * state to a tour-query endpoint and rebuilds or extends the list from each response. The
 * launching intent's "title" extra picks the trip kind, which sets the product and tour types, the
 * title, the visible tabs and the slider ranges before the first query. Four tabs toggle four
 * mutually exclusive filter panels, and grid taps gather selected codes into StringBuffers that
 * queryData turns into request values through getResult. The first successful response seeds the
 * departure, destination and topic lists the panels display, and queryType with curPage decides
 * whether a response replaces the list or appends to it.
 */
package com.syvarex.yizhouyou.vacation.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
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
import com.syvarex.yizhouyou.vacation.bean.City;
import com.syvarex.yizhouyou.vacation.bean.Departures;
import com.syvarex.yizhouyou.vacation.bean.HolidayDetail;
import com.syvarex.yizhouyou.vacation.bean.HolidayResponse;
import com.syvarex.yizhouyou.vacation.bean.TopicBean;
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

@ContentView(R.layout.vacation_product_layout)
public class HolidayProductTravelActivity extends BaseActivity {
    /**
     * onActivityResult acts only on results that come back with this request code from the city
     * picker.
     */
    private static final int REQUEST_CITY_CODE = 1;
    /**
     * The item-click and refresh listeners of this list are attached only inside a successful,
     * non-empty response, so pull gestures and taps do nothing before the first page arrives.
     */
    @ViewInject(R.id.lv_vacation)
    private PullToRefreshListView vactionLv;
    @ViewInject(R.id.ship_tab_departure_tv)
    private TextView mTabDepartureTv;//出发城市
    @ViewInject(R.id.ship_tab_arrive_tv)
    private TextView mTabArriveTv;//到达筛选--产品类型（目的地）
    @ViewInject(R.id.ship_tab_groupvisit_tv)
    private TextView mTabGroupVisitTv;//跟团游等
    @ViewInject(R.id.ship_tab_filter_tv)
    private TextView mTabFilterTv;//筛选

    @ViewInject(R.id.travel_select_startcity)
    private ViewGroup selectStartCityVg;//出发城市 列表
    @ViewInject(R.id.travel_select_arrivecity)
    private ViewGroup selectArriveCityVg;//目的地列表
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

    private ConditionSortBar csb;
    private RangeSeekBar<Integer> rsb_price, rsb_travel_days;

    /**
     * Filled in onCreate with the four panels; handleTabContent walks it to show exactly one panel
     * and hide the rest.
     */
    private List<ViewGroup> vgs = new ArrayList<ViewGroup>();
    /**
     * onStart shows the loading layout only for 0; onSuccess clears the list for 0 and 1 and
     * appends for 2; every filter, sort, city or retry change resets it to 0.
     */
    private int queryType = 0;// 0 默认 1 下拉刷新 2 上拉加载


    //筛选结果
    private int tourType;
    /**
     * Read from the "title" extra: 1 domestic, 2 overseas, 3 around, 4 search, anything else uses
     * the default slider setup.
     */
    private int travelType;
    private String departureCode;//出发城市CODE
    private String themeCode;//主题code
    private int dayMin, dayMax;//行程天数
    private int priceMin, priceMax;//价格
    private int productType;//产品类型 国内 1 ，国外2 ，国内外0
    private String destinationCode;

    public List<HolidayDetail> holidayDetails = new ArrayList<HolidayDetail>();
    private ShipListViewAdapter exListViewAdapter;

    /**
     * Each buffer accumulates selected codes through addItem and clearItem; getResult turns it
     * into the request value, sending empty text when it holds noLimitCode or a lone comma.
     */
    private StringBuffer departureStr = new StringBuffer();
    private StringBuffer destinationStr = new StringBuffer();
    private StringBuffer themeStr = new StringBuffer();
    private int pageSize = 15;
    /**
     * Starts at 1 and advances only after a non-empty page; pull-down, filter, sort and city
     * changes reset it to 1 while pull-up keeps it. Example: the first load asks for page 1, a
     * non-empty reply moves curPage to 2, and the next pull-up asks for page 2.
     */
    private int curPage = 1;//从1开始，页码
    /**
     * sortCol never changes here; sortDesc stays empty until the sort bar picks "desc" or "asc".
     */
    private String sortCol = "1";
    private String sortDesc = "";//asc及desc实际传desc asc
    private Intent intent;
    private TextView rightTv;
    private String departure;//选择城市
    /**
     * The plain lists hold server data from the first successful response; the "es"-suffixed lists
     * and topics are the working copies built by deepCopy plus addDeparture/addTopicBean, whose
     * items carry the isSelected flags that onItemClick toggles.
     */
    private List<Departures> departuresList = new ArrayList<>();
    private List<Departures> destinationList = new ArrayList<>();
    private List<Departures> departureses = new ArrayList<>();
    private List<Departures> destinationes = new ArrayList<>();
    private List<TopicBean> topicList = new ArrayList<>();
    private List<TopicBean> topics = new ArrayList<>();
    /**
     * Lets anonymous listeners pass the activity where a Context or Activity is needed.
     */
    private HolidayProductTravelActivity self = this;

    @Override
    protected void onCreate(Bundle saveInstance) {
        super.onCreate(saveInstance);
        // Must run before the panel registration and intLayoutView below, since both read injected
        // fields that are null until now.
        ViewUtils.inject(this);

        initMyView();
        vgs.add(selectStartCityVg);
        vgs.add(selectArriveCityVg);
        vgs.add(selectGroupVg);
        vgs.add(selectFilterVg);
        // Issues the first query, so the sliders and panel list have to be ready before this call.
        intLayoutView();
    }


    /**
     * Looks up the two range sliders and the sort bar by id and wires the sort bar: type 3 sorts
     * descending, type 4 ascending, each closing the panels and restarting the query from page 1;
     * other types are ignored.
     */
    private void initMyView() {

        rsb_price = (RangeSeekBar<Integer>) findViewById(R.id.rsb_price);
        rsb_travel_days = (RangeSeekBar<Integer>) findViewById(R.id.rsb_travel_days);

        csb = (ConditionSortBar) findViewById(R.id.csb);
        csb.setListener(new OnBottomItemClickListener() {

            @Override
            public void onBottomClick(int type) {
                switch (type) {
                    case 3://降序
                        closeAll();
                        curPage = 1;//从1开始，页码
                        queryType = 0;
                        // Sent verbatim as the sortDesc parameter while sortCol keeps its fixed
                        // value.
                        sortDesc = "desc";
                        queryData();

                        break;
                    case 4://升序
                        closeAll();
                        curPage = 1;//从1开始，页码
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


    /**
     * Configures the screen for the trip kind and runs the first query. Example: travelType 3 sets
     * tourType 2, hides the departure and destination tabs, and shows the departure name on the
     * right button; productType stays 0, so the request sends productType "0" and type "3".
     */
    private void intLayoutView() {
        travelType = getIntent().getIntExtra("title", 0);
        initGoBack(null);
        if (travelType == 1) {//国内游
            addTestRangeBar();
            productType = 1;//国内
            setTitle(R.string.vacation_domestic_title);
            departureCode = getIntent().getStringExtra("departure_code");//出发城市code

        } else if (travelType == 2) {//国外游
            addTestRangeBar2();

            productType = 2;//国外
            setTitle(R.string.vacation_overseas_title);
            departureCode = getIntent().getStringExtra("departure_code");//出发城市code

        } else if (travelType == 3) {//周边游
            addTestRangeBar();
            tourType = 2;
            setTitle(R.string.vacation_around_title);
            departureCode = getIntent().getStringExtra("departure_code");//出发城市code
            departure = getIntent().getStringExtra("departure_name");//出发城市name
            mTabArriveTv.setVisibility(View.GONE);
            mTabDepartureTv.setVisibility(View.GONE);
            initRightButton();

        } else if (travelType == 4) {//搜索
            // Search results read their codes from the fromCityCode and toCityCode extras instead
            // of departure_code.
            productType = 1;
            addTestRangeBar();
            setTitle("搜索结果");
            departureCode = getIntent().getStringExtra("fromCityCode");
            destinationCode = getIntent().getStringExtra("toCityCode");
        } else {
            addTestRangeBar();
        }
        // Seeds the selection buffers so the first query is already filtered by the incoming
        // codes; either code can still be null here if the intent carried no such extra.
        addItem(departureStr, departureCode);
        addItem(destinationStr, destinationCode);
        initGoBack(null);
        // Highlights the no-limit tour option as the initial visual choice.
        tv_no_select.setBackgroundResource(R.drawable.item_checked_bg);
        // queryType is still 0, so this first request shows the full loading layout.
        queryData();
    }

    //搜索id点击事件
    @OnClick({R.id.ship_tab_departure_tv, R.id.ship_tab_arrive_tv, R.id.ship_tab_groupvisit_tv, R.id.ship_tab_filter_tv})
    private void doEventTabClick(View view) {

        // Each tab is paired with its own panel; handleTabContent decides whether to open it or
        // close it.
        switch (view.getId()) {

            case R.id.ship_tab_departure_tv://出发城市
                handleTabContent(selectStartCityVg, view);
                break;
            case R.id.ship_tab_arrive_tv://到达城市  产品类型
                handleTabContent(selectArriveCityVg, view);
                break;
            case R.id.ship_tab_groupvisit_tv://跟团游等
                handleTabContent(selectGroupVg, view);
                break;
            case R.id.ship_tab_filter_tv://筛选 弹出主题
                handleTabContent(selectFilterVg, view);
                break;

        }
    }

    /**
     * The three reset buttons and the OK button all run the same steps: close the panels, read
     * both sliders, and restart the query from page 1.
     */
    @OnClick({R.id.tv_days_reset, R.id.tv_price_reset, R.id.tv_theme_reset, R.id.tv_filter_ok})
    private void filterOK(View v) {
        //筛选内容点击事件
        closeAll();
        // The slider values are read only here, so dayMin, dayMax, priceMin and priceMax are sent
        // as 0 until a filter button has been pressed.
        getFilterData();//获取筛选结果
        queryType = 0;
        curPage = 1;//从1开始，页码
        queryData();
    }

    @OnClick({R.id.rl_no_select, R.id.rl_follow_group, R.id.rl_travel_free})
    public void onClick(View v) {
        // Clearing all three backgrounds first makes the tour choice single-select. The new
        // tourType is not queried here; it takes effect on the next query, such as one started
        // from a filter button.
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
            default:
                break;
        }

    }


    @OnItemClick({R.id.gv_theme, R.id.gv_ship1, R.id.gv_ship2})
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        switch (parent.getId()) {
            case R.id.gv_theme:
                //主题筛选 添加到选中集合，未选中从集合中删除
                TopicBean obj = (TopicBean) parent.getItemAtPosition(position);
                TopicBeanGridAdapter topicAdp = (TopicBeanGridAdapter) parent.getAdapter();
                // All three grids follow the same toggle rule, and none of them queries; the new
                // codes are sent on the next query. Tapping a selected no-limit item does nothing,
                // so no-limit is left only by picking another item.
                if (!obj.isSelected) {
                    if (noLimitName.equals(obj.getName())) {//无限
                        clearTopicBeanSelectedMark(topicAdp.getData());
                        // Emptying the buffer makes getResult send an empty topic value.
                        themeStr = new StringBuffer("");
                    } else {
                        // Picking a real theme drops the no-limit mark and appends this code, so
                        // several themes can be selected at once.
                        clearTopicBeanNoSelectMark(topicAdp.getData());
                        themeCode = obj.getCode();
                        addItem(themeStr, themeCode);
                    }
                    obj.isSelected = true;

                    // The flags were changed in place on the adapter's items, so only a redraw is
                    // needed.
                    topicAdp.notifyDataSetChanged();
                } else {//已选中则取消选中并从结果中删除
                    if (!noLimitName.equals(obj.getName())) {
                        obj.isSelected = false;
                        themeCode = obj.getCode();
                        // The buffer clearItem returns replaces themeStr; the check call that
                        // follows runs after the flag has already been cleared.
                        themeStr = clearItem(themeStr, themeCode);

                        checkTopicBeanNoSelectMark(topicAdp.getData());
                        topicAdp.notifyDataSetChanged();
                    }
                }

                break;
            /******出发城市id = gv_ship 1 **************/
            case R.id.gv_ship1:
                Departures departure = (Departures) parent.getItemAtPosition(position);
                ProductGridAdapter adp1 = (ProductGridAdapter) parent.getAdapter();
                // Same rule as the theme grid, applied to departureCode and departureStr.
                if (!departure.isSelected) {//还没选中过
                    if (noLimitName.equals(departure.name)) {//无限
                        clearDeparturesSelectedMark(adp1.getData());
                        departureStr = new StringBuffer("");

                    } else {
                        clearNoSelectMark(adp1.getData());
                        departureCode = departure.code;
                        addItem(departureStr, departureCode);
                    }
                    departure.isSelected = true;
                    adp1.notifyDataSetChanged();
                } else {//已选中则取消选中并从结果中删除
                    if (!noLimitName.equals(departure.name)) {
                        departureCode = departure.code;
                        departure.isSelected = false;
                        departureStr = clearItem(departureStr, departureCode);
                        checkDeparturesNoSelectMark(adp1.getData());
                        adp1.notifyDataSetChanged();
                    }
                }
                break;
            /******目的地城市id = ship 2 **************/
            case R.id.gv_ship2:
                Departures destination = (Departures) parent.getItemAtPosition(position);
                ProductGridAdapter adp2 = (ProductGridAdapter) parent.getAdapter();
                // Same rule again for the destination grid, writing destinationCode and
                // destinationStr.
                if (!destination.isSelected) {//还没选中过
                    if (noLimitName.equals(destination.name)) {//无限
                        clearDeparturesSelectedMark(adp2.getData());
                        destinationStr = new StringBuffer("");

                    } else {
                        clearNoSelectMark(adp2.getData());
                        destinationCode = destination.code;
                        addItem(destinationStr, destinationCode);
                    }
                    destination.isSelected = true;
                    adp2.notifyDataSetChanged();
                } else {//已选中则取消选中并从结果中删除
                    if (!noLimitName.equals(destination.name)) {
                        destinationCode = destination.code;
                        destination.isSelected = false;
                        destinationStr = clearItem(destinationStr, destinationCode);
                        checkDeparturesNoSelectMark(adp2.getData());
                        adp2.notifyDataSetChanged();
                    }
                }
                break;
        }

    }

    private void initRightButton() {

        // Falls back to a fixed default label when the departure name is null or empty. Tapping it
        // opens NearByCityChoose with from=start for a result.
        rightTv = enableRightButton(departure == null || "".equals(departure) ? "北京" : departure, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                intent = new Intent(self, NearByCityChoose.class);
                intent.putExtra("from", "start");
                startActivityForResult(intent, REQUEST_CITY_CODE);
            }
        });
        // The arrow drawable is added only when enableRightButton returned a view.
        if (rightTv != null) {

            Drawable mRightImg = getImageDrawable(R.drawable.pack_mypack_arrow_down_green);
            rightTv.setCompoundDrawablesWithIntrinsicBounds(null, null, mRightImg, null);

        }
    }

    private void handleTabContent(ViewGroup layout, View tab) {
        // Tapping the tab of an open panel only closes that panel and clears the tab's selection.
        if (layout.getVisibility() == View.VISIBLE) {// 已经显示则移除
            tab.setSelected(false);
            layout.setVisibility(View.GONE);
            return;
        }
        // closeAll runs before the early returns below, so an aborted opening leaves every panel
        // closed.
        closeAll();
        switch (tab.getId()) {
            case R.id.ship_tab_departure_tv://出发城市
                // The working list is rebuilt only while it holds fewer than two items; once built
                // it is reused, which keeps selection flags between openings.
                if (departureses == null || departureses.size() < 2) {
                    departureses = deepCopy(departuresList);
                    addDeparture(departureses);
                }
                // If the list is still short, for example before any query has succeeded and
                // filled departuresList, the panel is not shown.
                if (departureses == null || departureses.size() < 2) {
                    return;
                }
                mTabDepartureTv.setSelected(true);
                //弹出出发城市
                setCity1Data(layout, departureses);
                break;
            case R.id.ship_tab_arrive_tv://到达城市  产品类型
                if (destinationes == null || destinationes.size() < 2) {
                    destinationes = deepCopy(destinationList);
                    addDeparture(destinationes);
                }
                if (destinationes == null || destinationes.size() < 2) {
                    return;
                }
                mTabArriveTv.setSelected(true);
                //弹出目的地城市
                setCity2Data(layout, destinationes);
                break;

            case R.id.ship_tab_groupvisit_tv://跟团游等
                mTabGroupVisitTv.setSelected(true);
                break;
            case R.id.ship_tab_filter_tv://筛选 弹出主题
                // Unlike the city tabs, the theme panel opens regardless of size; setThemeData
                // handles a short list.
                if (topics == null || topics.size() < 2) {
                    topics = deepCopy(topicList);
                    addTopicBean(topics);
                }
                if (topics == null || topics.size() < 2) {
                }
                mTabFilterTv.setSelected(true);
                //弹出主题
                setThemeData(layout, topics);
                break;
        }
        // Shows only the requested panel; every other panel in vgs is hidden.
        for (ViewGroup vg : vgs) {// 展示当前view，移除其他view
            if (layout == vg) {
                vg.setVisibility(View.VISIBLE);
            } else {
                vg.setVisibility(View.GONE);
            }
        }
    }

    private void setCity1Data(ViewGroup layout, List<Departures> cities) {

        // A new adapter is made on each opening, but it wraps the same list, so earlier selections
        // show again.
        GridView g = (GridView) BaseViewModel.injectSparseHolder(R.id.gv_ship1, layout);
        ProductGridAdapter itemAdapter = new ProductGridAdapter(self, cities);
        g.setAdapter(itemAdapter);
    }

    private void setCity2Data(ViewGroup layout, List<Departures> cities) {

        GridView g = (GridView) BaseViewModel.injectSparseHolder(R.id.gv_ship2, layout);
        ProductGridAdapter itemAdapter = new ProductGridAdapter(self, cities);
        g.setAdapter(itemAdapter);
    }


    private void setThemeData(ViewGroup layout, List<TopicBean> topicBeans) {

        MyGridView g = (MyGridView) BaseViewModel.injectSparseHolder(R.id.gv_theme, layout);
        // With fewer than two topics, both the theme label and the grid are hidden and no adapter
        // is set.
        if (topicBeans == null || topicBeans.size() < 2) {
            TextView noDataTv = (TextView) BaseViewModel.injectSparseHolder(R.id.tv_theme, layout);
            noDataTv.setVisibility(View.GONE);
            g.setVisibility(View.GONE);
        } else {
            TopicBeanGridAdapter itemAdapter = new TopicBeanGridAdapter(self, topicBeans);
            g.setAdapter(itemAdapter);
        }
    }


    private void getFilterData() {
        priceMin = rsb_price.getMinValue();
        priceMax = rsb_price.getMaxValue();
        dayMin = rsb_travel_days.getMinValue();
        dayMax = rsb_travel_days.getMaxValue();

    }


    /**
     * 按当前筛选条件查询度假产品列表
     */
    private void queryData() {
        // The previous handler is passed to stopNetWorkTask before the new request replaces it in
        // httpHandler.
        stopNetWorkTask(httpHandler);
        PCRequestParams params = new PCRequestParams(self);
        params.addBodyParameter("departure", getResult(departureStr));
        params.addBodyParameter("destination", getResult(destinationStr));
        params.addBodyParameter("tourType", tourType + "");
        params.addBodyParameter("productType", productType + "");
        // productType 0 is sent as type "3"; 1 or 2 is sent unchanged. Example: around trips leave
        // productType 0 and send type "3".
        if (productType == 0) {//国内国外都有3
            params.addBodyParameter("type", "3");
        } else {
            params.addBodyParameter("type", productType + "");
        }
        params.addBodyParameter("dayMin", dayMin + "");
        params.addBodyParameter("dayMax", dayMax + "");
        params.addBodyParameter("priceMin", priceMin + "");
        params.addBodyParameter("priceMax", priceMax + "");
        params.addBodyParameter("topic", getResult(themeStr));
        params.addBodyParameter("pageInfo.pageSize", pageSize + "");

        params.addBodyParameter("pageInfo.curPage", curPage + "");
        params.addBodyParameter("sortCol", sortCol);
        // The sign computed right after is built from params, so every request field must be added
        // above it.
        params.addBodyParameter("sortDesc", sortDesc);
        //验证
        params.addBodyParameter("sign", globalUtils.requestParams2EncryptString(params));
        //post网络请求
        httpHandler = (HttpHandler<String>) sendHttpPost("http://open.example/api/b2b/tour/queryTours", params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                // Pull-down and pull-up requests skip the loading layout and rely on the list's
                // own refresh indicator.
                if (queryType == 0) {
                    hideNoDataLayout();
                    showLoadingLayout();//进度对话框，正在加载
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                 //请求失败
                dismissLoadingLayout();
                // Ends the pull indicator on failure as well, so a failed pull does not leave it
                // spinning.
                vactionLv.onRefreshComplete();
                 toast("列表请求失败");

            }

            @Override
            public void onSuccess(ResponseInfo<String> info) {
                 //请求成功
                dismissLoadingLayout();
                hideNoDataLayout();
                vactionLv.onRefreshComplete();
                HolidayResponse response = JsonUtils.parseHolidayResponse(self, info.result);
                // Replies that fail to parse or carry any code other than "1000" are dropped after
                // the loaders are dismissed, leaving the list as it was.
                if (response == null || response.code == null || !"1000".equals(response.code)) {
                    return;
                }
                // Server lists are stored only while they are empty, so the first successful
                // response supplies the panel contents.
                if (departuresList == null || departuresList.size() < 1) {
                    departuresList = response.departureses;
                }
                if (destinationList == null || destinationList.size() < 1) {
                    destinationList = response.destinations;
                }
                if (topics == null || topics.size() < 1) {
                    topicList = response.topics;
                }

                // Clears before adding and redraws right away, so a fresh or pulled-down query
                // never shows rows from the earlier result.
                if (queryType == 0 || queryType == 1) {//首次和下拉刷新，清空集合
                    holidayDetails.clear();
                    if (exListViewAdapter != null) {
                        exListViewAdapter.notifyDataSetChanged();
                    }
                }
                // An empty page does not advance curPage; queries 0 and 1 show the no-data layout
                // with a retry button, and a pull-up only shows a toast.
                if (response.holidayGroups == null || response.holidayGroups.isEmpty()) {//请求不到内容
                    if (queryType == 0 || queryType == 1) {//首次和下拉刷新，提示无数据
                        showNoDataLayout("暂无度假信息", null, "重新查询", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                queryType = 0;
                                queryData();
                            }
                        });
                    } else if (queryType == 2) {//上拉处理
                        toast("全部加载完成");
                    }
                    return;
                }

                // Example: a non-empty page 3 moves curPage to 4 for the next pull-up.
                curPage++;//有数据则页码后移
                holidayDetails.addAll(response.holidayGroups);
                // The adapter is created once over holidayDetails; later pages show up through
                // notify because the same list is changed in place.
                if (exListViewAdapter == null) {
                    exListViewAdapter = new ShipListViewAdapter(activity, holidayDetails);
                    vactionLv.setAdapter(exListViewAdapter);
                } else {
                    exListViewAdapter.notifyDataSetChanged();
                }
                //条目的点击事件：传入产品类型，进入产品详情页
                vactionLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapter, View v, int pos, long id) {
                        // The listener is set again on every successful page. If the tapped item
                        // cannot be read as a HolidayDetail, the trace is printed and nothing
                        // opens.
                        String pid = "";
                        try {
                            pid = ((HolidayDetail) ((Adapter) adapter.getAdapter()).getItem(pos)).getId() + "";
                        } catch (Exception e) {
                             e.printStackTrace();
                            return;
                        }
                        intent = new Intent(self, HolidayProductDetailActivity.class);
                        intent.putExtra("product_id", pid);
                        //3:综合（国内、国外都有），1：国内，2：国外
                        if (productType == 0) {
                            // Applies the same 0-to-3 mapping used for the request's type field.
                            intent.putExtra("productType", 3);
                        } else {
                            intent.putExtra("productType", productType);
                        }
                        startActivity(intent);
                    }
                });
                //下拉上接口
                vactionLv.setMode(PullToRefreshBase.Mode.BOTH);
                // Pulling is enabled in both directions only after data has arrived. Pull-down
                // restarts from page 1, and pull-up fetches the already advanced curPage.
                vactionLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                    @Override
                    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                        queryType = 1;//下拉
                        curPage = 1;//从1开始，页码
                        queryData();
                    }

                    @Override
                    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                        queryType = 2;
                        queryData();
                    }
                });
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picker results are ignored.
        if (resultCode != Activity.RESULT_OK)
            return;
        if (requestCode == REQUEST_CITY_CODE) {
            // The chosen city replaces the whole departure selection and clears destinations, then
            // the list is queried again from page 1 with the loading layout.
            City city = (City) data.getSerializableExtra("city");
            if (city != null) {
                rightTv.setText(city.cityName);
                departureCode = city.cityCode;
                departureStr = new StringBuffer("");
                addItem(departureStr, departureCode);
                destinationStr = new StringBuffer("");
                queryType = 0;
                curPage = 1;//从1开始，页码
                queryData();
            }
        }
    }

    //关闭所有筛选面板
    private void closeAll() {
        // Deselects the tabs along with hiding the panels, so tab highlight and panel visibility
        // stay in step.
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
     * Example: a buffer holding "," or exactly noLimitCode yields "", and any other content is
     * returned trimmed.
     */
    public String getResult(StringBuffer sb) {
        String res = "";
        if (noLimitCode.equals(sb.toString().trim())) {
            res = "";
        } else if (",".equals(sb.toString().trim())) {
            res = "";
        } else {
            res = sb.toString().trim();
        }
        return res;
    }

    /**
     * Price tips span 1 to 5000 and day tips 1 to 10; used for domestic, around, search and
     * default trips.
     */
    private void addTestRangeBar() {
        rsb_price.setTipData("1", "5000", 1);
        rsb_travel_days.setTipData("1", "10", 2);
    }

    /**
     * Same as above except the price tips reach 50000; used only for overseas trips.
     */
    private void addTestRangeBar2() {
        rsb_price.setTipData("1", "50000", 1);
        rsb_travel_days.setTipData("1", "10", 2);
    }
}
