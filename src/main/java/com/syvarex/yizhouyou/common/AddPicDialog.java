/*
 * Dialog offering two choices, taking a photo or opening the photo album, both routed to one click
 * listener given by the caller. The constructor stores the listener and lets a tap outside close
 * the dialog. onCreate inflates the menu layout, lets xUtils fill the ViewInject fields from it,
 * then attaches the listener, so both fields are null until onCreate has run.
 */
package com.syvarex.yizhouyou.common;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.syvarex.yizhouyou.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class AddPicDialog extends Dialog {

	private Context mContext;
	private LayoutInflater mInflater;
	private View.OnClickListener onClickListener;

	@ViewInject(R.id.take_photo)
	private RelativeLayout take_photo;// 拍照
	@ViewInject(R.id.open_photo_album)
	private RelativeLayout open_photo_album;// 打开图片

	public AddPicDialog(Context context,View.OnClickListener onClickListener) {
		super(context, R.style.MyDialogStyle);
		mContext = context;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		setCanceledOnTouchOutside(true);

		this.onClickListener = onClickListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View content = mInflater.inflate(
				R.layout.pop_add_pic_menu, null,
				false);
		setContentView(content);

		ViewUtils.inject(this, content);

		take_photo.setOnClickListener(onClickListener);
		open_photo_album.setOnClickListener(onClickListener);
	}

}
