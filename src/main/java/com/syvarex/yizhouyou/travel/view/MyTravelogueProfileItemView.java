/*
 * List item view for a travelogue, showing cover, picture count, read count and title. For the
 * owner's local, incomplete notes, it also shows a release button or a sync progress area.
 * initView decides from the SpaceMode and the Note's flags which of those controls appear. The
 * overload that takes a callback wires the taps: row tap views, long press deletes, the release
 * button publishes and the sync area stops syncing. Releasing first checks the network and the
 * saved Wi-Fi-only preference, and can open a dialog that turns that preference off.
 */
package com.syvarex.yizhouyou.travel.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.common.CommonTipDialog;
import com.syvarex.yizhouyou.common.SharedPreferenceData;
import com.syvarex.yizhouyou.travel.bean.Note;
import com.syvarex.yizhouyou.travel.util.ConvertUtils;
import com.syvarex.yizhouyou.util.CommonUtil;
import com.syvarex.yizhouyou.util.Logger;
import com.syvarex.yizhouyou.util.ToastUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class MyTravelogueProfileItemView extends RelativeLayout {

	protected static final String TAG = MyTravelogueProfileItemView.class.getSimpleName();

	@ViewInject(R.id.profile_bg)
	private ImageView profile_bg;

	@ViewInject(R.id.photo_num)
	private TextView photo_num;

	@ViewInject(R.id.profile_favor_num)
	private TextView profile_favor_num;

	@ViewInject(R.id.profile_title)
	private TextView profile_title;

	@ViewInject(R.id.iv_to_be_released)
	private ImageView mReleaseBtn;

	@ViewInject(R.id.content)
	private FrameLayout mContent;

	@ViewInject(R.id.sync_info_area)
	private RelativeLayout sync_info_area;//  同步的信息视图

	@ViewInject(R.id.sync_info_hint)
	private TextView sync_info_hint;

	@ViewInject(R.id.sync_info_progress)
	private TextView sync_info_progress;

	public boolean isSync = false;

	public MyTravelogueProfileItemView(Context context) {
		super(context);
		this.context = context;
	}

	public MyTravelogueProfileItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public MyTravelogueProfileItemView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	@Override
	protected void onFinishInflate() {
		ViewUtils.inject(this);
		super.onFinishInflate();
	}

	public void initView(final Note profile, SpaceMode mode,DisplayImageOptions option) {
		//        状态为同步的才设置同步视图
		if (mode == SpaceMode.MINE && profile.isFromDB && !profile.isComplete) {
			// Unpublished drafts show the release button; published ones show the sync area
			// instead.
			showReleaseBtn(profile.isPublish ? false : true);
			showSyncArea(profile.isPublish);
			if (profile.isPublish) {
				// Progress appears as a percentage only once publishing has started, and the hint
				// text depends on whether the upload is paused.
				setPauseHint(profile.isPaused);
				sync_info_progress.setText(profile.progress+"%");
				Logger.d("upload", "profile.isPublish == true   更新进度: "+profile.progress);
			}else {
				Logger.d("upload", "profile.isPublish == false  不更新进度");
			}
		}else {	
			// Other users' travelogues, notes not from the local store and completed uploads hide
			// both controls.
			Logger.d("upload", "mode == SpaceMode.MINE : "+(mode == SpaceMode.MINE)
					+" profile.isFromDB : "+profile.isFromDB
					+" profile.isComplete : "+profile.isComplete);
			showReleaseBtn(false);
			showSyncArea(false);
		}
		String indexImage1 = profile.getIndexImage();
		if (!TextUtils.isEmpty(indexImage1)) {
			if (!indexImage1.contains("http://") && !indexImage1.contains("https://")) {
				indexImage1 = "file://" + indexImage1;

			}
			ImageLoader.getInstance().displayImage(indexImage1, profile_bg,option);
		}else{
			// An empty cover loads the default background through the loader's drawable scheme, so
			// the same display options apply.
			ImageLoader.getInstance().displayImage("drawable://" + R.drawable.default_note_list_bg, profile_bg,option);
		}
		// Counts are joined with an empty string so setText does not treat the int as a resource
		// id.
		photo_num.setText(profile.getTotalImage() + "");
		profile_favor_num.setText(profile.getTotalRead() + "");
		profile_title.setText(profile.getTitle());
	}

	private void setPauseHint(boolean isPaused) {
		// A running upload shows the pause hint and a paused one shows the restart hint.
		if (!isPaused) {
			sync_info_hint.setText(R.string.sync_info_pause_hint);
		}else {
			sync_info_hint.setText(R.string.sync_info_restart_hint);
		}

	}

	public void initView(final Note profile, final SpaceMode mode, 
			final MyTravelogueProfileItemViewCallBack callBack ,DisplayImageOptions option) {
		initView(profile, mode,option);
		// Listeners are set again on every call, replacing those from the previous Note when the
		// row is reused.
		setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (callBack != null) {
					callBack.viewTravelogue(profile,MyTravelogueProfileItemView.this);
				}
			}
		});
		mReleaseBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The checks run in order. With no network, a toast appears. With Wi-Fi-only on
				// and no Wi-Fi, the tip dialog opens. Otherwise the callback is asked to release,
				// but never in OTHER mode.
				if (CommonUtil.getNetworkStatus(context)) {
					if (SharedPreferenceData.getWifiOnly(context)) {
						if (CommonUtil.isWifi(context)) {
							if (mode != SpaceMode.OTHER) {
								if (callBack != null) {
									callBack.releaseTravelogue(profile, MyTravelogueProfileItemView.this);
								}
							}
						}else {
							showTip(context);
						}
					}else {
						if (mode != SpaceMode.OTHER) {
							if (callBack != null) {
								callBack.releaseTravelogue(profile, MyTravelogueProfileItemView.this);
							}
						}
					}
				}else {
					ToastUtils.showShort(context, R.string.noconnection);
				}

			}
		});
		sync_info_area.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mode != SpaceMode.OTHER) {
					if (callBack != null) {
						callBack.stopSync(profile, MyTravelogueProfileItemView.this);
					}
				}
			}
		});
		setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				// Returns true only when a callback handled the long press. With no callback, the
				// press is reported as not handled.
				if (callBack != null) {
					callBack.deleteTravelogue(profile,MyTravelogueProfileItemView.this);
					return true;
				}		
				return false;
			}

		});
	}

	/**
	 * Every constructor sets this context, and the release checks and the tip dialog use it.
	 */
	private Context context;
	CommonTipDialog tipDialog;

	private void showTip(final Context mContext) {		
		// The dialog is created once per view and reused on later taps.
		if (tipDialog == null) {
			tipDialog = new CommonTipDialog(mContext);
			tipDialog.setDialogType(23);
		}
		tipDialog.show();
		// Both buttons dismiss the dialog, and only OK also turns off the Wi-Fi-only preference,
		// so a later release tap goes ahead without Wi-Fi.
		OnClickListener listener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				dismissTipDialog();
				switch (v.getId()) {
				case R.id.btn_ok:
					SharedPreferenceData.saveWifiOnly(mContext, false);
					break;
				default:
					break;
				}
			}
		};
		tipDialog.findViewById(R.id.btn_cancel).setOnClickListener(listener);
		tipDialog.findViewById(R.id.btn_ok).setOnClickListener(listener);
	}

	public void dismissTipDialog() {
		// Does nothing when the dialog was never created or is already hidden.
		if (tipDialog!=null&&tipDialog.isShowing()) {
			tipDialog.dismiss();
		}
	}

	public void showSyncArea(boolean isShow) {
		sync_info_area.setVisibility(isShow?View.VISIBLE:View.GONE);
	}

	public void showReleaseBtn(boolean isShow){
		mReleaseBtn.setVisibility(isShow?View.VISIBLE:View.GONE);
	}

	/**
	 * 设置视图的底部距离
	 */
	public void setLastViewPadding() {
		int paddingPx = ConvertUtils.dipTopx(getContext(), 8);
		mContent.setPadding(paddingPx, paddingPx, paddingPx, paddingPx);
	}

	/**
	 * 设置正常视图的底部距离
	 */
	public void setNormalViewPadding() {
		int paddingPx = ConvertUtils.dipTopx(getContext(), 8);
		mContent.setPadding(paddingPx, paddingPx, paddingPx,0);
	}

	/**
	 * MINE lets the owner's draft controls appear. OTHER also blocks the release and stop-sync
	 * callbacks.
	 */
	public enum SpaceMode {

		OTHER, MINE
	}

	/**
	 * Each method receives both the Note and the row it came from.
	 */
	public interface MyTravelogueProfileItemViewCallBack {

		public void viewTravelogue(Note profile,MyTravelogueProfileItemView itemView);

		public void releaseTravelogue(Note profile,MyTravelogueProfileItemView itemView);

		public void deleteTravelogue(Note profile,MyTravelogueProfileItemView itemView);

		public void stopSync(Note profile,MyTravelogueProfileItemView itemView);
	}

}
