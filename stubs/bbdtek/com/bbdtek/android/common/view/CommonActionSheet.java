// Stand-in for bbdtek common's CommonActionSheet: a bottom dialog with a column of choice buttons and a cancel button.
package com.bbdtek.android.common.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

public class CommonActionSheet extends Dialog {

	public interface CommonActionSheetListener {
		void onDismiss(CommonActionSheet actionSheet, boolean isCancel);

		void onOtherButtonClick(CommonActionSheet actionSheet, int index);
	}

	private boolean cancelled = true;

	CommonActionSheet(Context context, final Builder builder) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout panel = new LinearLayout(context);
		panel.setOrientation(LinearLayout.VERTICAL);
		panel.setBackgroundColor(Color.WHITE);
		String[] titles = builder.otherButtonTitles == null ? new String[0] : builder.otherButtonTitles;
		for (int i = 0; i < titles.length; i++) {
			final int index = i;
			Button item = new Button(context);
			item.setText(titles[i]);
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					cancelled = false;
					if (builder.listener != null) {
						builder.listener.onOtherButtonClick(CommonActionSheet.this, index);
					}
					dismiss();
				}
			});
			panel.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		Button cancel = new Button(context);
		cancel.setText(builder.cancelButtonTitle == null ? "Cancel" : builder.cancelButtonTitle);
		cancel.setTextColor(Color.RED);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cancelled = true;
				dismiss();
			}
		});
		panel.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		setContentView(panel);
		if (getWindow() != null) {
			getWindow().setGravity(Gravity.BOTTOM);
		}
		setCanceledOnTouchOutside(builder.cancelableOnTouchOutside);
		setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (builder.listener != null) {
					builder.listener.onDismiss(CommonActionSheet.this, cancelled);
				}
			}
		});
	}

	public static class Builder {
		private final Context context;
		String cancelButtonTitle;
		String[] otherButtonTitles;
		boolean cancelableOnTouchOutside;
		CommonActionSheetListener listener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setCancelButtonTitle(String title) {
			cancelButtonTitle = title;
			return this;
		}

		public Builder setOtherButtonTitles(String... titles) {
			otherButtonTitles = titles;
			return this;
		}

		public Builder setCancelableOnTouchOutside(boolean cancelable) {
			cancelableOnTouchOutside = cancelable;
			return this;
		}

		public Builder setListener(CommonActionSheetListener listener) {
			this.listener = listener;
			return this;
		}

		public CommonActionSheet show(Context activity) {
			CommonActionSheet sheet = new CommonActionSheet(activity != null ? activity : context, this);
			sheet.show();
			return sheet;
		}
	}
}
