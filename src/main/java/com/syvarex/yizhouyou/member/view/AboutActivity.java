/*
 * Shows the about screen with the app name followed by the installed version name, read from the
 * package manager when the screen is created.
 */
package com.syvarex.yizhouyou.member.view;

import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.widget.TextView;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.base.BaseActivity;

/**
 * 关于：应用名称与版本
 */
public class AboutActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_layout);
		setTitle("关于");
		initGoBack();
		String version = "";
		try {
			// Flag 0 asks for no extra package details, since only versionName is read. If the
			// lookup throws, version stays empty and the label shows the app name plus a trailing
			// space.
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
			version = info.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		((TextView) findViewById(R.id.tv_version)).setText(getString(R.string.app_name) + " " + version);
	}
}
