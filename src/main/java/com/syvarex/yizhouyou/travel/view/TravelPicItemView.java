/*
 * Binds one editable photo entry of a trip into a list row: day header, formatted date,
 * description, place name, favourite count and picture. When isFromDb is set, text and image
 * source come from the attached travelPic record; otherwise they come from the entry itself.
 * initView sets hasDesc and hasLoc for the bound entry and shows edit icons where text is missing.
 * It routes delete, change and edit clicks to a TravelPicItemViewCallback and hands a missing
 * place name to that callback to fill in. mCurrentUri ties image loads to the latest bind so
 * reused rows are not overwritten.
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
import com.syvarex.yizhouyou.travel.bean.ImageItem;
import com.syvarex.yizhouyou.travel.util.ConvertUtils;
import com.syvarex.yizhouyou.travel.util.TravelUtils;
import com.syvarex.yizhouyou.util.ConstantPool;
import com.syvarex.yizhouyou.util.Logger;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class TravelPicItemView extends RelativeLayout {
	private static final String TAG=TravelPicItemView.class.getSimpleName();

	@ViewInject(R.id.image_title_area)
	private RelativeLayout mTitleArea;
	@ViewInject(R.id.title_day_date)
	private TextView mTitleDayDate;
	@ViewInject(R.id.title_day_order)
	private TextView mTitleDayOrder;

	
	@ViewInject(R.id.image_content_area)
	private RelativeLayout mImageArea;
	
	
	@ViewInject(R.id.iv_image)
	private ImageView mImage;
	
	
	@ViewInject(R.id.location_edit_icon)
	private ImageView mEditLocationBtn;
	
	
	@ViewInject(R.id.desc_edit_icon)
	private ImageView mEditDescBtn;

	@ViewInject(R.id.image_del)
	private ImageView mImageDel;

	@ViewInject(R.id.profile_favor_num)
	private TextView mFavorNum;

	@ViewInject(R.id.tv_iamge_desc)
	private TextView mImageDesc;

	@ViewInject(R.id.tv_iamge_location)
	private TextView mImageLocation;

	/**
	 * Set on every initView. Each is true when the bound entry has a non-empty description or
	 * place name, respectively.
	 */
	public boolean hasDesc=false;
	public boolean hasLoc=false;
	/**
	 * URI of the most recent bind. Both loader callbacks compare against it and ignore loads for
	 * earlier entries.
	 */
	private String mCurrentUri;
	@Override
	protected void onFinishInflate() {
		// Fills the @ViewInject fields that initView relies on, so the view must come from XML
		// inflation.
		ViewUtils.inject(this);
		super.onFinishInflate();
	}

	public TravelPicItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public TravelPicItemView(Context context, AttributeSet attrs) {
		// The shorter constructors chain to the three-argument one, passing a null attribute set
		// or a zero default style.
		this(context, attrs, 0);
	}

	public TravelPicItemView(Context context) {
		this(context, null);
	}

	
	public void initView(final ImageItem item, boolean isShowHeader,
			final TravelPicItemViewCallback mCallback,
			DisplayImageOptions options) {
		// With the header, "Day n" shows and the date sits flush. Without it, the day label is
		// hidden and the date gets 10dp of top padding converted to pixels.
		if (isShowHeader) {
			mTitleDayOrder.setVisibility(View.VISIBLE);
			mTitleDayDate.setPadding(0, 0, 0, 0);
			mTitleDayOrder.setText("Day " + item.dayOrder);
		} else {
			mTitleDayOrder.setVisibility(View.GONE);
			mTitleDayDate.setPadding(0,
					ConvertUtils.dipTopx(getContext(), 10.0F), 0, 0);
		}

		mTitleDayDate.setText(TravelUtils.formatDate(item.dateTaken,
				"yyyy.MM.dd"));
		String desc=null;
		String loc=null;
		// For database entries the text lives on travelPic, so the entry's own desc and scenicName
		// are ignored.
		if(item.isFromDb){
			
			desc=item.travelPic.description;
			loc=item.travelPic.scenicName;
		}else{
			desc=item.desc;
			loc=item.scenicName;
		}
		
		
		if (!TextUtils.isEmpty(desc)) {
			mImageDesc.setText(desc);
			hasDesc=true;
		}else{
			hasDesc=false;
			// The text is cleared rather than left alone, so a reused row does not keep an earlier
			// entry's description.
			mImageDesc.setText(null);
		}
		
		if (!TextUtils.isEmpty(loc)) {
			hasLoc=true;
			mImageLocation.setText(loc);
		}else{
			
			hasLoc=false;
			mImageLocation.setText(null);
			// The cleared label is passed to the callback so it can supply a place name. hasLoc
			// stays false either way.
			mCallback.setLocation(item, mImageLocation);
		}
		boolean hasFavor=ConstantPool.favoredImageIds.contains(item.imageId);
		
		mFavorNum.setSelected(hasFavor);
		mFavorNum.setText(""+item.favorNum);
		
		// imagePath is preferred, with thumbnailPath used when it is null or empty. For database
		// entries both give way to travelPic.imageData.
		String path=TextUtils.isEmpty(item.imagePath)?item.thumbnailPath:item.imagePath;
		
		if(item.isFromDb){
			
			path=item.travelPic.imageData;
			
		}
		Logger.d(TAG, " path "+path + " isShowHeader "+isShowHeader);
		ImageSize mSize=new ImageSize(mImage.getWidth(), mImage.getHeight());
		
		final String uri=path.contains("http://")?path:	 "file://" + path;
		mCurrentUri=uri;
		// loadImage hands the bitmap to the listener rather than binding a view, so the listener
		// shows the placeholder and the result itself.
		ImageLoader.getInstance().loadImage(uri,mSize, options, new SimpleImageLoadingListener(){
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				if(!uri.equals(mCurrentUri)) return;
				mImage.setImageResource(R.drawable.topic_typeitem_placeholder);
				Logger.d(TAG, " onLoadingStarted" );
			}
			@Override
			public void onLoadingFailed(String imageUri, View view,
					FailReason failReason) {
				
				Logger.d(TAG, " onLoadingFailed");
			}
			
			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
				super.onLoadingComplete(imageUri, view, loadedImage);
				if(!uri.equals(mCurrentUri)) return;
				mImage.setImageBitmap(loadedImage);
			}
		});

		// Built on every bind so it closes over this item. It dispatches by view id and ignores
		// clicks when no callback was given.
		OnClickListener clickListener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mCallback != null) {
					switch (v.getId()) {
					case R.id.iv_image:
						mCallback.changeItem(item);
						break;
					case R.id.image_del:
						
						mCallback.deleteItem(item);
						break;
					case R.id.tv_iamge_location:
						// The text and its edit icon lead to the same handler. This row is passed
						// so the handler can update it, for instance with setLocation or
						// setImageDesc.
						mCallback.editLocation(item, TravelPicItemView.this);
						break;
					case R.id.location_edit_icon:
						mCallback.editLocation(item, TravelPicItemView.this);
						break;
					case R.id.tv_iamge_desc:
						mCallback.editDesc(item, TravelPicItemView.this);
						break;
					case R.id.desc_edit_icon:
						mCallback.editDesc(item, TravelPicItemView.this);
						break;
					default:
						break;
					}
				}

			}
		};
		mImageDel.setOnClickListener(clickListener);
		mImage.setOnClickListener(clickListener);
		
		// Existing text is itself the edit target. Otherwise the edit icon is shown too. The text
		// always gets this item's listener, so a reused view never edits the previous item.
		if(hasLoc){
			mEditLocationBtn.setVisibility(View.GONE);
			mImageLocation.setOnClickListener(clickListener);
		}else{
			
			mEditLocationBtn.setVisibility(View.VISIBLE);
			mEditLocationBtn.setOnClickListener(clickListener);
			mImageLocation.setOnClickListener(clickListener);
			
		}
		
		if(hasDesc){
			mEditDescBtn.setVisibility(View.GONE);
			mImageDesc.setOnClickListener(clickListener);
		}else{
			
			mEditDescBtn.setVisibility(View.VISIBLE);
			mEditDescBtn.setOnClickListener(clickListener);
			mImageDesc.setOnClickListener(clickListener);
			
		}
		
		if(item.latitude!=0d&&item.longitude!=0d){
			
		}

	}

	
	
	/**
	 * Replaces only the text. hasDesc and the edit icon keep the state from the last initView.
	 */
	public void setImageDesc(String desc) {
		mImageDesc.setText(desc);
	}

	/**
	 * Replaces only the text. hasLoc and the edit icon keep the state from the last initView.
	 */
	public void setLocation(String loc) {
		mImageLocation.setText(loc);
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

	public interface TravelPicItemViewCallback {
		public void deleteItem(ImageItem imageItem);

		public void editDesc(ImageItem item, TravelPicItemView itemView);

		public void editLocation(ImageItem item, TravelPicItemView itemView);

		public void changeItem(ImageItem imageItem);

		public void setLocation(ImageItem imageItem, TextView editLocation);

	}

}
