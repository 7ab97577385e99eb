/*
 * Payment summary screen: ViewUtils.inject sets the @ContentView layout and fills the three price
 * labels, then initdata reads the order bean from the launching intent and writes its amounts into
 * those labels.
 */
package com.syvarex.yizhouyou.ship.view;

import android.os.Bundle;
import android.widget.TextView;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.base.BaseActivity;
import com.syvarex.yizhouyou.vacation.bean.OrderFillDataTransferBean;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 邮轮订单
 * @className:HomeShipPayActivity
 * @description：支付
 */
@ContentView(R.layout.home_ship_pay_activity)
public class HomeShipPayActivity extends BaseActivity {

	@ViewInject(R.id.tv_ship_price)
	private TextView shipPriceTv;
	
	@ViewInject(R.id.tv_cardused)
	private TextView cardusedTv;
	
	@ViewInject(R.id.tv_total_price)
	private TextView totalPriceTv;
	
	OrderFillDataTransferBean orderFillBean = new OrderFillDataTransferBean(
			5);
	@Override
	protected void onCreate(Bundle saveInstance) {
		super.onCreate(saveInstance);
		ViewUtils.inject(this);
		setTitle("支付");
		initGoBack();
		initdata();
	}
	
	private void initdata(){
		
		// This replaces the field's initial bean, so the caller must put a serializable bean under
		// "orderFillBean"; without it the getters below would be called on null.
		orderFillBean = (OrderFillDataTransferBean) getIntent().getSerializableExtra("orderFillBean");
		
		totalPriceTv.setText("￥"+orderFillBean.getTotalPrice());
		// The card deduction is shown as a negative amount, so a value of 50 appears as -￥50.
		cardusedTv.setText("-￥"+orderFillBean.getCardUsed());
		shipPriceTv.setText("￥"+orderFillBean.getTotalDisplay());
		
		
	}
	
}
