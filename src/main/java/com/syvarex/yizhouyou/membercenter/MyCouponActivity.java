/*
 * Coupon wallet screen with three tabs (unused, used and invalid), each shown by a
 * MyCouponsfragment built with its status value. Tapping a tab swaps its fragment into
 * rl_mycoupon_container and repaints all three tab backgrounds and text colours. usetype records
 * the current tab, so tapping it again does nothing. The header button opens
 * BindNewCouponActivity.
 */
package com.syvarex.yizhouyou.membercenter;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvarex.yizhouyou.R;

/**
 * 钱包优惠券列表页面
 */
public class MyCouponActivity extends FragmentActivity implements
		View.OnClickListener {

	private final static String TAG = MyCouponActivity.class.getSimpleName();
	
	private TextView tv_mycoupon_nouse;
	private TextView tv_mycoupon_used;
	private TextView tv_mycoupon_invalid;

	private RelativeLayout rl_mycoupon_nouse;
	private RelativeLayout rl_mycoupon_used;
	private RelativeLayout rl_mycoupon_invalid;
	
	private MyCouponsfragment noUseCouponsfragment;
	private MyCouponsfragment usedCouponsfragment;
	private MyCouponsfragment invalidCouponsfragment;
	
	/**
	 * Starts at 0, which matches the NOUSE tab that init shows, so tapping the first tab before
	 * any other is a no-op.
	 */
	private int usetype; //使用状态 0 未使用 1 已使用 2 已失效
	
	private FragmentManager fragmentManager;
	
	/**
	 * Maps each tab to the integer that is passed to the fragment constructor and compared with
	 * usetype.
	 */
	public enum USETYPE{
		NOUSE(0),USED(1),INVALID(2);
		private int usetype = 0;
		
		private USETYPE(int usetype) {
			// Each constant keeps its own number, so value() returns 0, 1 or 2.
			this.usetype = usetype;
		}
		public int value(){
			return this.usetype;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mycoupon);
		init();
	}

	private void init() {
		ImageView iv_common_back = (ImageView) findViewById(R.id.iv_common_back);
		TextView tv_common_head = (TextView)findViewById(R.id.tv_common_head);
		TextView tv_common_btn = (TextView) findViewById(R.id.tv_common_btn);
		tv_mycoupon_nouse = (TextView) findViewById(R.id.tv_mycoupon_nouse);
		tv_mycoupon_used = (TextView) findViewById(R.id.tv_mycoupon_used);
		tv_mycoupon_invalid = (TextView) findViewById(R.id.tv_mycoupon_invalid);
		
		rl_mycoupon_nouse = (RelativeLayout) findViewById(R.id.rl_mycoupon_nouse);
		rl_mycoupon_used = (RelativeLayout) findViewById(R.id.rl_mycoupon_used);
		rl_mycoupon_invalid = (RelativeLayout) findViewById(R.id.rl_mycoupon_invalid);
		
		tv_common_head.setText(R.string.member_wallet_mycoupon);
		// setTextSize(float) takes scaled pixels, so 21 follows the user's font scale.
		tv_common_head.setTextSize(21);
		tv_common_btn.setText(R.string.member_wallet_coupons_bindnewcoupon);
		
		
		iv_common_back.setOnClickListener(this);
		tv_common_btn.setOnClickListener(this);
		rl_mycoupon_nouse.setOnClickListener(this);
		rl_mycoupon_used.setOnClickListener(this);
		rl_mycoupon_invalid.setOnClickListener(this);
		fragmentManager = getSupportFragmentManager();
		// Built once and reused on every tab switch, so switching back shows the same fragment
		// instance.
		noUseCouponsfragment = new MyCouponsfragment(USETYPE.NOUSE.value());
		usedCouponsfragment = new MyCouponsfragment(USETYPE.USED.value());
		invalidCouponsfragment = new MyCouponsfragment(USETYPE.INVALID.value());
		// commitAllowingStateLoss commits even after the state has been saved; the transaction may
		// then be lost if the activity is restored.
		fragmentManager.beginTransaction().replace(R.id.rl_mycoupon_container, new MyCouponsfragment(USETYPE.NOUSE.value())).commitAllowingStateLoss();
		// The initial highlight matches usetype's starting value of NOUSE.
		rl_mycoupon_nouse.setBackgroundResource(R.drawable.scenic_infoheader_selected);
		tv_mycoupon_nouse.setTextColor(Color.WHITE);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_common_back:
			finish();
			break;
		case R.id.tv_common_btn:
			Intent intent = new Intent(this, BindNewCouponActivity.class);
			this.startActivity(intent);
			break;
		case R.id.rl_mycoupon_nouse:
			// The guard skips replacing a fragment that is already showing.
			if(usetype!=USETYPE.NOUSE.value()){
				// The same order holds in each branch: swap the fragment, record usetype, then
				// give the chosen tab the selected background with white text and the other two
				// the normal background with black text.
				fragmentManager.beginTransaction().replace(R.id.rl_mycoupon_container, noUseCouponsfragment).commitAllowingStateLoss();
				usetype = USETYPE.NOUSE.value();
				rl_mycoupon_nouse.setBackgroundResource(R.drawable.scenic_infoheader_selected);
				rl_mycoupon_used.setBackgroundResource(R.drawable.scenic_infoheader_normal);
				rl_mycoupon_invalid.setBackgroundResource(R.drawable.scenic_infoheader_normal);
				tv_mycoupon_nouse.setTextColor(Color.WHITE);
				tv_mycoupon_used.setTextColor(Color.BLACK);
				tv_mycoupon_invalid.setTextColor(Color.BLACK);
			}
			break;
		case R.id.rl_mycoupon_used:
			if(usetype!=USETYPE.USED.value()){
				// The used-coupon fragment replaces whatever is in the container.
				fragmentManager.beginTransaction().replace(R.id.rl_mycoupon_container, usedCouponsfragment).commitAllowingStateLoss();
				usetype = USETYPE.USED.value();
				rl_mycoupon_nouse.setBackgroundResource(R.drawable.scenic_infoheader_normal);
				rl_mycoupon_used.setBackgroundResource(R.drawable.scenic_infoheader_selected);
				rl_mycoupon_invalid.setBackgroundResource(R.drawable.scenic_infoheader_normal);
				tv_mycoupon_nouse.setTextColor(Color.BLACK);
				tv_mycoupon_used.setTextColor(Color.WHITE);
				tv_mycoupon_invalid.setTextColor(Color.BLACK);
			}
			break;
		case R.id.rl_mycoupon_invalid:
			if(usetype!=USETYPE.INVALID.value()){
				// The invalid-coupon fragment replaces whatever is in the container.
				fragmentManager.beginTransaction().replace(R.id.rl_mycoupon_container, invalidCouponsfragment).commitAllowingStateLoss();
				usetype = USETYPE.INVALID.value();
				rl_mycoupon_nouse.setBackgroundResource(R.drawable.scenic_infoheader_normal);
				rl_mycoupon_used.setBackgroundResource(R.drawable.scenic_infoheader_normal);
				rl_mycoupon_invalid.setBackgroundResource(R.drawable.scenic_infoheader_selected);
				tv_mycoupon_nouse.setTextColor(Color.BLACK);
				tv_mycoupon_used.setTextColor(Color.BLACK);
				tv_mycoupon_invalid.setTextColor(Color.WHITE);
			}
			break;
		default:
			break;
		}
	}

}
