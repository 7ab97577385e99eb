/*
 * Settings screen with two toggles: push notifications and Wi-Fi only. On create each toggle's
 * image reflects the current setting, and a tap flips it. Push state is held by JPush through
 * stopPush and resumePush, while Wi-Fi only is a flag kept through SharedPreferenceData. Each tap
 * reads the setting again instead of caching it.
 */
package com.syvarex.yizhouyou.membercenter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.common.SharedPreferenceData;

/**
 * 系统设置
 *
 */
public class SystemSettingActivity extends Activity implements View.OnClickListener {
	private ImageView newspush;
	private ImageView wifionly;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.member_systemsetting);
		init();
	}

	private void init() {
		Button btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		
		TextView tv_common_type = (TextView) findViewById(R.id.tv_common_type);
		tv_common_type.setText(R.string.member_system_title);
		
		newspush = (ImageView) findViewById(R.id.newspush);
		newspush.setOnClickListener(this);
		// Push shows as on unless JPush reports it stopped; every JPush call here uses the
		// application context.
		newspush.setBackgroundResource(JPushInterface.isPushStopped(getApplicationContext()) ? R.drawable.setting_btn_off : R.drawable.setting_btn_on);
		
		wifionly = (ImageView) findViewById(R.id.wifionly);
		wifionly.setOnClickListener(this);
		// The test is negated: the off image shows when Wi-Fi only is false.
		wifionly.setBackgroundResource(!SharedPreferenceData.getWifiOnly(this) ? R.drawable.setting_btn_off : R.drawable.setting_btn_on);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.newspush:
			// Reading the live JPush state on each tap means the toggle flips whatever is actually
			// in effect, not what the image shows.
			if(JPushInterface.isPushStopped(getApplicationContext())){
				JPushInterface.resumePush(getApplicationContext());
				newspush.setBackgroundResource(R.drawable.setting_btn_on);
			}else{
				JPushInterface.stopPush(getApplicationContext());
				newspush.setBackgroundResource(R.drawable.setting_btn_off);
			}
			
			break;
		case R.id.wifionly:
			// Same read-then-write pattern for the stored flag, with the image updated to match
			// the value just saved.
			if(!SharedPreferenceData.getWifiOnly(this)){
				SharedPreferenceData.saveWifiOnly(this, true);
				wifionly.setBackgroundResource(R.drawable.setting_btn_on);
			}else{
				SharedPreferenceData.saveWifiOnly(this, false);
				wifionly.setBackgroundResource(R.drawable.setting_btn_off);
			}
			
			break;
		}
	}
}
