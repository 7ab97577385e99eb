package com.velsalin.tour.utils;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The dialogs of the guide download: a waiting dialog while a guide's configuration is read, and
 * the unzip dialog with its progress bar (unProgressBar) and percentage (tvProgress).
 */
public class DialogUtil {
	private static DialogUtil instance;
	private Context mContext;
	private ProgressDialog waitDialog;
	private Dialog unzipDialog;
	public ProgressBar unProgressBar;
	public TextView tvProgress;

	public static synchronized DialogUtil getInstance() {
		if (instance == null) {
			instance = new DialogUtil();
		}
		return instance;
	}

	public void setContext(Context context) {
		mContext = context;
	}

	public void createWaitting() {
		progressDismiss();
		waitDialog = new ProgressDialog(mContext);
		waitDialog.setMessage("正在加载...");
		waitDialog.setCancelable(false);
		waitDialog.show();
	}

	public void progressDismiss() {
		if (waitDialog != null && waitDialog.isShowing()) {
			waitDialog.dismiss();
		}
		waitDialog = null;
	}

	public void createUnzipDialog() {
		dialogDissmiss();
		LinearLayout layout = new LinearLayout(mContext);
		layout.setOrientation(LinearLayout.VERTICAL);
		int pad = (int) (16 * mContext.getResources().getDisplayMetrics().density);
		layout.setPadding(pad, pad, pad, pad);
		TextView title = new TextView(mContext);
		title.setText("正在解压导览数据");
		unProgressBar = new ProgressBar(mContext, null, android.R.attr.progressBarStyleHorizontal);
		tvProgress = new TextView(mContext);
		tvProgress.setText("0%");
		layout.addView(title);
		layout.addView(unProgressBar);
		layout.addView(tvProgress);
		unzipDialog = new Dialog(mContext);
		unzipDialog.setContentView(layout);
		unzipDialog.setCancelable(false);
		unzipDialog.show();
	}

	public void dialogDissmiss() {
		if (unzipDialog != null && unzipDialog.isShowing()) {
			unzipDialog.dismiss();
		}
		unzipDialog = null;
	}
}
