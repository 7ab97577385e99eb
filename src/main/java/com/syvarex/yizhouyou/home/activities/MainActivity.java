/*
 * Main screen that hosts four fragments in a FragmentTabHost whose own tab strip is hidden; a
 * custom bottom bar of LinearLayouts switches tabs by tag, and each tag is the fragment's class
 * name. onCreate injects views, builds the view model, sets up the tabs, and then asks for a
 * single network-based location fix. The first location callback, whether it succeeds or fails,
 * reports the city name (or an empty string) once to the GetLocation listener, while each
 * successful fix is written to static fields that other code can read. An Intent that carries the
 * exit extra finishes the activity, and the back key needs two presses within 2000 ms to leave.
 */
package com.syvarex.yizhouyou.home.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TabHost;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.base.BaseActivity;
import com.syvarex.yizhouyou.base.BaseFragment;
import com.syvarex.yizhouyou.base.BaseViewModel;
import com.syvarex.yizhouyou.home.fragment.ContactFragment;
import com.syvarex.yizhouyou.home.fragment.HomeFragment;
import com.syvarex.yizhouyou.home.fragment.HomeTravelWebFragment;
import com.syvarex.yizhouyou.home.fragment.SpecialSaleFragment;
import com.syvarex.yizhouyou.home.view.model.MainViewModel;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

/**
 * The layout comes from this annotation and is applied when ViewUtils.inject(this) runs in
 * onCreate.
 */
@ContentView(R.layout.home_tabmain_layout)
public class MainActivity extends BaseActivity implements AMapLocationListener {

    /**
     * ACTION_ON_NEW_INTENT is the extra key and EXIT_ACTION is the value that makes onNewIntent
     * finish the activity.
     */
    private static final String EXIT_ACTION = "singletask.app.action.exit";
    private static final String ACTION_ON_NEW_INTENT = "singletask.app.action";
    /**
     * Shared static location, written on every successful fix; cityLocation stays empty until the
     * first one.
     */
    public static double latitude;
    public static double longitude;
    public static String cityLocation = "";
    private LocalBroadcastManager localBroadcastManager;
    private LocalBroadcastReceiver localBroadcastReceiver;
    private LocationManagerProxy mLocationManagerProxy;
    /**
     * Keyed by bottom-bar view id; SparseArray's valueAt walks keys in ascending order, so tab
     * indexes follow the id values, not the order of the put calls.
     */
    public final SparseArray<Class<?>> tabFragmets = new SparseArray<Class<?>>();
    @ViewInject(R.id.ll_bottom_bar)
    private LinearLayout bottomBarLl;
    @ViewInject(R.id.home_tabhome)
    public LinearLayout home_tabhome;

    @ViewInject(R.id.home_tabcoupon)
    public LinearLayout home_tabcoupon;

    private FragmentManager fm;

    public MainViewModel mainViewModel;
    /**
     * Time of the last exit toast; the starting value of 0 makes the first back press always show
     * the toast.
     */
    private long startTime = 0L;

    /**
     * Makes sure the GetLocation listener hears about only the first location callback.
     */
    private boolean islocate = false;

    /**
     * Must be set through setGetLocation before the first location callback, because
     * onLocationChanged calls it without a null check.
     */
    public GetLocation loaction;
    private final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new Intent so that later getIntent calls return it and not the one the
        // activity was started with.
        setIntent(intent);
        String action = intent.getStringExtra(ACTION_ON_NEW_INTENT);
        if (EXIT_ACTION.equals(action)) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        mainViewModel = new MainViewModel();
        BaseViewModel.inject(mainViewModel, this);
        // Tab setup uses mainViewModel.mTabHost, so the view model has to exist before this call.
        this.initTabHost();
        init();
    }

    /**
     * 初始化 定位
     */
    private void init() {
        mLocationManagerProxy = LocationManagerProxy.getInstance(this);
        //其中如果间隔时间为-1，则定位只定一次,
        //在单次定位情况下，定位无论成功与否，都无需调用removeUpdates()方法移除请求，定位sdk内部会移除
        mLocationManagerProxy.setGpsEnable(false);
        mLocationManagerProxy.requestLocationData(
                "lbs", -1, 15, this);
    }

    /**
     * These four LocationListener callbacks are left empty; results arrive through the
     * AMapLocation overload below.
     */
    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // An error code of 0 means the fix succeeded; on any other code, or a null location, only
        // the error is logged and the static fields stay unchanged.
        if (amapLocation != null
                && amapLocation.getAMapException().getErrorCode() == 0) {
            latitude = amapLocation.getLatitude();
            longitude = amapLocation.getLongitude();
            cityLocation = amapLocation.getCity();
            LogUtils.e("测试定位功能----" + amapLocation.getLatitude() + "  " + amapLocation.getLongitude() + amapLocation.getCity());
            // Only the first callback reaches the listener; later fixes update the static fields
            // only.
            if (islocate == false) {
                islocate = true;
                loaction.getLoactionName(cityLocation);
            }
        } else {
            Log.e("AmapErr", "Location ERR:"
                    + (amapLocation == null ? "null" : amapLocation.getAMapException().getErrorCode()));
            if (islocate == false) {
                islocate = true;
                loaction.getLoactionName("");
            }
        }
    }

    /**
     * Needs fm, so it runs at the end of initTabHost, after getSupportFragmentManager.
     */
    private void initBroadcast() {
        localBroadcastManager = LocalBroadcastManager.getInstance(activity);
        localBroadcastReceiver = new LocalBroadcastReceiver(
                mainViewModel.mTabHost, fm);
    }

    private void initTabHost() {
        mainViewModel.setTabCurrentById(R.id.home_tabhome);
        tabFragmets.put(R.id.home_tabhome, HomeFragment.class);
        tabFragmets.put(R.id.home_tabcoupon, SpecialSaleFragment.class);
        tabFragmets.put(R.id.home_tabtravaldate, HomeTravelWebFragment.class);
        tabFragmets.put(R.id.home_tabtel, ContactFragment.class);

        fm = getSupportFragmentManager();
        // setup must run before addTab, and the fragments are placed into the R.id.realtabcontent
        // container.
        mainViewModel.mTabHost.setup(this, fm, R.id.realtabcontent);
        mainViewModel.mTabHost.getTabWidget().setVisibility(View.GONE);
        // Tab tag and indicator are both the fragment's class name, so setCurrentTabByTag and
        // LocalBroadcastReceiver can find a tab by that name.
        for (int i = 0; i < tabFragmets.size(); i++) {
            mainViewModel.mTabHost.addTab(mainViewModel.mTabHost.newTabSpec(
                            tabFragmets.valueAt(i).getName())
                            .setIndicator(tabFragmets.valueAt(i).getName()),
                    tabFragmets.valueAt(i), null);
        }

        mainViewModel.mTabHost
                .setOnTabChangedListener(new TabHost.OnTabChangeListener() {

                    @Override
                    public void onTabChanged(String tabId) {
                    }
                });
        initBroadcast();
    }

    @OnClick({R.id.home_tabhome, R.id.home_tabcoupon, R.id.home_tabtravaldate, R.id.home_tabtel})
    private void doEventTabClicked(View view) {
        mainViewModel.setTabCurrentById(view.getId());
        switch (view.getId()) {
            case R.id.home_tabhome:
                mainViewModel.mTabHost.setCurrentTabByTag(tabFragmets.get(
                        R.id.home_tabhome).getName());
                break;
            case R.id.home_tabcoupon:
                mainViewModel.mTabHost.setCurrentTabByTag(tabFragmets.get(
                        R.id.home_tabcoupon).getName());
                break;
            case R.id.home_tabtravaldate:
                mainViewModel.mTabHost.setCurrentTabByTag(tabFragmets.get(
                        R.id.home_tabtravaldate).getName());
                break;
            case R.id.home_tabtel:
                mainViewModel.mTabHost.setCurrentTabByTag(tabFragmets.get(
                        R.id.home_tabtel).getName());
                break;

            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onActivityResult(final int requestCode,
                                    final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    protected void onDestroy() {
        mainViewModel.doDestroy();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isbreak;
        // For example, with startTime 0 a press at 10000 ms shows the toast and sets startTime to
        // 10000; a press at 11500 is only 1500 ms later, so it goes to the default handler, which
        // closes the activity.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK
                && System.currentTimeMillis() - startTime > 2000) {
            toast(R.string.home_again_keydown_exit);
            startTime = System.currentTimeMillis();
            isbreak = true;
        } else {
            isbreak = super.onKeyDown(keyCode, event);
        }
        return isbreak;

    }

    /**
     * Each action string equals a tab tag, and a branch runs only when the broadcast action is
     * also the tag of the tab now on screen.
     */
    public static class LocalBroadcastReceiver extends BroadcastReceiver {
        public static final String ACTION_HOME_FRAGMENT = HomeFragment.class
                .getName();
        public static final String ACTION_SPESALE_FRAGMENT = SpecialSaleFragment.class.getName();
        public static final String ACTION_TRAVAL_FIND = HomeTravelWebFragment.class.getName();
        public static final String ACTION_CONTACT_FRAGMENT = ContactFragment.class.getName();
        private FragmentTabHost mTabHost;
        private FragmentManager fm;

        public LocalBroadcastReceiver(final FragmentTabHost mTabHost,
                                      final FragmentManager fm) {
            this.mTabHost = mTabHost;
            this.fm = fm;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action)) {
                if (ACTION_HOME_FRAGMENT.equals(action)
                        && ACTION_HOME_FRAGMENT.equals(mTabHost
                        .getCurrentTabTag())) {
                    BaseFragment instance = (BaseFragment) fm
                            .findFragmentByTag(ACTION_HOME_FRAGMENT);

                } else if (ACTION_SPESALE_FRAGMENT.equals(action)
                        && ACTION_SPESALE_FRAGMENT.equals(mTabHost
                        .getCurrentTabTag())) {
                    BaseFragment instance = (BaseFragment) fm
                            .findFragmentByTag(ACTION_HOME_FRAGMENT);

                } else if (ACTION_TRAVAL_FIND.equals(action)
                        && ACTION_TRAVAL_FIND.equals(mTabHost
                        .getCurrentTabTag())) {
                    BaseFragment instance = (BaseFragment) fm
                            .findFragmentByTag(ACTION_HOME_FRAGMENT);
                } else if (ACTION_CONTACT_FRAGMENT.equals(action)
                        && ACTION_CONTACT_FRAGMENT.equals(mTabHost
                        .getCurrentTabTag())) {
                    BaseFragment instance = (BaseFragment) fm
                            .findFragmentByTag(ACTION_HOME_FRAGMENT);
                }
            }
        }

    }

    /**
     * Callback that receives the located city name, or an empty string when the first fix fails.
     */
    public interface GetLocation {
        void getLoactionName(String name);
    }

    public void setGetLocation(GetLocation tmp) {
        this.loaction = tmp;
    }

    /**
     * Selects the tab at this index of the tab host (tabs are ordered by bottom-bar id).
     */
    public void setCurrentTab(int index) {
        // Index order is the ascending id order of tabFragmets, since tabs were added through
        // valueAt.
        mainViewModel.mTabHost.setCurrentTab(index);
    }

    public void displayBottomBar() {
        bottomBarLl.setVisibility(View.VISIBLE);
    }

    public void hideBottomBar() {
        // GONE also frees the bar's layout space, unlike INVISIBLE.
        bottomBarLl.setVisibility(View.GONE);
    }

}
