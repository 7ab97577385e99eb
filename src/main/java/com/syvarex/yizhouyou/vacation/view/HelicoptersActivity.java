/*
 * Shows helicopter tour products in a list and narrows them through tab-opened panels for
 * departure city, tour type and price/day sliders. Opening a tab closes every other panel; a
 * confirm button closes all panels, copies the slider bounds into fields and POSTs a signed search
 * whose accepted response replaces the list adapter. The sort bar only flips the sort direction
 * and re-queries with whatever filter values the fields already hold. City data is fetched once at
 * creation and copied into a per-panel list the first time that panel opens.
 */
package com.syvarex.yizhouyou.vacation.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.base.BaseActivity;
import com.syvarex.yizhouyou.base.BaseViewModel;
import com.syvarex.yizhouyou.common.bean.PCRequestParams;
import com.syvarex.yizhouyou.common.widget.ConditionSortBar;
import com.syvarex.yizhouyou.common.widget.MyGridView;
import com.syvarex.yizhouyou.common.widget.OnBottomItemClickListener;
import com.syvarex.yizhouyou.common.widget.RangeSeekBar;
import com.syvarex.yizhouyou.vacation.adapter.GridAdapter;
import com.syvarex.yizhouyou.vacation.adapter.HelicoptersAdapter;
import com.syvarex.yizhouyou.vacation.api.ErrorCode;
import com.syvarex.yizhouyou.vacation.api.VacationApi;
import com.syvarex.yizhouyou.vacation.bean.City;
import com.syvarex.yizhouyou.vacation.bean.HelicoptersResponse;
import com.syvarex.yizhouyou.vacation.bean.VacationThemeItem;
import com.syvarex.yizhouyou.vacation.listener.OnListListener;
import com.syvarex.yizhouyou.vacation.util.JsonUtils;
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

@ContentView(R.layout.helicopters_product_layout)
public class HelicoptersActivity extends BaseActivity {

    /**
     * Matched in onActivityResult before the "city" extra is read from the result intent.
     */
    private final static int REQUEST_CITY_CODE = 1;

    private HelicoptersAdapter exListViewAdapter;

    @ViewInject(R.id.ship_tab_departure_tv)
    private TextView mTabDepartureTv;
    @ViewInject(R.id.ship_tab_arrive_tv)
    private TextView mTabArriveTv;
    @ViewInject(R.id.ship_tab_groupvisit_tv)
    private TextView mTabGroupVisitTv;
    @ViewInject(R.id.ship_tab_filter_tv)
    private TextView mTabFilterTv;

    /**
     * These sliders are looked up by findViewById in initMyView instead of being injected, and
     * only getFilterData reads them.
     */
    private RangeSeekBar<Integer> rsb_price, rsb_travel_days;
    @ViewInject(R.id.travel_select_startcity)
    private ViewGroup selectStartCityVg;
    @ViewInject(R.id.travel_select_arrivecity)
    private ViewGroup selectArriveCityVg;
    @ViewInject(R.id.travel_select_groupvisited)
    private ViewGroup selectGroupVg;
    @ViewInject(R.id.travel_select_filter)
    private ViewGroup selectFilterVg;
    /**
     * Holds the four panels in the order onCreate adds them; handleTabContent walks it so only the
     * requested panel stays visible.
     */
    private List<ViewGroup> vgs = new ArrayList<ViewGroup>();

    private TextView rightTv;

    @ViewInject(R.id.condition_bar)
    private View conditionBar;
    private ConditionSortBar csb;

    @ViewInject(R.id.tv_no_select)
    private TextView tv_no_select;
    @ViewInject(R.id.tv_free_travel)
    private TextView tv_free_travel;
    @ViewInject(R.id.tv_follow_group)
    private TextView tv_follow_group;

    @ViewInject(R.id.lv_helicopters)
    private ListView vactionLv;

    private String citySelected;

    private String destination; // 直升机目的地

    private String departure;   // 直升机出发地
    private String theme;   // 产品主题

    private Intent intent;

    /**
     * Values follow onClick: 2 for the no-preference option, 3 for follow-group, 1 for free
     * travel; the default 2 matches the option highlighted in intLayoutView.
     */
    private int tourType = 2;
    private int productType = 1;

    private int pageSize = 15;
    private int curPage = 0;

    /**
     * These four bounds stay 0 until getFilterData runs, so a sort click before any confirm sends
     * dayMin=0, dayMax=0, priceMin=0, priceMax=0.
     */
    private int priceMin; // 价格 最小值
    private int priceMax; // 价格 最大值
    private int dayMin; // 天数 最小值
    private int dayMax; // 天数 最大值

    private String sortCol = "1"; // 排序的列
    private String sortDesc = "desc";// 排序方式 asc升序，desc降序

    private List<City> domCityBeans = new ArrayList<City>(); // 国内城市
    private List<City> interCityBeans = new ArrayList<City>(); // 国际城市

    /**
     * Filled lazily when a panel first opens; once non-empty they are kept, so later changes to
     * domCityBeans do not reach the departure grid.
     */
    private List<City> startCitys = new ArrayList<City>();
    private List<City> endCitys = new ArrayList<City>();

    /**
     * Lets the anonymous listeners refer to the activity, where this would mean the listener
     * itself.
     */
    private HelicoptersActivity self = this;

    @Override
    protected void onCreate(Bundle saveInstance) {
        super.onCreate(saveInstance);
        // Injection must run first because initMyView, intLayoutView and the vgs list below all
        // use the injected views.
        ViewUtils.inject(this);
        initMyView();
        addTestRangeBar();
        vgs.add(selectStartCityVg);
        vgs.add(selectArriveCityVg);
        vgs.add(selectGroupVg);
        vgs.add(selectFilterVg);

        intLayoutView();
        // No product query starts here: the list begins with a null-data adapter and loads only
        // after a confirm button or a sort click calls queryData.
        queryCitys();

    }

    private void initMyView() {
        rsb_price = (RangeSeekBar<Integer>) findViewById(R.id.rsb_price);
        rsb_travel_days = (RangeSeekBar<Integer>) findViewById(R.id.rsb_travel_days);
        csb = (ConditionSortBar) findViewById(R.id.csb);
        csb.setListener(new OnBottomItemClickListener() {

            // Sort type 3 sorts descending and type 4 ascending; both re-query with the filter
            // values last read by getFilterData. The sliders are not re-read here, and other types
            // do nothing.
            @Override
            public void onBottomClick(int type) {
                switch (type) {
                    case 3:
                        sortDesc = "desc";
                        queryData();
                        break;
                    case 4:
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
     * Sets the title, relabels the departure tab, hides the arrival tab and highlights the
     * no-preference option so the UI matches the initial tourType of 2.
     */
    private void intLayoutView() {
        initGoBack(null);
        setTitle("直升机");
        mTabDepartureTv.setText("选择城市");
        mTabArriveTv.setVisibility(View.GONE);
        initGoBack(null);

        tv_no_select.setBackgroundResource(R.drawable.item_checked_bg);
        exListViewAdapter = new HelicoptersAdapter(activity, null);
        vactionLv.setAdapter(exListViewAdapter);
        vactionLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The detail screen is opened without the tapped position or item; queryData
                // installs an identical listener after each successful search.
                intent = new Intent(self, HelicoptersDetailActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Each tab toggles its own panel through handleTabContent.
     */
    @OnClick(value = {R.id.ship_tab_departure_tv, R.id.ship_tab_arrive_tv, R.id.ship_tab_groupvisit_tv,
            R.id.ship_tab_filter_tv})
    private void doEventTabClick(View v) {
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
     * getFilterData has to run before queryData, since queryData reads only the stored fields and
     * never the sliders.
     */
    @OnClick(value = {R.id.action_ok, R.id.filter_ok, R.id.city1_ok, R.id.city2_ok})
    private void filterOK(View view) {
        closeAll();
        getFilterData();
        queryData(); // 获取数据
    }

    /**
     * All three options are reset to white before the tapped one is highlighted, so exactly one
     * shows as chosen; the new tourType is sent only on the next query.
     */
    @OnClick(value = {R.id.rl_no_select, R.id.rl_follow_group, R.id.rl_travel_free})
    public void onClick(View v) {
        tv_no_select.setBackgroundColor(Color.WHITE);
        tv_follow_group.setBackgroundColor(Color.WHITE);
        tv_free_travel.setBackgroundColor(Color.WHITE);

        switch (v.getId()) {
            case R.id.rl_no_select:
                tv_no_select.setBackgroundResource(R.drawable.item_checked_bg);
                tourType = 2;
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
     * The tapped city is flagged and its grid redrawn; only the most recently tapped city name is
     * stored in departure or destination.
     */
    @OnItemClick(value = {R.id.gv_ship1, R.id.gv_ship2})
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        switch (parent.getId()) {
            case R.id.gv_ship1:
                City departureItem = (City) parent.getItemAtPosition(position);
                GridAdapter departureAdapter = (GridAdapter) parent.getAdapter();
                departureItem.isSelected = true;
                departureAdapter.notifyDataSetChanged();
                departure = departureItem.cityName;
                break;
            case R.id.gv_ship2:
                City destinationItem = (City) parent.getItemAtPosition(position);
                GridAdapter destinationAdapter = (GridAdapter) parent.getAdapter();
                destinationItem.isSelected = true;
                destinationAdapter.notifyDataSetChanged();
                destination = destinationItem.cityName;
                break;
            default:
                break;
        }

    }

    /**
     * A second tap on the tab whose panel is open closes it. Otherwise all panels close first, and
     * a city list with fewer than two entries shows a toast and returns with every panel closed;
     * for example, a one-city list is copied but still rejected.
     */
    private void handleTabContent(ViewGroup vg, View tv) {
        if (vg.getVisibility() == View.VISIBLE) {
            tv.setSelected(false);
            vg.setVisibility(View.GONE);
            return;
        } else {
            closeAll();
            switch (tv.getId()) {
                case R.id.ship_tab_departure_tv:
                    // Copies from the loaded cities only while the panel list is empty, so the
                    // copy is made at most once per non-empty load.
                    if (startCitys == null || startCitys.size() < 1) {
                        startCitys = deepCopy(domCityBeans);
                    }
                    if (startCitys == null || startCitys.size() < 2) {
                        toast("没有出发地数据");
                        return;
                    }
                    mTabDepartureTv.setSelected(true);
                    setCity1Data(vg, startCitys);
                    break;
                case R.id.ship_tab_arrive_tv:
                    if (endCitys == null || endCitys.size() < 1) {
                        endCitys = deepCopy(interCityBeans);
                    }
                    if (endCitys == null || endCitys.size() < 2) {
                        toast("没有目的地数据");
                        return;
                    }
                    mTabArriveTv.setSelected(true);
                    setCity2Data(vg, endCitys);
                    break;
                case R.id.ship_tab_groupvisit_tv:
                    mTabGroupVisitTv.setSelected(true);
                    break;
                case R.id.ship_tab_filter_tv:
                    mTabFilterTv.setSelected(true);
                    setThemeData(vg, null);
                    break;
                default:
                    break;
            }
        }
        // Closes the rest and shows the chosen panel; reached only when the data checks above
        // passed.
        for (ViewGroup municpal : vgs) {
            if (vg == municpal) {
                municpal.setVisibility(View.VISIBLE);
                continue;
            }
            municpal.setVisibility(View.GONE);
        }
    }


    /**
     * A new adapter is built on each opening, but over the same reused list, so isSelected flags
     * set by earlier taps carry over when the panel is reopened.
     */
    private void setCity1Data(ViewGroup panel, List<City> cs) {
        GridView gv = (GridView) BaseViewModel.injectSparseHolder(R.id.gv_ship1, panel);
        GridAdapter adapter = new GridAdapter(self, cs);
        gv.setAdapter(adapter);
    }

    private void setCity2Data(ViewGroup panel, List<City> cs) {
        GridView gv = (GridView) BaseViewModel.injectSparseHolder(R.id.gv_ship2, panel);
        GridAdapter adapter = new GridAdapter(self, cs);
        gv.setAdapter(adapter);
    }

    /**
     * Hides the theme label and grid in the filter panel, leaving the tour-type options and
     * sliders as its visible content.
     */
    private void setThemeData(ViewGroup panel, List<VacationThemeItem> ths) {
        TextView tv = (TextView) BaseViewModel.injectSparseHolder(R.id.tv_theme, panel);
        MyGridView gv = (MyGridView) BaseViewModel.injectSparseHolder(R.id.gv_theme, panel);
        tv.setVisibility(View.GONE);
        gv.setVisibility(View.GONE);
    }

    // 获取出发目的地
    private void queryCitys() {
        // The listener is registered on the same VacationApi instance that issues the request.
        VacationApi api = new VacationApi();
        api.getCitys(this, "2");
        api.setmOnCityListListener(new OnListListener<City>() {

            @Override
            public void onList(boolean isSuccess, List<City> data, int errorCode, String errorReason) {
                // On success the fetched cities are stored and both city lists are sorted in place;
                // errors are ignored.
                if (isSuccess) {
                    if (data != null) {
                        domCityBeans.clear();
                        domCityBeans.addAll(data);
                    }
                    globalUtils.sortVacationCityList(domCityBeans);
                    globalUtils.sortVacationCityList(interCityBeans);

                }
            }

            @Override
            public void onError(ErrorCode code) {

            }
        });

    }

    /**
     * Snapshots the current slider bounds into the fields that queryData sends.
     */
    private void getFilterData() {

        priceMin = rsb_price.getMinValue();
        priceMax = rsb_price.getMaxValue();
        dayMin = rsb_travel_days.getMinValue();
        dayMax = rsb_travel_days.getMaxValue();

    }


    /**
     * Every value is sent as a string form field, with tourType, sorting and the filter bounds
     * taken from fields set by the click handlers.
     */
    private void queryData() {
        PCRequestParams params = new PCRequestParams(this);

        params.addBodyParameter("tourType", tourType + ""); // 出行方式
        params.addBodyParameter("dayMin", dayMin + ""); // 直升机 天数最小值
        params.addBodyParameter("dayMax", dayMax + ""); // 直升机 天数最大值
        params.addBodyParameter("priceMin", priceMin + ""); // 直升机 价格最小值
        params.addBodyParameter("priceMax", priceMax + ""); // 直升机 价格最大值
        params.addBodyParameter("productType", productType + ""); // 产品类型
        params.addBodyParameter("pageSize", pageSize + ""); // 每页显示的数量
        params.addBodyParameter("curPage", curPage + ""); // 当前页
        params.addBodyParameter("sortCol", sortCol); // 排序的列
        params.addBodyParameter("sortDesc", sortDesc); // 排序方式 asc升序，desc降序
        // The signature is computed over the parameters already added, so it must be added last;
        // any parameter added after this line would not be covered by it.
        params.addBodyParameter("sign", globalUtils.requestParams2EncryptString(params));
        globalUtils.logHttpRequest("http://open.tripservice.example/api/base/tour/searchTourDetails", params);
        http.send(HttpRequest.HttpMethod.POST, "http://open.tripservice.example/api/base/tour/searchTourDetails",
                params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                HelicoptersResponse response = JsonUtils.parseHelicoptersResponse(self, responseInfo.result);
                // Only code "1000" is accepted; a null or unparsable response or any other code
                // returns quietly and the previous list stays on screen.
                if (response == null || response.code == null || !"1000".equals(response.code)) {
                    return;
                }
                // The whole adapter is replaced rather than updated, so each search shows only the
                // groups from the latest response.
                exListViewAdapter = new HelicoptersAdapter(activity, response.helicoptersGroups);
                vactionLv.setAdapter(exListViewAdapter);
                vactionLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        intent = new Intent(self, HelicoptersDetailActivity.class);
                        startActivity(intent);
                    }
                });

            }
        });
    }

    /**
     * Only a RESULT_OK reply to REQUEST_CITY_CODE is handled, and in that case the result intent
     * must be non-null because the extra is read from it directly.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case REQUEST_CITY_CODE:
                        City city = (City) data.getSerializableExtra("city");
                        if (city != null) {
                            citySelected = city.cityName;
                            rightTv.setText(citySelected);
                        }
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Clears every tab's selected state and hides all four panels, so callers start from a fully
     * closed bar.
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
     * Configures both sliders through setTipData during onCreate, before any panel can open or
     * getFilterData can read them.
     */
    private void addTestRangeBar() {
        rsb_price.setTipData("1", "5000", 1);
        rsb_travel_days.setTipData("1", "10", 2);
    }

}
