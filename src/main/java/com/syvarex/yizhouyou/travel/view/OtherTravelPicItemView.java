/*
 * Binds one read-only photo entry into a list row and loads its picture asynchronously. The row
 * shows a day header, the date, a description, a place name and a favourite count. initView must
 * run after inflation has injected the child views. It fills every field, then wires the three
 * clickable children to one listener that forwards to an OtherTravelPicItemViewCallback.
 * mBoundPath keeps the latest path, so a load started for an earlier bind cannot paint over a
 * reused row. The owner calls favorImage and setImageLp after binding to adjust the row.
 */
package com.syvarex.yizhouyou.travel.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.travel.bean.DisplayImage;
import com.syvarex.yizhouyou.travel.util.ConvertUtils;
import com.syvarex.yizhouyou.util.ConstantPool;
import com.syvarex.yizhouyou.util.Logger;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class OtherTravelPicItemView extends RelativeLayout {
	private static final String TAG=OtherTravelPicItemView.class.getSimpleName();
	/**
	 * Path of the image most recently bound. onLoadingComplete compares against it, so only the
	 * latest load sets the bitmap.
	 */
	private String mBoundPath;
	@ViewInject(R.id.image_title_area)
	private RelativeLayout mTitleArea;

	@ViewInject(R.id.title_day_date)
	private TextView mTitleDayDate;

	@ViewInject(R.id.title_day_order)
	private TextView mTitleDayOrder;

	@ViewInject(R.id.iv_image)
	private ImageView mImage;

	@ViewInject(R.id.profile_favor_num)
	private TextView mFavorNum;

	@ViewInject(R.id.tv_iamge_desc)
	private TextView mImageDesc;

	@ViewInject(R.id.tv_iamge_location)
	private TextView mImageLocation;

	@Override
	protected void onFinishInflate() {
		// Fills the @ViewInject fields from the inflated children. Until this runs they are null,
		// so initView only works on a view inflated from XML.
		ViewUtils.inject(this);
		super.onFinishInflate();
	}

	public OtherTravelPicItemView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public OtherTravelPicItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public OtherTravelPicItemView(Context context) {
		super(context);
	}

	public void initView(final DisplayImage image, boolean isShowHeader,
			final OtherTravelPicItemViewCallback mCallback,
			DisplayImageOptions options) {
		// With the header, the day label is shown and the date sits flush. Without it, the date
		// gets 10dp of top padding instead, converted to pixels for the screen density.
		if (isShowHeader) {
			mTitleDayOrder.setVisibility(View.VISIBLE);
			mTitleDayDate.setPadding(0, 0, 0, 0);
			mTitleDayOrder.setText("Day " + image.dayOrder);
		} else {
			mTitleDayOrder.setVisibility(View.GONE);
			mTitleDayDate.setPadding(0,
					ConvertUtils.dipTopx(getContext(), 10.0F), 0, 0);
		}
		mTitleDayDate.setText(image.takeDate);

		// TextUtils.isEmpty treats null and "" alike, so either hides the description. Visibility
		// is set on every bind, so a reused row hides text left from an earlier entry.
		boolean hasDesc = TextUtils.isEmpty(image.description) ? false : true;
		mImageDesc.setVisibility(hasDesc ? View.VISIBLE : View.GONE);
		if (hasDesc) {
			mImageDesc.setText(image.description);
		}

		boolean hasLocation = TextUtils.isEmpty(image.scenicName) ? false : true;
		mImageLocation.setVisibility(hasLocation ? View.VISIBLE : View.GONE);
		if (hasLocation) {
			mImageLocation.setText(image.scenicName);
		}

		// The row shows as favoured when the shared id set holds this image's id. The count comes
		// from totalGood either way.
		boolean hasFavor = ConstantPool.favoredImageIds.contains(image.getId());

		mFavorNum.setSelected(hasFavor);
		mFavorNum.setText("" + image.totalGood);

		final String path = image.imagePath.contains("http://") ? image.imagePath
				: "file://" + image.imagePath;
		mBoundPath = path;

		// The decode target is the image view's current laid-out size.
		ImageSize mSize = new ImageSize(mImage.getWidth(), mImage.getHeight());

		// loadImage hands the bitmap to the listener instead of binding it to a view. The listener
		// therefore sets the placeholder at start and the bitmap at completion itself.
		ImageLoader.getInstance().loadImage(path,mSize,
				options, new SimpleImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
						mImage.setImageResource(R.drawable.topic_typeitem_placeholder);
						Logger.d(TAG, " onLoadingStarted");
					}
					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
						Logger.d(TAG, " onLoadingFailed imageUri :"+imageUri +" failReason "+failReason.getType().toString());
					}
					
					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						super.onLoadingComplete(imageUri, view, loadedImage);
						// Rows are reused, so a slower load for a previously bound path is dropped
						// here.
						if (path.equals(mBoundPath)) {
							mImage.setImageBitmap(loadedImage);
						}
					}
				});

		// One listener serves all three clickable children and dispatches by view id. Clicks do
		// nothing when no callback was given.
		OnClickListener clickListener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mCallback != null) {
					switch (v.getId()) {
					case R.id.iv_image:
						mCallback.displayImage(image);
						break;
					case R.id.profile_favor_num:
						// Passes this row so the handler can update it, for example through
						// favorImage.
						mCallback.favorImage(image, OtherTravelPicItemView.this);
						break;
					case R.id.tv_iamge_location:
						mCallback.openScenic(image);
						break;
					default:
						break;
					}
				}

			}
		};
		mFavorNum.setOnClickListener(clickListener);
		mImage.setOnClickListener(clickListener);
		mImageLocation.setOnClickListener(clickListener);

	}

	/**
	 * Marks the row as favoured and shows the entry's current totalGood. The caller must update
	 * the count on the entry before calling.
	 */
	public void favorImage(DisplayImage image) {
		mFavorNum.setSelected(true);
		mFavorNum.setText("" + image.totalGood);
	}

	/**
	 * Resizes the image view to the given size. A null size leaves the layout unchanged.
	 */
	public void setImageLp(ImageSize size) {
		
		if(size!=null){
			ViewGroup.LayoutParams params = mImage.getLayoutParams();
			params.width = size.getWidth();
			params.height = size.getHeight();
			mImage.setLayoutParams(params);
		}
		
	}

	public interface OtherTravelPicItemViewCallback {
		public void favorImage(DisplayImage item,
				OtherTravelPicItemView selectedItem);

		public void displayImage(DisplayImage imageItem);

		public void openScenic(DisplayImage item);
	}

}
