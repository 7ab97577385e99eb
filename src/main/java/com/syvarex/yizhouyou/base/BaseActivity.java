/*
 * Base screen that the app's activities extend, holding the shared setup, title bar, toast,
 * animation, HTTP and list-selection helpers. onCreate builds the inflater, screen metrics, HTTP
 * and bitmap clients, member state and cached location before a subclass adds its views. Every
 * sendHttp* wrapper logs the request, sends it through mHttp and records its handler in
 * listHttpHandler; onDestroy then cancels them all and shuts the connection manager down. The
 * title bar, empty-data and loading helpers look views up by fixed ids, and the empty-data and
 * loading helpers throw if the screen's layout lacks them. The "不限" (no limit) helpers keep one
 * sentinel option at the head of the filter lists and manage its selected flag.
 */
package com.syvarex.yizhouyou.base;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.util.CircularArray;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.CharacterStyle;
import android.util.AndroidRuntimeException;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bbdtek.android.common.anim.Animator;
import com.bbdtek.android.common.anim.AnimatorSet;
import com.bbdtek.android.common.anim.ObjectAnimator;
import com.bbdtek.android.common.view.ViewHelper;
import com.bbdtek.android.common.view.pulltorefresh.ILoadingLayout;
import com.bbdtek.android.common.view.pulltorefresh.PullToRefreshListView;
import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.base.utils.GlobalUtils;
import com.syvarex.yizhouyou.common.bean.AppData;
import com.syvarex.yizhouyou.common.util.BaseConfig;
import com.syvarex.yizhouyou.common.util.ServerConfig;
import com.syvarex.yizhouyou.home.activities.MainActivity;
import com.syvarex.yizhouyou.member.util.MemberState;
import com.syvarex.yizhouyou.vacation.bean.Departures;
import com.syvarex.yizhouyou.vacation.bean.DeptCity;
import com.syvarex.yizhouyou.vacation.bean.DestinationCity;
import com.syvarex.yizhouyou.vacation.bean.TopicBean;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.apache.http.client.HttpClient;
import org.apache.http.conn.ClientConnectionManager;

public class BaseActivity extends FragmentActivity implements BaseConfig,
		ServerConfig {

	public BitmapUtils bitmapUtils;

	/**
	 * Static, so it is shared by every screen that extends this class rather than held per
	 * instance.
	 */
	protected static AppData appdata;
	protected GlobalUtils globalUtils;
	protected MemberState memberState;
	protected DisplayMetrics screenMetrics;
	protected LayoutInflater mInflater;
	protected View goBackView;
	public InputMethodManager imm;
	/**
	 * activity
	 */
	protected Activity activity;

	/**
	 * 当前Activity是否活跃
	 */
	private boolean activityIsActive;

	/**
	 * 储存HTTP请求的Handler类
	 */
	protected final CircularArray<HttpHandler<?>> listHttpHandler = new CircularArray<HttpHandler<?>>();

	/**
	 * 根布局视图
	 */
	private View contentView;

	/**
	 * Copied from MainActivity's static fields in initLocationInfo; they are not updated again
	 * after onCreate.
	 */
	public double latitudeLocation;
	public double longitudeLocation;
	public String cityNameLocation = "";

	/**
	 * Sentinel code and label of the "不限" option that the add* helpers insert at the head of
	 * filter lists; the check/clear helpers find that option by this name, not by the code.
	 */
	protected String noLimitCode = "NO_LIMIT_CODE";
	protected String noLimitName = "不限";
	
	/**
	 * Found lazily by initLoadingLayout and cached once found.
	 */
	private RelativeLayout base_notify_layout;

	/**
	 * Client used by every sendHttp* wrapper, and the one whose connection manager
	 * stopAllHttpHandler shuts down.
	 */
	public HttpUtils_2 mHttp = null;
	/**
	 * Built with the same timeout as mHttp but without its retry, charset or cache settings.
	 */
	protected HttpUtils_2 http;
	protected HttpHandler<String> httpHandler;

	@Override
	protected void onCreate(Bundle saveInstance) {
		super.onCreate(saveInstance);
		// Assigned first because toast and the inflater below both use activity.
		this.activity = this;
		// The warning can be shown before mInflater is set because toast inflates lazily when
		// mInflater is null.
		if (!isNetworkConnected()) {
			toast("网络暂不可用，请检查你的网络设置");
		}
		mInflater = LayoutInflater.from(activity);
		globalUtils = GlobalUtils.shareInstance();
		screenMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(screenMetrics);
		globalUtils = GlobalUtils.shareInstance();
		initHttpUtils();
		initBitmapUtils();
		memberState = MemberState.current(getApplicationContext());
		initLocationInfo();
		imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
	}

	/**
	 * Caches the location MainActivity holds and strips one trailing "市" (city) from the name, so
	 * "杭州市" becomes "杭州" while "杭州" is left as is; the trimmed name is also stored in AppData.
	 */
	private void initLocationInfo() {
		this.latitudeLocation = MainActivity.latitude;
		this.longitudeLocation = MainActivity.longitude;
		cityNameLocation = MainActivity.cityLocation;
		cityNameLocation = cityNameLocation.endsWith("市") ? cityNameLocation
				.substring(0, cityNameLocation.length() - 1) : cityNameLocation;
		AppData.setLocationCityName(cityNameLocation);
	}

	/**
	 * Creates the image loader for this screen with both disk and memory caching turned on.
	 */
	public void initBitmapUtils() {
		bitmapUtils = new BitmapUtils(this);
		// 设置启用缓存
		bitmapUtils.configDiskCacheEnabled(true);
		// 设置启用内存
		bitmapUtils.configMemoryCacheEnabled(true);
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
	}

	/**
	 * Returns the first child of the window's content frame, which is the root of the layout
	 * passed to setContentView; the field is refreshed on each call.
	 */
	public View getContentView() {
		contentView = ((ViewGroup) findViewById(android.R.id.content))
				.getChildAt(0);
		return contentView;
	}

	/**
	 * 初始化HTTP请求参数
	 */
	private void initHttpUtils() {
		// 60-second timeout, no retries, UTF-8 response text and a 30-second HTTP cache expiry.
		mHttp = new HttpUtils_2(60 * 1000, HTTP_USER_AGENT);
		mHttp.configRequestRetryCount(0);
		mHttp.configResponseTextCharset("UTF-8");
		mHttp.configCurrentHttpCacheExpiry(30 * 1000);

		http = new HttpUtils_2(60 * 1000, HTTP_USER_AGENT);

	}

	/**
	 * 点击返回按钮事件
	 * 
	 * @param onClickListener
	 */
	protected void initGoBack(View.OnClickListener onClickListener) {
		// Does nothing if the layout has no back view; a null listener falls back to
		// onTitleItemClick, which finishes the screen.
		goBackView = findViewById(R.id.iv_common_back);
		if (goBackView != null) {
			goBackView.setVisibility(View.VISIBLE);
			if (onClickListener != null) {
				goBackView.setOnClickListener(onClickListener);
			} else {
				goBackView.setOnClickListener(onTitleItemClick);
			}

		}
	}

	/**
	 * 显示返回按钮
	 */
	protected void initGoBack() {
		// Same as initGoBack(listener) with a null listener. Setting goBackView also changes
		// onKeyDown: the hardware back key then clicks this view instead of calling finish
		// directly.
		goBackView = findViewById(R.id.iv_common_back);
		if (goBackView != null) {
			goBackView.setVisibility(View.VISIBLE);
			goBackView.setOnClickListener(onTitleItemClick);
		}

	}

	/**
	 * 没有数据时显示的提示信息和图片
	 * 
	 * @param msg
	 * @param bmp
	 */
	protected void showNoDataLayout(@Nullable CharSequence msg,
			@Nullable Bitmap bmp) {
		// The layout must include the empty-data page, or this throws. An empty msg or null bmp
		// leaves the text or image it already shows.
		ViewGroup vg = (ViewGroup) findViewById(R.id.common_nodata_layout);
		if (vg == null) {
			throw new AndroidRuntimeException("common_empty_data_page.xml 没有被导入!");
		}
		vg.setVisibility(View.VISIBLE);
		if (!TextUtils.isEmpty(msg)) {
			TextView tv = (TextView) BaseViewModel.injectSparseHolder(
					R.id.common_nodata_tv, vg);
			tv.setText(msg);
		}
		if (bmp != null) {
			ImageView imgView = (ImageView) BaseViewModel.injectSparseHolder(
					R.id.common_nodata_img, vg);
			imgView.setImageBitmap(bmp);
		}
	}

	/**
	 * 没有数据时显示的提示信息和图片
	 * 
	 * @param msg
	 * @param bmp
	 */
	protected void showNoDataLayout(@Nullable CharSequence msg,
			@Nullable Bitmap bmp, @Nullable String goBackText,
			@NonNull View.OnClickListener gobackClick) {
		// Works like the two-argument version, then sets up the feedback text view: it starts
		// invisible, takes goBackText only if that is non-empty, and becomes visible with the
		// click handler when one is given.
		ViewGroup vg = (ViewGroup) findViewById(R.id.common_nodata_layout);
		if (vg == null) {
			throw new AndroidRuntimeException("common_empty_data_page.xml 没有被导入!");
		}
		vg.setVisibility(View.VISIBLE);
		if (!TextUtils.isEmpty(msg)) {
			TextView tv = (TextView) BaseViewModel.injectSparseHolder(
					R.id.common_nodata_tv, vg);
			tv.setText(msg);
		}
		if (bmp != null) {
			ImageView imgView = (ImageView) BaseViewModel.injectSparseHolder(
					R.id.common_nodata_img, vg);
			imgView.setImageBitmap(bmp);
		}
		TextView tvBack = (TextView) BaseViewModel.injectSparseHolder(
				R.id.common_nodata_feedback, vg);
		tvBack.setVisibility(View.INVISIBLE);
		if (!TextUtils.isEmpty(goBackText)) {
			tvBack.setText(goBackText);
		}
		if (gobackClick != null) {
			tvBack.setVisibility(View.VISIBLE);
			tvBack.setOnClickListener(gobackClick);
		}
	}

	/**
	 * 取消没数据状态的显示
	 */
	protected void hideNoDataLayout() {
		// Only hides the empty-data container; its text and image stay as they were for the next
		// show.
		ViewGroup vg = (ViewGroup) findViewById(R.id.common_nodata_layout);
		if (vg == null) {
			throw new AndroidRuntimeException("common_empty_data_page.xml 没有被导入!");
		}
		vg.setVisibility(View.GONE);
	}

	/**
	 * 让标题右边的按钮有效
	 * 
	 * @return
	 */
	protected TextView enableRightButton(String btnTxt,
			View.OnClickListener onClickListener) {
		// The button is shown and wired only when the text is non-empty, the view exists and a
		// listener is given; it is returned either way, and is null if the layout lacks it.
		TextView rightBtn = (TextView) findViewById(R.id.tv_common_btn);
		if (!TextUtils.isEmpty(btnTxt) && (rightBtn != null)
				&& (onClickListener != null)) {
			rightBtn.setText(btnTxt);
			rightBtn.setOnClickListener(onClickListener);
			rightBtn.setVisibility(View.VISIBLE);
		}
		return rightBtn;
	}

	/**
	 * 对SpannableString的包裹器
	 * 
	 * @param src
	 *            包含子字符串的源字符串
	 * @param sub
	 *            子字符串
	 * @param cstyle
	 *            应用样式
	 * @return
	 */
	protected Spannable formatSpanText(CharSequence src, CharSequence sub,
			CharacterStyle cstyle) {
		// Styles only the first match of sub. Example: src "总价¥100" and sub "¥100" give start 2
		// and end 6, so the span covers "¥100". Empty src yields an empty spannable; an empty or
		// absent sub yields src without a span.
		Spannable sp;
		if (TextUtils.isEmpty(src)) {
			sp = new SpannableString("");
		} else if (TextUtils.isEmpty(sub)) {
			sp = new SpannableString(src);
		} else if (src.toString().indexOf(sub.toString()) == -1) {
			sp = new SpannableString(src);
		} else {
			sp = new SpannableString(src);
			int start = src.toString().indexOf(sub.toString());
			sp.setSpan(cstyle, start, start + sub.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return sp;
	}

	/**
	 * 让标题右边的图像按钮有效
	 * 
	 * @param onClickListener
	 * @return
	 */
	protected ImageView enableRightImage(int imageId,
			View.OnClickListener onClickListener) {
		// Shown, given the image and wired only when both the view and the listener exist;
		// returned even when not configured.
		ImageView rightImg = (ImageView) findViewById(R.id.tv_common_image_right);
		if (rightImg != null && onClickListener != null) {
			rightImg.setVisibility(View.VISIBLE);
			rightImg.setImageResource(imageId);
			rightImg.setOnClickListener(onClickListener);
		}
		return rightImg;
	}

	/**
	 * 旋转动画
	 * 
	 * @param v
	 * @param animationListener
	 */
	protected void doRotateAnimator(View v,
			Animator.AnimatorListener animationListener) {
		// One full turn, 0 to 360 degrees, in 500 ms; the listener is optional.
		v.clearAnimation();
		ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(v, "rotation",
				new float[] { 0, 360 });
		objectAnimator.setDuration(500);
		if (animationListener != null) {
			objectAnimator.addListener(animationListener);
		}
		objectAnimator.start();
	}

	protected void doRotateAnimator(View v, float from, float to,
			Interpolator interpolator,
			Animator.AnimatorListener animationListener) {
		// Rotates between the given angles in 300 ms; a null interpolator keeps the animator's
		// default.
		v.clearAnimation();
		ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(v, "rotation",
				new float[] { from, to });
		objectAnimator.setDuration(300);
		if (animationListener != null) {
			objectAnimator.addListener(animationListener);
		}
		if (interpolator != null) {
			objectAnimator.setInterpolator(interpolator);
		}
		objectAnimator.start();
	}

	/**
	 * 抖动动画
	 * 
	 * @param v
	 * @param from
	 * @param to
	 * @param animationListener
	 */
	protected void doShakeAminator(View v, float from, float to,
			Animator.AnimatorListener animationListener) {
		// Rotates from `from` to `to` and then back, the second half starting after the first
		// ends; setDuration is applied to the whole set.
		v.clearAnimation();
		ObjectAnimator fromR = ObjectAnimator.ofFloat(v, "rotation",
				new float[] { from, to });
		ObjectAnimator toR = ObjectAnimator.ofFloat(v, "rotation",
				new float[] { to, from });
		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.play(fromR).before(toR);
		animatorSet.setDuration(200);
		animatorSet.addListener(animationListener);
		animatorSet.start();
	}

	/**
	 * 平移动画
	 * 
	 * @param view
	 * @param x
	 */
	protected void smoothScrollToX(View view, int x) {
		// Animates translationX from its current value to x in 100 ms, so repeated calls continue
		// from wherever the view is.
		view.clearAnimation();
		ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view,
				"translationX",
				new float[] { ViewHelper.getTranslationX(view), x });
		objectAnimator.setDuration(100);
		objectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
		objectAnimator.start();
	}

	@Override
	public void setTitle(CharSequence charSequence) {
		// Writes into the custom title bar view instead of the window title, and does nothing if
		// the layout has none.
		TextView titleTv = (TextView) findViewById(R.id.tv_common_head);
		if (titleTv != null) {
			titleTv.setVisibility(View.VISIBLE);
			titleTv.setText(charSequence);
		}
	}

	@Override
	public void setTitle(int resId) {
		// Resolves the string so that resource titles also go through the custom title bar.
		setTitle(getString(resId));
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// activityIsActive is true only between onResume and onPause; isActived reports it.
		// Analytics is told of each resume and pause.
		activityIsActive = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		activityIsActive = false;
		MobclickAgent.onPause(this);
	}

	/**
	 * @return true:活动 false:下台
	 */
	public boolean isActived() {
		return activityIsActive;
	}

	/**
	 * Turns true once any wrapper sends an https URL and stays true for this screen's lifetime;
	 * stopAllHttpHandler uses it to choose how to shut the connection manager down.
	 */
	private boolean isExistHttps = false;

	/**
	 * 包裹器
	 * 
	 * @param url
	 * @param callBack
	 * @return
	 */
	public HttpHandler<?> sendHttpPost(String url,
			RequestCallBack<?> callBack) {
		// The eight send wrappers share one pattern: log the URL and params, note whether the URL
		// is https, send through mHttp and record the handler so onDestroy can cancel it.
		globalUtils.logHttpRequest(url, null);
		isExistHttps = isExistHttps || url.toLowerCase(Locale.ENGLISH).startsWith("https://");
		HttpHandler<?> httpHandler = mHttp.send(HttpRequest.HttpMethod.POST, url, callBack);
		return addHttpHandler(httpHandler);
	}

	/**
	 * 包裹器
	 * 
	 * @param url
	 * @param params
	 * @param callBack
	 * @return
	 */
	public HttpHandler<?> sendHttpPost(String url, RequestParams params,
			RequestCallBack<?> callBack) {
		globalUtils.logHttpRequest(url, params);
		isExistHttps = isExistHttps || url.toLowerCase(Locale.ENGLISH).startsWith("https://");
		HttpHandler<?> httpHandler = mHttp.send(HttpRequest.HttpMethod.POST, url, params,
				callBack);
		return addHttpHandler(httpHandler);
	}

	/**
	 * 包裹器
	 * 
	 * @param url
	 * @param callBack
	 * @return
	 */
	public HttpHandler<?> sendHttpGet(String url, RequestCallBack<?> callBack) {
		globalUtils.logHttpRequest(url, null);
		isExistHttps = isExistHttps || url.toLowerCase(Locale.ENGLISH).startsWith("https://");
		HttpHandler<?> httpHandler = mHttp.send(HttpRequest.HttpMethod.GET, url, callBack);
		return addHttpHandler(httpHandler);
	}

	/**
	 * 包裹器
	 * 
	 * @param url
	 * @param params
	 * @param callBack
	 * @return
	 */
	public HttpHandler<?> sendHttpGet(String url, RequestParams params,
			RequestCallBack<?> callBack) {
		globalUtils.logHttpRequest(url, params);
		isExistHttps = isExistHttps || url.toLowerCase(Locale.ENGLISH).startsWith("https://");
		HttpHandler<?> httpHandler = mHttp.send(HttpRequest.HttpMethod.GET, url, params,
				callBack);
		return addHttpHandler(httpHandler);
	}

	/**
	 * 包裹器
	 * 
	 * @param url
	 * @param callBack
	 * @return
	 */
	public HttpHandler<?> sendHttpPut(String url, RequestCallBack<?> callBack) {
		globalUtils.logHttpRequest(url, null);
		isExistHttps = isExistHttps || url.toLowerCase(Locale.ENGLISH).startsWith("https://");
		HttpHandler<?> httpHandler = mHttp.send(HttpRequest.HttpMethod.PUT, url, callBack);
		return addHttpHandler(httpHandler);
	}

	/**
	 * 包裹器
	 * 
	 * @param url
	 * @param params
	 * @param callBack
	 * @return
	 */
	public HttpHandler<?> sendHttpPut(String url, RequestParams params,
			RequestCallBack<?> callBack) {
		globalUtils.logHttpRequest(url, params);
		isExistHttps = isExistHttps || url.toLowerCase(Locale.ENGLISH).startsWith("https://");
		HttpHandler<?> httpHandler = mHttp.send(HttpRequest.HttpMethod.PUT, url, params,
				callBack);
		return addHttpHandler(httpHandler);
	}

	/**
	 * 包裹器
	 * 
	 * @param url
	 * @param callBack
	 * @return
	 */
	public HttpHandler<?> sendHttpDelete(String url,
			RequestCallBack<?> callBack) {
		globalUtils.logHttpRequest(url, null);
		isExistHttps = isExistHttps || url.toLowerCase(Locale.ENGLISH).startsWith("https://");
		HttpHandler<?> httpHandler = mHttp
				.send(HttpRequest.HttpMethod.DELETE, url, callBack);
		return addHttpHandler(httpHandler);
	}

	/**
	 * 包裹器
	 * 
	 * @param url
	 * @param params
	 * @param callBack
	 * @return
	 */
	public HttpHandler<?> sendHttpDelete(String url, RequestParams params,
			RequestCallBack<?> callBack) {
		globalUtils.logHttpRequest(url, params);
		isExistHttps = isExistHttps || url.toLowerCase(Locale.ENGLISH).startsWith("https://");
		HttpHandler<?> httpHandler = mHttp.send(HttpRequest.HttpMethod.DELETE, url, params,
				callBack);
		return addHttpHandler(httpHandler);
	}

	/**
	 * 包裹器
	 * 
	 * @param url
	 * @param callBack
	 * @return
	 */
	public HttpHandler<?> sendHttpOptions(String url,
			RequestCallBack<?> callBack) {
		globalUtils.logHttpRequest(url, null);
		isExistHttps = isExistHttps || url.toLowerCase(Locale.ENGLISH).startsWith("https://");
		HttpHandler<?> httpHandler = mHttp.send(HttpRequest.HttpMethod.OPTIONS, url,
				callBack);
		return addHttpHandler(httpHandler);
	}

	/**
	 * 包裹器
	 * 
	 * @param url
	 * @param params
	 * @param callBack
	 * @return
	 */
	public HttpHandler<?> sendHttpOptions(String url, RequestParams params,
			RequestCallBack<?> callBack) {
		globalUtils.logHttpRequest(url, params);
		isExistHttps = isExistHttps || url.toLowerCase(Locale.ENGLISH).startsWith("https://");
		HttpHandler<?> httpHandler = mHttp.send(HttpRequest.HttpMethod.OPTIONS, url,
				params, callBack);
		return addHttpHandler(httpHandler);
	}

	/**
	 * 记录请求的HTTP，以便在销毁页面的时候停止请求
	 * 
	 * @param httpHandler
	 * @return
	 */
	public HttpHandler<?> addHttpHandler(HttpHandler<?> httpHandler) {
		// Adds at the front, so stopAllHttpHandler, which pops from the front, cancels the newest
		// request first. A null handler is stored and skipped later.
		listHttpHandler.addFirst(httpHandler);
		return httpHandler;
	}

	/**
	 * 顺序停止所有HTTP请求
	 */
	public void stopAllHttpHandler() {
		// Empties the list, cancelling every handler not already cancelled, so a handler cancelled
		// earlier through stopNetWorkTask is popped without a second cancel.
		if (listHttpHandler != null && listHttpHandler.size() > 0) {
			while (!listHttpHandler.isEmpty()) {
				HttpHandler<?> httpHandler = listHttpHandler.popFirst();
				if (httpHandler != null && !httpHandler.isCancelled()) {
					httpHandler.cancel(true);
				}
			}
		}
		if (mHttp != null && mHttp.getHttpClient() != null) {
			HttpClient httpClient = mHttp.getHttpClient();
			ClientConnectionManager connectionManager = httpClient
					.getConnectionManager();
			if (connectionManager != null) {
				// If any https request was sent, shutdown goes through ShutHttpManager; otherwise
				// the connection manager is shut down directly.
				if (isExistHttps) {
					new ShutHttpManager(connectionManager).shutDown();
				} else {
					connectionManager.shutdown();
				}
			}
		}
	}

	/**
	 * Cancels one request but leaves it in listHttpHandler; stopAllHttpHandler later pops it and
	 * skips it as already cancelled.
	 */
	protected <T> void stopNetWorkTask(HttpHandler<T> httpHandler) {
		if (httpHandler != null && !httpHandler.isCancelled()) {
			httpHandler.cancel(true);
		}
	}

	/**
	 * 获得尺寸像素值
	 * 
	 * @param dimensId
	 * @return
	 */
	protected int getDimensionPxSize(int dimensId) {
		return this.getResources().getDimensionPixelSize(dimensId);
	}

	/**
	 * 获得图片资源
	 * 
	 * @param resId
	 * @return
	 */
	protected Drawable getImageDrawable(int resId) {
		return this.getResources().getDrawable(resId);
	}

	/**
	 * 获得整数资源
	 * 
	 * @param resId
	 * @return
	 */
	protected Integer getResInteger(int resId) {
		return this.getResources().getInteger(resId);
	}

	/**
	 * Looks a resource up by name in this app's package; the Android call returns 0 when no such
	 * resource exists.
	 */
	protected int getStaticResId(String name, String defType) {
		return getResources().getIdentifier(name, defType, getPackageName());
	}

	@Override
	protected void onDestroy() {
		// Requests are cancelled before the base class destroys the screen, so their callbacks are
		// not left pending on a finished screen.
		stopAllHttpHandler();
		super.onDestroy();
	}

	/**
	 * 显示一个toast
	 * 
	 * @param str
	 */
	public void toast(CharSequence str) {
		// Inflates a new custom toast view on each call, centred on screen; nothing is shown if
		// the layout lacks the text view.
		if (mInflater == null) {
			mInflater = LayoutInflater.from(activity);
		}
		Toast t = new Toast(activity);
		View toastView = mInflater.inflate(R.layout.toast_layout, null);
		t.setView(toastView);
		TextView toastTv = (TextView) toastView.findViewById(R.id.app_toast_tv);
		t.setDuration(Toast.LENGTH_SHORT);
		t.setGravity(Gravity.CENTER, 0, 0);
		if (toastTv != null) {
			GlobalUtils.applyNewFont(toastTv);
			toastTv.setText(str);
			t.show();
		}
	}

	/**
	 * 显示一个toast
	 * 
	 * @param resId
	 */
	protected void toast(int resId) {
		toast(getString(resId));
	}

	/**
	 * 显示一个toast，延时比较长
	 * 
	 * @param str
	 */
	protected void toastLong(String str) {
		// Same as toast except for the long duration.
		if (mInflater == null) {
			mInflater = LayoutInflater.from(activity);
		}
		Toast t = new Toast(activity);
		View toastView = mInflater.inflate(R.layout.toast_layout, null);
		t.setView(toastView);
		TextView toastTv = (TextView) toastView.findViewById(R.id.app_toast_tv);
		t.setDuration(Toast.LENGTH_LONG);
		t.setGravity(Gravity.CENTER, 0, 0);
		if (toastTv != null) {
			GlobalUtils.applyNewFont(toastTv);
			toastTv.setText(str);
			t.show();
		}
	}

	/**
	 * 显示一个toast，延时比较长
	 * 
	 * @param resId
	 */
	protected void toastLong(int resId) {
		toastLong(getString(resId));
	}

	/**
	 * 判断seed是否在数组中
	 * 
	 * @param seed
	 * @param arr
	 */
	protected boolean isInArray(int seed, int[] arr) {
		// Linear scan; a null or empty array gives false.
		if ((arr != null) && (arr.length > 0)) {
			for (int i = 0; i < arr.length; i++) {
				if (seed == arr[i]) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Sets the pull, refreshing and release texts of the top loading layout only, leaving the
	 * bottom one untouched.
	 */
	public void initPullToRefreshListViewHeader(PullToRefreshListView listView) {
		ILoadingLayout iLoadingLayoutHeader = listView.getLoadingLayoutProxy(
				true, false);
		iLoadingLayoutHeader
				.setPullLabel(getString(R.string.pull_to_refresh_pull_label));
		iLoadingLayoutHeader
				.setRefreshingLabel(getString(R.string.pull_to_refresh_refreshing_label));
		iLoadingLayoutHeader
				.setReleaseLabel(getString(R.string.pull_to_refresh_release_label));
	}

	/**
	 * Turns off the footer divider, sets texts for the bottom loading layout only, and replaces
	 * its loading drawable.
	 */
	public void initPullToRefreshListViewFooter(PullToRefreshListView listView) {
		listView.getRefreshableView().setFooterDividersEnabled(false);
		ILoadingLayout iLoadingLayoutBottom = listView.getLoadingLayoutProxy(
				false, true);
		iLoadingLayoutBottom
				.setPullLabel(getString(R.string.pull_to_refresh_from_bottom_pull_label));
		iLoadingLayoutBottom
				.setRefreshingLabel(getString(R.string.pull_to_refresh_from_bottom_release_label));
		iLoadingLayoutBottom
				.setReleaseLabel(getString(R.string.pull_to_refresh_from_bottom_refreshing_label));
		iLoadingLayoutBottom
				.setLoadingDrawable(getResources().getDrawable(R.drawable.no));
	}

	/**
	 * The four add* helpers insert the "不限" option at index 0, already selected; a null list is
	 * ignored, and repeated calls add more copies.
	 */
	protected void addTopicBean(List<TopicBean> list) {
		if (list != null) {
			TopicBean item = new TopicBean(noLimitCode, noLimitName, true);
			list.add(0, item);
		}
	}

	protected void addDeparture(List<Departures> list) {
		if (list != null) {
			Departures item = new Departures(noLimitCode, noLimitName, true);
			list.add(0, item);
		}
	}

	protected void addDept(List<DeptCity> list) {
		if (list != null) {
			DeptCity item = new DeptCity(0, noLimitCode, noLimitName, true);
			list.add(0, item);
		}
	}

	protected void addDestination(List<DestinationCity> list) {
		if (list != null) {
			DestinationCity item = new DestinationCity(0, noLimitCode,
					noLimitName, true);
			list.add(0, item);
		}
	}

	/**
	 * 深拷贝
	 * 
	 * @param src
	 * @return
	 */
	protected List deepCopy(List src) {
		// Copies by Java serialization through an in-memory buffer, so the list and every element
		// must be Serializable; on any failure the trace is printed and null is returned.
		List dest = null;
		try {
			ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(byteOut);
			out.writeObject(src);

			ByteArrayInputStream byteIn = new ByteArrayInputStream(
					byteOut.toByteArray());
			ObjectInputStream in = new ObjectInputStream(byteIn);
			dest = (List) in.readObject();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return dest;
	}

	/**
	 * If no item is selected, selects the first item named "不限" so the filter always has a choice;
	 * if one is already selected, nothing changes. The list must not be null.
	 */
	protected void checkDeparturesNoSelectMark(List<Departures> list) {
		for (Departures item : list) {
			if (item.isSelected) {
				return;
			}
		}
		for (Departures item : list) {
			if (noLimitName.equals(item.name)) {
				item.isSelected = true;
				return;
			}
		}
	}

	/**
	 * Same rule as checkDeparturesNoSelectMark, for topics.
	 */
	protected void checkTopicBeanNoSelectMark(List<TopicBean> list) {
		for (TopicBean item : list) {
			if (item.isSelected) {
				return;
			}
		}
		for (TopicBean item : list) {
			if (noLimitName.equals(item.getName())) {
				item.isSelected = true;
				return;
			}
		}
	}

	protected void clearDeparturesSelectedMark(List<Departures> list) {
		for (Departures item : list) {
			item.isSelected = false;
		}
	}

	protected void clearTopicBeanSelectedMark(List<TopicBean> list) {
		for (TopicBean item : list) {
			item.isSelected = false;
		}
	}

	/**
	 * Unselects only the first "不限" item, for use when a concrete option is picked alongside it.
	 */
	protected void clearNoSelectMark(List<Departures> list) {
		for (Departures item : list) {
			if (noLimitName.equals(item.name)) {
				item.isSelected = false;
				break;
			}
		}
	}

	protected void clearTopicBeanNoSelectMark(List<TopicBean> list) {
		for (TopicBean item : list) {
			if (noLimitName.equals(item.getName())) {
				item.isSelected = false;
				break;
			}
		}
	}

	protected void clearDeptCitySelectedMark(List<DeptCity> list) {
		for (DeptCity item : list) {
			item.isSelected = false;
		}
	}

	protected void clearDestinationCitySelectedMark(List<DestinationCity> list) {
		for (DestinationCity item : list) {
			item.isSelected = false;
		}
	}

	/**
	 * strs is a comma-terminated list such as "a,b,c,". Removing "a" takes the leading "a," and
	 * gives "b,c,"; removing "b" replaces ",b," with "," and gives "a,c,". A new buffer is
	 * returned, so callers must use the result.
	 */
	protected StringBuffer clearItem(StringBuffer strs, String str) {
		try {
			if (strs.toString().startsWith(str + ",")) {
				strs = new StringBuffer(strs.toString().replaceFirst(
						str + ",", ""));
			} else {
				strs = new StringBuffer(strs.toString().replaceAll("," + str
						+ ",", ","));
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.e("clearItem error");
		}
		return strs;
	}

	/**
	 * Appends "str," unless str is already at the start or between commas; for example "a,b," plus
	 * "c" gives "a,b,c,". It appends to the passed buffer itself, and a null or empty str leaves
	 * it unchanged.
	 */
	protected StringBuffer addItem(StringBuffer strs, String str) {
		try {
			if (str != null && !"".equals(str)) {
				if (!strs.toString().startsWith(str + ",")
						&& !strs.toString().contains("," + str + ",")) {
					strs = strs.append(str + ",");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.e("addItem error");
		}
		return strs;
	}

	/**
	 * Shows the right-hand title view, then puts the text and listener on the main title text
	 * view.
	 */
	public void setTitleRight(CharSequence charSequence,
			View.OnClickListener onClickListener) {
		findViewById(R.id.tv_common_head_right).setVisibility(View.VISIBLE);
		TextView titleTv = (TextView) findViewById(R.id.tv_common_head);
		if (titleTv != null) {
			titleTv.setVisibility(View.VISIBLE);
			titleTv.setText(charSequence);
			titleTv.setOnClickListener(onClickListener);
		}
	}
	
	/**
	 * 初始化加载条目
	 */
	public void initLoadingLayout() {
		// The lookup is cached only once found; while the view is missing it is searched for again
		// on each call.
		if(base_notify_layout == null){
			base_notify_layout = (RelativeLayout) findViewById(R.id.base_notify_layout);
		}
	}

	/**
	 * 显示加载条目
	 */
	public void showLoadingLayout() {
		// Throws if the loading layout is not in the screen's layout.
		initLoadingLayout();
		if (base_notify_layout == null) {
			throw new AndroidRuntimeException("common_loading_layout.xml 没有被导入!");
		}
		base_notify_layout.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 隐藏加载条目
	 */
	public void dismissLoadingLayout() {
		initLoadingLayout();
		if (base_notify_layout == null) {
			throw new AndroidRuntimeException("common_loading_layout.xml 没有被导入!");
		}
		base_notify_layout.setVisibility(View.GONE);
	}

	/**
	 * 隐藏标题右边的图像按钮
	 */
	protected void InEnableRightImage() {
		// Hides the right image button, if present, without removing its listener.
		ImageView rightImg = (ImageView) findViewById(R.id.tv_common_image_right);
		if (rightImg != null) {
			rightImg.setVisibility(View.GONE);
		}
	}

	/**
	 * 隐藏标题右边的按钮
	 */
	protected void InEnableRightButton() {
		TextView rightBtn = (TextView) findViewById(R.id.tv_common_btn);
		if (rightBtn != null) {
			rightBtn.setVisibility(View.GONE);
		}
	}

	/**
	 * 根据所有子条目的高度设置ListView的高度
	 */
	protected void setListViewHeightBasedOnChildren2(ListView listView) {
		// Adds the measured height of every row plus one divider between each pair. Example: 3
		// rows of 50 px and a 2 px divider give 150 + 2 × 2 = 154 px. Each row is measured with
		// measure(0, 0), so its height is unconstrained.
		if (listView == null) {
			return;
		}
		// The adapter must be a BaseAdapter, or this cast throws.
		BaseAdapter listAdapter = (BaseAdapter) listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0; i < listAdapter.getCount(); i++) {
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		listView.setLayoutParams(params);
	}
	
	/**
	 * 关闭键盘事件
	 */
	public void closeInput(EditText edit) {
		// Fetches the service again instead of using the imm field; hides the keyboard only when
		// the input method reports itself active.
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		boolean isOpen = imm.isActive();
		if (isOpen) {
			imm.hideSoftInputFromWindow(edit.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean merge = false;
		// Back is consumed here: if a back view was set up it is clicked, so its listener decides
		// what happens; otherwise the screen finishes. Other keys go to the base class.
		if ((event.getAction() == KeyEvent.ACTION_DOWN)
				&& (keyCode == KeyEvent.KEYCODE_BACK)) {
			if (goBackView != null) {
				goBackView.performClick();
			} else {
				finish();
			}
			merge = true;
		} else {
			merge = super.onKeyDown(keyCode, event);
		}
		return merge;
	}

	// 检查网络状态
	protected boolean isNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		// A network that is still connecting counts as connected.
		return ni != null && ni.isConnectedOrConnecting();
	}

	/**
	 * Default back handler; it finishes the screen only when the clicked view is the common back
	 * view.
	 */
	private View.OnClickListener onTitleItemClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_common_back:
				// 返回
				finish();
				break;
			}
		}
	};

}
