/*
 * Launch screen that waits two seconds, then opens either the guide screen or the main screen and
 * finishes itself. The choice comes from the boolean isFirstIn in the first_pref preferences, read
 * once in init, and a delayed Handler message carries it to goHome or goGuide. init also copies
 * the UMENG_CHANNEL manifest meta-data into AppData and SpUtils, and onDestroy drops any pending
 * message so no screen opens after the splash is gone.
 */
package com.syvarex.yizhouyou.main;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.jpush.android.api.JPushInterface;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.home.activities.MainActivity;
import com.syvarex.yizhouyou.home.activities.WelcomeActivity;
import com.syvarex.yizhouyou.common.AppData;
import com.syvarex.yizhouyou.util.Logger;
import com.syvarex.yizhouyou.util.SpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.umeng.analytics.MobclickAgent;

@ContentView(R.layout.activity_splash)
public class SplashActivity extends Activity {
	private static final String TAG = SplashActivity.class.getSimpleName();
	private boolean isFirstIn = false;
	private static final long SPLASH_DELAY_MILLIS = 2000;
	private static final int GO_HOME = 1000;
	private static final int GO_GUIDE = 1001;
	private static final String SHAREDPREFERENCES_NAME = "first_pref";
	private Intent intent;
	private final SplashActivity self = this;
	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case GO_HOME:
				goHome();
				break;
			case GO_GUIDE:
				goGuide();
				break;
			}
			// Returning false lets the Handler also run its own handleMessage, which has no effect
			// here.
			return false;
		}
	});

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(self);
		init();
	}

	private void init() {
		SharedPreferences preferences = getSharedPreferences(
				SHAREDPREFERENCES_NAME, MODE_PRIVATE);
		// A missing key reads as true, so a fresh install goes to the guide; nothing in this class
		// writes the flag.
		isFirstIn = preferences.getBoolean("isFirstIn", true);
		if (!isFirstIn) {
			Logger.i(TAG, "GO_HOME");
			mHandler.sendEmptyMessageDelayed(GO_HOME, SPLASH_DELAY_MILLIS);
		} else {
			Logger.i(TAG, "GO_GUIDE");
			mHandler.sendEmptyMessageDelayed(GO_GUIDE, SPLASH_DELAY_MILLIS);
		}

		// 读取清单中的友盟渠道号并保存
		String channelid = "";
		try {
			ApplicationInfo appInfo = getPackageManager().getApplicationInfo(
					getPackageName(), PackageManager.GET_META_DATA);
			channelid = appInfo.metaData.getString("UMENG_CHANNEL");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Runs even after a failed lookup, storing the empty initial value in both places.
		AppData.setChannelid(channelid);
		SpUtils.setSp(this, "channelId", "channelId", channelid);
	}

	/**
	 * 跳转到主页
	 */
	private void goHome() {
		intent = new Intent(self, MainActivity.class);
		self.startActivity(intent);
		// finish removes the splash from the back stack, so Back from the next screen does not
		// return here.
		self.finish();
	}

	/**
	 * 跳转到引导页
	 */
	private void goGuide() {
		intent = new Intent(self, WelcomeActivity.class);
		self.startActivity(intent);
		self.finish();
	}

	@Override
	public void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		// The push and analytics SDKs are paused before the activity's own onPause, mirroring
		// onResume, where they resume after super.
		JPushInterface.onPause(this);
		MobclickAgent.onPause(this);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Clears a pending GO_HOME or GO_GUIDE message, so if Back closes the splash during the
		// delay no new screen starts afterwards.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
