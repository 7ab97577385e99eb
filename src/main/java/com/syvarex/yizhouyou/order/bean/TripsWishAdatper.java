/*
 * Binds WishDetail records to rows of hotel_list_item_layout, showing a status label, product
 * name, maximum per-person price and the creation day reformatted by one shared SimpleDateFormat.
 * A status chain on getCurrentStatus sets the label background and button styling. After it, the
 * label text is replaced by OrderUtils.travelCardOrderStateN2S and both action buttons are hidden.
 * Tapping a row opens HotelOrderDetailActivity with the whole record. cancelOrder posts a signed
 * member id and order number to the travel card cancel endpoint and reports the result in a toast.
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
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.base.utils.GlobalUtils;
import com.syvarex.yizhouyou.common.bean.AppData;
import com.syvarex.yizhouyou.common.bean.PCRequestParams;
import com.syvarex.yizhouyou.common.util.BaseConfig;
import com.syvarex.yizhouyou.member.bean.MemberResponse;
import com.syvarex.yizhouyou.member.bean.OnClickLinester;
import com.syvarex.yizhouyou.member.util.JsonUtil;
import com.syvarex.yizhouyou.order.util.OrderUtils;
import com.syvarex.yizhouyou.order.view.HotelOrderDetailActivity;
import com.syvarex.yizhouyou.pay.OrderPayActivity;
import com.syvarex.yizhouyou.pay.OrderPayBean;
import com.syvarex.yizhouyou.vacation.bean.WishDetail;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TripsWishAdatper extends BaseAdapter {
    /**
     * Input pattern for createDate; it is applied again on every bind because formatting leaves
     * sdf on MD.
     */
    private static final String YMDHMS = "yyyy-MM-dd HH:mm:ss";
    private LayoutInflater inflater;// 得到一个LayoutInfalter对象用来导入布局
    private List<WishDetail> categoryList = new ArrayList<WishDetail>();
    private Context context;
    /**
     * SimpleDateFormat treats only ASCII letters as pattern letters, so the Chinese text and
     * spaces are copied literally: month 3, day 7 formats as "下单日期  03月07日".
     */
    private String MD = "下单日期  MM月dd日";
    private HttpUtils_2 http ;
    /**
     * One formatter for all binds, switched between YMDHMS and MD. SimpleDateFormat keeps mutable
     * state, so it belongs to the thread that calls getView.
     */
    SimpleDateFormat sdf=new SimpleDateFormat();
    public TripsWishAdatper(Context c) {
        context = c;
        inflater = LayoutInflater.from(context);
        // Built with a timeout value of 60000 and the app user agent, and reused by every cancel
        // request from this adapter.
        http = new HttpUtils_2(60000, BaseConfig.HTTP_USER_AGENT);
    }
    /**
     * @param:@param temp
     * @return:void
     * @Description: 有参set方法（用户加载数据的时候调用的，参数是加载的数据）
     */
    public void setContent(List<WishDetail> temp) {
        // Keeps the reference as given; the caller must call notifyDataSetChanged for rows to
        // redraw, and a null list makes getCount report 0.
        categoryList = temp;
    }

    @Override
    public int getCount() {
        return (null != categoryList ? categoryList.size() : 0);
    }

    @Override
    public Object getItem(int position) {
        // Returns null only when no list is set; an out-of-range position throws from List.get.
        return null != categoryList ? categoryList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they do not stay with a record when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CategoryListViewHolder holder;
        // The holder is tagged as soon as it is created, so any recycled view reaching the else
        // branch already carries one.
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.hotel_list_item_layout, null);
            holder = new CategoryListViewHolder(convertView);
            ViewUtils.inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (CategoryListViewHolder) convertView.getTag();
        }
        // Needs no null check: getView is only called for positions below getCount, which is 0 for
        // a null list.
        final WishDetail hotelBean = categoryList.get(position);
        // 按订单状态设置显示
        holder.hotelStateIn.setVisibility(View.GONE);
        // 3:已完成
        if ("3".contains(hotelBean.getCurrentStatus())) {
            // Uses the same contains rule as a status chain: an empty status matches "3" first, a
            // null one throws, and statuses outside 1 to 4 fall through. Text set on hotelState
            // here is overwritten after the chain, so only backgrounds and button styling survive.
            holder.hotelState.setText("已完成");
            holder.hotelState
                    .setBackgroundResource(R.drawable.order_plane_state_done);
            holder.hotelStateIn.setVisibility(View.GONE);
            holder.hotelCheck.setVisibility(View.GONE);
            holder.hotelCheck.setText("再次预定");
            holder.hotelCheck
                    .setBackgroundResource(R.drawable.order_plane_check);
            holder.hotelPay.setVisibility(View.GONE);
            // 1:待支付
        } else if ("1".contains(hotelBean.getCurrentStatus())) {
            holder.hotelState.setText("待支付");
            holder.hotelState
                    .setBackgroundResource(R.drawable.order_plane_state_unpaid);
            holder.hotelStateIn.setVisibility(View.GONE);
            holder.hotelCheck.setVisibility(View.VISIBLE);
            holder.hotelCheck.setText("取消订单");
            holder.hotelCheck
                    .setBackgroundResource(R.drawable.order_plane_check);
            holder.hotelPay.setVisibility(View.VISIBLE);
            // 4:已确认
        } else if ("4".contains(hotelBean.getCurrentStatus())) {
            holder.hotelState.setText("已确认");
            holder.hotelState
                    .setBackgroundResource(R.drawable.order_plane_state_confirm);
            // Status "4" is the only case that shows hotelStateIn.
            holder.hotelStateIn.setVisibility(View.VISIBLE);
            holder.hotelCheck.setVisibility(View.GONE);
            holder.hotelPay.setVisibility(View.GONE);
            holder.hotelPay.setText("退订");
            holder.hotelPay.setTextColor(context.getResources().getColor(
                    R.color.black_333_color));
            holder.hotelPay
                    .setBackgroundResource(R.drawable.order_plane_check);
            // 2:已支付
        } else if ("2".contains(hotelBean.getCurrentStatus())) {
            holder.hotelState.setText("已支付");
            holder.hotelState
                    .setBackgroundResource(R.drawable.order_plane_state_cancel);
            holder.hotelStateIn.setVisibility(View.GONE);
            holder.hotelCheck.setVisibility(View.GONE);
            holder.hotelCheck.setText("再次预定");
            holder.hotelCheck.setTextColor(context.getResources().getColor(
                    R.color.red_300));
            holder.hotelCheck
                    .setBackgroundResource(R.drawable.order_plane_gotopay);
            holder.hotelPay.setVisibility(View.GONE);
        }
        // 状态文字统一由 OrderUtils 转换
        holder.hotelState.setText(""+ OrderUtils.travelCardOrderStateN2S(hotelBean.getCurrentStatus()));

        // hotelType and hotelarriveDate are cleared so a recycled row shows nothing there; the
        // price is the maximum per-person price after a yuan sign.
        holder.hotelName.setText(hotelBean.getProductName());
        holder.hotelPrice.setText("￥" + hotelBean.getPerMaxprice());
        holder.hotelType.setText("");
        holder.hotelarriveDate.setText("");
        // Resets the pattern because the previous bind left MD applied; parsing with YMDHMS and
        // only then switching to MD turns the full timestamp into the short day label.
        sdf.applyPattern(YMDHMS);
        try {
            Date temp=sdf.parse(hotelBean.getCreateDate());
            sdf.applyPattern(MD);
            holder.hotelLeaveDate.setText(sdf.format(temp));
        }catch (Exception e){
            e.printStackTrace();
        }
        // Hides the pay button whatever the status chain set.
        holder.hotelPay.setVisibility(View.GONE);
        //操作按钮的显示及点击事件设置
        LogUtils.e(hotelBean.toString());
        if (holder.hotelPay.getVisibility() == View.VISIBLE && holder.hotelPay.getText().equals("去支付")) {
            holder.hotelPay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, OrderPayActivity.class);
                    // Pays by the record id as text with the literal code "9", and also passes the
                    // whole WishDetail as travelCardBean.
                    OrderPayBean orderPayBean = new OrderPayBean(""+hotelBean.getId(),"9");
                    intent.putExtra("from", "MEMBERCENTER");
                    intent.putExtra("orderPayBean", orderPayBean);
                    intent.putExtra("travelCardBean", hotelBean);
                    context.startActivity(intent);

                }
            });
        }
        // Hides the other action button too, so from here on both buttons are gone for every
        // status.
        holder.hotelCheck.setVisibility(View.GONE);
        if (holder.hotelCheck.getVisibility() == View.VISIBLE && holder.hotelCheck.getText().toString().contains("预定")) {
            //再次预定无需设置跳转
            holder.hotelCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        } else if (holder.hotelCheck.getVisibility() == View.VISIBLE && holder.hotelCheck.getText().toString().contains("取消")) {
            //待支付的可取消
            holder.hotelCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the positive button calls cancelOrder with the record id as text; the
                    // negative one just closes the dialog.
                    new AlertDialog.Builder(context).setTitle("提示框").setMessage("确认取消该订单吗？")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    cancelOrder(hotelBean.getId()+"");

                                }
                            }).setNegativeButton("取消", null).show();
                }
            });
        }
        // Replaced on every bind so a recycled row opens the record it now shows; the detail
        // screen gets TYPE TRIPSWISHDETAIL and the WishDetail itself under HOTELBEAN rather than
        // an order number.
        convertView.setOnClickListener(new OnClickLinester() {
            @Override
            public void onClick(View v) {
                //跳转
                Intent intent = new Intent(context, HotelOrderDetailActivity.class);
                intent.putExtra("TYPE", "TRIPSWISHDETAIL");
                 intent.putExtra("HOTELBEAN", hotelBean);
                context.startActivity(intent);
            }
        });
        return convertView;
    }
    /**
     * Adds memberId from AppData and orderNo, then signs. The sign covers the parameters present
     * at that moment, so new parameters belong before it. Only a toast reports the result; the
     * list data stays as it was.
     */
    private void cancelOrder(String orderNo){
        PCRequestParams requestParams=new PCRequestParams(context);
        requestParams.addBodyParameter("memberId", AppData.memberId);
        requestParams.addBodyParameter("orderNo",orderNo);
        requestParams.addBodyParameter("sign",GlobalUtils.shareInstance().requestParams2EncryptString(requestParams));
        GlobalUtils.shareInstance().logHttpRequest("https://api.travel.example/api/travelCard/cancelOrder",requestParams);
        http.send(HttpRequest.HttpMethod.POST, "https://api.travel.example/api/travelCard/cancelOrder", requestParams, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                // Failures are only logged; no message reaches the user.
                LogUtils.e(msg);
            }

            @Override
            public void onSuccess(ResponseInfo<String> response) {
                // Parses the reply with the tag TRAVELCARDCANCEL; operationValid chooses between
                // the success toast and the server message.
                MemberResponse responseBase= JsonUtil.json2RB(response.result,"TRAVELCARDCANCEL");
                if(responseBase.operationValid()){
                    Toast.makeText(context,"订单取消成功",Toast.LENGTH_SHORT).show();

                }else{
                    Toast.makeText(context,responseBase.message,Toast.LENGTH_SHORT).show();

                }
            }
        });
    }
    /**
     * ViewHolder，缓存列表项中的控件
     */
    private class CategoryListViewHolder {
        TextView hotelState;
        TextView hotelStateIn;
        TextView hotelName;
        TextView hotelType;
        TextView hotelarriveDate;
        TextView hotelLeaveDate;
        TextView hotelPrice;
        Button hotelCheck;
        Button hotelPay;

        /**
         * Rejects a null row with IllegalArgumentException. Each lookup casts by id, so a view of
         * another type under that id throws ClassCastException, and an id absent from the layout
         * leaves the field null.
         */
        public CategoryListViewHolder(View parentView) {
            if (parentView == null) {
                throw new IllegalArgumentException();
            }
            hotelState = (TextView) parentView.findViewById(R.id.tv_hotel_state);
            hotelStateIn = (TextView) parentView.findViewById(R.id.tv_hotel_in);
            hotelName = (TextView) parentView.findViewById(R.id.tv_hotel_name);
            hotelType = (TextView) parentView.findViewById(R.id.tv_hotel_type);
            hotelarriveDate = (TextView) parentView.findViewById(R.id.tv_hotel_arrvietime);
            hotelLeaveDate = (TextView) parentView.findViewById(R.id.tv_hotel_leavetime);
            hotelPrice = (TextView) parentView.findViewById(R.id.tv_hotel_price);
            // The two action slots are Buttons and the rest are TextViews; the bind code toggles
            // their visibility, text, color and listeners per status.
            hotelCheck = (Button) parentView.findViewById(R.id.tv_hotel_check);
            hotelPay = (Button) parentView.findViewById(R.id.tv_hotel_pay);
        }
    }

}
