/*
 * Shows a paged, pull-to-refresh list of scenic-spot tickets for the current city, narrowed by an
 * area picked from a drop-down popup and by price, level and payment filters chosen in
 * ChooseConditionActivity. init requests the area list and then the first ticket page.
 * httpGetScenicTickets builds the query from the filter fields and pageno, and the response
 * callback passes the result to activity_update. On page 1 activity_update replaces the list; on
 * later pages it appends, and either way it then advances pageno. Requests started by an area or
 * filter change set pageno to 1 first, so their result replaces the list rather than extending it.
 */
package com.syvarex.yizhouyou.tickets;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.around.XRequestManager;
import com.syvarex.yizhouyou.common.AppData;
import com.syvarex.yizhouyou.entity.Region;
import com.syvarex.yizhouyou.entity.Scenic;
import com.syvarex.yizhouyou.refreshlist.PullToRefreshBase;
import com.syvarex.yizhouyou.refreshlist.PullToRefreshListView;
import com.syvarex.yizhouyou.request.HttpUrls;
import com.syvarex.yizhouyou.request.IResponse;
import com.syvarex.yizhouyou.request.RequestInfo;
import com.syvarex.yizhouyou.request.ResponseInfo;
import com.syvarex.yizhouyou.scenic.ScenicInfoActivity;
import com.syvarex.yizhouyou.scenic.adapter.ScenicAdapter;
import com.syvarex.yizhouyou.util.Logger;
import com.syvarex.yizhouyou.util.Utility;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 景点门票主界面Activity
 */
@ContentView(R.layout.activity_scenic_ticket)
public class ScenicTicketActivity extends BaseActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener {

    private static final String TAG = ScenicTicketActivity.class
            .getSimpleName();

    @ViewInject(R.id.tv_title)
    private TextView titleTv;

    @ViewInject(R.id.ibtn_right)
    private ImageButton rightIbtn;

    @ViewInject(R.id.ll_control)
    private LinearLayout controlLl;

    @ViewInject(R.id.in_scenic_ticket_control)
    private View controlView;

    @ViewInject(R.id.plv_ticket)
    private PullToRefreshListView mPullToRefreshListView;

    private ListView searchResultLv;

    @ViewInject(R.id.ll_region)
    private LinearLayout regionLl;

    @ViewInject(R.id.iv_region_arrow)
    private ImageView regionIv;

    @ViewInject(R.id.ll_no_data)
    private LinearLayout noDataLl;

    // 选择条件对象
    private String priceRange = "";
    /**
     * These three filter values go into the ticket query as priceRegion, scenicLevel and payType,
     * are passed to ChooseConditionActivity as extras, and are overwritten from its result.
     */
    private String scenicLevel = "";
    private String payType = "";

    // 轻量级并发java.util.concurrent.atomic
    private AtomicBoolean isLoad = new AtomicBoolean(false);
    /**
     * Set by getRegionData and cleared by every regionResponse callback.
     */
    private AtomicBoolean region_isLoad = new AtomicBoolean(false);

    // PopupWindow条件选择
    private PopupWindow pw;
    /**
     * Created once from regionList when the popup is first built; later openings reuse it.
     */
    private RegionAdapter adapter;

    private Intent intent;

    /**
     * Filled by regionResponse. While it is null or empty, tapping the area bar fetches it again
     * instead of opening the popup.
     */
    private List<Region> regionList;
    /**
     * The selected area, or empty strings when none is checked; both values go into every ticket
     * query.
     */
    private String areaid = "";
    private String areaname = "";

    private ScenicAdapter scenicAdapter;
    /**
     * Backs the adapter created for page 1; later pages are appended through the adapter's
     * addData.
     */
    private List<Scenic> scenicList = new ArrayList<Scenic>();

    /**
     * The page to request next. It starts at 1, is reset to 1 for a fresh load, and is incremented
     * only after a non-empty page arrives. An empty or failed load leaves it unchanged, so the
     * next pull-up asks for the same page again.
     */
    private int pageno = 1;

    private final ScenicTicketActivity self = this;

    /**
     * Runs the reload that follows an area tap, which onItemClick posts with a 200 ms delay. It
     * closes the popup, restarts at page 1 and requests with the progress dialog. The message's
     * what value is not checked.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // 需要刷新页面
            dismissPopupWindow();
            pageno = 1;
            httpGetScenicTickets(response, true);
            return false;
        }
    });

    /**
     * Callbacks for ticket requests, and every path clears isLoad. On failure or cancel the pull
     * animation ends and the no-data view appears only when page 1 was loading, so a failed later
     * page keeps the rows already shown.
     */
    private IResponse response = new IResponse() {

        @Override
        public void handleMessage(ResponseInfo responseInfo) {
            isLoad.set(false);
            activity_update(responseInfo);
        }

        @Override
        public void handleException() {
            isLoad.set(false);
            mPullToRefreshListView.onRefreshComplete();
            if (pageno == 1) {
                noDataLl.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void actionCancel() {
            isLoad.set(false);
            mPullToRefreshListView.onRefreshComplete();
            if (pageno == 1) {
                noDataLl.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * On success the filter bar is made visible and the area list is stored, so the bar is shown
     * only after areas have loaded. Failure and cancel just clear the flag.
     */
    private IResponse regionResponse = new IResponse() {

        @Override
        public void handleMessage(ResponseInfo responseInfo) {
            region_isLoad.set(false);
            controlView.setVisibility(View.VISIBLE);
            regionList = responseInfo.getRegionList();
        }

        @Override
        public void handleException() {
            region_isLoad.set(false);
        }

        @Override
        public void actionCancel() {
            region_isLoad.set(false);
        }
    };

    @Override
    protected void init() {
        ViewUtils.inject(this);
        titleTv.setText(R.string.scenic_ticket);
        rightIbtn.setBackgroundResource(R.drawable.common_search_logo_selector);
        rightIbtn.setVisibility(View.VISIBLE);

        searchResultLv = mPullToRefreshListView.getRefreshableView();

        // BOTH enables pull-down, which reloads from page 1, and pull-up, which loads page pageno.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        // Set a listener to be invoked when the list should be refreshed.
        mPullToRefreshListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // Zero-delay posting runs the request later from the view's message queue,
                        // not inside the refresh callback itself.
                        refreshView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                pageno = 1;
                                httpGetScenicTickets(response, false);
                            }
                        }, 0);
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        refreshView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // pageno already points one past the last loaded page, so this
                                // fetches the next page.
                                httpGetScenicTickets(response, false);
                            }
                        }, 0);
                    }
                });

        getRegionData(regionResponse, false, false);

        httpGetScenicTickets(response, true);
    }

    /**
     * Example: with pageno 1, a page of 10 spots replaces scenicList, installs a new adapter and
     * sets pageno to 2. A following pull-up appends the next page through addData and sets pageno
     * to 3. An empty result shows the no-data view only when it was page 1.
     */
    private void activity_update(ResponseInfo responseInfo) {
        List<Scenic> sList = responseInfo.getScenicList();
        if (sList != null && sList.size() != 0) {
            noDataLl.setVisibility(View.GONE);
            // Appending needs an existing adapter. If none exists yet, the page is installed as a
            // fresh list even when pageno is above 1.
            if (pageno != 1 && scenicAdapter != null) {
                scenicAdapter.addData(sList);
                scenicAdapter.notifyDataSetChanged();
            } else {
                scenicList.clear();
                scenicList.addAll(sList);
                scenicAdapter = new ScenicAdapter(this, scenicList);
                searchResultLv.setAdapter(scenicAdapter);
            }
            ++pageno;

            // The list view's own id later lets onItemClick tell this list apart from the area
            // popup list.
            searchResultLv.setOnItemClickListener(this);

            /**
             * 更新获取数据的时间<br>
             * 如果是从缓存中获取的数据，将不再更新时间
             */
            // 记录刷新时间
            Date date = new Date();
            SimpleDateFormat temp = new SimpleDateFormat(
                    "最近更新:yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            String lastUpdata = temp.format(date);
            // A live response ends the header refresh and stamps it with the formatted time. A
            // cached one ends the refresh without changing the time shown.
            if (!responseInfo.isFromCache()) {
                mPullToRefreshListView.onHeaderRefreshComplete(lastUpdata);
            } else {
                mPullToRefreshListView.onRefreshComplete();
            }

        } else {
            if (pageno == 1)
                noDataLl.setVisibility(View.VISIBLE);
            try {
                // Wrapped so that an exception thrown while ending the refresh is logged instead
                // of escaping the callback.
                mPullToRefreshListView.onRefreshComplete();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    @OnClick({R.id.btn_left, R.id.ibtn_right, R.id.ll_region, R.id.ll_filter})
    public void onClick(View v) {
        // Receives the clicks bound by @OnClick during ViewUtils.inject.
        switch (v.getId()) {

            case R.id.btn_left:
                dismissPopupWindow();
                finish();
                break;
            case R.id.ibtn_right:
                intent = new Intent(self, ScenicSearchActivity.class);
                startActivity(intent);
                break;
            // The area bar toggles the popup between open and closed.
            case R.id.ll_region:
                if (pw != null && pw.isShowing()) {
                    pw.dismiss();
                } else {
                    showPopUp();
                }
                break;
            case R.id.ll_filter:
                if (pw != null && pw.isShowing()) {
                    pw.dismiss();
                }
                // Request code 120 routes the filter screen's result to onActivityResult. The
                // current values are passed along so that screen can start from them.
                intent = new Intent(self, ChooseConditionActivity.class);
                intent.putExtra("price_range", priceRange);
                intent.putExtra("scenic_level", scenicLevel);
                intent.putExtra("pay_type", payType);
                startActivityForResult(intent, 120);

                break;
            default:
                break;
        }
    }

    /**
     * ListView Item点击监听
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        // The area popup list and the ticket list share this listener; the parent's id tells them
        // apart.
        switch (parent.getId()) {
            case R.id.lv_region:
                ImageView checkedIv = (ImageView) view
                        .findViewById(R.id.iv_region_checked);
                RegionAdapter rAdapter = (RegionAdapter) parent.getAdapter();
                if (rAdapter != null) {
                    Region region = rAdapter.getItem(position);
                    if (region != null) {
                        // The check image on the tapped row decides the action. If it is hidden,
                        // this area is selected and becomes the single checked position. If it is
                        // visible, the selection is cleared and the query carries no area.
                        if (checkedIv.getVisibility() == View.INVISIBLE) {
                            areaid = region.getAreaid();
                            areaname = region.getAreanamecn();

                            rAdapter.setCheckedPosition(position);
                            rAdapter.notifyDataSetChanged();
                        } else {
                            rAdapter.setCheckedPosition(-1);
                            rAdapter.notifyDataSetChanged();
                            areaid = "";
                            areaname = "";
                        }

                        Logger.d("test", TAG + "   areaid : " + areaid
                                + "areaname : " + areaname);

                        // 需要刷新页面
                        Message msg = new Message();
                        // The reload runs through mHandler after 200 ms; that handler closes the
                        // popup and restarts at page 1.
                        msg.what = 1;
                        mHandler.sendMessageDelayed(msg, 200);
                    }
                }

                break;

            // 注意要调用ListView的getItem方法需用HeaderViewListAdapter的getItem
            default:
                // Positions here count the list's header rows, and the wrapper's getItem accounts
                // for them. A failed cast or lookup is logged and the tap is ignored.
                String scenicId;
                try {
                    scenicId = ((Scenic) ((HeaderViewListAdapter) parent
                            .getAdapter()).getItem(position)).getId();
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                // A null or empty id opens nothing.
                if (scenicId == null || "".equals(scenicId))
                    return;

                intent = new Intent(self, ScenicInfoActivity.class);
                intent.putExtra("scenicId", scenicId);
                startActivity(intent);
                break;
        }
    }

    /**
     * 获取所有的地区数据
     */
    private synchronized void getRegionData(IResponse response,
                                            boolean useCache, boolean showDialog) {
        RequestInfo requestInfo = new RequestInfo();

        String param = "?cityid=" + AppData.getCityId();
        requestInfo.url = HttpUrls.URL_HOME_TICKET_AREA + param;
        Logger.d("test", "getRegionData##  " + requestInfo.url);
        requestInfo.useCache = useCache;
        requestInfo.showDialog = showDialog;

        region_isLoad.set(true);
        this.dialog = XRequestManager.newInstance().requestData(self,
                requestInfo, regionResponse, dialog);
    }

    /**
     * Builds the query from the area, the three filters, city, user id and pageno. The parameter
     * string starts with '&' and Utility.wrapURL joins it to the search address. isLoad is set
     * here and cleared by the callbacks. In this class only onActivityResult checks isLoad before
     * calling.
     */
    private synchronized void httpGetScenicTickets(IResponse response,
                                                   boolean showDialog) {
        RequestInfo requestInfo = new RequestInfo();

        String param = "&areaid=" + areaid + "&areaname=" + areaname
                + "&priceRegion=" + priceRange + "&scenicLevel=" + scenicLevel
                + "&payType=" + payType + "&cityid=" + AppData.getCityId()
                + "&memberInfoid=" + AppData.getUserid(self) + "&pageno="
                + pageno;

        requestInfo.url = Utility
                .wrapURL(HttpUrls.URL_HOME_TICKET_SEARCH, param, self);
        Logger.d("test", TAG + "   httpGetScenicTickets##  " + requestInfo.url);
        requestInfo.showDialog = showDialog;

        isLoad.set(true);
        this.dialog = XRequestManager.newInstance().requestData(self,
                requestInfo, response, dialog);
    }

    /**
     * 弹出地区选择PopupWindow
     */
    private void showPopUp() {
        // With no areas loaded the popup is not shown. The tap only starts another area request,
        // and the user must tap again after it arrives.
        if (regionList == null || regionList.size() == 0) {
            getRegionData(regionResponse, false, false);
            return;
        }

        // The popup, its list and the RegionAdapter are built once and then reused, so the checked
        // position is kept between openings.
        if (pw == null) {
            pw = new PopupWindow(self);
            pw.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
            pw.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
            pw.setFocusable(true);
            pw.setBackgroundDrawable(getResources().getDrawable(R.color.white));

            View v = LayoutInflater.from(self).inflate(R.layout.layout_region,
                    null);
            ListView lv = (ListView) v.findViewById(R.id.lv_region);
            lv.setOnItemClickListener(this);

            adapter = new RegionAdapter(self, regionList);
            lv.setAdapter(adapter);

            pw.setContentView(v);

            pw.showAsDropDown(regionLl);

        } else {
            pw.showAsDropDown(regionLl);
        }

    }

    private void dismissPopupWindow() {
        if (pw != null && pw.isShowing()) {
            pw.dismiss();
        }
    }

    /**
     * 返回结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    android.content.Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 120, the filter screen, is handled. A null data Intent keeps the
        // current filters.
        switch (requestCode) {
            case 120:
                if (data == null) {
                    return;
                }

                try {
                    // Each extra is read in its own try block, so a failure on one resets only
                    // that filter to empty.
                    priceRange = data.getStringExtra("price_range");
                } catch (Exception e) {
                    e.printStackTrace();
                    priceRange = "";
                }
                try {
                    scenicLevel = data.getStringExtra("scenic_level");
                } catch (Exception e) {
                    e.printStackTrace();
                    scenicLevel = "";
                }
                try {
                    payType = data.getStringExtra("pay_type");
                } catch (Exception e) {
                    e.printStackTrace();
                    payType = "";
                }

                // If a ticket request is still in flight, the new filters are stored but no reload
                // starts and pageno is left as is. The stored filters are used by the next
                // request.
                if (!isLoad.get()) {
                    pageno = 1;
                    httpGetScenicTickets(response, true);
                } else {
                    Logger.d("test", "之前的请求还没有完成");
                }

                break;

            default:
                break;
        }
    }

}
