/*
 * Binds a list of CommentBean orders to rows of hotel_list_item_layout and gives each row three
 * actions. Tapping the row opens a detail screen, the pay button opens OrderPayActivity, and the
 * cancel button asks for confirmation and then posts a cancel request. Every choice goes through
 * getType, which reduces the raw orderType to a code from "1" to "11" by its prefix. The shared
 * Context inflates rows, builds intents and dialogs, and shows toasts, and one HTTP client serves
 * all cancel requests. Rows appear only after setContent supplies a list.
 */
package com.syvarex.yizhouyou.order.bean;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.base.utils.GlobalUtils;
import com.syvarex.yizhouyou.common.bean.PCRequestParams;
import com.syvarex.yizhouyou.common.util.BaseConfig;
import com.syvarex.yizhouyou.common.util.StringUtil;
import com.syvarex.yizhouyou.member.bean.MemberResponse;
import com.syvarex.yizhouyou.member.util.JsonUtil;
import com.syvarex.yizhouyou.order.view.HotelOrderDetailActivity;
import com.syvarex.yizhouyou.order.view.OrderDetailActivity;
import com.syvarex.yizhouyou.pay.OrderPayActivity;
import com.syvarex.yizhouyou.pay.OrderPayBean;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CommentAdatper extends BaseAdapter {

    /**
     * Used by AlertDialog.Builder in the cancel handler, so it has to be a Context that can show a
     * dialog, such as an Activity.
     */
    private Context context;
    private LayoutInflater mInflater;
    /**
     * Created once in the constructor and reused by every cancelOrder call.
     */
    private HttpUtils_2 http;

    public CommentAdatper(Context context) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        http = new HttpUtils_2(60 * 1000, BaseConfig.HTTP_USER_AGENT);
    }

    /**
     * Starts empty, but setContent may replace it with null, and getCount and getItem treat that
     * as an empty list.
     */
    private List<CommentBean> categoryList = new ArrayList<CommentBean>();

    /**
     * Keeps the caller's list by reference without copying it, and does not call
     * notifyDataSetChanged, so the caller must trigger the refresh.
     */
    public void setContent(List<CommentBean> temp) {
        categoryList = temp;
    }

    @Override
    public int getCount() {
        return categoryList != null ? categoryList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return categoryList != null ? categoryList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids are not stable across data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A freshly inflated row gets a new holder. A recycled row gets back the holder stored
        // with setTag on its first bind.
        CategoryListViewHolders viewHolder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.hotel_list_item_layout, null);
            viewHolder = new CategoryListViewHolders(convertView);
        } else {
            viewHolder = (CategoryListViewHolders) convertView.getTag();
        }
        // categoryList is non-null here, because getCount returns 0 for a null list and then no
        // rows are requested.
        final CommentBean hotelBean = categoryList.get(position);

        //状态判断
        viewHolder.hotelState.setText("待支付");
        // Every row gets the unpaid label and background, whatever its orderStatus is.
        viewHolder.hotelState.setBackgroundResource(R.drawable.order_plane_state_unpaid);
        viewHolder.hotelStateIn.setVisibility(View.GONE);

		// Set before the type branches, which read this text back to decide whether to use a
		// type-label-plus-amount fallback name.
		viewHolder.hotelName.setText(StringUtil.valid(hotelBean.productName) ? ""
				+ hotelBean.productName : "");

        // The price gets a currency prefix only when totalAmount passes StringUtil.valid.
        // Otherwise it is blanked.
        viewHolder.hotelPrice.setText(StringUtil.valid(hotelBean.totalAmount) ? "￥" + hotelBean.totalAmount : "");
        // Reset on every bind because recycled views keep the previous row's text and visibility.
        // For example, a row reused after a type-9 order would otherwise keep a hidden cancel
        // button and an old order date.
        viewHolder.hotelType.setText("");
        viewHolder.hotelLeaveDate.setText("");
        viewHolder.hotelCheck.setVisibility(View.VISIBLE);
        SimpleDateFormat sdf = new SimpleDateFormat();
        // A null orderNum is concatenated and shows as the text "null".
        viewHolder.hotelarriveDate.setText("订单号\n" + hotelBean.orderNum);

        // getType returns exact codes, so contains works as an equality test against the
        // single-digit codes checked here. For example, orderType "3021" gives "3" and takes the
        // hotel branch. Types 2, 7 and 8 set nothing extra, so their date text stays blank.
        if (getType(hotelBean.orderType).contains("10")) {
            try {
                // Parses createDate as yyyy-MM-dd HH:mm:ss and shows only MM月dd日, zero-padded. A
                // null createDate becomes "null", fails to parse and is caught, so the date text
                // is left blank.
                sdf.applyPattern("yyyy-MM-dd HH:mm:ss");
                Date date = sdf.parse("" + hotelBean.createDate);
                sdf.applyPattern("MM月dd日");
                viewHolder.hotelLeaveDate.setText("下单日期 " + sdf.format(date));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (getType(hotelBean.orderType).contains("2")) {

        } else if (getType(hotelBean.orderType).contains("3")) {
            // Fallback name when productName was invalid. For example, a null productName with
            // totalAmount "128" gives "酒店产品-128".
            if (!StringUtil.valid(viewHolder.hotelName.getText().toString())) {
                viewHolder.hotelName.setText("酒店产品-" + hotelBean.totalAmount);
            }
            try {
                // Same order-date parsing as the type-10 branch. Any parse failure leaves the
                // blank date set above.
                sdf.applyPattern("yyyy-MM-dd HH:mm:ss");
                Date date = sdf.parse("" + hotelBean.createDate);
                sdf.applyPattern("MM月dd日");
                viewHolder.hotelLeaveDate.setText("下单日期 " + sdf.format(date));
            } catch (Exception e) {
                e.printStackTrace();
            }


        } else if (getType(hotelBean.orderType).contains("4")) {
            if (!StringUtil.valid(viewHolder.hotelName.getText().toString())) {
                viewHolder.hotelName.setText("度假产品-" + hotelBean.totalAmount);
            }
            try {
                sdf.applyPattern("yyyy-MM-dd HH:mm:ss");
                Date date = sdf.parse("" + hotelBean.createDate);
                sdf.applyPattern("MM月dd日");
                viewHolder.hotelLeaveDate.setText("下单日期 " + sdf.format(date));
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (getType(hotelBean.orderType).contains("5")) {
            if (!StringUtil.valid(viewHolder.hotelName.getText().toString())) {
                viewHolder.hotelName.setText("预约游产品-" + hotelBean.totalAmount);
            }
            try {
                sdf.applyPattern("yyyy-MM-dd HH:mm:ss");
                Date date = sdf.parse("" + hotelBean.createDate);
                sdf.applyPattern("MM月dd日");
                viewHolder.hotelLeaveDate.setText("下单日期 " + sdf.format(date));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (getType(hotelBean.orderType).contains("6")) {
            if (!StringUtil.valid(viewHolder.hotelName.getText().toString())) {
                viewHolder.hotelName.setText("门票产品-" + hotelBean.totalAmount);
            }
            try {
                sdf.applyPattern("yyyy-MM-dd HH:mm:ss");
                Date date = sdf.parse("" + hotelBean.createDate);
                sdf.applyPattern("MM月dd日");
                viewHolder.hotelLeaveDate.setText("下单日期 " + sdf.format(date));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (getType(hotelBean.orderType).contains("7")) {

        } else if (getType(hotelBean.orderType).contains("8")) {


        } else if (getType(hotelBean.orderType).contains("9")) {
            // Type-9 orders get no cancel button and no order date.
            viewHolder.hotelCheck.setVisibility(View.GONE);

        } else if (getType(hotelBean.orderType).equals("1")) {
            //机票不用特殊判断
            try {
                sdf.applyPattern("yyyy-MM-dd HH:mm:ss");
                Date date = sdf.parse("" + hotelBean.createDate);
                sdf.applyPattern("MM月dd日");
                viewHolder.hotelLeaveDate.setText("下单日期 " + sdf.format(date));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (getType(hotelBean.orderType).contains("11")) {
            // Reached for code "11" because none of the earlier contains tests or the equals("1")
            // test match that string.
            if (!StringUtil.valid(viewHolder.hotelName.getText().toString())) {
                viewHolder.hotelName.setText("大礼包产品-" + hotelBean.totalAmount);
            }
            try {
                sdf.applyPattern("yyyy-MM-dd HH:mm:ss");
                Date date = sdf.parse("" + hotelBean.createDate);
                sdf.applyPattern("MM月dd日");
                viewHolder.hotelLeaveDate.setText("下单日期 " + sdf.format(date));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        // Stored after binding so that the next time this view is recycled, getTag returns the
        // holder.
        convertView.setTag(viewHolder);
        // Listeners are replaced on every bind so that each one captures this position's hotelBean
        // and not the order the recycled view last showed.
        convertView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Default target. Types 2, 7, 8 and 9 add no extras but still start this
                        // activity at the end.
                        Intent intent = new Intent(context, HotelOrderDetailActivity.class);

                        LogUtils.v("convertView" + getType(hotelBean.orderType));
                        if (getType(hotelBean.orderType).contains("10")) {

                            //参数
                            intent.putExtra("TYPE", "TRAVELCARDDETAIL");
                            // Each type passes the order number under its own key (orderNo, code,
                            // orderId or id) together with a TYPE tag, so any change has to match
                            // the key the detail screen reads for that TYPE.
                            intent.putExtra("orderNo", "" + hotelBean.orderNum);


                        } else if (getType(hotelBean.orderType).contains("2")) {

                        } else if (getType(hotelBean.orderType).contains("3")) {

                            //参数
                            intent.putExtra("TYPE", "HOTELDETAIL");
                            intent.putExtra("code", "" + hotelBean.orderNum);


                        } else if (getType(hotelBean.orderType).contains("4")) {
                            //参数
                            intent.putExtra("TYPE", "HOLIDAYDETAIL");
                            intent.putExtra("orderId", "" + hotelBean.orderNum);

                        } else if (getType(hotelBean.orderType).contains("5")) {


                            intent.putExtra("TYPE", "TRIPDETAIL");
                            intent.putExtra("code", "" + hotelBean.orderNum);

                        } else if (getType(hotelBean.orderType).contains("6")) {

                            //参数
                            intent.putExtra("TYPE", "PIAODETAIL");
                            // Only type 6 also forwards the raw orderStatus and the full,
                            // unreduced orderType.
                            intent.putExtra("id", "" + hotelBean.orderNum);
                            intent.putExtra("STATE", "" + hotelBean.orderStatus);
                            intent.putExtra("ORDER_TYPE", "" + hotelBean.orderType);


                        } else if (getType(hotelBean.orderType).contains("7")) {

                        } else if (getType(hotelBean.orderType).contains("8")) {


                        } else if (getType(hotelBean.orderType).equals("9")) {

                        } else if (getType(hotelBean.orderType).equals("1")) {

                            // Flight orders replace the default intent with a different detail
                            // activity and pass the product name as well.
                            intent = new Intent(context, OrderDetailActivity.class);
                            intent.putExtra("orderNum", "" + hotelBean.orderNum);//订单号
                            intent.putExtra("orderName", "" + hotelBean.productName);//订单名
                            intent.putExtra("TYPE", "FLIGHTDETAIL");
                        } else if (getType(hotelBean.orderType).equals("11")) {

                            //参数
                            intent.putExtra("TYPE", "PACKDETAIL");
                            intent.putExtra("orderId", "" + hotelBean.orderNum);

                        }

                        // Runs for every type, including those that added no extras.
                        context.startActivity(intent);
                    }
                }
        );
        viewHolder.hotelPay.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LogUtils.v("hotelPay" + getType(hotelBean.orderType));
                        // Each type code maps to a second OrderPayBean argument that differs from
                        // the code itself: 1 and 2 send "1", 3 sends "3", 4 sends "6", 5 sends
                        // "7", 6 sends "2", 7 and 8 send "15", 10 sends "9", and 11 sends "4".
                        if (getType(hotelBean.orderType).equals("1")) {
                            Intent intent = new Intent(context, OrderPayActivity.class);
                            OrderPayBean orderPayBean = new OrderPayBean(hotelBean.orderNum, "1");
                            intent.putExtra("from", "MEMBERCENTER");
                            intent.putExtra("orderPayBean", orderPayBean);
                            context.startActivity(intent);

                        } else if (getType(hotelBean.orderType).contains("2")) {

                            Intent intent = new Intent(context, OrderPayActivity.class);
                            OrderPayBean orderPayBean = new OrderPayBean(hotelBean.orderNum, "1");
                            intent.putExtra("from", "MEMBERCENTER");
                            intent.putExtra("orderPayBean", orderPayBean);
                            context.startActivity(intent);

                        } else if (getType(hotelBean.orderType).contains("3")) {
                            //去酒店支付
                            Intent intent = new Intent(context, OrderPayActivity.class);
                            OrderPayBean orderPayBean = new OrderPayBean(hotelBean.orderNum, "3");
                            intent.putExtra("from", "MEMBERCENTER");
                            intent.putExtra("orderPayBean", orderPayBean);
                            context.startActivity(intent);

                        } else if (getType(hotelBean.orderType).contains("4")) {
                            //去度假支付
                            Intent intent = new Intent(context, OrderPayActivity.class);
                            OrderPayBean orderPayBean = new OrderPayBean(hotelBean.orderNum, "6");
                            intent.putExtra("from", "MEMBERCENTER");
                            intent.putExtra("orderPayBean", orderPayBean);
                            context.startActivity(intent);

                        } else if (getType(hotelBean.orderType).contains("5")) {
                            //去预约游支付
                            Intent intent = new Intent(context, OrderPayActivity.class);
                            OrderPayBean orderPayBean = new OrderPayBean(hotelBean.orderNum, "7");
                            intent.putExtra("from", "MEMBERCENTER");
                            intent.putExtra("orderPayBean", orderPayBean);
                            context.startActivity(intent);


                        } else if (getType(hotelBean.orderType).contains("6")) {
                            //去门票支付
                            Intent intent = new Intent(context, OrderPayActivity.class);
                            OrderPayBean orderPayBean = new OrderPayBean(hotelBean.orderNum, "2");
                            intent.putExtra("from", "MEMBERCENTER");
                            intent.putExtra("orderPayBean", orderPayBean);
                            context.startActivity(intent);

                        } else if (getType(hotelBean.orderType).contains("7")) {

                            Intent intent = new Intent(context, OrderPayActivity.class);
                            OrderPayBean orderPayBean = new OrderPayBean(hotelBean.orderNum, "15");
                            intent.putExtra("from", "MEMBERCENTER");
                            intent.putExtra("orderPayBean", orderPayBean);
                            context.startActivity(intent);


                        } else if (getType(hotelBean.orderType).contains("8")) {
                            Intent intent = new Intent(context, OrderPayActivity.class);
                            OrderPayBean orderPayBean = new OrderPayBean(hotelBean.orderNum, "15");
                            intent.putExtra("from", "MEMBERCENTER");
                            intent.putExtra("orderPayBean", orderPayBean);
                            context.startActivity(intent);


                        } else if (getType(hotelBean.orderType).contains("9")) {
                            Intent intent = new Intent(context, OrderPayActivity.class);
                            // Type 9 passes an empty string as the second argument.
                            OrderPayBean orderPayBean = new OrderPayBean(hotelBean.orderNum, "");
                            intent.putExtra("from", "MEMBERCENTER");
                            intent.putExtra("orderPayBean", orderPayBean);
                            context.startActivity(intent);

                        } else if (getType(hotelBean.orderType).contains("10")) {
                            //去旅游卡支付
                            Intent intent = new Intent(context, OrderPayActivity.class);
                            OrderPayBean orderPayBean = new OrderPayBean(hotelBean.orderNum, "9");
                            intent.putExtra("from", "MEMBERCENTER");
                            intent.putExtra("orderPayBean", orderPayBean);
                            context.startActivity(intent);


                        } else if (getType(hotelBean.orderType).contains("11")) {

                            //去大礼包支付
                            Intent intent = new Intent(context, OrderPayActivity.class);
                            OrderPayBean orderPayBean = new OrderPayBean(hotelBean.orderNum, "4");
                            intent.putExtra("from", "MEMBERCENTER");
                            intent.putExtra("orderPayBean", orderPayBean);
                            context.startActivity(intent);

                        }


                    }
                });
        viewHolder.hotelCheck.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        LogUtils.v("hotelCheck" + getType(hotelBean.orderType));

                        // Nothing is sent unless the user presses the positive button. The
                        // negative button has no listener and only closes the dialog.
                        new AlertDialog.Builder(context).setTitle("提示框")
                                .setMessage("确认取消该订单吗？")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Sends the reduced code from getType, such as "3" for
                                        // "3021", not the raw orderType.
                                        cancelOrder("" + hotelBean.orderNum, getType(hotelBean.orderType));
                                    }
                                })
                                .setNegativeButton("取消", null)
                                .show();
                    }
                });
        return convertView;
    }

    /**
     * types[0] is the order number and types[1] the order type. A call with fewer than two
     * arguments throws ArrayIndexOutOfBoundsException.
     */
    void cancelOrder(final String... types) {
        PCRequestParams requestParams = new PCRequestParams(context);
        requestParams.addBodyParameter("orderNum", types[0]);
        requestParams.addBodyParameter("orderType", types[1]);
        // The sign is built from requestParams after orderNum and orderType are already in it.
        requestParams.addBodyParameter("sign", GlobalUtils.shareInstance().requestParams2EncryptString(requestParams));
        GlobalUtils.shareInstance().logHttpRequest("https://open.travel-api.example/api/order/cancel", requestParams);
        // The request is asynchronous, so this method returns before any result. On success only a
        // toast is shown, and the adapter's list is left unchanged.
        http.send(HttpRequest.HttpMethod.POST, "https://open.travel-api.example/api/order/cancel", requestParams, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                // A failed request is only logged, and the user sees no message.
                LogUtils.e(msg);
            }

            @Override
            public void onSuccess(ResponseInfo<String> response) {
                MemberResponse responseBase = JsonUtil.json2RB(response.result, "NULL");
                // When operationValid is false, the server's message text is shown as the toast.
                if (responseBase.operationValid()) {
                    Toast.makeText(context, "订单取消成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, responseBase.message, Toast.LENGTH_SHORT).show();
                }
            }
        });

        if (getType(types[1]).contains("10")) {
        } else if (getType(getType(types[1])).contains("2")) {
        } else if (getType(getType(types[1])).contains("3")) {
        } else if (getType(getType(types[1])).contains("4")) {
        } else if (getType(getType(types[1])).contains("5")) {
        } else if (getType(getType(types[1])).contains("6")) {
        } else if (getType(getType(types[1])).contains("7")) {
        } else if (getType(getType(types[1])).contains("8")) {
        } else if (getType(getType(types[1])).contains("9")) {
        } else if (getType(getType(types[1])).contains("1")) {
        } else if (getType(getType(types[1])).contains("11")) {
        }

    }

    /**
     * Reduces orderType to a code by its leading characters, testing "10" before the single digits
     * so that "10…" is not read as "1". Anything else falls to "1": for example, "11…" gives "11",
     * "4x" gives "4", and "12" gives "1". A null orderType throws NullPointerException from
     * startsWith.
     */
    String getType(String orderType) {
        return orderType.startsWith("10")
                ? "10"
                : orderType.startsWith("2")
                ? "2"
                : orderType.startsWith("3")
                ? "3"
                : orderType.startsWith("4")
                ? "4"
                : orderType.startsWith("5")
                ? "5"
                : orderType.startsWith("6")
                ? "6"
                : orderType.startsWith("7")
                ? "7"
                : orderType.startsWith("8")
                ? "8"
                : orderType.startsWith("9")
                ? "9"
                : orderType.startsWith("11")
                ? "11"
                : "1";
    }
}
