/*
 * List item view that shows a travelogue summary from a Note: author avatar and nickname, cover
 * image, picture count, read count and title. Its child views are bound by xUtils injection when
 * inflation finishes, so initView works only on an inflated instance. Images load through
 * Universal Image Loader with one option set for the cover and another for the avatar. The two
 * padding methods set whether a row gets a bottom gap.
 */
package com.syvarex.yizhouyou.travel.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.travel.bean.Note;
import com.syvarex.yizhouyou.travel.port.ItemView;
import com.syvarex.yizhouyou.travel.port.OnClickItemViewListener;
import com.syvarex.yizhouyou.travel.util.ConvertUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class AllTravelogueProfileItemView extends RelativeLayout implements ItemView {

	protected static final String TAG = AllTravelogueProfileItemView.class.getSimpleName();

	@ViewInject(R.id.profile_avatar)
	private ImageView profile_avatar;

	@ViewInject(R.id.profile_nickname)
	private TextView profile_nickname;

	@ViewInject(R.id.profile_bg)
	private ImageView profile_bg;

	@ViewInject(R.id.photo_num)
	private TextView photo_num;

	@ViewInject(R.id.profile_favor_num)
	private TextView profile_favor_num;

	@ViewInject(R.id.profile_title)
	private TextView profile_title;

	@ViewInject(R.id.content)
	private FrameLayout mContent;

	public AllTravelogueProfileItemView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public AllTravelogueProfileItemView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AllTravelogueProfileItemView(Context context) {
		this(context, null);
	}

	@Override
	protected void onFinishInflate() {
		// Binds the @ViewInject fields to the inflated children. Until this runs, those fields are
		// null.
		ViewUtils.inject(this);
		super.onFinishInflate();
	}

	/**
	 * Cover options use the default note background while loading, on failure and for an empty
	 * URI. resetViewBeforeLoading clears the view first, so a recycled row does not keep its
	 * previous cover. RGB_565 and power-of-two sampling keep decoded bitmaps small.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder()
	.cacheInMemory(true)
	.cacheOnDisk(true)
	.showImageOnFail(R.drawable.default_note_list_bg)
	.showImageForEmptyUri(R.drawable.default_note_list_bg)
	.showImageOnLoading(R.drawable.default_note_list_bg)
	.considerExifParams(true)
	.resetViewBeforeLoading(true)
	.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
	.bitmapConfig(Bitmap.Config.RGB_565)
	.build();
	
	/**
	 * Avatar options show the default avatar for empty or failed URIs but set no loading
	 * placeholder, so the cleared view stays blank while the image loads.
	 */
	DisplayImageOptions roundOptions = new DisplayImageOptions.Builder()
	.cacheInMemory(true)
	.cacheOnDisk(true)
	.showImageForEmptyUri(R.drawable.avator_default)
	.showImageOnFail(R.drawable.avator_default)
	.considerExifParams(true)
	.resetViewBeforeLoading(true)
	.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
	.bitmapConfig(Bitmap.Config.RGB_565)
	.build();

	@Override
	public void initView(final Note profile) {
		ImageLoader.getInstance().displayImage(profile.getmIcon(), profile_avatar,roundOptions);
		ImageLoader.getInstance().displayImage(profile.getIndexImage(), profile_bg,options);
		// Counts are joined with an empty string because setText with a bare int would be read as
		// a string resource id.
		photo_num.setText(profile.getTotalImage() + "");
		profile_favor_num.setText(profile.getTotalRead() + "");
		profile_title.setText(profile.getTitle());
		profile_nickname.setText(profile.getmName());
	}

	@Override
	public void initView(final Note profile, final OnClickItemViewListener listner) {
		initView(profile);
		// The listener is attached only when one is given. A reused row that earlier got a
		// listener keeps it when called again with null.
		if (listner != null) {
			setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (listner != null) {
						listner.onClickItemView(profile);
					}
				}
			});
		}
	}

	/**
	 * 设置视图的底部距离
	 */
	public void setLastViewPadding() {
		// Applies 8 dp on all four sides, so this row also gets a bottom gap.
		int paddingPx = ConvertUtils.dipTopx(getContext(), 8);
		mContent.setPadding(paddingPx, paddingPx, paddingPx, paddingPx);
	}

	/**
	 * 设置正常视图的底部距离
	 */
	public void setNormalViewPadding() {
		// Applies the same 8 dp on the left, top and right, with no bottom padding.
		int paddingPx = ConvertUtils.dipTopx(getContext(), 8);
		mContent.setPadding(paddingPx, paddingPx, paddingPx, 0);
	}

}
