/*
 * Shows a paged list of scenic tickets for one topic, whose code and name arrive as Intent extras,
 * fetched from the ticket search endpoint. init reads the extras, sets up a list that refreshes by
 * pulling in both directions, and sends the first request with a loading dialog. Every request
 * goes through httpGetScenicTickets, whose shared callback clears the loading flag and hands
 * results to activity_update. pageno is the shared paging state: pull-down resets it to 1 and each
 * non-empty page increments it, so pull-up requests the next page. Tapping a row opens the detail
 * screen for that row's scenic id.
 */
package com.syvarex.yizhouyou.tickets;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.around.XRequestManager;
import com.syvarex.yizhouyou.common.AppData;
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

@ContentView(R.layout.activity_topic)
public class SearchTicketByTopicActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private static final String TAG = SearchTicketByTopicActivity.class.getSimpleName();

    /**
     * 标题
     */
    @ViewInject(R.id.tv_title)
    private TextView titleTv;
    /** 刷新控件 */
    @ViewInject(R.id.plv_topic)
    private PullToRefreshListView mPullToRefreshListView;
    /** 暂无门票 */
    @ViewInject(R.id.ll_no_data)
    View noDataLl;
    /** 传入及跳转用的Intent */
    private Intent intent;
    /** 设置刷新的listview */
    private ListView searchResultLv;
    /** 展示门票的适配器 */
    private ScenicAdapter scenicAdapter;
    
    /** 传入的topicCode */
    private String topicCode;
    /** 传入的topicName */
    private String topicName;

    /** 当前请求的页码 */
    int pageno = 1;

    /**
     * Backs the adapter built for the first page; later pages are appended through the adapter's
     * addData instead of this list.
     */
    private List<Scenic> scenicList = new ArrayList<Scenic>();
    /**
     * Set to true when a request is sent and back to false in each of the three callback paths.
     */
    AtomicBoolean isLoad = new AtomicBoolean(false);

    private final SearchTicketByTopicActivity self = this;

    @Override
    protected void init() {
        // Must run before titleTv, mPullToRefreshListView or noDataLl are touched below, since
        // they are filled by injection.
        ViewUtils.inject(this);
        intent = getIntent();
        if (intent != null) {
            this.topicCode = intent.getStringExtra("topic_code");
            this.topicName = intent.getStringExtra("topic_name");
        }

        // A null or empty name leaves the title text from the layout.
        if (topicName != null && !"".equals(topicName)) {
            titleTv.setText(topicName);
        }
        
        searchResultLv = mPullToRefreshListView.getRefreshableView();
        // BOTH turns on pull-down refresh and pull-up load-more.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Resetting to 1 makes activity_update replace the list rather than append
                        // to it.
                        pageno = 1;
                        httpGetScenicTickets(response, false);
                    }
                }, 0);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // pageno is left as is because it already points to the page after the
                        // last one loaded.
                        httpGetScenicTickets(response, false);
                    }
                }, 0);
            }
        });
        // Only this first load asks for the loading dialog.
        httpGetScenicTickets(response, true);
    }

    /**
     * 更新Activity布局
     * 
     * @param responseInfo
     *            数据源
     */
    final void activity_update(ResponseInfo responseInfo) {
        List<Scenic> sList = responseInfo.getScenicList();
        if (sList != null && sList.size() != 0) {
            noDataLl.setVisibility(View.GONE);
            // Example: after the first page pageno is 2, so the second response is appended; a
            // page-1 response rebuilds the adapter around the refilled list.
            if (pageno != 1 && scenicAdapter != null) {
                scenicAdapter.addData(sList);
                scenicAdapter.notifyDataSetChanged();
            } else {
                scenicList.clear(); // 清空
                scenicList.addAll(sList);
                scenicAdapter = new ScenicAdapter(this, scenicList);
                searchResultLv.setAdapter(scenicAdapter);
            }
            ++pageno;
            searchResultLv.setOnItemClickListener(this);
            Date date = new Date();
            // The timestamp label reaches the header only for network results; a cached result
            // just ends the refresh.
            SimpleDateFormat temp = new SimpleDateFormat("最近更新:yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            String lastUpdata = temp.format(date);
            if (!responseInfo.isFromCache()) {
                mPullToRefreshListView.onHeaderRefreshComplete(lastUpdata);
            } else {
                mPullToRefreshListView.onRefreshComplete();
            }
        } else {
            // An empty first page shows the no-data view; an empty later page leaves the list
            // alone and does not advance pageno, so the next pull-up asks for the same page again.
            if (pageno == 1) {
                noDataLl.setVisibility(View.VISIBLE);
            }
            try {
                mPullToRefreshListView.onRefreshComplete();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 请求结果返回接口
     */
    private IResponse response = new IResponse() {
        // Clearing the flag comes before the update so it is reset even if activity_update throws.
        public void handleMessage(ResponseInfo responseInfo) {
            isLoad.set(false);
            activity_update(responseInfo);
        }

        @Override
        public void handleException() {
            isLoad.set(false);
            mPullToRefreshListView.onRefreshComplete();
            // A failure on the first page shows the no-data view; a failure while loading later
            // pages keeps what is already listed.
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
     * 请求门票数据.
     * 
     * @param response
     *            请求结果回调
     * @param showDialog
     *            是否显示加载框
     */
    private void httpGetScenicTickets(IResponse response, boolean showDialog) {
        RequestInfo requestInfo = new RequestInfo();
        // The topic name is URL-encoded, as the label on the label screen; a missing name is sent empty.
        String name = Uri.encode(topicName == null ? "" : topicName);
        // Example: topicCode "A1" on the third page gives "?typecode=A1&typename=<encoded
        // name>&listtype=subject&cityid=<city>&memberInfoid=<user>&pageno=3"; topicCode is
        // appended without encoding.
        String params = "?typecode=" + topicCode + "&typename=" + name + "&listtype=subject&cityid=" + AppData.getCityId() + "&memberInfoid="
                + AppData.getUserid(self) + "&pageno=" + pageno;
        requestInfo.url = HttpUrls.URL_HOME_TICKET_SEARCH + params;
        Logger.d("test", TAG + "   httpGetScenicTickets##  " + requestInfo.url);
        requestInfo.showDialog = showDialog;
        isLoad.set(true);
        // The current dialog is passed in and the returned one is kept in the inherited field for
        // the next request.
        dialog = XRequestManager.newInstance().requestData(self, requestInfo, response, dialog);
    }

    @Override
    @OnClick({ R.id.btn_left })
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_left:
            finish();
            break;
        }
    }

    /**
     * 取不到景区（如点到列表头部或尾部）时直接返回.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String scenicId = "";
        try {
            // The cast expects the ListView to wrap the adapter in HeaderViewListAdapter, whose
            // getItem takes the raw position including header rows; a position that yields no
            // Scenic throws and the method returns.
            scenicId = ((Scenic) (((HeaderViewListAdapter) parent.getAdapter()).getItem(position))).getId();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // 没有id不进入详情页面
        if (scenicId != null && !"".equals(scenicId)) {
            // Reuses the intent field, replacing the one that delivered the topic extras.
            intent = new Intent(self, ScenicInfoActivity.class);
            intent.putExtra("scenicId", scenicId);
            startActivity(intent);
        }
    }

}
