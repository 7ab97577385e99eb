/*
 * Shows the payment screen, whose only logic toggles between a collapsed payment-detail link and
 * an expanded detail panel. Both click handlers flip isDetail and apply the same visibility rule,
 * so the link and the panel are never shown together.
 */
package com.syvarex.yizhouyou.vacation.view;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.base.BaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 *
 *         支付详情页面
 * 
 */

@ContentView(R.layout.holiday_pay_layout)
public class HolidayPayActivity extends BaseActivity {

    @ViewInject(R.id.tv_pay_detail)
    private TextView payDetailTv;
    
    @ViewInject(R.id.rl_detail_view)
    private LinearLayout detailViewRl;
    @ViewInject(R.id.tv_pay_detail_close)
    private TextView payDetailCloseTv;
    
    /**
     * False means the link is showing and the panel is hidden.
     */
    private boolean isDetail = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ViewUtils.inject(this);

        initGoBack();
        setTitle("支付");
    }

    @OnClick(R.id.tv_pay_detail)
    private void goToDetail(View v) {
        
        isDetail = !isDetail;
        
        if(isDetail){
            payDetailTv.setVisibility(View.GONE);
            detailViewRl.setVisibility(View.VISIBLE);
        }else{
            payDetailTv.setVisibility(View.VISIBLE);
            detailViewRl.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.tv_pay_detail_close)
    private void goToDetailClose(View v) {
        
        
        // This toggles rather than forcing the collapsed state, so it collapses only when tapped
        // while the panel is open.
        isDetail = !isDetail;
        
        if(isDetail){
            payDetailTv.setVisibility(View.GONE);
            detailViewRl.setVisibility(View.VISIBLE);
        }else{
            payDetailTv.setVisibility(View.VISIBLE);
            detailViewRl.setVisibility(View.GONE);
        }
    }
}
