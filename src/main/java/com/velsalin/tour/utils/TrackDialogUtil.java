/*
 * A single shared helper builds the dialog that offers a choice between spots. setContext must be
 * called before createChoseAudio, which uses that context for every view. getDialog returns the
 * one dialog it keeps, and dismissDialog closes it.
 */
package com.velsalin.tour.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.syvarex.yizhouyou.R;
import com.velsalin.tour.beans.PointBean;

import java.util.List;

/**
 * The dialog of the tour map that asks which of two nearby spots to hear: one button per spot
 * (R.id.btnPoint1, R.id.btnPoint2), handled by the screen that opened it.
 */
public class TrackDialogUtil {
	private static TrackDialogUtil instance;
	private Context mContext;
	private Dialog dialog;

	public static synchronized TrackDialogUtil getInstance() {
		if (instance == null) {
			instance = new TrackDialogUtil();
		}
		return instance;
	}

	public void setContext(Context context) {
		mContext = context;
	}

	public Dialog getDialog() {
		return dialog;
	}

	/**
	 * Closes any earlier dialog first, so at most one is kept. Only the first two points get a
	 * button, and an empty list still shows an empty dialog. Both buttons share the listener,
	 * which tells them apart by id.
	 */
	public void createChoseAudio(List<PointBean> points, View.OnClickListener listener) {
		dismissDialog();
		LinearLayout layout = new LinearLayout(mContext);
		layout.setOrientation(LinearLayout.VERTICAL);
		int[] ids = { R.id.btnPoint1, R.id.btnPoint2 };
		for (int i = 0; i < ids.length && i < points.size(); i++) {
			Button button = new Button(mContext);
			button.setId(ids[i]);
			button.setText(points.get(i).getPoint_name());
			button.setOnClickListener(listener);
			layout.addView(button);
		}
		dialog = new Dialog(mContext);
		dialog.setContentView(layout);
		dialog.show();
	}

	public void dismissDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		// Cleared even when the dialog was not showing, so getDialog returns null after any
		// dismissDialog.
		dialog = null;
	}
}
