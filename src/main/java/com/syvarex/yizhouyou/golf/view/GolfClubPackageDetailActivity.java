/*
 * Shows one golf package: the club name, the hours and days it can be used, what the fee includes
 * and excludes, and a price. onCreate injects the views, wires the close button, reads three
 * Serializable extras ("data", "detail" and "bean"), then fills the screen. The price and the
 * reserve action come from the package's first inventory row; with no inventory the screen shows
 * that stock is unavailable and reserving does nothing. Reserving forwards the "data" extra to
 * GolfFillOderActivity and finishes this screen.
 */
package com.syvarex.yizhouyou.golf.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.base.BaseActivity;
import com.syvarex.yizhouyou.golf.bean.GolfClubDetailBean;
import com.syvarex.yizhouyou.golf.bean.GolfPackageDetail;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 套餐详情
 */
public class GolfClubPackageDetailActivity extends BaseActivity {
	/**
	 * Filled in by ViewUtils.inject, so these fields are null before that call in onCreate.
	 */
	@ViewInject(R.id.close)
	private TextView close;
	@ViewInject(R.id.golf_package_reserve)
	private TextView golf_package_reserve;
	@ViewInject(R.id.detail_price)
	private TextView detail_price;
	@ViewInject(R.id.golf_name)
	private TextView golf_name;
	@ViewInject(R.id.usetime)
	private TextView usetime;
	@ViewInject(R.id.fee_contain)
	private TextView fee_contain;
	@ViewInject(R.id.fee_nocontain)
	private TextView fee_nocontain;

	/**
	 * Not shown on this screen; it is only forwarded as "packagebean" when reserving.
	 */
	private GolfClubDetailActivity.InnerBean data;
	private GolfPackageDetail detail;
	private GolfClubDetailBean bean;
	/**
	 * Defaults to false and is set true only when the package has at least one inventory row.
	 */
	private boolean canClick;

	@Override
	protected void onCreate(Bundle saveInstance) {
		super.onCreate(saveInstance);
		setContentView(R.layout.golf_package_detail);
		// Must run before initview, which calls a method on the injected close view.
		ViewUtils.inject(this);
		initview();
		// Must precede updateView, which dereferences bean and detail.
		getintent();
		updateView();
	}

	private void getintent() {
		data = (GolfClubDetailActivity.InnerBean) getIntent()
				.getSerializableExtra("data");
		detail = (GolfPackageDetail) getIntent().getSerializableExtra("detail");
		bean = (GolfClubDetailBean) getIntent().getSerializableExtra("bean");

	}

	private void initview() {
		close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void updateView() {
		golf_name.setText(bean.getGolfName());
		String dayTime = "每天";
		// useDays must be non-null, since switching on a null String throws; "1" to "7" map to
		// Monday through Sunday, e.g. "3" gives 周三, and any other value keeps 每天.
		switch (detail.useDays) {
		case "1":
			dayTime = "周一";
			break;
		case "2":
			dayTime = "周二";
			break;
		case "3":
			dayTime = "周三";
			break;
		case "4":
			dayTime = "周四";
			break;
		case "5":
			dayTime = "周五";
			break;
		case "6":
			dayTime = "周六";
			break;
		case "7":
			dayTime = "周日";
			break;
		}
		// Line one is the first inventory row's time span plus the day label, line two is the
		// package's own start and end; usetime is left unset when there is no inventory.
		if(detail.inventoryList!=null && detail.inventoryList.size()!=0)
			usetime.setText(detail.inventoryList.get(0).starTime+"--"+detail.inventoryList.get(0).endTime+" "+dayTime+"\n"+detail.startTime+"--"+detail.endTime);
		String feeContains = detail.feeContains;
		// Each digit is checked with contains, so packContains "0,2" turns a feeContains of 果岭费
		// into 果岭费/球童/更衣柜; packContains must be non-null.
		if (detail.packContains.contains("0")) {
			feeContains += "/球童";
		}
		if (detail.packContains.contains("1")) {
			feeContains += "/高尔夫推车";
		}
		if (detail.packContains.contains("2")) {
			feeContains += "/更衣柜";
		}
		if (detail.packContains.contains("3")) {
			feeContains += "/酒店";
		}
		fee_contain.setText(feeContains);
		fee_nocontain.setText(detail.feeNoContains);
		
		// Only the first inventory row's sale price is shown, with a yuan sign in front.
		if(detail.inventoryList!=null && detail.inventoryList.size()!=0){
			detail_price.setText("¥"+detail.inventoryList.get(0).salePrice);
			canClick = true;
		}else{
			detail_price.setText("暂无库存");
			// Grey text marks the button as unavailable; canClick stays false, so clicks are
			// ignored.
			golf_package_reserve.setTextColor(getResources().getColor(R.color.gray));
		}
		
		golf_package_reserve.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				 // Navigates only when stock exists, then finishes so going back skips this
				 // screen.
				 if(canClick){
					 Intent it = new Intent(GolfClubPackageDetailActivity.this,GolfFillOderActivity.class);
					 it.putExtra("packagebean", data);
					 startActivity(it);
					 finish();
				 }
			}
		});
	}
}
