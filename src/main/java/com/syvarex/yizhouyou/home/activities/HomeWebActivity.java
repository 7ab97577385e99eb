/*
 * Shows one web page in a WebView, loading the URL and title from the launching Intent and closing
 * at once if the URL is empty. The toolbar back arrow and the hardware back key both move back
 * through WebView history, except on the "用车" page, where the page script Back4Mobile() is called
 * and a fixed noop page closes the activity. The WebViewClient loads every link in the same view
 * and drives the SwipeRefreshLayout spinner, and a pull on that layout reloads the page. On the
 * "攻略" page a city button opens HomeStrategyActivity for a result, and the chosen city is appended
 * as query parameters to the starting URL. LoginHandler, on message 200, writes cookies for a host
 * and port and then loads that address.
 */
package com.syvarex.yizhouyou.home.activities;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.base.BaseActivity;
import com.syvarex.yizhouyou.bean.UrlInfo;
import com.syvarex.yizhouyou.hotel.bean.HotelCityBean;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

public class HomeWebActivity extends BaseActivity implements DownloadListener {

    /**
     * While this is false, onDownloadStart only logs the download, and nothing in this class sets
     * it to true.
     */
    private boolean isDownloadByHttp = false;

    @ViewInject(R.id.travel_main_webView)
    private WebView mainWebView;
    private LoginHandler loginHandler;
    /**
     * Holds the starting URL from the Intent and is never updated on navigation, so the back-arrow
     * noop check and the city query string both work from the first URL loaded.
     */
    private String webUrls;
    private String title;
    @ViewInject(R.id.main_SwipeRefreshLayout)
    private SwipeRefreshLayout swipRefreshLayout;
    /**
     * Ties the startActivityForResult call in the city button handler to the check in
     * onActivityResult.
     */
    private final int REQUEST_CHOOSE_CITY = 10130;
    /**
     * Default city shown on the city button until a chooser result replaces it.
     */
    HotelCityBean cityBean = new HotelCityBean("4696010", "1", "北京", "beijing", "beijing", "");//北京的地址

    @Override
    protected void onCreate(Bundle saveInstance) {
        super.onCreate(saveInstance);
        setContentView(R.layout.common_web_layout);
        // Views must be injected before initWebView runs, because it uses mainWebView and
        // swipRefreshLayout without null checks.
        ViewUtils.inject(this);
        initGoBack(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A null WebView has no history to walk, so the arrow just closes the screen.
                if (mainWebView != null) {
                    if (mainWebView.canGoBack()) {
                        mainWebView.goBack();
                    } else if (!mainWebView.canGoBack()) {
                        // Only reached when no history is left: on the "用车" page the page script
                        // decides, unless the starting URL is the noop page itself.
                        if ("用车".equals(title)) {
                            LogUtils.e("现在每一步的链接是什么呢？---" + webUrls);
                            if (webUrls.equals("http://pch5.travelbud.cn/html/car/noop.html")) {
                                finish();
                            } else {
                                // 调用js方法
                                mainWebView.loadUrl("javascript:Back4Mobile()");
                            }
                        } else {
                            finish();
                        }
                    }
                } else {
                    finish();
                }
            }
        });
        // Placeholder title, replaced in initWebView by the Intent's TITLE extra once a non-empty
        // URL is found.
        setTitle(R.string.travel_info_title);
        // The handler keeps a strong reference to this activity for as long as it exists.
        loginHandler = new LoginHandler(this);
        initWebView();
    }

    @SuppressLint("SetJavaScriptEnabled")
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private void initWebView() {
        WebSettings contentSettings = mainWebView.getSettings();

        contentSettings.setAppCacheEnabled(true);
        contentSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        contentSettings.setGeolocationEnabled(true);
        // With wide viewport off, the page lays out at the device width rather than a
        // desktop-width viewport.
        contentSettings.setUseWideViewPort(false);
        contentSettings.setSaveFormData(true);
        contentSettings.setSupportZoom(false);
        contentSettings.setLoadsImagesAutomatically(true);
        contentSettings.setBlockNetworkImage(false);
        // Scripts cannot open new windows on their own, and file-scheme access is turned off on
        // the next line.
        contentSettings.setJavaScriptCanOpenWindowsAutomatically(false);
        contentSettings.setAllowFileAccess(false);

        contentSettings.setJavaScriptEnabled(true);
        contentSettings.setDomStorageEnabled(true);
        contentSettings.getUserAgentString();
        // setFitsSystemWindows and setLayerType need API 14, and the hardware layer is only
        // requested when the view is already hardware accelerated.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // 设置标题栏上方间距
            mainWebView.setFitsSystemWindows(true);
            // 开启硬件加速
            if (mainWebView.isHardwareAccelerated()) {
                mainWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            }
        }
        // 设置屏幕一直保持亮屏
        mainWebView.setKeepScreenOn(true);
        // Listener and clients are attached before loadUrl below, so the first page's start and
        // finish events already reach the spinner.
        mainWebView.setDownloadListener(this);
        mainWebView.setWebViewClient(webViewClient);
        mainWebView.setWebChromeClient(webChromeClient);

        // 刷新监听
        swipRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // reload fires onPageStarted and onPageFinished again, which switch the refresh
                // spinner on and off.
                mainWebView.reload();
            }
        });

        webUrls = getIntent().getStringExtra("home.function.web.url");
        title = getIntent().getStringExtra("TITLE");
        LogUtils.e(">>>>>>>>>>>>>>>>>>>" + webUrls);
        // A null or empty URL closes the screen, but the rest of this method still runs, including
        // the city-button check.
        if (!TextUtils.isEmpty(webUrls)) {
            setTitle(title);
            mainWebView.loadUrl(webUrls);
        } else {
            finish();
        }
        // The city button is shown only when the title is exactly "攻略".
        if ("攻略".equals(title)) {
            final TextView tv_city_btn = (TextView) findViewById(R.id.tv_city_btn);
            tv_city_btn.setVisibility(View.VISIBLE);
            tv_city_btn.setText(cityBean.name);
            tv_city_btn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getApplicationContext(), HomeStrategyActivity.class);
                    intent.putExtra("type", 5);
                    intent.putExtra("from", "start");

                    startActivityForResult(intent, REQUEST_CHOOSE_CITY);
                }
            });
        }
    }

    /**
     * Each download parameter is logged; only when isDownloadByHttp is true is the URL handed to
     * any app that handles ACTION_VIEW.
     */
    @Override
    public void onDownloadStart(String url, String userAgent,
                                String contentDisposition, String mimetype, long contentLength) {
        LogUtils.d("url=" + url);
        LogUtils.d("userAgent=" + userAgent);
        LogUtils.d("contentDisposition=" + contentDisposition);
        LogUtils.d("mimetype=" + mimetype);
        LogUtils.d("contentLength=" + contentLength);
        if (isDownloadByHttp) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            startActivity(intent);
        }
    }

    /**
     * Builds the cookie key as "url:port", for example "x" with port 8080 gives "x:8080", sets
     * each cookie string under it, and skips the loop for a null list.
     */
    private void syncCookieToWebView(String webUrl, int port, List<String> list) {
        String url = String.format("%s:%s", webUrl, port);
        // CookieSyncManager must be created before getInstance is called at the end of this
        // method; sync then pushes the cookies out for the WebView.
        CookieSyncManager.createInstance(activity);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        if (list != null) {
            for (String cookie : list) {
                cookieManager.setCookie(url, cookie);
            }
        }
        CookieSyncManager.getInstance().sync();
    }

    @Override
    protected void onDestroy() {
        // Cookie syncing is stopped, and form data and history cleared, before destroy; after
        // destroy the WebView must not be used again.
        super.onDestroy();
        // 退出时停止cookie同步
        CookieSyncManager.createInstance(this).stopSync();
        mainWebView.clearFormData();
        mainWebView.clearHistory();
        mainWebView.destroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Whenever the WebView exists, the back key is consumed here. On the 用车 page the script
        // is always called, even when history remains, unlike the back arrow.
        boolean isbreak = true;
        // Any key other than back, or any key while the WebView is null, falls through to the
        // default handling.
        if (mainWebView != null && keyCode == KeyEvent.KEYCODE_BACK) {
            if ("用车".equals(title)) {
                // 调用js方法
                mainWebView.loadUrl("javascript:Back4Mobile()");
            } else if (mainWebView.canGoBack()) {
                mainWebView.goBack();
            } else if (!mainWebView.canGoBack()) {
                finish();
            }
        } else {
            isbreak = super.onKeyDown(keyCode, event);
        }
        return isbreak;
    }

    /**
     * Static handler that keeps its own reference to the activity; the no-argument Handler
     * constructor binds it to the Looper of the thread that creates it, here the one running
     * onCreate.
     */
    public static class LoginHandler extends Handler {
        private HomeWebActivity webActivity;

        public LoginHandler(HomeWebActivity webActivity) {
            this.webActivity = webActivity;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // msg.obj must be a UrlInfo; the page is loaded at the same "url:port" form used
                // as the cookie key, so the cookies just set apply to it. Other message codes are
                // ignored.
                case 200:
                    UrlInfo urlInfo = (UrlInfo) msg.obj;
                    webActivity.syncCookieToWebView(urlInfo.getUrl(), urlInfo.getPort(), urlInfo.getCookies());
                    webActivity.mainWebView.loadUrl(urlInfo.getUrl() + ":" + urlInfo.getPort());
                    break;
            }

        }
    }

    /**
     * Each override only calls the default implementation, so console output, alerts and confirms
     * behave as in a plain WebChromeClient.
     */
    private WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            return super.onConsoleMessage(consoleMessage);
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message,
                                   JsResult result) {
            return super.onJsConfirm(view, url, message, result);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message,
                                 JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }

    };

    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true means the WebView does not load the link itself; this method loads
            // it, or for the noop page loads nothing.
            boolean isbreak = true;
            if (view != null && !TextUtils.isEmpty(url)) {
                LogUtils.e(">>>>>>>>>>>>>" + url);
                // On the noop page the screen closes only under the "用车" title; under other titles
                // the link is consumed and the current page stays.
                if (url.equals("http://pch5.travelbud.cn/html/car/noop.html")) {
                    if ("用车".equals(title)) {
                        finish();
                    }
                } else {
                    view.loadUrl(url);
                }

            } else {
                // A null view or an empty URL gets the default decision.
                isbreak = super.shouldOverrideUrlLoading(view, url);
            }
            return isbreak;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Turns the spinner on for every page start, including redirects and reloads.
            swipRefreshLayout.setRefreshing(true);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            super.onReceivedError(mainWebView, errorCode, description,
                    failingUrl);
            // The spinner is turned off on error as well as on finish, so it does not keep
            // spinning after a failed load.
            swipRefreshLayout.setRefreshing(false);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            swipRefreshLayout.setRefreshing(false);
        }

    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result from the city chooser is handled, and data must carry a
        // HotelCityBean under "hotelCityBean".
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CHOOSE_CITY) {
            cityBean = (HotelCityBean) data.getSerializableExtra("hotelCityBean");
            TextView tv_city_btn = (TextView) findViewById(R.id.tv_city_btn);
            tv_city_btn.setText(cityBean.name);
            // 攻略链接会变
            String newWebUrl = webUrls + "?cityId=" + cityBean.id + "&cityName=" + cityBean.name + "&cityCode=" + cityBean.code;
            LogUtils.e("现在的链接是多少呢==----" + newWebUrl);
            mainWebView.loadUrl(newWebUrl);
        }
    }
}
