/*
 * Gives fragments one HTTP client each, keeps every request handler so all can be cancelled
 * together, and adds helpers for toasts, the title, empty-data and loading overlays, text spans
 * and short property animations. onCreate builds the client. Each send method logs the request,
 * records whether an https URL was used and pushes the handler onto listHttpHandler. onDestroy
 * then cancels every handler and shuts the connection manager, on a ShutHttpManager thread if any
 * https URL was seen. The view helpers search inside mRootView, which this class never assigns, so
 * a subclass must set it before calling them.
 */
package com.syvarex.yizhouyou.base;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.util.CircularArray;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.CharacterStyle;
import android.util.AndroidRuntimeException;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;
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
import com.syvarex.yizhouyou.common.util.BaseConfig;
import com.syvarex.yizhouyou.common.util.ServerConfig;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.Locale;

import org.apache.http.client.HttpClient;
import org.apache.http.conn.ClientConnectionManager;

public class BaseFragment extends Fragment implements ServerConfig{

	protected View mRootView;
	protected Activity activity;
	protected GlobalUtils globalUtils; 
	protected DisplayMetrics screenMetrics;
	/**
	 * Handlers of requests started by the send methods, newest first because addHttpHandler uses
	 * addFirst; entries stay here after a request finishes and are removed only by
	 * stopAllHttpHandler.
	 */
	protected final CircularArray<HttpHandler<?>> listHttpHandler= new  CircularArray<HttpHandler<?>>();
	/**
	 * Created once in onCreate through initHttpUtils and shared by every send method;
	 * stopAllHttpHandler shuts its connection manager but does not rebuild it.
	 */
	private HttpUtils_2 mHttp = null;
	/**标记是否启动的是Https请求.主要用于控制界面点击返回时候构造线程取关闭httpClient.*/
	private boolean isExistHttps=false;
	// toast
	private LayoutInflater mInflater;
	/**
	 * Cached loading overlay, filled lazily by initLoadingLayout from mRootView and kept once
	 * found.
	 */
	private RelativeLayout base_notify_layout;
	
	@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// The activity is captured here, so toast, toastLong and the inflater rely on onCreate
			// having run first.
			activity = getActivity();
			mInflater = LayoutInflater.from(activity);
			globalUtils = GlobalUtils.shareInstance();
			
			screenMetrics = activity.getResources().getDisplayMetrics();
			globalUtils = GlobalUtils.shareInstance();
			
			// The client must exist before any send method runs, since each of them calls mHttp
			// directly.
			initHttpUtils();
		}
	/**
	 * 初始换FragmentHttpClient
	 */
	private void initHttpUtils(){
		// The first argument is 60*1000 = 60000; the user agent comes from BaseConfig.
		mHttp = new HttpUtils_2(60*1000, BaseConfig.HTTP_USER_AGENT);
		// A retry count of 0 means a failed request is not sent again.
		mHttp.configRequestRetryCount(0);
		mHttp.configResponseTextCharset("UTF-8");
		mHttp.configCurrentHttpCacheExpiry(0x7530);
	}
	

		/**
		 * sub: 拥有统一的处理事件(具体分发操作交给下层具体Frgament)
		 *@param tag 值确定消息级别
		 *@param result 对应的应有消息返回
		 */
		public void onReceiveMessage(String tag,Bundle result){
			
		}
		
		/**
		 * Shows the text in the tv_common_head view of mRootView and makes that view visible;
		 * nothing happens while mRootView is null or when the layout has no such view.
		 */
		public void setTitle(CharSequence charSequence){
			if (mRootView != null) {
				TextView titleTv = (TextView)mRootView.findViewById(R.id.tv_common_head);
				if (titleTv != null) {
					titleTv.setVisibility(View.VISIBLE);
					titleTv.setText(charSequence);
				}
			}
		}
		
		public void setTitle(int resId){
			setTitle(getString(resId));
		}
		

	    /**
	     * Spins the view one full turn, 0 to 360 degrees, over 500 ms; clearAnimation first stops
	     * any view animation still running on it, and a null listener is skipped.
	     */
	    protected void doRotateAnimator(View v, Animator.AnimatorListener animationListener) {
	        v.clearAnimation();
	        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(v,
	                "rotation", new float[]{0.0F, 360.0F});
	        objectAnimator.setDuration(500L);
	        if(animationListener != null)
	            objectAnimator.addListener(animationListener);
	        objectAnimator.start();
	    }

	    /**
	     * Same rotation with caller-chosen angles over 300 ms; a null interpolator keeps the
	     * animator's default, and a null listener is skipped.
	     */
	    protected void doRotateAnimator(View v, float from, float to, 
	                                    Interpolator interpolator, Animator.AnimatorListener animationListener) {
	        v.clearAnimation();
	        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(v,
	                "rotation", new float[]{from, to});
	        objectAnimator.setDuration(300L);
	        if(animationListener != null)
	            objectAnimator.addListener(animationListener);
	        if(interpolator != null)
	            objectAnimator.setInterpolator(interpolator);
	        objectAnimator.start();
	    }
	    
	    /**
	     * Rotates from 'from' to 'to' and then back again in sequence, e.g. 0 to 15 and then 15 to
	     * 0, giving one shake.
	     */
	    protected void doShakeAminator(View v, float from, float to, Animator.AnimatorListener animationListener) {
	        v.clearAnimation();
	        ObjectAnimator fromR = ObjectAnimator.ofFloat(v,
	                "rotation", new float[]{from, to});
	        ObjectAnimator toR = ObjectAnimator.ofFloat(v,
	                "rotation", new float[]{to, from});
	        AnimatorSet as = new AnimatorSet();
	        as.play(fromR).before(toR);
	        // The set passes this duration to each child animator, so each leg of the shake gets
	        // 200 ms.
	        as.setDuration(200L);
	        as.addListener(animationListener);
	        as.start();
	    }
	    
		/**
		 * Returns a copy of src with cstyle applied only to the first occurrence of sub. Null or
		 * empty src gives an empty spannable; an empty sub, or a sub not found in src, gives an
		 * unstyled copy. Example: src "price 100, now 100" with sub "100" gets the span from index
		 * 6 to 9.
		 */
		protected Spannable formatSpanText(CharSequence src,CharSequence sub,CharacterStyle cstyle){
			Spannable sp = null;
			if (TextUtils.isEmpty(src)) {
				sp = new SpannableString("");
			}else {
				if (TextUtils.isEmpty(sub)) {
					sp = new SpannableString(src);
				}else {
					if(src.toString().indexOf(sub.toString())==-1){
						sp=new SpannableString(src);
					}else{
						 sp = new SpannableString(src);
						 // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the
						 // match outside the style.
						 sp.setSpan(cstyle, src.toString().indexOf(sub.toString()), src.toString().indexOf(sub.toString())+sub.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
				}
			}
			return sp;
		}
		
		/**
		 * 
		 *@param src  输入的文本总字符
		 *@param sub 需要设置特殊显示的文本字符
		 *@param cstyle 设置特殊文本显示的风格 
		 */
		protected Spannable formatSpanText_BetterVersion(CharSequence src,CharSequence sub,CharacterStyle cstyle){
			// Follows the same rules as formatSpanText and gives the same span for the same
			// arguments.
			Spannable sp = null;
			if (TextUtils.isEmpty(src)) {
				sp = new SpannableString("");
			}else {
				if (TextUtils.isEmpty(sub)) {
					sp = new SpannableString(src);
				}
				else {
					if(src.toString().indexOf(sub.toString())==-1){
						sp=new SpannableString(src);
					}else{
						sp = new SpannableString(src);
						sp.setSpan(cstyle, src.toString().indexOf(sub.toString()), src.toString().indexOf(sub.toString())+sub.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
				}
			}
			return sp;
		}
		
		/**
		 * Every send method takes the same steps: log the URL and params through GlobalUtils,
		 * update the https flag, hand the request to mHttp, then register the returned handler so
		 * onDestroy can cancel it.
		 */
		public HttpHandler<?> sendHttpPost(String url, RequestCallBack<?> callBack) {
			globalUtils.logHttpRequest(url, null);
			isExistHttps = isExistHttps || url.toLowerCase(Locale.ENGLISH).startsWith("https://");
			HttpHandler<?> httpHandler = mHttp.send(HttpRequest.HttpMethod.POST,url,callBack);
			return addHttpHandler(httpHandler);
		}
		
		public HttpHandler<?> sendHttpPost(String url, RequestParams params, RequestCallBack<?> callBack) {
			globalUtils.logHttpRequest(url, params);
			isExistHttps = isExistHttps || url.toLowerCase(Locale.ENGLISH).startsWith("https://");
			HttpHandler<?> httpHandler = mHttp.send(HttpRequest.HttpMethod.POST,url,params,callBack);
			return addHttpHandler(httpHandler);
		}

		public HttpHandler<?> sendHttpGet(String url, RequestCallBack<?> callBack) {
			globalUtils.logHttpRequest(url, null);
			isExistHttps = isExistHttps || url.toLowerCase(Locale.ENGLISH).startsWith("https://");
			HttpHandler<?> httpHandler = mHttp.send(HttpRequest.HttpMethod.GET,url,callBack);
			return addHttpHandler(httpHandler);
		}
		
		public HttpHandler<?> sendHttpGet(String url,RequestParams params, RequestCallBack<?> callBack) {
			globalUtils.logHttpRequest(url, params);
			isExistHttps = isExistHttps || url.toLowerCase(Locale.ENGLISH).startsWith("https://");
			HttpHandler<?> httpHandler = mHttp.send(HttpRequest.HttpMethod.GET,url,params,callBack);
			return addHttpHandler(httpHandler);
		}
		
		public HttpHandler<?> sendHttpPut(String url, RequestCallBack<?> callBack){
			globalUtils.logHttpRequest(url, null);
			isExistHttps = isExistHttps || url.toLowerCase(Locale.ENGLISH).startsWith("https://");
			HttpHandler<?> httpHandler = mHttp.send(HttpRequest.HttpMethod.PUT,url,callBack);
			return addHttpHandler(httpHandler);
		}
		
		public HttpHandler<?> sendHttpPut(String url,RequestParams params, RequestCallBack<?> callBack){
			globalUtils.logHttpRequest(url, params);
			isExistHttps = isExistHttps || url.toLowerCase(Locale.ENGLISH).startsWith("https://");
			HttpHandler<?> httpHandler = mHttp.send(HttpRequest.HttpMethod.PUT,url,params,callBack);
			return addHttpHandler(httpHandler);
		}
		
		public HttpHandler<?> sendHttpDelete(String url, RequestCallBack<?> callBack){
			globalUtils.logHttpRequest(url, null);
			isExistHttps = isExistHttps || url.toLowerCase(Locale.ENGLISH).startsWith("https://");
			HttpHandler<?> httpHandler = mHttp.send(HttpRequest.HttpMethod.DELETE,url,callBack);
			return addHttpHandler(httpHandler);
		}
		
		public HttpHandler<?> sendHttpDelete(String url,RequestParams params, RequestCallBack<?> callBack){
			globalUtils.logHttpRequest(url, params);
			isExistHttps = isExistHttps || url.toLowerCase(Locale.ENGLISH).startsWith("https://");
			HttpHandler<?> httpHandler = mHttp.send(HttpRequest.HttpMethod.DELETE,url,params,callBack);
			return addHttpHandler(httpHandler);
		}
		
		public HttpHandler<?> sendHttpOptions(String url, RequestCallBack<?> callBack){
			globalUtils.logHttpRequest(url, null);
			isExistHttps = isExistHttps || url.toLowerCase(Locale.ENGLISH).startsWith("https://");
			HttpHandler<?> httpHandler = mHttp.send(HttpRequest.HttpMethod.OPTIONS,url,callBack);
			return addHttpHandler(httpHandler);
		}
		
		public HttpHandler<?> sendHttpOptions(String url,RequestParams params, RequestCallBack<?> callBack){
			globalUtils.logHttpRequest(url, params);
			isExistHttps = isExistHttps || url.toLowerCase(Locale.ENGLISH).startsWith("https://");
			HttpHandler<?> httpHandler = mHttp.send(HttpRequest.HttpMethod.OPTIONS,url,params,callBack);
			return addHttpHandler(httpHandler);
		}

		/**
		 * Adds the handler at the front and returns it unchanged, so a send method can register
		 * and return it in one expression; being public, it also lets handlers created elsewhere
		 * join this fragment's cleanup.
		 */
		public HttpHandler<?> addHttpHandler(HttpHandler<?> httpHandler) {
			listHttpHandler.addFirst(httpHandler);
			return httpHandler;
		}
		
		/**停止所有的http请求动作*/
		public void stopAllHttpHandler(){
			// Drains the array from the front, so the newest request is cancelled first; handlers
			// that are already cancelled are not cancelled again but are still removed.
			if(listHttpHandler!=null && listHttpHandler.size()>0){
				while (!listHttpHandler.isEmpty()) {
					HttpHandler<?> httpHandler = listHttpHandler.popFirst();
					if (httpHandler != null) {
						if (!httpHandler.isCancelled()) {
							httpHandler.cancel(true);
						}
					}
				}
			}
			// After the handlers are cancelled, the client's connection manager is shut down;
			// initHttpUtils runs only in onCreate, so no more requests should go through mHttp
			// after this.
			if(mHttp!=null && mHttp.getHttpClient()!=null){
				HttpClient httpClient = mHttp.getHttpClient();
				ClientConnectionManager connectionManager = httpClient.getConnectionManager();
				if(connectionManager!=null){
					// If any https URL was used, shutdown runs on a new ShutHttpManager thread so
					// the caller does not wait for it; otherwise it runs here on the calling
					// thread.
					if(this.isExistHttps){
						ShutHttpManager sh = new ShutHttpManager(connectionManager);
						sh.shutDown();
					}else {
						connectionManager.shutdown();
					}
				}
			}
		}
		
		
		// 提示信息
		protected void toast(CharSequence str) {
			// Rebuilds the inflater from the stored activity when it is null; the toast uses the
			// custom toast_layout, centred on screen, with the short duration.
			if (mInflater == null) {
				mInflater = LayoutInflater.from(activity);
			}

			Toast t = new Toast(activity);
			View toastView = mInflater.inflate(R.layout.toast_layout, null);
			t.setView(toastView);

			TextView toastTv = (TextView) toastView.findViewById(R.id.app_toast_tv);

			t.setDuration(Toast.LENGTH_SHORT);
			t.setGravity(Gravity.CENTER, 0, 0);

			// The toast is shown only when the inflated layout contains app_toast_tv; otherwise
			// the call shows nothing.
			if (toastTv != null) {
					toastTv.setText(str);
					t.show();
			}
		}
		
		protected void toast(int resId){
			toast(getString(resId));
		}

		/**
		 * Same as toast but with Toast.LENGTH_LONG.
		 */
		protected void toastLong(String str) {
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
					toastTv.setText(str);
					t.show();
			}
		}
		protected void toastLong(int resId){
			toastLong(getString(resId));
		}
		
		@Override
		public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
			// The default Fragment implementation returns null, so a fragment gets no view from
			// this base unless a subclass overrides it.
			return super.onCreateView(inflater, container, savedInstanceState);
		}

		@Override
		public void onDestroyView() {
			super.onDestroyView();
		}

		@Override
		public void onDestroy() {
			// Pending requests are cancelled and the connection manager shut down before the
			// superclass tears the fragment down.
			stopAllHttpHandler();
			super.onDestroy();
		}
		
	    protected int getDimensionPxSize(int dimensId) {
	        return getResources().getDimensionPixelSize(dimensId);
	    }

	    protected Drawable getImageDrawable(int resId) {
	        return getResources().getDrawable(resId);
	    }
	    
		protected Integer getResInteger(int resId){
			return getResources().getInteger(resId);
		}
		/**
		 * Looks up a resource id by name and type in the host activity's package, e.g. ("icon",
		 * "drawable"); getIdentifier returns 0 when no such resource exists.
		 */
		protected int getStaticResId(String name, String defType) {
			return getResources().getIdentifier(name, defType, getActivity().getPackageName());
		}
		
	    /**
	     * Makes common_nodata_layout inside mRootView visible and throws AndroidRuntimeException
	     * when it is absent. A null or empty msg, and a null bmp, leave the current text and image
	     * as they are. Child views are found through injectSparseHolder, which caches them in vg's
	     * tag.
	     */
	    protected void showNoDataLayout(@Nullable CharSequence msg,@Nullable Bitmap bmp) {
	    		ViewGroup vg = (ViewGroup)mRootView.findViewById(R.id.common_nodata_layout);
	    		if(vg==null) throw new AndroidRuntimeException("common_empty_data_page.xml 没有被导入!");
	    		vg.setVisibility(View.VISIBLE);
	    		if (!TextUtils.isEmpty(msg)) {
	    			TextView tv = (TextView)BaseViewModel.injectSparseHolder(R.id.common_nodata_tv, vg);
	    			tv.setText(msg);
				}
	    		if (bmp != null) {
					ImageView imgView = (ImageView)BaseViewModel.injectSparseHolder(R.id.common_nodata_img, vg);
					imgView.setImageBitmap(bmp);
				}
	    }
	    
	    /**
	     * Hides the same no-data container with GONE, so it takes no layout space; this also
	     * throws when the container is absent.
	     */
	    protected void hideNoDataLayout(){
    		ViewGroup vg = (ViewGroup)mRootView.findViewById(R.id.common_nodata_layout);
    		if(vg==null) throw new AndroidRuntimeException("common_empty_data_page.xml 没有被导入!");
    		vg.setVisibility(View.GONE);
	    }
	    
	    
		/**
		 * Same as the two-argument form, with an extra back text view in the no-data layout.
		 */
		protected void showNoDataLayout(
				@Nullable CharSequence msg,
				@Nullable  Bitmap bmp,
				@Nullable  String goBackText,
				@NonNull  View.OnClickListener gobackClick) {
    		ViewGroup vg = (ViewGroup)mRootView.findViewById(R.id.common_nodata_layout);
    		if(vg==null) throw new AndroidRuntimeException("common_empty_data_page.xml 没有被导入!");
    		vg.setVisibility(View.VISIBLE);
    		if (!TextUtils.isEmpty(msg)) {
    			TextView tv = (TextView)BaseViewModel.injectSparseHolder(R.id.common_nodata_tv, vg);
    			tv.setText(msg);
			}
    		if (bmp != null) {
				ImageView imgView = (ImageView)BaseViewModel.injectSparseHolder(R.id.common_nodata_img, vg);
				imgView.setImageBitmap(bmp);
			}
    		
    		TextView tvBack = (TextView)BaseViewModel.injectSparseHolder(R.id.common_nodata_feedback, vg);
    		// Set to INVISIBLE first, so the view keeps its space but stays hidden unless a
    		// listener is given below; an empty goBackText keeps the existing label.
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
		 * 加载loading布局文件
		 */
		public void showLoadingLayout() {
			// Finds the overlay on first use and then shows it; throws AndroidRuntimeException
			// when mRootView has no base_notify_layout.
			initLoadingLayout();
			if (base_notify_layout == null) {
				throw new AndroidRuntimeException("common_loading_layout.xml 没有被导入!");
			}else {
				base_notify_layout.setVisibility(View.VISIBLE);
			}
			 
		}
		
		
		
		/**
		 * 消除loading依赖布局.
		 */
		public void dismissLoadingLayout() {
			// Does the same lookup as showLoadingLayout, then hides the overlay with GONE.
			initLoadingLayout();
			if (base_notify_layout == null) {
				throw new AndroidRuntimeException("common_loading_layout.xml 没有被导入!");
			}else {
				base_notify_layout.setVisibility(View.GONE);
			}
		}
		
		/**
		 * 初始化loading布局文件.
		 */
		public void initLoadingLayout() {
			// The lookup is repeated on each call while the field is null, and a found view is
			// kept for later calls; mRootView must already be set.
			if (base_notify_layout == null) {
				base_notify_layout = (RelativeLayout)mRootView.findViewById(R.id.base_notify_layout);
			}
		} 
		
		/**
		 * Animates translationX from its current value to x over 100 ms, speeding up and then
		 * slowing down; x is an offset from the view's layout position, not an absolute screen
		 * coordinate.
		 */
		protected void smoothScrollToX(View view,int x){
			  view.clearAnimation();
			  ObjectAnimator objectAnimator =  ObjectAnimator.ofFloat(view, "translationX", ViewHelper.getTranslationX(view),x);
			  objectAnimator.setDuration(100L);
			  objectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
			  objectAnimator.start();
		}
		
		/**
		 * Vertical counterpart of smoothScrollToX, using translationY.
		 */
		protected void smoothScrollToY(View view,int y){
			  view.clearAnimation();
			  ObjectAnimator objectAnimator =  ObjectAnimator.ofFloat(view, "translationY", ViewHelper.getTranslationY(view),y);
			  objectAnimator.setDuration(100L);
			  objectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
			  objectAnimator.start();
		}
		
		
		/**
		 * 初始化具有统一样式的PullToRefreshListView Header布局
		 * @param listView 对应的{@link PullToRefreshListView} 视图实例对象
		 */
		public void initPullToRefreshListViewHeader(PullToRefreshListView listView) {
			// getLoadingLayoutProxy(true, false) selects only the header loading layout, so the
			// footer labels are left untouched.
			ILoadingLayout iLoadingLayoutHeader = listView.getLoadingLayoutProxy(true, false);
			iLoadingLayoutHeader.setPullLabel(getString(R.string.pull_to_refresh_pull_label));
			iLoadingLayoutHeader.setRefreshingLabel(getString(R.string.pull_to_refresh_refreshing_label));
			iLoadingLayoutHeader.setReleaseLabel(getString(R.string.pull_to_refresh_release_label));
			
		}
		
		/**
		 * 初始化具备默认配置次的{@link PullToRefreshListView}FooterView
		 * @param listView 对应的{@link PullToRefreshListView} 视图实例对象
		 */
		public void initPullToRefreshListViewFooter(PullToRefreshListView listView) {
			// Turns off the divider drawn before footer views of the inner ListView, then sets
			// labels and a drawable on the footer loading layout only, which
			// getLoadingLayoutProxy(false, true) selects.
			listView.getRefreshableView().setFooterDividersEnabled(false);
			
			ILoadingLayout iLoadingLayoutBottom = listView.getLoadingLayoutProxy(false, true);
			iLoadingLayoutBottom.setPullLabel(getString(R.string.pull_to_refresh_from_bottom_pull_label));
			iLoadingLayoutBottom.setRefreshingLabel(getString(R.string.pull_to_refresh_from_bottom_release_label));
			iLoadingLayoutBottom.setReleaseLabel(getString(R.string.pull_to_refresh_from_bottom_refreshing_label));
			iLoadingLayoutBottom.setLoadingDrawable(getResources().getDrawable(R.drawable.no));
		}
		
		
		
	}
