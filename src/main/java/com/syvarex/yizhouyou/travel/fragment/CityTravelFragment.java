/*
 * Shows one city's travel notes as a paged list that loads more when pulled up. configureView
 * reads the city id from the arguments, sets up an empty adapter and wires the pull listener. Each
 * pull, each refreshData call and each updateUI call runs httpGityAllTravelogues, which requests
 * page pageno. The response callback replaces the list for page 1 or appends later pages, then
 * advances pageno or turns pulling off at the last page. pageno and pagecount are the paging state
 * shared by the request and the callback, and tapping a note opens its detail screen.
 */
package com.syvarex.yizhouyou.travel.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.common.AppData;
import com.syvarex.yizhouyou.refreshlist.PullToRefreshBase;
import com.syvarex.yizhouyou.refreshlist.PullToRefreshListView;
import com.syvarex.yizhouyou.request.IResponse;
import com.syvarex.yizhouyou.request.RequestInfo;
import com.syvarex.yizhouyou.request.RequestManager;
import com.syvarex.yizhouyou.request.ResponseInfo;
import com.syvarex.yizhouyou.travel.NotesDetailActivity;
import com.syvarex.yizhouyou.travel.adapter.AllTravelogListAdapter;
import com.syvarex.yizhouyou.travel.bean.AllNoteList;
import com.syvarex.yizhouyou.travel.bean.Note;
import com.syvarex.yizhouyou.travel.port.OnClickItemViewListener;
import com.syvarex.yizhouyou.util.CommonUtil;
import com.syvarex.yizhouyou.util.Logger;
import com.syvarex.yizhouyou.util.Utility;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class CityTravelFragment extends BaseFragment {
    @ViewInject(R.id.iv_left_nav)
    private ImageView leftNav;
    @ViewInject(R.id.tv_common_head)
    private TextView mTitle;
    @ViewInject(R.id.iv_right_nav)
    private ImageView rightNav;
    
    /**
     * City id sent as the cityid query parameter; it is set from the arguments in configureView
     * and replaced by updateUI.
     */
    private String cityId;
    @ViewInject(R.id.plv_city_travels)
    PullToRefreshListView mPullToRefreshListView;
    @ViewInject(R.id.ll_empty)
    LinearLayout ll_empty;
    ListView lvCityTravels;
    AllTravelogListAdapter profileAdapter;
    List<Note> notes;
    private Intent intent;
    /**
     * Page to request next, starting at 1; the response callback advances it, and refreshData and
     * updateUI reset it to 1.
     */
    int pageno = 1;
    /**
     * Total page count taken from the first page's response; once pageno reaches it, pulling is
     * disabled.
     */
    int pagecount = 1;
    
    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_city_travels;
    }
    
    @Override
    protected void configureView(View rootView) {
        super.configureView(rootView);
        try {
            // If no argument bundle was set, the exception is caught and cityId stays null.
            cityId = getArguments().getString("city_id");
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        Logger.d("test", "城市" + cityId + "游记");
        
        lvCityTravels = mPullToRefreshListView.getRefreshableView();
        // The pull mode is chosen once, here: with no network pulling is off, otherwise only
        // pulling from the list end (load more) is allowed; updateUI turns it back on later.
        if (!CommonUtil.getNetworkStatus(mContext)) {
            mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        } else {
            mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        }
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                
            }
            
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A zero delay still queues the request on the view's message queue, so it runs
                // after this pull callback returns rather than inside it.
                refreshView.postDelayed(new Runnable() {
                    
                    @Override
                    public void run() {
                        httpGityAllTravelogues();
                    }
                }, 0);
            }
        });
        
        notes = new ArrayList<Note>();
        profileAdapter = new AllTravelogListAdapter(mContext, notes, itemViewListener);
        
        lvCityTravels.setAdapter(profileAdapter);
        
    }
    
    /**
     * Opens NotesDetailActivity for a tapped note, passing the note and a mode; the mode is MINE
     * when the note's mId equals the logged-in user id, and OTHER otherwise, including when mId is
     * null.
     */
    OnClickItemViewListener itemViewListener = new OnClickItemViewListener() {
        @Override
        public void onLongClickItemView(Note note) {
            
        }
        
        @Override
        public void onClickItemView(Note note) {
            CityTravelFragment.this.intent = new Intent(mContext, NotesDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("note_key", note);
            boolean isMine = false;
            if (note.getmId() != null) {
                isMine = note.getmId().equals(AppData.getUserid(mContext));
            }
            bundle.putSerializable("mode_key",
                    isMine ? NotesDetailActivity.DetailMode.MINE : NotesDetailActivity.DetailMode.OTHER);
            CityTravelFragment.this.intent.putExtras(bundle);
            CityTravelFragment.this.startActivity(CityTravelFragment.this.intent);
        }
    };
    
    /**
     * Builds the list request for the current pageno and cityId with showtype=2, wraps it through
     * Utility.wrapURL, and sends it with a progress dialog; the result arrives in
     * responseAroundTravelogues.
     */
    private void httpGityAllTravelogues() {
        RequestInfo reqInfo = new RequestInfo();
        
        final String url = "http://notes.example/api/notes/list.json";
        
        String param = "&pageno="
                + pageno
                + "&showtype=2&cityid="
                + cityId;
        
        String realURL = Utility.wrapURL(url, param, mContext);
        
        reqInfo.url = realURL;
        
        // only the first page may be served from cache
        if (pageno == 1) {
            reqInfo.useCache = true;
        } else {
            reqInfo.useCache = false;
        }
        
        reqInfo.showDialog = true;
        
        Logger.d("test", "城市游记url:" + reqInfo.url);
        
        RequestManager.newInstance().requestData(getActivity(), reqInfo, responseAroundTravelogues);
    }
    
    /**
     * Ignores responses whose URL is not the list endpoint. Success, failure and exception paths
     * each end the refresh indicator, and a success whose notes list is null stops there without
     * touching paging.
     */
    private IResponse responseAroundTravelogues = new IResponse() {
        
        @Override
        public void handleMessage(ResponseInfo respInfo) {
            
            if (respInfo.getUrl().contains("http://notes.example/api/notes/list.json")) {
                if (respInfo.getRetCode() == 0) {
                    
                    AllNoteList allNoteList = respInfo.getAllNoteList();
                    List<Note> nodesList = allNoteList.notes;
                    if (nodesList == null) {
                        
                        mPullToRefreshListView.onRefreshComplete();
                        return;
                    }
                    // Page 1 replaces the whole list and adapter, shows the empty view when no
                    // notes come back, and stores pagecount; later pages are added to the
                    // adapter's existing list.
                    if (pageno == 1) {
                        
                        if (nodesList.size() <= 0) {
                            ll_empty.setVisibility(View.VISIBLE);
                        } else {
                            ll_empty.setVisibility(View.GONE);
                        }
                        pagecount = allNoteList.pagecount;
                        notes = nodesList;
                        profileAdapter = new AllTravelogListAdapter(mContext, notes, itemViewListener);
                        lvCityTravels.setAdapter(profileAdapter);
                        // a cached first page is requested again on the next pull
                        if (respInfo.isFromCache()) {
                            // Lowering pageno here cancels the increment below, so the next pull
                            // after a cached first page asks for page 1 again. With pagecount 3, a
                            // cached page 1 takes pageno from 1 to 0 and back to 1, while a
                            // network page 1 takes it from 1 to 2.
                            pageno--;
                        }
                    } else {
                        profileAdapter.getProfiles().addAll(nodesList);
                        profileAdapter.notifyDataSetChanged();
                    }
                    
                    mPullToRefreshListView.onRefreshComplete();
                    // With pagecount 3, pages 1 and 2 each raise pageno; when page 3 arrives
                    // pageno equals pagecount, so pulling is disabled instead.
                    if (pageno == pagecount) {
                        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
                    } else {
                        
                        pageno++;
                    }
                    
                } else {
                    mPullToRefreshListView.onRefreshComplete();
                }
            }
        }
        
        @Override
        public void actionCancel() {
            
        }
        
        @Override
        public void handleException() {
            mPullToRefreshListView.onRefreshComplete();
        }
    };
    
    @Override
    protected void refreshData() {
        // Paging restarts from page 1, so this reload replaces the list rather than appending to
        // it.
        pageno = 1;
        httpGityAllTravelogues();
        super.refreshData();
    }
    
    /**
     * 更新ui
     */
    public void updateUI(String cityId) {
        // Reloads in place for another city: page 1 replaces the current notes, and pulling is
        // re-enabled in case the previous city's last page had turned it off.
        this.cityId = cityId;
        pageno = 1;
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        httpGityAllTravelogues();
    }
}
