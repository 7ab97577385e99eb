/*
 * Fragment that shows a web page in a WebView and keeps link navigation inside that view.
 * onCreateView inflates the layout and binds the annotated views, then configures the WebView and
 * loads the start page with the member id appended. The WebViewClient sends tel: links to the
 * dialer. For other links, it hides or shows the host activity's bottom bar based on the URL
 * before loading the link in place. A notify layout stays visible from the start of each page load
 * until the page finishes.
 */
package com.syvarex.yizhouyou.home.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.base.BaseFragment;
import com.syvarex.yizhouyou.common.bean.AppData;
import com.syvarex.yizhouyou.home.activities.MainActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

public class HomeTravelWebFragment extends BaseFragment {

    @ViewInject(R.id.travel_main_webView)
    private WebView mainWebView;
    @ViewInject(R.id.base_notify_layout)
    private RelativeLayout base_notify_layout;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.travel_webview_layout, null);
        // Fields marked with ViewInject stay null until this call binds them to the inflated
        // layout, so initdata must run after it.
        ViewUtils.inject(this, view);
        initdata();
        if (view == null) {
            MobclickAgent.onEvent(getActivity(), "menu-faxian");
            view = super.onCreateView(inflater, container, savedInstanceState);
        }
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void initdata() {
        initWebView();
    }

    private void initWebView() {
        // JavaScript and DOM storage are enabled for the loaded pages, and caching is off, so each
        // load is fetched again instead of served from the cache.
        mainWebView.getSettings().setJavaScriptEnabled(true);
        mainWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mainWebView.getSettings().setAppCacheEnabled(false);
        mainWebView.getSettings().setSupportZoom(true);
        mainWebView.getSettings().setSaveFormData(false);
        mainWebView.getSettings().setDomStorageEnabled(true);
        mainWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mainWebView.getSettings().setUseWideViewPort(false);

        mainWebView.setWebViewClient(new WebViewClient() {

            // Returning true means the WebView never applies its default handling. A tel: link
            // opens the dial screen and is not loaded, and every other URL is loaded in this same
            // view.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 拨打电话
                if (url != null && url.startsWith("tel:")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // The host activity is cast to MainActivity, so this fragment expects to be
                    // attached to it. A detail URL hides the bottom bar and the index URL shows it
                    // again.
                    if (url != null && url.contains("find/detail.html")) {
                        //跳转到详情页面
                        ((MainActivity) getActivity()).hideBottomBar();
                    }
                    if (url != null && url.contains("find/index.html")) {
                        //跳转到首页
                        ((MainActivity) getActivity()).displayBottomBar();
                    }
                    view.loadUrl(url);
                }
                return true;// 链接已在此处处理
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // The indicator is shown for every page start, including links loaded through
                // shouldOverrideUrlLoading, and is hidden again in onPageFinished.
                base_notify_layout.setVisibility(View.VISIBLE);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                base_notify_layout.setVisibility(View.GONE);
                super.onPageFinished(view, url);
            }
        });
        // AppData.memberId is concatenated as the query value, so a null member id becomes the
        // literal text null in the URL.
        mainWebView.loadUrl("http://find.example/html/find/index.html?memberId=" + AppData.memberId);
    }

}
