/*
 * Application entry point that sets up shared services once per process: local storage, the Baidu
 * map SDK, push (with a nologin alias and tag when no user id is stored), Universal Image Loader
 * and the crash handler. It also holds app-wide state: a static self reference returned by
 * getInstance, a static activity list, two lists of DisplayImage objects and three sets of image
 * display options. homepageImgOption and memberHeaderOption are static and stay null until
 * onCreate has run initImageLoader, so screens that use them, such as ImageFragment, depend on
 * that order.
 */
package com.syvarex.yizhouyou.main.additional;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.SDKInitializer;
import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.base.utils.LocalShareUtils;
import com.syvarex.yizhouyou.common.AppData;
import com.syvarex.yizhouyou.common.CrashHandler;
import com.syvarex.yizhouyou.common.JPushHelper;
import com.syvarex.yizhouyou.travel.bean.DisplayImage;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.cache.memory.impl.LRULimitedMemoryCache;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.ta.TAApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class MyApplication extends TAApplication {
	/**
	 * Set at the start of onCreate; getInstance returns null before that.
	 */
	private static MyApplication mInstance;
	/**
	 * 所有activity的容器
	 */
	public static List<Activity> all_activity = new ArrayList<Activity>();
	private DisplayImageOptions displayOpts;
	public static DisplayImageOptions homepageImgOption;
	public static DisplayImageOptions memberHeaderOption;

	/**
	 * Plain holders shared through getInstance; they stay null until a setter is called.
	 */
	private List<DisplayImage> favoredImages;

	private List<DisplayImage> showImages;


	public List<DisplayImage> getFavoredImages() {
		return favoredImages;
	}

	public void setFavoredImages(List<DisplayImage> favoredImages) {
		this.favoredImages = favoredImages;
	}

	public List<DisplayImage> getShowImages() {
		return showImages;
	}

	public void setShowImages(List<DisplayImage> showImages) {
		this.showImages = showImages;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned first so that anything called later in onCreate can already reach the instance.
		mInstance = this;
		// 本地存储：LocalShareUtils的其他方法都要先init
		LocalShareUtils.init(this);
		initEngineManager(this);
		
		// 极光推送
		JPushInterface.setDebugMode(true);
		JPushInterface.init(this);
		
		String uid = AppData.getLastUserid(this);
		// Whitespace-only ids count as missing; only then is the device registered under the
		// nologin alias and tag, and otherwise push registration is left unchanged here.
		if (uid == null || uid.trim().length() == 0) {
			JPushHelper.setAlias(this, "nologin");
			
			Set<String> tags = new LinkedHashSet<String>();
			tags.add("nologin");
			JPushHelper.setTags(this, tags);
		}

		initImageLoader();

		CrashHandler crashHandler = CrashHandler.getInstance();
		crashHandler.init(getApplicationContext());
	}

	private void initImageLoader() {
		StorageUtils.getOwnCacheDirectory(this,
				"yizhouyou/travelCache");
		File diskCacheDir = StorageUtils.getOwnCacheDirectory(this,
				"yizhouyou/imgCache");
		final int sdk = Build.VERSION.SDK_INT;
		// For example a 256 MB heap limit gives 256 / 8 = 32 MB of bitmap cache.
		int memCacheSize = (int) (Runtime.getRuntime().maxMemory() / 8);// 0.125
																			// of
																			// total
																			// application
																			// memory
		MemoryCache memCache = null;
		// Gingerbread and later get LruMemoryCache, earlier releases LRULimitedMemoryCache, both
		// sized to memCacheSize bytes.
		if (sdk >= Build.VERSION_CODES.GINGERBREAD) {
			memCache = new LruMemoryCache(memCacheSize);
		} else {
			memCache = new LRULimitedMemoryCache(memCacheSize);
		}
		// LIFO processing starts the most recently requested image first, favoring the latest
		// views to ask for one, and disk file names come from an MD5 of the image URI.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				this).memoryCacheExtraOptions(480, 800)
				// max width, max height，即保存的每个缓存文件的最大长宽
				.diskCacheExtraOptions(480, 800, null)
				.threadPoolSize(20)
				// 线程池内加载的数量
				.threadPriority(3)
				.denyCacheImageMultipleSizesInMemory()
				// 当同一个Uri获取不同大小的图片，缓存到内存时，只缓存一个。默认会缓存多个不同的大小的相同图片
				.memoryCache(new WeakMemoryCache())
				.memoryCache(memCache)
				.diskCacheSize(200 * 1024 * 1024)
				// 200M
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				// 设置加载显示图片队列进程
				.diskCache(new UnlimitedDiscCache(diskCacheDir))
				.defaultDisplayImageOptions(DisplayImageOptions.createSimple())
				.imageDownloader(
						new BaseImageDownloader(this, 5 * 1000, 30 * 1000))
				// connectTimeout
				// (5
				// s),
				// readTimeout
				// (30
				// s)超时时间
				.writeDebugLogs()
				.build();

		// Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(config);

		// Default options returned by getDefaultOpts; RGB_565 takes 2 bytes per pixel, so a 480 x
		// 800 bitmap needs 768,000 bytes instead of 1,536,000 in ARGB_8888.
		displayOpts = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).showImageOnFail(R.drawable.hot_list)
				.showImageForEmptyUri(R.drawable.hot_list)// 一般用于加载网络图片时显示在加载过程中和失败的情况下显示的图片
				.showImageOnLoading(R.drawable.hot_list)
				.considerExifParams(true) // 考虑到JPEG图像的EXIF参数，也就是拍照方向之类的，就会用到这个
				.resetViewBeforeLoading(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				// default = EXACTLY 养成优先尝试使用IN_SAMPLE_POWER_OF_2策略来缩放图片。
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		// Unlike the other two sets this one omits cacheInMemory, which UIL leaves off by default,
		// so homepage banner bitmaps are cached on disk only.
		homepageImgOption = new DisplayImageOptions.Builder()
				.cacheOnDisk(true)
				.showImageOnFail(R.drawable.sale_item_test)
				.showImageForEmptyUri(R.drawable.sale_item_test)// 一般用于加载网络图片时显示在加载过程中和失败的情况下显示的图片
				.showImageOnLoading(R.drawable.sale_item_test)
				.considerExifParams(true) // 考虑到JPEG图像的EXIF参数，也就是拍照方向之类的，就会用到这个
				.resetViewBeforeLoading(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				// default = EXACTLY 养成优先尝试使用IN_SAMPLE_POWER_OF_2策略来缩放图片。
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		// Used for member avatars; unlike the other two sets it does not enable EXIF orientation
		// handling.
		memberHeaderOption = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.showImageOnFail(R.drawable.member_nologin_ico)
				.showImageForEmptyUri(R.drawable.member_nologin_ico)// 一般用于加载网络图片时显示在加载过程中和失败的情况下显示的图片
				.showImageOnLoading(R.drawable.member_nologin_ico)
				.resetViewBeforeLoading(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				// default = EXACTLY 养成优先尝试使用IN_SAMPLE_POWER_OF_2策略来缩放图片。
				.bitmapConfig(Bitmap.Config.RGB_565).build();

	}

	/**
	 * Errors from map SDK start-up are printed and swallowed, so onCreate continues with push,
	 * image loader and crash handler setup.
	 */
	public void initEngineManager(Context context) {
		try {
			SDKInitializer.initialize(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public DisplayImageOptions getDefaultOpts() {
		return displayOpts;
	}

	public static MyApplication getInstance() {
		return mInstance;
	}
}
