/*
 * Presents a grid of order categories: each clickable row opens an order list for one kind of
 * order, and a row of counter views shows per-type numbers fetched from the server. onCreate
 * injects the layout, views and click handlers, sets the title and back button, then init reads
 * the status filter from the launching intent and gathers the counters into an indexed list.
 * getOrderList posts a signed request for one order type, and its callback writes the returned NUM
 * into the counter that type maps to. onItemClick passes the same status filter to
 * OrderListActivity along with a text kind, except one row, which opens a web page instead.
 */
package com.syvarex.yizhouyou.order.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.base.BaseActivity;
import com.syvarex.yizhouyou.common.bean.AppData;
import com.syvarex.yizhouyou.common.bean.PCRequestParams;
import com.syvarex.yizhouyou.common.util.StringUtil;
import com.syvarex.yizhouyou.home.activities.HomeWebActivity;
import com.syvarex.yizhouyou.member.bean.MemberResponse;
import com.syvarex.yizhouyou.member.util.JsonUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

/**
 * xUtils sets this layout as the content view when ViewUtils.inject runs in onCreate.
 */
@ContentView(R.layout.order_category_layout)
public class OrderCategoryActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before init, because init copies the injected TextView fields into numsList;
        // before injection they are still null.
        ViewUtils.inject(this);
        setTitle(R.string.my_order);
        initGoBack();
        init();
    }

    /**
     * Each field numK is bound to layout id num(K+1); tv_ordercategory_num0, bound to num1, is
     * added to the list first, so list index i holds the view with id num(i+1).
     */
    @ViewInject(R.id.tv_ordercategory_num2)
    TextView tv_ordercategory_num1;
    @ViewInject(R.id.tv_ordercategory_num3)
    TextView tv_ordercategory_num2;
    @ViewInject(R.id.tv_ordercategory_num4)
    TextView tv_ordercategory_num3;
    @ViewInject(R.id.tv_ordercategory_num5)
    TextView tv_ordercategory_num4;
    @ViewInject(R.id.tv_ordercategory_num6)
    TextView tv_ordercategory_num5;
    @ViewInject(R.id.tv_ordercategory_num7)
    TextView tv_ordercategory_num6;
    @ViewInject(R.id.tv_ordercategory_num8)
    TextView tv_ordercategory_num7;
    @ViewInject(R.id.tv_ordercategory_num9)
    TextView tv_ordercategory_num8;
    @ViewInject(R.id.tv_ordercategory_num10)
    TextView tv_ordercategory_num9;
    @ViewInject(R.id.tv_ordercategory_num1)
    TextView tv_ordercategory_num0;

    private String[] types;
    /**
     * Order status read from the intent's int extra TYPE; 0 when the extra is missing, and 0 means
     * no status filter in both the request and the list screens.
     */
    private int statusType;
    /**
     * Ten counters indexed 0 to 9, which getOrderList addresses by order type.
     */
    List<TextView> numsList;

    private void init() {
        // 订单状态类型
        statusType = getIntent().getIntExtra("TYPE", 0);
        // The order of these adds fixes the index each order type writes to, so reordering them
        // moves counts to other views.
        numsList = new ArrayList<TextView>();
        numsList.add(tv_ordercategory_num0);
        numsList.add(tv_ordercategory_num1);
        numsList.add(tv_ordercategory_num2);
        numsList.add(tv_ordercategory_num3);
        numsList.add(tv_ordercategory_num4);
        numsList.add(tv_ordercategory_num5);
        numsList.add(tv_ordercategory_num6);
        numsList.add(tv_ordercategory_num7);
        numsList.add(tv_ordercategory_num8);
        numsList.add(tv_ordercategory_num9);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Shared by every branch of onItemClick and replaced on each click.
     */
    Intent intent;
    /**
     * getOrderList's parameter of the same name shadows this field, so its callback reads the
     * argument, not this value.
     */
    int type = 0;

    // Types 1 and 2 share the first counter; later types map to index type - 2.
    public void getOrderList(int type, int statusType) {
        String url = "http://open.travel.example/api/common/orderList";
        PCRequestParams params = new PCRequestParams(this);
        // orderStatus is sent only for a nonzero status, so a status of 0 asks for every status.
        params.addBodyParameter("orderType", type + "");
        if (statusType != 0) {
            params.addBodyParameter("orderStatus", statusType + "");
        }
        // The sign is computed after orderType and orderStatus are added, so params passed to
        // requestParams2EncryptString already hold both.
        params.addBodyParameter("sign", globalUtils.requestParams2EncryptString(params));
        // The loading layout is shown only for type 1. It is dismissed when the request for a type
        // above 10 completes, whatever its outcome.
        if (type == 1) {
            showLoadingLayout();
        }
        RequestCallBack<String> callBack = new RequestCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // A failed request logs the error; the counters keep their previous text and
                // visibility.
                error.printStackTrace();
                if (type > 10) {
                    dismissLoadingLayout();
                }

            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                // Parses the JSON body into a MemberResponse keyed by TOTALORDERLIST; NUM is read
                // from it below.
                MemberResponse rb = JsonUtil.json2RB(arg0.result,
                        "TOTALORDERLIST");
                if (rb.operationValid()) {
                    if (type > 10) {
                        dismissLoadingLayout();
                    }
                    // Concatenating with an empty string turns a missing NUM into the text "null"
                    // rather than a null reference, before trimAllNull processes it.
                    String amount = StringUtil.trimAllNull(rb.get("NUM") + "");
                    if (StringUtil.valid(amount)) {
                        if (type == 1) {
                            numsList.get(0).setVisibility(View.VISIBLE);
                            numsList.get(0).setText(amount + "");
                        } else if (type == 2) {
                            numsList.get(0).setVisibility(View.VISIBLE);
                            // Type 2 adds to whatever type 1 already wrote: with the counter
                            // showing "3" and amount "2", it becomes "5"; empty counter text
                            // counts as 0. If type 2 completes before type 1, type 1 later
                            // overwrites the sum with its own amount.
                            int num0 = StringUtil.valid(StringUtil.trimAllNull(numsList.get(0).getText().toString())) ?
                                    Integer.valueOf(StringUtil.trimAllNull(numsList.get(0).getText().toString())) : 0;
                            num0 += StringUtil.valid(StringUtil.trimAllNull(amount)) ? Integer.valueOf(StringUtil.trimAllNull(amount)) : 0;
                            numsList.get(0).setText(num0 + "");
                        } else {
                            // Type 3 writes counter index 1, and type 11 writes index 9, the last
                            // counter.
                            numsList.get(type - 2).setVisibility(View.VISIBLE);
                            numsList.get(type - 2).setText(amount + "");
                        }
                    } else {
                        if (type == 1) {
                            numsList.get(0).setVisibility(View.GONE);
                        } else if (type == 2) {
                            // Type 2 hides the shared counter only when it has no text, so a count
                            // already written by type 1 stays visible.
                            if (numsList.get(0).getText().toString().length() == 0) {
                                numsList.get(0).setVisibility(View.GONE);
                            }

                        } else {
                            numsList.get(type - 2).setVisibility(View.GONE);
                        }
                    }
                } else {
                    // An invalid operation leaves the counters untouched and shows the server
                    // message.
                    if (type > 10) {
                        dismissLoadingLayout();
                    }
                    toast(rb.message);
                }
            }
        };
        sendHttpPost(url, params, callBack);
    }

    /**
     * Ten row ids are bound here; nine have a case below, and any other id falls to the default
     * branch, which does nothing.
     */
    @OnClick({R.id.rl_order_plane, R.id.rl_order_ticket, R.id.rl_order_copter, R.id.rl_order_hotel,
            R.id.rl_order_ship, R.id.rl_order_travelcard, R.id.rl_order_golf,
            R.id.order_holiday, R.id.order_appoint_trip, R.id.rl_order_pack})
    public void onItemClick(View v) {
        switch (v.getId()) {
            case R.id.rl_order_plane:
                intent = new Intent(OrderCategoryActivity.this,
                        OrderListActivity.class);
                // OrderListActivity receives the kind as text under TYPE, unlike the int TYPE this
                // activity itself reads.
                intent.putExtra("TYPE", "FLIGHT");
                intent.putExtra("STATUSTYPE", statusType);
                startActivity(intent);
                break;
            case R.id.rl_order_hotel:
                intent = new Intent(OrderCategoryActivity.this,
                        OrderListActivity.class);
                intent.putExtra("TYPE", "HOTEL");
                intent.putExtra("STATUSTYPE", statusType);
                startActivity(intent);
                break;
            case R.id.order_holiday:
                intent = new Intent(OrderCategoryActivity.this,
                        OrderListActivity.class);
                intent.putExtra("TYPE", "HOLIDAY");
                intent.putExtra("STATUSTYPE", statusType);
                startActivity(intent);
                break;
            case R.id.order_appoint_trip:
                intent = new Intent(OrderCategoryActivity.this,
                        OrderListActivity.class);
                intent.putExtra("TYPE", "TRIP");
                intent.putExtra("STATUSTYPE", statusType);
                startActivity(intent);
                break;
            case R.id.rl_order_ticket:
                intent = new Intent(OrderCategoryActivity.this,
                        OrderListActivity.class);
                // PIAO is passed as it stands; the list screen receives this exact string.
                intent.putExtra("TYPE", "PIAO");
                intent.putExtra("STATUSTYPE", statusType);
                startActivity(intent);
                break;
            // This row opens HomeWebActivity with a title and a web URL instead of the native
            // list, and passes no STATUSTYPE.
            case R.id.rl_order_ship:
                intent = new Intent(OrderCategoryActivity.this,
                        HomeWebActivity.class);
                intent.putExtra("TITLE", "旅行发现订单");
                // The page URL carries AppData.memberId as its memberId query value, read at click
                // time.
                intent.putExtra("home.function.web.url",
                        "http://find.travel.example/html/find/orderlist.html?memberId=" + AppData.memberId);
                startActivity(intent);
                break;
            case R.id.rl_order_golf:
                intent = new Intent(OrderCategoryActivity.this,
                        OrderListActivity.class);
                intent.putExtra("TYPE", "GOLF");
                intent.putExtra("STATUSTYPE", statusType);
                startActivity(intent);
                break;
            case R.id.rl_order_copter:
                intent = new Intent(OrderCategoryActivity.this,
                        OrderListActivity.class);
                intent.putExtra("TYPE", "COPTER");
                intent.putExtra("STATUSTYPE", statusType);
                startActivity(intent);
                break;
            case R.id.rl_order_travelcard:
                intent = new Intent(OrderCategoryActivity.this,
                        OrderListActivity.class);
                intent.putExtra("TYPE", "TRAVELCARD");
                intent.putExtra("STATUSTYPE", statusType);
                startActivity(intent);
                break;
            case R.id.rl_order_pack:
                intent = new Intent(OrderCategoryActivity.this,
                        OrderListActivity.class);
                intent.putExtra("TYPE", "PACK");
                intent.putExtra("STATUSTYPE", statusType);
                startActivity(intent);
                break;

            default:
                break;
        }
    }

    /**
     * Twelve string slots created with the activity, each null until assigned.
     */
    String[] type_S = new String[12];
}
