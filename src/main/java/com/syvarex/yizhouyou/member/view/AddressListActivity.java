/*
 * Shows the member's invoice delivery addresses in a pull-to-refresh list, loaded by a signed POST
 * request, and opens the add/edit screen for a new or tapped address. onCreate injects the views
 * and calls init. init wires the adapter and listeners, then runs the first search. Pulling down,
 * or any RESULT_OK return from the add/edit screen, runs search again. Each successful search
 * refills the shared addressBeanList through the adapter, so the adapter, the click handler and
 * getView all read the same list. The ADDRESS extra, read once in init, decides which rows are
 * shown ticked.
 */
package com.syvarex.yizhouyou.member.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bbdtek.android.common.view.pulltorefresh.PullToRefreshBase;
import com.bbdtek.android.common.view.pulltorefresh.PullToRefreshListView;
import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.base.BaseActivity;
import com.syvarex.yizhouyou.common.bean.PCRequestParams;
import com.syvarex.yizhouyou.member.bean.InvoiceAddress;
import com.syvarex.yizhouyou.member.bean.MemberResponse;
import com.syvarex.yizhouyou.member.util.JsonUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 发票收件地址
 */
@ContentView(R.layout.member_address_list)
public class AddressListActivity extends BaseActivity {
    /**
     * Created in init before the first search, so it exists by the time any search callback calls
     * setContent on it.
     */
    private MyAdatper adapter;

    /**
     * Backing list shared by the adapter and the item click handler; setContent clears and refills
     * this same object, so every reader always sees the latest search result.
     */
    private List<InvoiceAddress> addressBeanList = new ArrayList<>();
    /**
     * Text from the ADDRESS extra; a row is ticked when this text contains that row's detailed
     * address.
     */
    private String address;

    @ViewInject(R.id.list_common_address)
    private PullToRefreshListView pullListView;

    /**
     * Inner list taken from pullListView in init; it holds the adapter and the item click
     * listener.
     */
    private ListView listView;

    @ViewInject(R.id.btn_done)
    private Button doneBtn;

    @ViewInject(R.id.ll_done_view)
    private LinearLayout doneViewli;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        setTitle(getString(R.string.member_information_address));
        initGoBack();

        init();
    }

    /**
     * 查询发票收件地址
     */
    private void search() {
        String url = "http://open.travel.example/api/invoiceAddress/search";
        PCRequestParams requestParams = new PCRequestParams(AddressListActivity.this);
        // The sign value is computed from the parameters present at this point, so any parameter
        // added after this line is not covered by it.
        requestParams.addBodyParameter("sign", globalUtils.requestParams2EncryptString(requestParams));
        // Both callbacks dismiss this layout and end the pull-refresh animation, so neither a
        // failure nor a success leaves the spinner running.
        showLoadingLayout();
        RequestCallBack<String> callback = new RequestCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                dismissLoadingLayout();
                pullListView.onRefreshComplete();
                arg0.printStackTrace();
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                dismissLoadingLayout();
                pullListView.onRefreshComplete();
                MemberResponse responseBase = JsonUtil.json2RB(arg0.result, "ADDRESS_SEARCH");
                // On an invalid response the adapter is not touched, so rows from an earlier
                // search stay behind the no-data layout.
                if (responseBase.operationValid()) {
                    hideNoDataLayout();
                    // Unchecked cast of the data entry; setContent accepts a null or empty list
                    // and leaves the list empty.
                    List<InvoiceAddress> temp = (List<InvoiceAddress>) responseBase.get("data");
                    adapter.setContent(temp);
                    adapter.notifyDataSetChanged();
                } else {
                    showNoDataLayout("没有查到地址", null);
                    toast(responseBase.message);
                }
            }
        };
        sendHttpPost(url, requestParams, callback);
    }

    private void init() {
        // Read once here; getView reads it for every row, so it must be set before the adapter is
        // attached.
        address = getIntent().getStringExtra("ADDRESS");
        LogUtils.v("pullListView" + pullListView);
        // search runs last in init because its callback writes into the adapter created here.
        listView = pullListView.getRefreshableView();
        LogUtils.v("listview" + listView);
        adapter = new MyAdatper();
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            /**
             * 传值到修改地址
             */
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                Intent intent = new Intent(AddressListActivity.this, AddAddressActivity.class);
                // The clicked position is reduced by one before indexing, so position 1 opens the
                // first address; the chosen InvoiceAddress is sent as a Serializable extra under
                // ADDRESSBEAN.
                intent.putExtra("ADDRESSBEAN", (Serializable) addressBeanList.get(arg2 - 1));
                // Same request code as the new-address button; onActivityResult ignores the code
                // and refreshes on any RESULT_OK.
                startActivityForResult(intent, DETAIL);
            }

        });

        pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                search();
            }

            // Pulling up does nothing; one search returns the whole list.
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }

        });
        search();
    }

    @OnClick({R.id.btn_done})
    public void onclick(View v) {
        switch (v.getId()) {
            /**
             * 新建地址
             */
            case R.id.btn_done:
                // Opened with no ADDRESSBEAN extra, unlike the row click, so the next screen gets
                // no address to edit.
                Intent intent = new Intent(AddressListActivity.this, AddAddressActivity.class);
                startActivityForResult(intent, DETAIL);
                break;

            default:
                break;
        }
    }

    /**
     * 添加/修改 回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 添加/修改成功后，刷新地址列表
        if (resultCode == RESULT_OK) {
            search();
        }
    }

    /**
     * 地址适配器
     */
    class MyAdatper extends BaseAdapter {
        /**
         * Reassigned on every getView call; it only refers to the row currently being bound.
         */
        private Holder viewHolder;

        @Override
        public int getCount() {

            return addressBeanList.size();
        }

        @Override
        public Object getItem(int arg0) {
            return addressBeanList.get(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            // Every row reports id 0, so the id argument of the click listener carries no
            // information.
            return 0;
        }

        /**
         * Does not notify the view; the caller must call notifyDataSetChanged afterwards, as
         * search does.
         */
        public void setContent(List<InvoiceAddress> datas) {
            addressBeanList.clear();
            if (datas != null && datas.size() > 0) {
                addressBeanList.addAll(datas);
            }
        }

        @Override
        public View getView(final int arg0, View arg1, ViewGroup arg2) {
            // A recycled row already carries its Holder in the tag, so inflation and lookups
            // happen only for new rows.
            if (arg1 == null) {
                arg1 = mInflater.inflate(R.layout.address_item, null);
                viewHolder = new Holder();
                viewHolder.address = (TextView) arg1.findViewById(R.id.tv_name);

                viewHolder.checkCb = (CheckBox) arg1.findViewById(R.id.cb_passeger_check);
                arg1.setTag(viewHolder);
            } else {
                viewHolder = (Holder) arg1.getTag();
            }

            // The empty-string concatenation turns a null detailedAddress into the text "null"
            // instead of throwing.
            viewHolder.address.setText("" + addressBeanList.get(arg0).detailedAddress);
            // The match is a substring test: if ADDRESS is "Road 1, Road 2", a row whose address
            // is "Road 2" is ticked. Both branches set the box, because a recycled row keeps its
            // previous check state.
            if (address.contains("" + addressBeanList.get(arg0).detailedAddress)) {
                viewHolder.checkCb.setChecked(true);
            } else {
                viewHolder.checkCb.setChecked(false);
            }
            return arg1;
        }
    }

    /**
     * Request code used for both the add and the edit launches.
     */
    protected static final int DETAIL = 0;

    class Holder {
        private TextView address;// 地址内容
        private CheckBox checkCb;
    }
}
