/*
 * Shows the order number after a payment succeeds and routes the user onward. The screen reads an
 * OrderPayBean from the "orderPayBean" Intent extra and an optional "from" string. The bean's
 * product-type code and destination flag then drive two switches. The back handler starts a
 * follow-up screen and finishes this one, sending the user to the member index when from is
 * "MEMBERCENTER". The detail button opens HotelOrderDetailActivity with a TYPE extra per product
 * type and the order number under a type-specific key.
 */
package com.syvarex.yizhouyou.pay;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.base.BaseActivity;
import com.syvarex.yizhouyou.hotel.view.HotelOrderFillActivity;
import com.syvarex.yizhouyou.member.view.MemberIndexActivity;
import com.syvarex.yizhouyou.order.view.HotelOrderDetailActivity;
import com.syvarex.yizhouyou.pack.activities.PackDetialActivity;
import com.syvarex.yizhouyou.piao.activities.TicketOrderActivity;
import com.syvarex.yizhouyou.travel.activities.TravelCardDetailActivity;
import com.syvarex.yizhouyou.vacation.view.HolidayOrderFillActivity;
import com.syvarex.yizhouyou.vacation.view.HolidayReserveOrderFillActivity;
import com.syvarex.yizhouyou.you.view.YouLiJiangHotelFillOrderActivity;
import com.syvarex.yizhouyou.you.view.YouTicketOrderActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

@ContentView(R.layout.order_pay_suc_layout)
public class OrderPaySucActivity extends BaseActivity implements View.OnClickListener{
    @ViewInject(R.id.tv_order_pay_suc_order_num)
    TextView orderNumTv;
    @ViewInject(R.id.btn_order_pay_suc_order_detail)
    Button detailBtn;
    
    /**
     * Starts as an empty bean and is replaced in initLayoutView by the one from the Intent. Both
     * click handlers read this field only when tapped, so they see the replaced bean.
     */
    private OrderPayBean orderPayBean = new OrderPayBean();
    /**
     * Caller tag read from the "from" extra, where only the exact value "MEMBERCENTER" changes
     * back navigation. A missing extra leaves it null, which the isEmpty checks tolerate.
     */
    private String from = "";
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to run before initLayoutView, which uses the injected orderNumTv and
        // detailBtn.
        ViewUtils.inject(this);
        initLayoutView();
    }
    private void initLayoutView() {
        setTitle("支付成功");
        from = getIntent().getStringExtra("from");
        // The listener reads the bean field at click time, not when it is registered. Registering
        // it before the bean is taken from the Intent at the end of this method still works.
        initGoBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Each handled type starts its target, finishes and returns. Codes with no case,
                // such as 5 or 8, fall through to the finish() after the switch and just close
                // this screen.
                switch (orderPayBean.getProdType()) {
                //旅游点卡
                case "9":
                    if (!TextUtils.isEmpty(from) && "MEMBERCENTER".equals(from)) {
                        intent.setClass(OrderPaySucActivity.this, MemberIndexActivity.class);
                    } else {
                        intent.setClass(OrderPaySucActivity.this, TravelCardDetailActivity.class);
                    }
                    startActivity(intent);
                    finish();
                    return;
                //套餐
                case "1":
                    // Type 1 ignores the from tag and always goes to the member index.
                    intent.setClass(OrderPaySucActivity.this, MemberIndexActivity.class);
                    startActivity(intent);
                    finish();
                    return;
                //门票
                case "2":
                    // The order of checks matters: the member-center tag wins over the destination
                    // flag. For example, from="MEMBERCENTER" with isDestination true still opens
                    // MemberIndexActivity.
                    if (!TextUtils.isEmpty(from) && "MEMBERCENTER".equals(from)) {
                        intent.setClass(OrderPaySucActivity.this, MemberIndexActivity.class);
                    } else if (orderPayBean.isDestination()) {
                        intent.setClass(OrderPaySucActivity.this, YouTicketOrderActivity.class);
                    } else {
                        intent.setClass(OrderPaySucActivity.this, TicketOrderActivity.class);
                    }
                    startActivity(intent);
                    finish();
                    return;
                //酒店
                case "3":
                    if (!TextUtils.isEmpty(from) && "MEMBERCENTER".equals(from)) {
                        intent.setClass(OrderPaySucActivity.this, MemberIndexActivity.class);
                    } else if (orderPayBean.isDestination()) {
                        intent.setClass(OrderPaySucActivity.this, YouLiJiangHotelFillOrderActivity.class);
                    } else {
                        intent.setClass(OrderPaySucActivity.this, HotelOrderFillActivity.class);
                    }
                    startActivity(intent);
                    finish();
                    return;
                //跟团游
                case "4":
                    // Types 4, 6 and 7 have no destination branch, so the flag has no effect for
                    // them.
                    if (!TextUtils.isEmpty(from) && "MEMBERCENTER".equals(from)) {
                        intent.setClass(OrderPaySucActivity.this, MemberIndexActivity.class);
                    } else {
                        intent.setClass(OrderPaySucActivity.this, PackDetialActivity.class);
                    }
                    startActivity(intent);
                    finish();
                    return;
                //度假
                case "6":
                    if (!TextUtils.isEmpty(from) && "MEMBERCENTER".equals(from)) {
                        intent.setClass(OrderPaySucActivity.this, MemberIndexActivity.class);
                    } else {
                        intent.setClass(OrderPaySucActivity.this, HolidayOrderFillActivity.class);
                    }
                    startActivity(intent);
                    finish();
                    return;
                //自由行
                case "7":
                    if (!TextUtils.isEmpty(from) && "MEMBERCENTER".equals(from)) {
                        intent.setClass(OrderPaySucActivity.this, MemberIndexActivity.class);
                    } else {
                        intent.setClass(OrderPaySucActivity.this, HolidayReserveOrderFillActivity.class);
                    }
                    startActivity(intent);
                    finish();
                    return;
                default:
                    break;
                }
                finish();
            }
        });
        // Replaces the placeholder bean; the order number shown below and both switches depend on
        // this extra.
        orderPayBean = (OrderPayBean) getIntent().getSerializableExtra("orderPayBean");
        orderNumTv.setText(orderPayBean.getOrderNum());
        detailBtn.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_order_pay_suc_order_detail:
            Intent intent = new Intent();
            // Every handled type opens HotelOrderDetailActivity, with the TYPE extra selecting the
            // detail view. The order number travels under a key that varies by type: orderNo, id,
            // code or orderId. Codes without a case, such as 1, 5 or 8, make the button do
            // nothing.
            switch (orderPayBean.getProdType()) {
            //旅游点卡
            case "9":
                intent.putExtra("TYPE", "TRAVELCARDDETAIL");
                intent.putExtra("orderNo",orderPayBean.getOrderNum());
                intent.setClass(OrderPaySucActivity.this, HotelOrderDetailActivity.class);
                startActivity(intent);
                break;
            //门票
            case "2":
                intent.putExtra("TYPE","PIAODETAIL");
                intent.putExtra("id", orderPayBean.getOrderNum());
                // Only destination tickets add the ORDER_TYPE extra; other tickets send TYPE and
                // id alone.
                if(orderPayBean.isDestination()){
                    intent.putExtra("ORDER_TYPE", "6-2");
                }
                intent.setClass(OrderPaySucActivity.this, HotelOrderDetailActivity.class);
                startActivity(intent);
                break;
            //酒店
            case "3":
                intent.putExtra("TYPE","HOTELDETAIL");
                // Hotel orders and type 7 both pass the number under code, while types 4 and 6
                // share orderId.
                intent.putExtra("code",orderPayBean.getOrderNum());
                intent.setClass(OrderPaySucActivity.this, HotelOrderDetailActivity.class);
                startActivity(intent);
                break;
            //跟团游
            case "4":
                intent.putExtra("TYPE","PACKDETAIL");
                intent.putExtra("orderId",orderPayBean.getOrderNum());
                intent.setClass(OrderPaySucActivity.this, HotelOrderDetailActivity.class);
                startActivity(intent);
                break;
            //度假
            case "6":
                intent.putExtra("TYPE","HOLIDAYDETAIL");
                intent.putExtra("orderId",orderPayBean.getOrderNum());
                intent.setClass(OrderPaySucActivity.this, HotelOrderDetailActivity.class);
                startActivity(intent);
                break;
            //自由行
            case "7":
                intent.putExtra("TYPE","TRIPDETAIL");
                intent.putExtra("code",orderPayBean.getOrderNum());
                intent.setClass(OrderPaySucActivity.this, HotelOrderDetailActivity.class);
                startActivity(intent);
                break;

            default:
                break;
            }
            break;

        default:
            break;
        }
    }
}
