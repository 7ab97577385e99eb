/*
 * Full-screen page for one photo with a zoomable picture, an "n/total" position hint, the
 * description and the favourite count. It also has a back arrow and a favourite button. initView
 * binds an entry after inflation has injected the child views, and both buttons forward to a
 * ShowImageViewCallBack. favor refreshes the favourite display once the owner has applied the
 * change.
 */
package com.syvarex.yizhouyou.travel.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.travel.bean.DisplayImage;
import com.syvarex.yizhouyou.util.ConstantPool;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import uk.co.senab.photoview.PhotoView;

public class ShowImageView extends RelativeLayout {

	@ViewInject(R.id.iv_photo)
	private PhotoView mPhoto;
	@ViewInject(R.id.iv_left_nav)
	private ImageView mLeftnav;
	@ViewInject(R.id.photo_desc)
	private TextView mDesc;
	@ViewInject(R.id.favor_num)
	private TextView mFavor;
	@ViewInject(R.id.tv_hint)
	private TextView mHint;

	public ShowImageView(Context context) {
		super(context);
	}

	public ShowImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ShowImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		// Injects the @ViewInject fields. They stay null unless the view is inflated from XML.
		ViewUtils.inject(this);
		super.onFinishInflate();
	}

	public void initView(final DisplayImage image,int total,final ShowImageViewCallBack mCallBack,
			DisplayImageOptions options) {
		// With showOrder 3 and total 10, the hint reads "3/10".
		mHint.setText(image.showOrder+"/"+total);
		mDesc.setText(image.getDescription());
		boolean hasFavor=ConstantPool.favoredImageIds.contains(image.getId());
		mFavor.setSelected(hasFavor);
		mFavor.setText(""+image.totalGood);
		String path = image.getImagePath();
		if(path!=null&&!path.contains("http://")){
			path="file://"+path;
		}
		// displayImage sets the bitmap on the PhotoView itself, so the listener callbacks can stay
		// empty.
		ImageLoader.getInstance().displayImage(path, mPhoto, options,
				new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
					}
				});
		
		mLeftnav.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// With a null callback, both buttons do nothing.
				if(mCallBack!=null){
					mCallBack.back();
				}
			}
		});
		
		
		mFavor.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mCallBack!=null){
					mCallBack.favor(image);
				}
			}
		});
		
	}
	/**
	 * Reads totalGood from the entry, so the caller must increment it first. This method sets the
	 * selected state and never clears it.
	 */
	public void favor(DisplayImage image){
		mFavor.setSelected(true);
		mFavor.setText(""+image.totalGood);
	}
	public interface ShowImageViewCallBack {
		public void back();
		
		public void favor(DisplayImage image);
	}
	
	
}
