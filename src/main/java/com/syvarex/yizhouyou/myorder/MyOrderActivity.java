/*
 * Hosts three order tabs (scenic, hotel, package) and shows one of three fragments in a shared
 * holder view. init wires the click listeners, stores the three tab views in the layout array,
 * highlights the scenic tab and adds the scenic fragment. After that, every tab change, whether
 * from a click or from the "breakpoint" intent extra on resume, goes through refresh. refresh
 * resets the tab highlights and replaces the fragment in the holder.
 */
package com.syvarex.yizhouyou.myorder;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvarex.yizhouyou.R;

public class MyOrderActivity extends FragmentActivity implements View.OnClickListener {

	private RelativeLayout scenic_rv, hotel_rv, package_rv;
	private FragmentManager fragManager;
	private MyOrderScenicFragment scenicFragment;
	private MyOrderHotelFragment hotelFragment;
	private MyOrderPackageFragment allFragment;
	/**
	 * Filled by init in the order scenic, hotel, package. refresh loops over exactly three slots,
	 * so all three must be set before it runs.
	 */
	private RelativeLayout[] layout = new RelativeLayout[3];

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myorder);

		// Each fragment is created once per activity instance, and tab switches reuse these same
		// objects.
		scenicFragment = new MyOrderScenicFragment();
		hotelFragment = new MyOrderHotelFragment();
		allFragment = new MyOrderPackageFragment();

		init();
	}

	@Override
	public void onResume() {
		super.onResume();

		// The extra is read on every resume, so "ticketorder" reselects the scenic tab and
		// "hotelorder" the hotel tab each time the activity comes back. Any other value, including
		// null, leaves the current tab as it is.
		String breakpoint = getIntent().getStringExtra("breakpoint");
		if ("ticketorder".equals(breakpoint)) {
			refresh(scenic_rv, scenicFragment);
		} else if ("hotelorder".equals(breakpoint)) {
			refresh(hotel_rv, hotelFragment);
		}
	}

	private void init() {

		// 返回
		Button btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);

		TextView tv_common_type = (TextView) findViewById(R.id.tv_common_type);
		tv_common_type.setText(R.string.common_order);

		// 景点
		scenic_rv = (RelativeLayout) findViewById(R.id.rv_myorder_scenic);
		scenic_rv.setOnClickListener(this);
		layout[0]=scenic_rv;
		// 酒店
		hotel_rv = (RelativeLayout) findViewById(R.id.rv_myorder_hotel);
		hotel_rv.setOnClickListener(this);
		layout[1]=hotel_rv;
		// 打包
		package_rv = (RelativeLayout) findViewById(R.id.rv_myorder_package);
		package_rv.setOnClickListener(this);
		layout[2]=package_rv;

		// The scenic tab starts highlighted to match the fragment added below.
		scenic_rv.setBackgroundResource(R.drawable.scenic_infoheader_selected);

		fragManager = getSupportFragmentManager();
		// Uses add rather than replace because the holder starts empty; later switches use
		// replace.
		fragManager.beginTransaction()
				.add(R.id.rv_myorder_fragholder, scenicFragment)
				.commitAllowingStateLoss();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			return;
		case R.id.rv_myorder_scenic:
			refresh(scenic_rv, scenicFragment);
			break;
		case R.id.rv_myorder_hotel:
			refresh(hotel_rv, hotelFragment);
			break;
		case R.id.rv_myorder_package:
			refresh(package_rv, allFragment);
			break;
		}
	}

	/**
	 * Clears the highlight on all three tabs, then sets it on the selected one, so exactly one tab
	 * stays highlighted. commitAllowingStateLoss lets the transaction run even after the state has
	 * been saved, at the cost of possibly losing the change on restore.
	 */
	private void refresh(RelativeLayout selectedLayout, Fragment to) {
		for(int i=0;i<3;i++){
			layout[i].setBackgroundResource(R.drawable.scenic_infoheader_normal);
		}
		selectedLayout.setBackgroundResource(R.drawable.scenic_infoheader_selected);
		fragManager.beginTransaction().replace(R.id.rv_myorder_fragholder, to)
				.commitAllowingStateLoss();
	}
}
