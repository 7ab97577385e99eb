/*
 * Centered dialog that shows a hotel's name, star text and description; its close button or an
 * outside tap dismisses it. Construct it, call setParams with a Hotel, then show it.
 */
package com.syvarex.yizhouyou.vacation.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.vacation.bean.Hotel;

/**
 * 酒店详情弹窗
 */
public class DetailDialog extends Dialog {
	
	public DetailDialog(Context context) {
		super(context, R.style.BaseCommonDialogStyle);
		setContentView(R.layout.dialog_travel_book_detail);
		Window window = getWindow();
		window.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams lp = window.getAttributes();
		window.setAttributes(lp);
		setCanceledOnTouchOutside(true);

		findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	/**
	 * Must run after the constructor, because it finds views in the layout set there; it reads
	 * three fields of hotel, so hotel must not be null.
	 */
	public void setParams(Hotel hotel) {
		((TextView)findViewById(R.id.tv_name)).setText(hotel.hotelStantDesc);
		((TextView)findViewById(R.id.tv_star)).setText(hotel.hotelStarStr);
		((TextView)findViewById(R.id.tv_desc)).setText(hotel.hotelDesc);
	}
}
