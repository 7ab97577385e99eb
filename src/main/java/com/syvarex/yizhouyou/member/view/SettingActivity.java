/*
 * Settings screen whose only action is logging out, and the exit entry is shown only while
 * memberState reports a login. Logging out clears the stored member id and drops the cached user
 * bean. It then refreshes AppData.memberId from memberState and finishes with RESULT_OK.
 */
package com.syvarex.yizhouyou.member.view;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.base.BaseActivity;
import com.syvarex.yizhouyou.common.bean.AppData;

/**
 * 设置：退出登录。退出后以 RESULT_OK 返回，会员中心随之关闭。
 */
public class SettingActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.member_setting);
		setTitle("设置");
		initGoBack();
		View exit = findViewById(R.id.tv_information_exit);
		exit.setVisibility(memberState.isLogin(this) ? View.VISIBLE : View.GONE);
		exit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPreferences sp = PreferenceManager
						.getDefaultSharedPreferences(getApplicationContext());
				SharedPreferences.Editor editor = sp.edit();
				// Putting null clears the saved login id, and commit writes it synchronously
				// before the screen closes.
				editor.putString("LOGIN_MEMBERID", null);
				editor.commit();
				memberState.setPCUserBean(null);
				// The id is re-read from memberState instead of being set directly, so AppData
				// matches what memberState now reports.
				AppData.memberId = memberState.getMemberID(SettingActivity.this);
				setResult(RESULT_OK);
				finish();
			}
		});
	}
}
