/*
 * Lets the user pay an existing order with Alipay or with the bill-pay web flow. The order bean
 * and related beans arrive as intent extras. Each payment button posts the order number, plus a
 * sign computed over the parameters, to a gateway endpoint. Alipay's returned order string goes to
 * PayTask on a worker thread, and its result returns to aliPayHandler on the UI thread. The
 * bill-pay reply's URL opens KuaiqianPayWebview. A "9000" Alipay status leads to dealNextPage,
 * which picks the following screen from the product type.
 */
package com.syvarex.yizhouyou.pay;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.base.BaseActivity;
import com.syvarex.yizhouyou.common.bean.PCRequestParams;
import com.syvarex.yizhouyou.flight.bean.FlightOrderPayBean;
import com.syvarex.yizhouyou.order.bean.TravelCardBean;
import com.syvarex.yizhouyou.order.view.OrderDetailActivity;
import com.syvarex.yizhouyou.piao.bean.TicketOrderResponseBean;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直接支付出台
 */
@ContentView(R.layout.order_pay_layout)
public class OrderPayActivity extends BaseActivity {

    @ViewInject(R.id.rl_order_pay_flight)
    private RelativeLayout flightOrderRl;
    @ViewInject(R.id.tv_flight_order_city)
    private TextView flightOrderCityTv;
    @ViewInject(R.id.tv_flight_order_price)
    private TextView flightOrderPriceTv;
    @ViewInject(R.id.tv_flight_order_flighttype)
    private TextView flightOrderTypeTv;

    @ViewInject(R.id.tv_order_pay_travel_card_detail)
    TextView travelCardDetailTv;
    @ViewInject(R.id.tv_order_pay_travel_card_price)
    TextView travelCardPriceTv;
    @ViewInject(R.id.ll_order_pay_travel_card)
    LinearLayout travelCardLl;
    @ViewInject(R.id.tv_order_pay_ticket_price)
    TextView ticketPriceTv;
    @ViewInject(R.id.ll_order_pay_ticket)
    LinearLayout ticketLl;
    @ViewInject(R.id.ll_order_pay_aliPay)
    private LinearLayout alipayLl;
    /**
     * Replaced in initdata by the "orderPayBean" extra. Its order number and product type drive
     * both sign requests and the routing in dealNextPage.
     */
    private OrderPayBean orderPayBean = new OrderPayBean();
    /**
     * These three are also replaced by extras in initdata and end up null when the caller leaves
     * an extra out.
     */
    private FlightOrderPayBean flightOrderDetail = new FlightOrderPayBean();
    private TravelCardBean travelBean = new TravelCardBean();
    private TicketOrderResponseBean torb = new TicketOrderResponseBean();
    /**
     * Origin tag from the intent; after payment it is forwarded only when it equals
     * "MEMBERCENTER".
     */
    String from = "";
    /**
     * Filled by a successful sign request with either the bill-pay URL or the Alipay order string;
     * the Alipay worker thread reads it after the callback has stored it.
     */
    String orderInfo = "";
    /**
     * Marks a Message as carrying an Alipay result for aliPayHandler.
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Built without a Looper argument, so it binds to the thread that creates the activity, the
     * main thread. Results posted from the pay thread are handled there, where toast and
     * startActivity are called.
     */
    private Handler aliPayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the raw string returned by PayTask.pay; AliPayResult extracts the
                    // status compared below.
                    AliPayResult aliPayResult = new AliPayResult(
                            (String) msg.obj);
                    aliPayResult.getResult();
                    String resultStatus = aliPayResult.getResultStatus();
                    // 判断resultStatus 为“9000”则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        toast("支付成功");
                        // Only this status moves on to the next screen; "8000" and every other
                        // status show a toast and leave the user here.
                        dealNextPage();
                    } else {
                        // 判断resultStatus 为非“9000”则代表可能支付失败
                        // “8000”代表支付结果还在等待确认
                        if (TextUtils.equals(resultStatus, "8000")) {
                            toast("支付结果确认中");
                        } else {
                            // 其他值就可以判断为支付失败
                            toast("支付失败");
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        // Back always asks first: confirming finishes the activity and cancelling keeps the order
        // screen open.
        initGoBack(v -> {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(
                    activity);
            alertDialog.setTitle("提示");
            alertDialog.setMessage(getString(R.string.oder_leave_warn));
            alertDialog.setPositiveButton("确定", (dialog, which) -> finish());
            alertDialog.setNegativeButton("取消", null);
            alertDialog.setCancelable(true);
            alertDialog.show();
        });
        setTitle("支付");
        initdata();
    }

    /**
     * Reads every extra before initLayoutView, which switches on the order bean's product type, so
     * the "orderPayBean" extra is required for this screen to open.
     */
    private void initdata() {
        Intent intent = getIntent();
        orderPayBean = (OrderPayBean) intent.getSerializableExtra("orderPayBean");
        flightOrderDetail = (FlightOrderPayBean) intent.getSerializableExtra("flightOrderDetail");
        travelBean = (TravelCardBean) intent.getSerializableExtra("travelCardBean");
        torb = (TicketOrderResponseBean) intent.getSerializableExtra("torb");
        from = intent.getStringExtra("from");
        initLayoutView();
    }

    private void initLayoutView() {

        switch (orderPayBean.getProdType()) {
            case "1":
        }
    }

    /**
     * 支付宝支付
     *
     * @param view
     */
    @OnClick(R.id.ll_order_pay_aliPay)
    private void alipay(View view) {
        // Only starts the sign request; the Alipay payment itself begins in that request's success
        // callback.
        getAliPaySignStr();

    }

    @OnClick(R.id.ll_order_pay_kuaiQianPay)
    private void kuaiQianPay(View view) {
        getKuaiQianSignStr();
    }

    /**
     * Requests a bill-pay page URL for the order and opens it in KuaiqianPayWebview. The loading
     * layout shown in onStart is dismissed in onFailure and, through finally, on every success
     * path.
     */
    private void getKuaiQianSignStr() {
        PCRequestParams params = new PCRequestParams(this);
        params.addBodyParameter("orderNum", orderPayBean.getOrderNum());
        // The sign is derived from the parameters present at this moment, so it has to be added
        // after orderNum.
        params.addBodyParameter("sign", globalUtils.requestParams2EncryptString(params));
        globalUtils.logHttpRequest("http://gateway.booking.example/api/pay/bill/requestData", params);

        http.send(HttpRequest.HttpMethod.POST, "http://gateway.booking.example/api/pay/bill/requestData", params,
                new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                        showLoadingLayout();
                        super.onStart();
                    }

                    @Override
                    public void onFailure(HttpException e, String msg) {
                        dismissLoadingLayout();
                        LogUtils.e(e.getLocalizedMessage());
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        LogUtils.e(responseInfo.result);
                        try {
                            JSONObject jsObject = new JSONObject(
                                    responseInfo.result);
                            // The result member is matched as text: any result whose string form
                            // contains "1000" counts as accepted, and only then is the data object
                            // read.
                            if (null != jsObject.optString("result")) {
                                if (!TextUtils.isEmpty(jsObject
                                        .optString("result"))
                                        && jsObject.optString("result")
                                        .contains("1000")) {
                                    JSONObject obj = jsObject
                                            .getJSONObject("data");
                                    // A data object with a non-empty "url" opens the web payment
                                    // page with the order bean, origin tag and title. This
                                    // activity is not finished and stays beneath it.
                                    if (null != obj
                                            && !TextUtils.isEmpty(obj.getString("url"))) {
                                        orderInfo = obj.getString("url");
                                        Intent intent = new Intent(OrderPayActivity.this, KuaiqianPayWebview.class);
                                        intent.putExtra("orderPayBean",
                                                orderPayBean);
                                        intent.putExtra("from",
                                                from);
                                        intent.putExtra("title", "快钱支付");
                                        intent.putExtra("weburl", orderInfo);
                                        startActivity(intent);
                                    } else {
                                        toast("获取支付签名失败");
                                    }
                                } else if (!TextUtils.isEmpty(jsObject
                                        .getJSONObject("result").getString(
                                                "message"))) {
                                    toast(jsObject
                                            .getJSONObject(
                                                    "result")
                                            .getString(
                                                    "message"));
                                } else {
                                    toast(R.string.server_error);
                                }
                            } else {
                                toast(R.string.server_error);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } finally {
                            dismissLoadingLayout();
                        }
                    }

                });
    }

    /**
     * Same request shape as the bill-pay call, but it also sends a product type. When accepted, it
     * hands the returned data to the Alipay SDK instead of opening a page.
     */
    private void getAliPaySignStr() {
        PCRequestParams params = new PCRequestParams(this);
        params.addBodyParameter("orderNum", orderPayBean.getOrderNum());
        // Types above 5 are sent as "9": "7" becomes "9" while "3" stays "3". The product type
        // must be numeric here, since parseInt throws on anything else.
        if (Integer.parseInt(orderPayBean.getProdType()) > 5) {
            params.addBodyParameter("prodType", "9");
        } else {
            params.addBodyParameter("prodType", orderPayBean.getProdType());
        }
        // Added last, after orderNum and prodType, so the sign is computed from both.
        params.addBodyParameter("sign",
                globalUtils.requestParams2EncryptString(params));
        globalUtils.logHttpRequest("http://gateway.booking.example/api/pay/alipay/gopay", params);

        http.send(HttpRequest.HttpMethod.POST, "http://gateway.booking.example/api/pay/alipay/gopay", params,
                new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                        showLoadingLayout();
                        super.onStart();
                    }

                    @Override
                    public void onFailure(HttpException e, String msg) {
                        dismissLoadingLayout();
                        LogUtils.e(e.getLocalizedMessage());
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        LogUtils.e(responseInfo.result);
                        try {
                            JSONObject jsObject = new JSONObject(
                                    responseInfo.result);
                            if (null != jsObject.optString("result")) {
                                if (jsObject.optString("result").contains(
                                        "1000")) {
                                    // The whole "data" value, as a string, is the order info given
                                    // to PayTask; an absent member gives "".
                                    String data = jsObject.optString("data", "");
                                    orderInfo = data;

                                    // PayTask.pay returns only once a result exists, so it runs on
                                    // a new thread and reports back through aliPayHandler instead
                                    // of touching views itself.
                                    Runnable aliPayRunnable = new Runnable() {

                                        @Override
                                        public void run() {
                                            PayTask alipay = new PayTask(
                                                    OrderPayActivity.this);
                                            // 调用支付接口，获取支付结果
                                            LogUtils.e(orderInfo);
                                            String result = alipay.pay(orderInfo);

                                            // what routes the message to the status handling in
                                            // aliPayHandler; obj carries the raw result string.
                                            Message msg = new Message();
                                            msg.what = SDK_PAY_FLAG;
                                            msg.obj = result;
                                            aliPayHandler.sendMessage(msg);
                                        }
                                    };
                                    Thread payThread = new Thread(aliPayRunnable);
                                    payThread.start();

                                } else if (!TextUtils.isEmpty(jsObject
                                        .getJSONObject("result").getString(
                                                "message"))) {
                                    toast(jsObject.getJSONObject("result")
                                            .getString("message"));
                                } else {
                                    toast(R.string.server_error);
                                }
                            } else {
                                toast(R.string.server_error);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } finally {
                            dismissLoadingLayout();
                        }
                    }

                });
    }

    /**
     * Picks the screen after payment, using the same rules as KuaiqianPayWebview. Type "1" opens
     * OrderDetailActivity with TYPE and the order number; every other type opens
     * OrderPaySucActivity with the bean. "MEMBERCENTER" is forwarded only for types 2, 3, 4, 6, 7
     * and 9. This activity is not finished here, so it remains on the back stack.
     */
    private void dealNextPage() {
        Intent intent = new Intent();
        LogUtils.e("orderPayBean.getProdType()" + orderPayBean.getProdType());
        switch (orderPayBean.getProdType()) {
            case "1":
                intent.putExtra("TYPE", "FLIGHTDETAIL");
                intent.putExtra("orderNum", orderPayBean.getOrderNum());
                intent.setClass(this, OrderDetailActivity.class);
                break;
            case "2":
                if (!TextUtils.isEmpty(from) && "MEMBERCENTER".equals(from)) {
                    intent.putExtra("from", "MEMBERCENTER");
                }
                intent.putExtra("orderPayBean", orderPayBean);
                intent.setClass(this, OrderPaySucActivity.class);
                break;
            case "3":
                if (!TextUtils.isEmpty(from) && "MEMBERCENTER".equals(from)) {
                    intent.putExtra("from", "MEMBERCENTER");
                }
                intent.putExtra("orderPayBean", orderPayBean);
                intent.setClass(this, OrderPaySucActivity.class);
                break;
            case "4":
                if (!TextUtils.isEmpty(from) && "MEMBERCENTER".equals(from)) {
                    intent.putExtra("from", "MEMBERCENTER");
                }
                intent.putExtra("orderPayBean", orderPayBean);
                intent.setClass(this, OrderPaySucActivity.class);
                break;
            case "6":
                if (!TextUtils.isEmpty(from) && "MEMBERCENTER".equals(from)) {
                    intent.putExtra("from", "MEMBERCENTER");
                }
                intent.putExtra("orderPayBean", orderPayBean);
                intent.setClass(this, OrderPaySucActivity.class);
                break;
            case "7":
                if (!TextUtils.isEmpty(from) && "MEMBERCENTER".equals(from)) {
                    intent.putExtra("from", "MEMBERCENTER");
                }
                intent.putExtra("orderPayBean", orderPayBean);
                intent.setClass(this, OrderPaySucActivity.class);
                break;
            case "9":
                if (!TextUtils.isEmpty(from) && "MEMBERCENTER".equals(from)) {
                    intent.putExtra("from", "MEMBERCENTER");
                }
                intent.putExtra("orderPayBean", orderPayBean);
                intent.setClass(this, OrderPaySucActivity.class);
                break;
            default:
                intent.putExtra("orderPayBean", orderPayBean);
                intent.setClass(this, OrderPaySucActivity.class);
                break;
        }
        startActivity(intent);
    }

}
