/*
 * Shows a swipeable gallery of the image list kept by the application object, opening at the image
 * passed in the intent. Each page is a ShowImageView built by ImagePagerAdapter and tagged with
 * its image id, and it calls back into mCallBack to close the screen or to like the image. A like
 * is sent only when the GOOD_KEY flag allows it and the id is not yet in
 * ConstantPool.favoredImageIds; a successful reply records the id, raises the image's count and
 * updates its page if that page still exists.
 */
package com.syvarex.yizhouyou.travel;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.main.additional.MyApplication;
import com.syvarex.yizhouyou.request.IResponse;
import com.syvarex.yizhouyou.request.RequestInfo;
import com.syvarex.yizhouyou.request.RequestManager;
import com.syvarex.yizhouyou.request.ResponseInfo;
import com.syvarex.yizhouyou.travel.bean.DisplayImage;
import com.syvarex.yizhouyou.travel.view.ImageViewPager;
import com.syvarex.yizhouyou.travel.view.ShowImageView;
import com.syvarex.yizhouyou.util.CommonUtil;
import com.syvarex.yizhouyou.util.ConstantPool;
import com.syvarex.yizhouyou.util.Logger;
import com.syvarex.yizhouyou.util.ToastUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

@ContentView(R.layout.activity_view_image)
public class ViewImageActivity extends BaseActivity {
	private static final String TAG = ViewImageActivity.class.getSimpleName();
	public static final String IMAGE_KEY = "image_key";
	public static final String GOOD_KEY = "good_key";
	@ViewInject(R.id.viewpager)
	private ImageViewPager mViewPager;
	private ImagePagerAdapter mPagerAdapter ;
	private DisplayImage currentImage;
	private List<DisplayImage> showImages;
	private boolean canGood ;
	@Override
	public void configViews() {
		Bundle bundle = getIntent().getExtras();
		// Expects extras holding a DisplayImage under IMAGE_KEY; GOOD_KEY reads false when absent.
		currentImage = (DisplayImage) bundle.getSerializable(IMAGE_KEY);
		canGood = bundle.getBoolean(GOOD_KEY);
		MyApplication myapp = (MyApplication)getApplication();
		showImages = myapp.getShowImages();
		int totalSize = showImages.size();
		mPagerAdapter = new ImagePagerAdapter(mContext,showImages,totalSize,mCallBack);
		mViewPager.setAdapter(mPagerAdapter);
		// showOrder counts from 1 and pager positions from 0, so showOrder 3 opens position 2.
		mViewPager.setCurrentItem(currentImage.showOrder-1);
	}
	/**
	 * Pages show images from the shared list, each given the same total count, options and
	 * callback.
	 */
	static class ImagePagerAdapter extends PagerAdapter {

		private List<DisplayImage> images;
        private DisplayImageOptions options;
        private LayoutInflater mInflater;
        private int total;
        private ShowImageView.ShowImageViewCallBack mCallBack;
        public ImagePagerAdapter(Context mContext ,List<DisplayImage> images,int total,ShowImageView.ShowImageViewCallBack mCallBack){
        	this.images = images;
        	this.total = total;
        	this.mCallBack = mCallBack;
        	mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        	// Images are cached in memory and on disk, and the placeholder is shown while loading,
        	// on failure and for an empty URI.
        	options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).showImageOnFail(R.drawable.topic_typeitem_placeholder)
				.showImageOnLoading(R.drawable.topic_typeitem_placeholder)
				.showImageForEmptyUri(R.drawable.topic_typeitem_placeholder)
				.considerExifParams(true).resetViewBeforeLoading(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.bitmapConfig(Bitmap.Config.ARGB_8888).build();
        }

        public List<DisplayImage> getImages() {
    		return images;
    	}
    	
    	public void setImages(List<DisplayImage> images) {
    		this.images = images;
    	}
    	
    	@Override
    	public int getCount() {
    		return images.size();
    	}

    	@Override
    	public boolean isViewFromObject(View view, Object obj) {
    		// instantiateItem returns the page view itself as the key, so identity comparison
    		// suffices.
    		return view == obj;
    	}

    	@Override
    	public void destroyItem(ViewGroup container, int position, Object object) {
    		container.removeView((ShowImageView) object);
    	}

    	@Override
    	public View instantiateItem(ViewGroup container, int position) {
    		
    		DisplayImage showImage = images.get(position);
    		
    		ShowImageView imageView = (ShowImageView) mInflater.inflate(R.layout.activity_view_image_item , container , false);
        	imageView.initView(showImage, total, mCallBack,options);
        	// The id tag lets httpFavorImage find this page later with findViewWithTag.
        	imageView.setTag(showImage.getId());
    		container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT ,
					ViewGroup.LayoutParams.MATCH_PARENT);
    		return imageView;
    	}
		
	}
    
    private void httpFavorImage(final DisplayImage image){
		// When offline only a toast appears and no request is sent.
		if(!CommonUtil.getNetworkStatus(mContext)){
    		ToastUtils.showShort(mContext, "网络连接失败！");
    	}else{
    		RequestInfo requestInfo = new RequestInfo();
    		final String imgId = image.getId();
    		String params = "?id=" + imgId;
    		requestInfo.url = "http://api.example/app/common/imagegood.json" + params;
    		requestInfo.showDialog = false;
    		Logger.d(TAG, "request detail url : " + requestInfo.url);
    		RequestManager.newInstance().requestData(this, requestInfo, new IResponse() {
    			@Override
    			public void handleMessage(ResponseInfo responseInfo) {
    				// Only a reply from the image-like endpoint with retCode 0 changes state;
    				// other replies, errors and cancels are ignored.
    				if (responseInfo.getUrl().contains("http://api.example/app/common/imagegood.json")) {
    					Logger.d(TAG," responseInfo.getRetCode() "+ responseInfo.getRetCode());
    					if(responseInfo.getRetCode() == 0){
    						// Recording the id makes later taps on the same image show the
    						// already-liked toast instead of sending another request.
    						ConstantPool.favoredImageIds.add(imgId);
    						// The count is raised on the shared DisplayImage object, so pages
    						// built from it later show the new count.
    						image.totalGood++;
    						if(mViewPager != null){
	    						ShowImageView showImageView = (ShowImageView)mViewPager.findViewWithTag(image.getId());
	    						// the page may have been destroyed while the request was running
	    						if(showImageView != null){
	    							showImageView.favor(image);
	    						}
    						}
    					}
    				}
    			}

				@Override
				public void handleException() {
					
				}

				@Override
				public void actionCancel() {
					
				}
    		});
    	}

	}
    
	private ShowImageView.ShowImageViewCallBack mCallBack = new ShowImageView.ShowImageViewCallBack() {
		
		@Override
		public void back() {
			finish();
		}
		
		@Override
		public void favor(DisplayImage image) {
			// Liking is refused when the opener passed false for GOOD_KEY.
			if(canGood){
				if(ConstantPool.favoredImageIds.contains(image.getId())){
					ToastUtils.showShort(mContext, "您已经点过赞了！");
				}else{
					httpFavorImage(image);
				}
			}else{
				ToastUtils.showShort(mContext, "游记未发布,不能点赞!");
			}
		}
	};
}
