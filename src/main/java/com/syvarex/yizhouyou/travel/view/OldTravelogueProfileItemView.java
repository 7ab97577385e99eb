/*
 * Row that shows a Travel's title and a resource string filled with its picture count. It reports
 * taps through its own listener interface, which passes the Travel rather than a Note. Fields are
 * injected once inflation finishes.
 */
package com.syvarex.yizhouyou.travel.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.travel.bean.Travel;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class OldTravelogueProfileItemView extends LinearLayout {

	@ViewInject(R.id.old_title)
	private TextView mOldTitle;

	@ViewInject(R.id.old_desc)
	private TextView mOldDesc;

	@ViewInject(R.id.edit_old)
	private ImageView mBtnEdit;

	@SuppressLint("NewApi")
	public OldTravelogueProfileItemView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public OldTravelogueProfileItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public OldTravelogueProfileItemView(Context context) {
		super(context);
	}

	@Override
	protected void onFinishInflate() {
		ViewUtils.inject(this);
		super.onFinishInflate();
	}

	public void initView(Travel travel) {
		mOldTitle.setText(travel.title);
		// picNum fills the format argument of the old_travleogue_desc string resource.
		CharSequence desc = getResources().getString(R.string.old_travleogue_desc,travel.picNum);
		mOldDesc.setText(desc);
	}

	public void initView(final Travel travel, final OnclickOldItemViewListener listner){
		initView(travel);
		// The click listener is always set; with a null listener, taps do nothing.
		setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listner!=null) {
					listner.onClickOldItemView(travel);
				}
			}
		});
	}

	public interface OnclickOldItemViewListener{
		public void onClickOldItemView(Travel travel);
	}
}
