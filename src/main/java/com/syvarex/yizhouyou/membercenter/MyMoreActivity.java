/*
 * Builds the "more" screen, where init wires every row and the back button to the single onClick,
 * which routes by view id to a web page in ProductInfoActivity, the about screen, an update check
 * or a cache wipe. Clearing the cache takes two steps: showTipDialog opens a confirmation dialog
 * whose buttons also go to onClick, and its OK branch starts a background task that deletes the
 * image cache folder's files while a progress dialog is shown. The clearCache, progress and dialog
 * fields are shared by onClick, the task and onPause, and a non-null clearCache stops a second
 * wipe from starting.
 */
package com.syvarex.yizhouyou.membercenter;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.common.AppData;
import com.syvarex.yizhouyou.common.CommonTipDialog;
import com.syvarex.yizhouyou.common.CommonToastDialog;
import com.syvarex.yizhouyou.common.CustomProgressDialog;
import com.syvarex.yizhouyou.tickets.ProductInfoActivity;
import com.syvarex.yizhouyou.util.ImageUtil;
import com.syvarex.yizhouyou.util.Utility;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.io.File;

/**
 * 更多界面
 */
public class MyMoreActivity extends Activity implements View.OnClickListener {
	/**
	 * Reused by every navigation branch, so it only ever holds the most recent Intent.
	 */
	private Intent intent;
	private CustomProgressDialog progress = null;
	/**
	 * Non-null only while a wipe is in flight; onPostExecute resets it so a later confirmation can
	 * start another one.
	 */
	private ProgressBarAsyncTask clearCache = null;
	/**
	 * Replaced by a new dialog on each showTipDialog call; onClick and onPause only dismiss it
	 * when it is currently showing.
	 */
	private CommonTipDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.member_more);
		init();
	}

	/**
	 * 初始化UI
	 */
	private void init() {
		TextView tv_common_type = (TextView) findViewById(R.id.tv_common_type);
		tv_common_type.setText("更多");

		View btn_back = findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		// 关于一周游
		View rl_about = findViewById(R.id.rl_about);
		rl_about.setOnClickListener(this);
		// 一周游协议
		RelativeLayout rl_agree = (RelativeLayout) findViewById(R.id.rl_agree);
		rl_agree.setOnClickListener(this);
		// 检测更新
		RelativeLayout rl_update = (RelativeLayout) findViewById(R.id.rl_update);
		rl_update.setOnClickListener(this);
		// 邀请好友
		RelativeLayout rl_invite = (RelativeLayout) findViewById(R.id.rl_invite);
		rl_invite.setOnClickListener(this);
		// 推荐应用程序
		RelativeLayout rl_app = (RelativeLayout) findViewById(R.id.rl_app);
		rl_app.setOnClickListener(this);
		// 新人活动
		RelativeLayout rl_new_people_activity = (RelativeLayout) findViewById(R.id.rl_new_people_activity);
		rl_new_people_activity.setOnClickListener(this);
		// 清除缓存
		View rl_clear_cache = findViewById(R.id.rl_clear_cache);
		rl_clear_cache.setOnClickListener(this);

		TextView tv_version = (TextView) findViewById(R.id.tv_version);
		tv_version.setText("当前版本:" + Utility.GetVersion(this));

		// 渠道号以_020结尾时隐藏推荐应用程序
		if (AppData.getChannelid().endsWith("_020")) {
			rl_app.setVisibility(View.GONE);
			// The separate iv_app view is hidden together with the row.
			findViewById(R.id.iv_app).setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 后退按钮
		case R.id.btn_back:
			finish();
			break;
		// These two ids are not wired up in init; they come from the confirmation dialog built in
		// showTipDialog, whose buttons use this same listener.
		case R.id.btn_cancel:
			// 取消
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			break;
		case R.id.btn_ok:
			// 确定
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			// 执行清除缓存操作
			if (clearCache == null) {
				clearCache = new ProgressBarAsyncTask();
				progress = CustomProgressDialog.createDialog(this);
				clearCache.execute();
				progress.show();
				// Touches outside do not close the progress dialog, so it stays up until
				// onPostExecute or onPause dismisses it.
				progress.setCanceledOnTouchOutside(false);
			}

			break;
		// 一周游协议
		case R.id.rl_agree:
			intent = new Intent(this, ProductInfoActivity.class);
			intent.putExtra("type", 8);
			intent.putExtra("url",
					"http://api.travel.example/yizhouyou/common/protocol.json");
			startActivity(intent);
			break;
		// 检测更新
		case R.id.rl_update:
			// The listener and flags are set on the static agent before update(this), so this
			// check's result reaches the callback below; status values other than 0 to 3 are
			// ignored.
			UmengUpdateAgent.setUpdateAutoPopup(true);
			UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {

				@Override
				public void onUpdateReturned(int updateStatus,
						UpdateResponse updateInfo) {
					switch (updateStatus) {
					case 0: // has update
						UmengUpdateAgent.showUpdateDialog(MyMoreActivity.this,
								updateInfo);
						break;
					case 1: // has no update
						CommonToastDialog.makeAndShow(MyMoreActivity.this,
								"当前已经是最新版本");
						break;

					case 2: // none wifi
						CommonToastDialog.makeAndShow(MyMoreActivity.this,
								"没有wifi连接， 只在wifi下更新");
						break;
					case 3: // time out
						CommonToastDialog.makeAndShow(MyMoreActivity.this,
								"超时");
						break;
					}
				}
			});
			UmengUpdateAgent.setDeltaUpdate(false);
			UmengUpdateAgent.update(this);
			break;
		// 关于一周游
		case R.id.rl_about:
			intent = new Intent(this, AboutActivity.class);
			startActivity(intent);
			break;
		// 邀请好友
		case R.id.rl_invite:
			intent = new Intent(this, ProductInfoActivity.class);
			intent.putExtra("type", 9);
			intent.putExtra("url",
					"http://www.travel.example/yizhouyou/yaoqing/android.html");
			startActivity(intent);
			break;
		// 推荐应用程序
		case R.id.rl_app:
			intent = new Intent(this, ProductInfoActivity.class);
			intent.putExtra("type", 10);
			// Only this page and the new-member page pass their URL through Utility.wrapURL with
			// null as the second argument; the agreement and invite URLs are sent as written.
			intent.putExtra("url", Utility.wrapURL(
					"http://www.travel.example/yizhouyou/tuijian/android_download.html",
					null, this));
			startActivity(intent);
			break;
		case R.id.rl_new_people_activity:
			intent = new Intent(this, ProductInfoActivity.class);
			intent.putExtra("type", 11);
			// The current user id from AppData is appended as the userid query parameter before
			// the whole URL is wrapped.
			String url = "http://api.travel.example/yizhouyou/promote/invite.json?userid="
					+ AppData.getUserid(this);
			url = Utility.wrapURL(url, null, this);
			intent.putExtra("url", url);
			startActivity(intent);

			break;
		// 清除缓存
		case R.id.rl_clear_cache:
			showTipDialog();
			break;
		}
	}

	/**
	 * Clears the image cache off the UI thread; the String type parameters are never used and the
	 * result is always null.
	 */
	private class ProgressBarAsyncTask extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			// 获取缓存所在文件夹
			File file = new File(ImageUtil.getCacheImgPath());
			if (file.exists()) {
				// listFiles returns null when the path is not a readable directory, and then
				// nothing is deleted. Only direct children are removed, and the result of delete()
				// is not checked, so an entry that cannot be removed simply stays.
				File[] files = file.listFiles();
				if (files != null) {
					for (int i = 0; i < files.length; i++) {
						File deleteFile = files[i];
						deleteFile.delete();
					}
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// Runs on the UI thread after the deletion loop, so clearing the field here re-enables
			// the OK branch in onClick.
			clearCache = null;
			if (progress != null && progress.isShowing()) {
				progress.dismiss();
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The dialogs are closed when the screen leaves the foreground, but the task is not
		// cancelled, so its onPostExecute still runs and resets clearCache.
		if (progress != null && progress.isShowing()) {
			progress.dismiss();
		}
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/**
	 * 清除缓存弹出框
	 */
	private void showTipDialog() {
		dialog = new CommonTipDialog(this);
		// Buttons are looked up after show(), when the dialog's content has been created; the
		// dialog type value is passed to CommonTipDialog as it stands.
		dialog.setDialogType(8);
		dialog.show();
		// 取消按钮
		View btn_cancel = dialog.findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(this);
		// 确定按钮
		View btn_ok = dialog.findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(this);
	}

}
