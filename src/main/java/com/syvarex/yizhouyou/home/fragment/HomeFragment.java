/*
 * Drives the app's home screen: a pull-to-refresh scroll view holding a looping banner pager, a
 * pager of function shortcuts, a three-page recommend pager and hot and guess product lists. On
 * creation it either starts network loading (the banner request plus registration for a location
 * callback) or, when offline, renders the last serialized recommend payload from a file. The
 * chosen city comes from location, saved preferences or the city picker and goes through CityUtil,
 * whose code callback lands in HandleRecommandView; that method resets the recommend pages and
 * calls initdatas, whose response initView_to renders and storage then caches. Two timers started
 * in onResume and cancelled in onStop post to handlers that shake the gift icon and square the
 * order-count badge, which initOrderNum fills from a member request.
 */
package com.syvarex.yizhouyou.home.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bbdtek.android.common.anim.Animator;
import com.bbdtek.android.common.anim.AnimatorListenerAdapter;
import com.bbdtek.android.common.anim.ObjectAnimator;
import com.bbdtek.android.common.view.ViewHelper;
import com.google.gson.Gson;
import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.base.BaseFragment;
import com.syvarex.yizhouyou.base.BaseViewModel;
import com.syvarex.yizhouyou.base.utils.LocalShareUtils;
import com.syvarex.yizhouyou.common.bean.AppData;
import com.syvarex.yizhouyou.common.bean.PCRequestParams;
import com.syvarex.yizhouyou.common.bean.RecommandAndHostAndGuessDBBean;
import com.syvarex.yizhouyou.common.util.BaseConfig;
import com.syvarex.yizhouyou.common.util.CityUtil;
import com.syvarex.yizhouyou.common.util.HomeCityDBHelper;
import com.syvarex.yizhouyou.common.util.ImageUtil;
import com.syvarex.yizhouyou.common.util.PCDateUtils;
import com.syvarex.yizhouyou.common.util.StringUtil;
import com.syvarex.yizhouyou.common.view.CommonWebviewActivity;
import com.syvarex.yizhouyou.common.view.StickyScrollView;
import com.syvarex.yizhouyou.flight.view.ScheduleHomeActivity;
import com.syvarex.yizhouyou.home.activities.HomeCitySelectActivity;
import com.syvarex.yizhouyou.home.activities.HomeWebActivity;
import com.syvarex.yizhouyou.home.activities.MainActivity;
import com.syvarex.yizhouyou.home.activities.SearchActivity;
import com.syvarex.yizhouyou.home.activities.SpecialActivity;
import com.syvarex.yizhouyou.home.bean.HomeCity;
import com.syvarex.yizhouyou.home.view.model.HomeViewModel;
import com.syvarex.yizhouyou.hotel.bean.AdvertiseMentBean;
import com.syvarex.yizhouyou.hotel.view.HotelMainActivity;
import com.syvarex.yizhouyou.hotel.view.HotelSearchDetailActivity;
import com.syvarex.yizhouyou.member.bean.MemberResponse;
import com.syvarex.yizhouyou.member.util.JsonUtil;
import com.syvarex.yizhouyou.member.util.MemberState;
import com.syvarex.yizhouyou.member.view.MemberIndexActivity;
import com.syvarex.yizhouyou.pack.activities.PackActivity;
import com.syvarex.yizhouyou.piao.activities.TicketsHomeActivity;
import com.syvarex.yizhouyou.travel.activities.TravelCardActivity;
import com.syvarex.yizhouyou.vacation.view.HolidayProductDetailActivity;
import com.syvarex.yizhouyou.vacation.view.HolidayProductReserveActivity;
import com.syvarex.yizhouyou.vacation.view.HolidayProductTravelActivity;
import com.syvarex.yizhouyou.vacation.view.HolidayThemeTravelActivity;
import com.syvarex.yizhouyou.vacation.view.VacationHomeActivity;
import com.syvarex.yizhouyou.vacation.view.VacationWishesListActivity;
import com.syvarex.yizhouyou.you.bean.DestCity;
import com.syvarex.yizhouyou.you.view.YouCitySelectActivity;
import com.syvarex.yizhouyou.you.view.YouDriveActivity;
import com.syvarex.yizhouyou.you.view.YouHomeActivity;
import com.syvarex.yizhouyou.you.view.YouLiJiangHotelDetailActivity;
import com.syvarex.yizhouyou.you.view.YouTicketDetialActivity;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.ParseException;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener for the function-panel items, and MainActivity.GetLocation so the
 * host activity can hand it a located city name. Most state lives in fields shared between
 * lifecycle callbacks, network callbacks and click handlers.
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener, BaseConfig, MainActivity.GetLocation {
	
	/**
	 * Cached in onCreate and used as the Context for CityUtil lookups and several intents.
	 */
	private FragmentActivity activity;
	/**
	 * Spans built in initView and applied by the item binders: buyStyle colours the sold count,
	 * strikethrough crosses out the market price, priceStyle colours the selling price.
	 */
	private CharacterStyle buyStyle;
	private CharacterStyle strikethrough;
	private CharacterStyle priceStyle;

	/**
	 * Page views for mFunctionVP; only the first panel is ever added, in initFunctionItems.
	 */
	private ArrayList<View> mFunctionViewList;
	/**
	 * Three LinearLayout pages for mRecommendVP. Pages 0, 1 and 2 receive the rows of the matching
	 * recommend group in initrecomman, and HandleRecommandView empties them before each reload.
	 */
	private ArrayList<View> mRecommondViewList;
	private ArrayList<View> mAdvertiseViewList;
	private HomeViewModel mHomeViewModel;
	private TextView mHomeTripCityTv;
	private static final int REQUEST_CITY_CODE = 1;
	private static final int REQUEST_CITY_CODE2 = 2;
	private static final int REQUEST_LOGIN = 10020;
	/**
	 * Name of the current city. It starts at a fixed default, is replaced by the value stored
	 * under local.share.city in initFunctionItems, and later by the located, saved or picked city.
	 * Every city-code callback reads it when the code arrives, not when the lookup is started.
	 */
	private String DEFAULT_CITY = "北京";
	/**
	 * Ids of the function entries on the first panel. onClick handles a view only when its id is
	 * in this array, and initFunctionItems attaches this fragment as listener to each id that
	 * resolves to a view.
	 */
	private final int[] mFunctionItemIds = { R.id.home_goholiday_li,
			R.id.home_flightticket_li, R.id.home_hotel_li,
			R.id.home_enterTicker_li, R.id.home_trip_li, R.id.home_booktrip_li,
			R.id.home_ship_li, R.id.home_goval_li, R.id.home_fun_weddingtrip_li,
			R.id.home_fun_selfdriver_trip_li, R.id.home_fun_home_trip_li,
			R.id.home_fun_adround_trip_li, R.id.home_car_li,
			R.id.home_nearly_li, R.id.home_plan_li,R.id.home_tripMore_li };
	private PagerAdapter paada;
	private View mRootView;
	private LayoutInflater mInflater;
	private int viewPageListHeight = 0;
	private String activityUrl;
	private long start_time = System.currentTimeMillis();
	private AdverPagerAdapter adverAdapter;
	/**
	 * Preference file name and key through which saveSelectCity and readSelectCity persist the
	 * last chosen city; this store is separate from the local.share.city value kept by
	 * LocalShareUtils.
	 */
	public static final String HOMECITYPREFS = "com.syvarex.yizhouyou";
	public static final String HOMECITYSELECTKEY = "homecity";

	@ViewInject(R.id.hotlist)
	private LinearLayout hotlist;

	/**
	 * Last recommend payload, written by the network response or the cache read, rendered by
	 * initView_to and serialized by storage.
	 */
	private RecommandAndHostAndGuessDBBean bean;
	/**
	 * One handle per request kind (recommend, order count, banner); each loader cancels its own
	 * previous request of that kind before sending a new one.
	 */
	private HttpHandler<String> httphandler;
	/**
	 * Region code resolved by CityUtil for DEFAULT_CITY. It stays empty until the first lookup
	 * reaches HandleRecommandView, and is sent as the city parameter of initdatas and as
	 * departure_code by several shortcuts.
	 */
	private String cityid = "";
	@ViewInject(R.id.guess_list)
	private LinearLayout guess_list;
	@ViewInject(R.id.home_title_city_tv)
	private TextView mHomeTitleCityTv;
	/** 推荐产品顶部 */
	@ViewInject(R.id.recommand_title)
	private TextView recommand_title;
	/** 四个小 选择项目部分 */
	@ViewInject(R.id.four_selector)
	private LinearLayout four_selector;

	private final String CONTANST_TITLE = "游玩推荐";

	private HttpHandler<String> httphandler1;
	@ViewInject(R.id.container_dots)
	private LinearLayout container_dots;
	private HttpHandler<String> httphandler2;
	@ViewInject(R.id.root_ly)
	private LinearLayout rootly;
	@ViewInject(R.id.home_main_sv)
	private StickyScrollView sc;
	private LinearLayout header;
	private List<ImageView> imgdots = new ArrayList<ImageView>();

	private View.OnClickListener onTabListItemClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			startActivity(new Intent(activity, HotelSearchDetailActivity.class));
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = getActivity();
	}

	@Override
	public void onStop() {
		// Stops the gift-shake and badge timers; onResume creates new ones, since a cancelled
		// java.util.Timer can't schedule further tasks. timer is created with the fragment, so it
		// needs no null check here, while timer2 stays null until the first onResume.
		timer.cancel();
		if (timer2 != null) timer2.cancel();
		super.onStop();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The root view is built only once and cached. Later calls reuse it, keeping the loaded
		// banners, lists and listeners, and onDestroyView detaches it from its old parent so it
		// can be attached again.
		if (mRootView == null) {
			mRootView = inflater.inflate(R.layout.home_main_layout, null);
			mHomeViewModel = new HomeViewModel();
			// ViewUtils fills the @ViewInject fields and @OnClick bindings, and BaseViewModel does
			// the same for the HomeViewModel views; both must run before initView, which uses sc,
			// rootly and the pagers.
			ViewUtils.inject(this, mRootView);
			BaseViewModel.inject(mHomeViewModel, mRootView);
			this.inflater = inflater;
			initView(inflater);
			// Online, the banner request starts now and the recommend load waits for the located
			// city through getLoactionName. Offline, the cached payload from initFromDB is shown
			// instead and no banner request is made.
			boolean isconnect = isNetworkConnected();
			if (isconnect) {
				((MainActivity) getActivity()).setGetLocation(this);
				initAdverdisment();
			} else {
				initFromDB();
			}
			// Looked up here, before onResume starts timer2, whose handler resizes this badge.
			tv_order_num = (TextView) mRootView.findViewById(R.id.home_title_avatar_num);
		}
		if (mRootView != null) {
			return mRootView;
		}
		MobclickAgent.onEvent(getActivity(), "menu-home");
		return super.onCreateView(inflater, container, savedInstanceState);
	}



	/* 4个默认Tab切换 */
	@OnClick({ R.id.home_four_first_ry, R.id.home_four_second_ry,
			R.id.home_four_thrid_ry, R.id.home_four_forth_ry })
	private void doEventMainListTabClicked(View v) {
		mHomeViewModel.setMainListTabCurrentById(v.getId());
	}

	/* 特惠、旅行卡、心愿、礼包、活动入口 */
	@OnClick({ R.id.home_special_adbar_rl, R.id.home_travalcard_rl,
			R.id.home_custom_rl, R.id.home_gift_rl, R.id.home_action_rl })
	private void doEventHotSale(View v) {
		// Most entries log an analytics event and then open their screen. The activity entry
		// passes activityUrl, which stays null until the banner response has supplied
		// indexActivityUrl.
		switch (v.getId()) {
		case R.id.home_special_adbar_rl:
			MobclickAgent.onEvent(getActivity(), "home-discount");
			Intent specialIntent = new Intent(getActivity(), SpecialActivity.class);
			startActivity(specialIntent);
			break;
		case R.id.home_travalcard_rl:
			MobclickAgent.onEvent(getActivity(), "home-card");
			startActivity(new Intent(getActivity(), TravelCardActivity.class));
			break;
		case R.id.home_custom_rl:
			MobclickAgent.onEvent(getActivity(), "home-Wish");
			startActivity(new Intent(getActivity(), VacationWishesListActivity.class));
			break;
		case R.id.home_gift_rl:
			MobclickAgent.onEvent(getActivity(), "home-Package");
			Intent packIntent = new Intent(getActivity(), PackActivity.class);
			// 进入礼包后停止图标抖动
			LocalShareUtils.putBoolean("home_pack_shake", false);
			// onResume reads this flag, so once the gift page has been opened the shake timer is
			// no longer started.
			startActivity(packIntent);
			break;
		case R.id.home_action_rl:
			Intent actionIntent = new Intent(getActivity(), CommonWebviewActivity.class);
			actionIntent.putExtra("title", "活动专区");
			actionIntent.putExtra("weburl", activityUrl);
			startActivity(actionIntent);
			break;
		}
	}

	/* 点击左上角城市选择，弹出模拟窗口，选择城市 */
	@OnClick({ R.id.home_title_city_tv, R.id.home_title_avatar_rl })
	private void doEventUserCenter(View v) {
		switch (v.getId()) {
		case R.id.home_title_city_tv:

			Intent intent = new Intent(getActivity(), HomeCitySelectActivity.class);
			// The current city is passed as the preselection; the picker's answer comes back in
			// onActivityResult under REQUEST_CITY_CODE.
			if (!"".equals(DEFAULT_CITY)) {
				intent.putExtra("citySelected", DEFAULT_CITY);
			}
			MobclickAgent.onEvent(getActivity(), "home-CitySwitch");
			startActivityForResult(intent, REQUEST_CITY_CODE);
			break;
		case R.id.home_title_avatar_rl:
			MobclickAgent.onEvent(getActivity(), "home-MemberCenter");
			Intent intent2 = new Intent(getActivity(), MemberIndexActivity.class);
			startActivity(intent2);
			break;
		}
	}

	@OnClick(R.id.home_main_search)
	private void toSearch(View v) {
		MobclickAgent.onEvent(getActivity(), "home-search");
		startActivity(new Intent(getActivity(), SearchActivity.class));
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@SuppressWarnings("deprecation")
	private void initView(LayoutInflater mInflater) {
		this.mInflater = mInflater;

		// Pull-to-refresh header, inflated with the inflater field set just before initView runs.
		// It is measured first so its height is known, then hidden by a negative top padding equal
		// to that height, and inserted as the first child of rootly.
		header = (LinearLayout) inflater.inflate(R.layout.scroll_head_layout, null);
		sc.measureView(header);
		sc.setHeaderView(header);
		sc.headerHeight = header.getMeasuredHeight();
		sc.lastHeaderPadding = sc.headerHeight * -1;
		sc.isRefresh = true;
		header.setPadding(0, sc.lastHeaderPadding, 0, 0);
		header.invalidate();
		rootly.addView(header, 0);
		// A pull refresh reloads the banners and re-resolves the code of DEFAULT_CITY. The
		// listener is set before the query because CityUtil reports the code through the callback
		// registered on it.
		sc.setRefresh(new StickyScrollView.SCRefresh() {

			@Override
			public void refresh() {
				initAdverdisment();
				CityUtil.getInstance().setOnGetCityCode(new CityUtil.OnGetCityCode() {

					@Override
					public void onCode(String code) {
						String ishot = new HomeCityDBHelper(getActivity()).isHotCity(DEFAULT_CITY);
						HandleRecommandView(code, DEFAULT_CITY, ishot);
					}
				});
				CityUtil.getInstance().queryCodeByCityName(activity, DEFAULT_CITY);
			}
		});
		/* 主页面Tab控件信息 */
		mFunctionViewList = new ArrayList<View>();
		/* 推荐信息页面 */
		mRecommondViewList = new ArrayList<View>();
		/* 广告视图列表 */
		mAdvertiseViewList = new ArrayList<View>(4);
		/* 功能列表布局部分 */
		initFunctionItems();
		/* 推荐页面list */
		LinearLayout homelayout1 = (LinearLayout) mInflater.inflate(R.layout.home_list_layout, null);
		LinearLayout homelayout2 = (LinearLayout) mInflater.inflate(R.layout.home_list_layout, null);
		LinearLayout homelayout3 = (LinearLayout) mInflater.inflate(R.layout.home_list_layout, null);
		// 酒店列表
		LinearLayout homelayout4 = (LinearLayout) mInflater.inflate(
				R.layout.home_list_layout, null);
		// 广告图片
		for (int i = 0; i < 5; i++) {
			ImageView createImageView = createImageView(getActivity());
			createImageView.setImageBitmap(BitmapFactory.decodeResource(
					getResources(), R.drawable.home_banner_deful));
			mAdvertiseViewList.add(createImageView);
		}

		// The three recommend pages match the three recommend groups rendered by initView_to.
		mRecommondViewList.add(homelayout1);
		mRecommondViewList.add(homelayout2);
		mRecommondViewList.add(homelayout3);
		mHomeViewModel.mFunctionVP.setAdapter(new MyPagerAdapter(
				mFunctionViewList));
		mHomeViewModel.mFunctionVP.setCurrentItem(0, true);
		adverAdapter = new AdverPagerAdapter();
		mHomeViewModel.mAdViewPager.setAdapter(adverAdapter);
		int i1 = android.os.Build.VERSION.SDK_INT;

		/* 热门和猜你喜欢的文字效果 */
		buyStyle = new ForegroundColorSpan(0xFF00B270) {
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
			}
		};
		// A custom CharacterStyle that turns on strike-through and anti-aliasing for the market
		// price.
		strikethrough = new CharacterStyle() {
			@Override
			public void updateDrawState(TextPaint tp) {
				tp.setStrikeThruText(true);
				tp.setAntiAlias(true);
			}
		};
		priceStyle = new ForegroundColorSpan(0xFFDB000F) {
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
			}
		};
	}

	private void HandleRecommandView(String code, String selectname, String ishot) {
		LogUtils.e(">>>>>>" + code + selectname + ishot);
		// Offline, nothing changes: the early return leaves cityid, DEFAULT_CITY and the stored
		// city as they were.
		if (!isNetworkConnected()) {
			return;
		}
		// The resolved code and name become the fragment's current city, and the name is persisted
		// under local.share.city, which initFunctionItems reads on the next start.
		cityid = code;
		DEFAULT_CITY = selectname;
		LocalShareUtils.putString("local.share.city", DEFAULT_CITY);
		// ishot comes from HomeCityDBHelper.isHotCity. Only "1" shows the recommend title, the
		// four-tab selector and the recommend pager; any other value, including null, hides them
		// and labels the trip entry with the fixed hot wording. Both branches reset the tab
		// indicator to x = 0, empty the three recommend pages and reload through initdatas.
		if ("1".equals(ishot)) {
			LogUtils.e("-----------1");
			recommand_title.setVisibility(View.VISIBLE);
			four_selector.setVisibility(View.VISIBLE);
			mHomeViewModel.mRecommendVP.setVisibility(View.VISIBLE);
			mHomeTitleCityTv.setText(DEFAULT_CITY);
			recommand_title.setText(DEFAULT_CITY + CONTANST_TITLE);
			mHomeTripCityTv.setText(getString(R.string.home_fun_trip_prefix,
					DEFAULT_CITY));
			smoothScrollToX(mHomeViewModel.viewPageIndictor, 0);

			for (int i = 0; i < mRecommondViewList.size(); i++) {
				// 清除list结构中的所有子view
				LinearLayout layout = (LinearLayout) mRecommondViewList.get(i);
				layout.removeAllViews();
			}
			// 请求数据
			initdatas();
		} else {
			recommand_title.setVisibility(View.GONE);
			four_selector.setVisibility(View.GONE);
			mHomeViewModel.mRecommendVP.setVisibility(View.GONE);
			// 切换那个切换到哪个城市
			mHomeTitleCityTv.setText(DEFAULT_CITY);
			mHomeTripCityTv.setText(getString(R.string.home_fun_trip_prefix,
					"热门"));
			smoothScrollToX(mHomeViewModel.viewPageIndictor, 0);
			for (int i = 0; i < mRecommondViewList.size(); i++) {
				// 清除list结构中的所有子view
				LinearLayout layout = (LinearLayout) mRecommondViewList.get(i);
				layout.removeAllViews();
			}
			initdatas();
		}
	}

	private LayoutInflater inflater;

	/**
	 * Casts the host to MainActivity, so it works only while the fragment is attached to one.
	 */
	private String getCityName(){
		return ((MainActivity)getActivity()).cityNameLocation;
	}
	/* 初始化首页 功能 Tab */
	private void initFunctionItems() {
		/* 设置第一页的事件. */
		View firstPanel = mInflater.inflate(R.layout.home_function_firstpanel,
				null);
		mFunctionViewList.add(firstPanel);

		// injectSparseHolder may return null for an id that isn't on the panel; such ids get no
		// listener.
		for (int i = 0; i < mFunctionItemIds.length; i++) {
			View tempView = BaseViewModel.injectSparseHolder(mFunctionItemIds[i],
					firstPanel);
			if (tempView != null) {
				tempView.setOnClickListener(this);
			}
		}
		mHomeTripCityTv = (TextView) BaseViewModel.injectSparseHolder(
				R.id.home_trip_tv, firstPanel);
		// Restores the last city saved by HandleRecommandView and keeps the fixed default when
		// none was saved.
		DEFAULT_CITY = LocalShareUtils.getString("local.share.city",DEFAULT_CITY);
		mHomeTripCityTv.setText(getString(R.string.home_fun_trip_prefix,
				DEFAULT_CITY));
	}

	/**
	 * A freshly created view has no layout params, so the first branch is the one normally taken.
	 * Either way the image fills its page and is centre-cropped.
	 */
	private ImageView createImageView(Context cxt) {
		ImageView imageView = new ImageView(cxt);
		ViewGroup.LayoutParams lp = imageView.getLayoutParams();
		if (lp == null) {
			lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		} else {
			lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
			lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
		}
		imageView.setLayoutParams(lp);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		return imageView;
	}

	/**
	 * A no-argument Handler binds to the looper of the thread that creates it. The TimerTask
	 * threads only post messages, and the view work runs here.
	 */
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case PACK_ICON_SHAKE_CODE:
				// Shakes the gift icon sideways through shrinking offsets and back to 0, using the
				// animator's default duration.
				ObjectAnimator.ofFloat(mHomeViewModel.packageIv, "translationX", 0,25,-25,25,-25,15,-15,6,-6,0).start();
				break;
			}
		}
	};
	private static final int PACK_ICON_SHAKE_CODE = 9000;
	/**
	 * Created with the fragment so onStop can always cancel it; onResume replaces it only while
	 * home_pack_shake is true.
	 */
	Timer timer = new Timer();
	@Override
	public void onResume() {
		TimerTask tt = new TimerTask() {
			@Override
			public void run() {
				Message msg = new Message();
				msg.what = PACK_ICON_SHAKE_CODE;
				handler.sendMessage(msg);
			}
		};
		// The shake timer fires immediately and then every 2000 ms. It starts only while the
		// home_pack_shake flag is true, which is its default; opening the gift page clears the
		// flag.
		if(LocalShareUtils.getBoolean("home_pack_shake", true)){
			timer = new Timer();
			timer.schedule(tt, 0, 2000);
		}
		TimerTask tt2 = new TimerTask() {
			@Override
			public void run() {
				Message msg = new Message();
				handler2.sendMessage(msg);
			}
		};
		// Any running badge timer is cancelled before a new one is scheduled every 100 ms, so two
		// consecutive resumes never leave two timers posting to handler2.
		if (timer2 != null) timer2.cancel();
		timer2 = new Timer();
		timer2.schedule(tt2, 0, 100);
		// The order count is requested again on every resume.
		initOrderNum();
		LogUtils.v("initOrderNum");
		super.onResume();
	}

	private TextView tv_order_num;
	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) {
		// Only function-panel items are handled. The first ImageView child of the item gets the
		// rotate animation from doRotateAnimator, and the item stays disabled until the animation
		// ends, so repeated taps can't start a second animation or launch twice. Navigation
		// happens in onAnimationEnd. An item with no ImageView child does nothing.
		if (inArray(v.getId(), mFunctionItemIds)) {
			ViewGroup vg = (ViewGroup) v;
			int childCount = vg.getChildCount();
			final int itemId = v.getId();
			final View itemView = v;
			for (int i = 0; i < childCount; i++) {
				if (ImageView.class.isInstance(vg.getChildAt(i))) {
					View imgView = vg.getChildAt(i);
					itemView.setEnabled(false);
					doRotateAnimator(imgView, new AnimatorListenerAdapter() {
						@Override
						public void onAnimationEnd(Animator animation) {
							super.onAnimationEnd(animation);
							itemView.setEnabled(true);
							handleFunctionClick(itemId);
						}
					});
					return;
				}
			}
		}
	}

	/**
	 * Badge-sizing timer; null until the first onResume.
	 */
	Timer timer2;
	Handler handler2 = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// 让订单数角标保持正圆，尺寸稳定后停止
			tv_order_num.setWidth(tv_order_num.getHeight());
			tv_order_num.invalidate();
			mRootView.invalidate();
			// Stops once the badge has a nonzero width equal to its height. For example, after
			// layout gives a height of 36 px, the next tick sets the width to 36 and the tick
			// after that cancels. Before layout the height is 0, so the timer keeps running.
			if((tv_order_num.getWidth() > 0)&&(tv_order_num.getHeight() == tv_order_num.getWidth())) timer2.cancel();
		}
	};

	/**
	 * Routes a function-item id to its screen and is called only after the item's rotate animation
	 * ends. Several shortcuts carry cityid as departure_code and DEFAULT_CITY as the city name, so
	 * they reflect the last city that went through HandleRecommandView.
	 */
	private void handleFunctionClick(int itemId) {
		Intent intent = null;
		if (itemId == R.id.home_hotel_li) {
			MobclickAgent.onEvent(getActivity(), "home-hotel");
			intent = new Intent(getActivity(), HotelMainActivity.class);
			startActivity(intent);
		} else if (itemId == R.id.home_goval_li) {
			intent = new Intent(getActivity(), HolidayProductTravelActivity.class);
			// These product-list entries pass title as an int (2 here, 1 for ship, 3 for the
			// round-trip entry), while the theme entries below pass a string title.
			intent.putExtra("title", 2);
			intent.putExtra("departure_code", cityid);
			startActivity(intent);
		} else if (itemId == R.id.home_flightticket_li) {
			MobclickAgent.onEvent(getActivity(), "home-flight");
			intent = new Intent(getActivity(), ScheduleHomeActivity.class);
			startActivity(intent);
		} else if (itemId == R.id.home_goholiday_li) {
			MobclickAgent.onEvent(getActivity(), "home-holidays");
			intent = new Intent(getActivity(), VacationHomeActivity.class);
			intent.putExtra("city", DEFAULT_CITY);
			startActivity(intent);
		} else if (itemId == R.id.home_booktrip_li) {
			MobclickAgent.onEvent(getActivity(), "home-bookTourism");
			intent = new Intent(getActivity(), HolidayProductReserveActivity.class);
			startActivity(intent);
		} else if (itemId == R.id.home_enterTicker_li) {
			MobclickAgent.onEvent(getActivity(), "home-ticket");
			intent = new Intent(getActivity(), TicketsHomeActivity.class);
			startActivity(intent);
		} else if (itemId == R.id.home_ship_li) {
			MobclickAgent.onEvent(getActivity(), "home-Liner");
			intent = new Intent(getActivity(), HolidayProductTravelActivity.class);
			intent.putExtra("title", 1);
			intent.putExtra("departure_code", cityid);
			startActivity(intent);
		} else if (itemId == R.id.home_plan_li) {
			// Web shortcuts open HomeWebActivity with a fixed page address and a title.
			intent = new Intent(activity, HomeWebActivity.class);
			intent.putExtra("TITLE", "攻略");
			intent.putExtra("home.function.web.url",
					"http://h5.travel-portal.example/html/strategy/index.html");
			startActivity(intent);
		} else if (itemId == R.id.home_car_li) {
			intent = new Intent(activity, HomeWebActivity.class);
			intent.putExtra("home.function.web.url",
					"http://h5.travel-portal.example/html/car/index.html");
			intent.putExtra("TITLE", "用车");
			startActivity(intent);
		} else if (itemId == R.id.home_trip_li) {
			// 如果是热门城市就跳转到游首页面，否则是选择城市页面
			boolean ishot = "1".equals(new HomeCityDBHelper(getActivity())
			.isHotCity(DEFAULT_CITY)) ? true : false;
			if (ishot) {
				intent = new Intent(activity, YouHomeActivity.class);
				intent.putExtra("city", DEFAULT_CITY);
				intent.putExtra("code", cityid);
				startActivity(intent);
			} else {
				intent = new Intent(getActivity(), YouCitySelectActivity.class);
				intent.putExtra("from", "start");
				startActivityForResult(intent, REQUEST_CITY_CODE2);
			}
		} else if (itemId == R.id.home_tripMore_li) {
				intent = new Intent(getActivity(), YouCitySelectActivity.class);
				intent.putExtra("from", "start");
				startActivityForResult(intent, REQUEST_CITY_CODE2);
		} else if (itemId == R.id.home_fun_weddingtrip_li) {
			intent = new Intent(getActivity(), HolidayThemeTravelActivity.class);
			intent.putExtra("title", "蜜月");
			startActivity(intent);
		} else if (itemId == R.id.home_fun_home_trip_li) {
			intent = new Intent(getActivity(), HolidayThemeTravelActivity.class);
			intent.putExtra("title", "亲子");
			startActivity(intent);
		} else if (itemId == R.id.home_fun_selfdriver_trip_li) {
			intent = new Intent(getActivity(), YouDriveActivity.class);
			startActivity(intent);
		} else if (itemId == R.id.home_nearly_li) {
			// 附近入口不做跳转
		} else if (itemId == R.id.home_fun_adround_trip_li) {
			MobclickAgent.onEvent(getActivity(), "home-PeripheralTourism");
			intent = new Intent(getActivity(), HolidayProductTravelActivity.class);
			// When no code has been resolved yet, a fixed departure code and the default city name
			// are sent in place of the empty cityid.
			if ("".equals(cityid)) {
				intent.putExtra("departure_code", "110100");
				intent.putExtra("departure_name", "北京");
				intent.putExtra("title", 3);
			} else {
				intent.putExtra("departure_code", cityid);
				intent.putExtra("departure_name", DEFAULT_CITY);
				intent.putExtra("title", 3);
			}
			startActivity(intent);
		} 

	}

	/**
	 * Linear search over the sixteen function ids.
	 */
	private boolean inArray(int seed, int[] arr) {
		for (int i = 0; i < arr.length; i++) {
			if (arr[i] == seed)
				return true;
		}
		return false;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled pickers are ignored. Both branches read their extra from data without a null
		// check, so a picker returning RESULT_OK must return an intent that holds the city.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == REQUEST_CITY_CODE) {
				// The picked HomeCity supplies name and ishot. Its code is looked up by name, and
				// only when the code arrives is the recommend section rebuilt and the name saved
				// to preferences.
				final HomeCity city = (HomeCity) data.getSerializableExtra("hotelCityBean");

				CityUtil.getInstance().setOnGetCityCode(new CityUtil.OnGetCityCode() {

					@Override
					public void onCode(String code) {
						HandleRecommandView(code, city.name, city.ishot);
						saveSelectCity(city.name);
					}
				});
				CityUtil.getInstance().queryCodeByCityName(activity, city.name);

			} else if (REQUEST_CITY_CODE2 == requestCode) {
				// A destination picked from the trip picker opens its trip home directly, and the
				// home city stays unchanged.
				DestCity city = (DestCity) data.getSerializableExtra("city");
				Intent intent = new Intent(getActivity(), YouHomeActivity.class);
				intent.putExtra("city", city.cityName);
				intent.putExtra("code", city.cityCode);
				startActivity(intent);
			}
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Detaches the cached root view from its container so the next onCreateView can return it
		// under a new parent; Android throws when a view that still has a parent is added
		// elsewhere.
		if (mRootView != null) {
			((ViewGroup) mRootView.getParent()).removeView(mRootView);
		}
	}

	@Override
	public void onDestroy() {
		if (mHomeViewModel != null) {
			mHomeViewModel.doDestroy();
		}
		super.onDestroy();
	}

	/**
	 * 网络获取推荐数据
	 */
	private void initdatas() {
		// Each call uses a new client. The previous recommend request is cancelled first, so a
		// response for an earlier city is dropped.
		HttpUtils_2 httputils = new HttpUtils_2();
		if (httphandler != null) {
			httphandler.cancel();
		}
		PCRequestParams params = new PCRequestParams(getActivity());
		params.addBodyParameter("city", cityid);
		params.addBodyParameter("fortype", "0");
		// The sign is computed from the parameters already added, so it is added after city and
		// fortype.
		params.addBodyParameter("sign",globalUtils.requestParams2EncryptString(params));
		try {
			LogUtils.e("http://open.travel-portal.example/api/recommend/query?" + EntityUtils.toString(params.getEntity()));
		} catch (ParseException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		httphandler = httputils.send(HttpRequest.HttpMethod.POST,"http://open.travel-portal.example/api/recommend/query", params,
				new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				LogUtils.d(msg);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				System.out.println(responseInfo.result);
				// The response's result field is itself JSON text, which is parsed a second time
				// for resultCode. Only "1000" counts as success, and only then is the data field
				// mapped onto the bean, rendered and written to the cache file. Any other code
				// leaves the screen as it was, and parse failures are only printed.
				if (responseInfo != null && !"".equals(responseInfo.result)) {
					try {
						JSONObject json = new JSONObject(responseInfo.result);
						String result = json.getString("result");
						JSONObject json2 = new JSONObject(result);

						String resultCode = json2.getString("resultCode");
						if ("1000".equals(resultCode)) {
							Gson gson = new Gson();
							String data = json.getString("data");
							bean = gson.fromJson(data, RecommandAndHostAndGuessDBBean.class);
							LogUtils.d(bean.toString());
							// Rendering runs before storage, so the cache is written only when
							// initView_to finishes without throwing.
							initView_to();
							storage();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	@SuppressWarnings("unchecked")
	private void initView_to() {
		// Hot and guess rows are built only while their list is empty, so a later payload leaves
		// existing rows in place; the recommend pages, by contrast, are emptied by
		// HandleRecommandView before each load.
		if (hotlist.getChildCount() == 0) {
			LinearLayout hot_layout = (LinearLayout) mRootView.findViewById(R.id.hotlist);
			int hot_size = bean.getHots().size();
			for (int i = 0; i < hot_size; i++) {
				View itemView = mInflater.inflate(R.layout.common_reserve_proguct_item, null);
				initHotitem(itemView, bean.getHots().get(i));
				// The product id travels as the view's tag and is read back in the click handler,
				// so one listener body serves every row.
				itemView.setTag(bean.getHots().get(i).getProductId());
				itemView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// Opening a detail needs a connection; offline, the host MainActivity
						// shows a toast instead.
						if (isNetworkConnected()) {
							Intent intent = new Intent(getActivity(),HolidayProductDetailActivity.class);
							intent.putExtra("product_id", (String) arg0.getTag());
							getActivity().startActivity(intent);
						} else {
							((MainActivity) getActivity()).toast("无网络");
						}
					}
				});
				hot_layout.addView(itemView);
			}

		}

		if (guess_list.getChildCount() == 0) {
			LinearLayout guess_layout = (LinearLayout) mRootView.findViewById(R.id.guess_list);
			int guess_size = bean.getGuesses().size();
			for (int i = 0; i < guess_size; i++) {
				View itemView = mInflater.inflate(R.layout.common_reserve_proguct_item, null);
				initGuessitem(itemView, bean.getGuesses().get(i));
				itemView.setTag(bean.getGuesses().get(i).getProductId());
				itemView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						if (isNetworkConnected()) {
							Intent intent = new Intent(getActivity(),HolidayProductDetailActivity.class);
							intent.putExtra("product_id", (String) arg0.getTag());
							getActivity().startActivity(intent);
						} else {
							((MainActivity) getActivity()).toast("无网络");
						}
					}
				});
				guess_layout.addView(itemView);
			}
		}

		// getRecommends must hold at least three groups; group i is rendered into recommend page i
		// through initrecomman.
		for (int i = 0; i < 3; i++) {
			initrecomman(bean.getRecommends().get(i), i + "");
		}

		// A fresh adapter is set on each render so the pager picks up the refilled pages, and an
		// off-screen limit of 4 keeps all three pages attached.
		mHomeViewModel.mRecommendVP.setAdapter(new MyPagerAdapter(mRecommondViewList));
		mHomeViewModel.mRecommendVP.setCurrentItem(0, false);
		mHomeViewModel.mRecommendVP.setOffscreenPageLimit(4);
	}

	/**
	 * Binds one hot product into a product-item layout. The image is shown with corners rounded by
	 * 15 and falls back to img_bg_s on failure; the image load is skipped while the fragment is
	 * detached.
	 */
	private void initHotitem(View convertView, RecommandAndHostAndGuessDBBean.Hot bean) {
		ImageView ivIamge = (ImageView) convertView.findViewById(R.id.iv_image);
		TextView tag = (TextView) convertView.findViewById(R.id.tv_image_tag);
		TextView content = (TextView) convertView.findViewById(R.id.tv_product_name);
		TextView orderNumber = (TextView) convertView.findViewById(R.id.tv_order);
		TextView marketPrice = (TextView) convertView.findViewById(R.id.tv_market_price);
		TextView disCount = (TextView) convertView.findViewById(R.id.tv_discount);
		TextView disCountPrice = (TextView) convertView.findViewById(R.id.tv_discount_price);
		if (getActivity() != null) {
			BitmapUtils bitmaputils = new BitmapUtils(getActivity());
			bitmaputils.display(ivIamge,bean.getPic(), new BitmapLoadCallBack<ImageView>() {
				@Override
				public void onLoadCompleted(ImageView view, String url,Bitmap bitmap, BitmapDisplayConfig config,
						BitmapLoadFrom from) {
					view.setImageBitmap(ImageUtil.getRoundedCornerBitmap(bitmap, 15));
				}

				@Override
				public void onLoadFailed(ImageView view, String url,Drawable drawable) {
					view.setImageResource(R.drawable.img_bg_s);
				}
			});
		}

		tag.setVisibility(View.VISIBLE);
		tag.setText(bean.getTag());
		content.setText(bean.getTitle());
		orderNumber.setVisibility(View.VISIBLE);
		// The sold count is shown only when it is present and not "0". INVISIBLE rather than GONE
		// keeps the row height. A count of "25" renders as 已售 followed by a coloured 25.
		if (!TextUtils.isEmpty(bean.getSoldOut())&& !"0".equals(bean.getSoldOut())) {
			orderNumber.setVisibility(View.VISIBLE);
			orderNumber.setText(formatSpanText_BetterVersion("已售  "+ bean.getSoldOut(), "" + bean.getSoldOut(),buyStyle));
		} else {
			orderNumber.setVisibility(View.INVISIBLE);
		}
		// The market price is struck through, and hidden in the same way when it is empty or "0".
		// Discount and selling price are always set, e.g. a selling price of 199 shows as ￥199起 in
		// the price colour.
		if (!TextUtils.isEmpty(bean.getMarketPrice())&& !"0".equals(bean.getMarketPrice())) {
			marketPrice.setVisibility(View.VISIBLE);
			marketPrice.setText(formatSpanText("￥ " + bean.getMarketPrice(), "￥ "+ bean.getMarketPrice(), strikethrough));
		} else {
			marketPrice.setVisibility(View.INVISIBLE);
		}
		disCount.setText(bean.getDiscount() + "折");
		disCountPrice.setText(formatSpanText("￥" + bean.getSellingPrice()+ "起", "￥" + bean.getSellingPrice() + "起", priceStyle));

	}

	/**
	 * Same binding as initHotitem for a guess product, except that the image load runs without
	 * checking for an attached activity.
	 */
	private void initGuessitem(View convertView, RecommandAndHostAndGuessDBBean.Guesse bean) {
		ImageView ivIamge = (ImageView) convertView
				.findViewById(R.id.iv_image);
		TextView tag = (TextView) convertView.findViewById(R.id.tv_image_tag);
		TextView content = (TextView) convertView
				.findViewById(R.id.tv_product_name);
		TextView orderNumber = (TextView) convertView
				.findViewById(R.id.tv_order);
		TextView marketPrice = (TextView) convertView
				.findViewById(R.id.tv_market_price);
		TextView disCount = (TextView) convertView
				.findViewById(R.id.tv_discount);
		TextView disCountPrice = (TextView) convertView
				.findViewById(R.id.tv_discount_price);
		 BitmapUtils bitmaputils = new BitmapUtils(getActivity());
		bitmaputils.display(ivIamge, bean.getPic(), new BitmapLoadCallBack<ImageView>() {
					@Override
					public void onLoadCompleted(ImageView view, String url,
							Bitmap bitmap, BitmapDisplayConfig config,
							BitmapLoadFrom from) {
						view.setImageBitmap(ImageUtil.getRoundedCornerBitmap(bitmap, 15));
					}

					@Override
					public void onLoadFailed(ImageView view, String url,
							Drawable drawable) {
						view.setImageResource(R.drawable.img_bg_s);
					}
				});
		tag.setVisibility(View.VISIBLE);
		tag.setText(bean.getTag());
		content.setText(bean.getTitle());
		orderNumber.setVisibility(View.VISIBLE);
		if (!TextUtils.isEmpty(bean.getSoldOut())
				&& !"0".equals(bean.getSoldOut())) {
			orderNumber.setVisibility(View.VISIBLE);
			orderNumber.setText(formatSpanText_BetterVersion(
					"已售  " + bean.getSoldOut(), ""+bean.getSoldOut(), buyStyle));
		} else {
			orderNumber.setVisibility(View.INVISIBLE);
		}
		if((!TextUtils.isEmpty( bean.getMarketPrice()))&&(!"0".equals(bean.getMarketPrice()))){
			marketPrice.setVisibility(View.VISIBLE);
			marketPrice.setText(formatSpanText("￥ " + bean.getMarketPrice(), "￥ "+bean.getMarketPrice(), strikethrough));
		}else{
			marketPrice.setVisibility(View.INVISIBLE);
		}
		
		disCount.setText(bean.getDiscount()+"折");
		disCountPrice.setText(formatSpanText("￥"
				+ bean.getSellingPrice() + "起", "￥"
				+ bean.getSellingPrice() + "起", priceStyle));
	}

	/**
	 * Binds a recommend product with no tag label, and computes the discount from the two prices
	 * through getDiscount instead of taking it from the bean.
	 */
	private void initRecommanditem_ch(View convertView, RecommandAndHostAndGuessDBBean.Recommand bean) {
		ImageView ivIamge = (ImageView) convertView.findViewById(R.id.iv_image);
		TextView tag = (TextView) convertView.findViewById(R.id.tv_image_tag);
		TextView content = (TextView) convertView.findViewById(R.id.tv_product_name);
		TextView orderNumber = (TextView) convertView.findViewById(R.id.tv_order);
		TextView marketPrice = (TextView) convertView.findViewById(R.id.tv_market_price);
		TextView disCount = (TextView) convertView.findViewById(R.id.tv_discount);
		TextView disCountPrice = (TextView) convertView.findViewById(R.id.tv_discount_price);
		BitmapUtils bitmaputils = new BitmapUtils(getActivity());
		bitmaputils.display(ivIamge, bean.getPic(), new BitmapLoadCallBack<ImageView>() {
			@Override
			public void onLoadCompleted(ImageView view, String url,Bitmap bitmap, BitmapDisplayConfig config,
					BitmapLoadFrom from) {
				view.setImageBitmap(ImageUtil.getRoundedCornerBitmap(bitmap, 15));
			}
			@Override
			public void onLoadFailed(ImageView view, String url,Drawable drawable) {
				view.setImageResource(R.drawable.img_bg_s);
			}
		});
		tag.setVisibility(View.GONE);
		content.setText(bean.getTitle());
		orderNumber.setVisibility(View.VISIBLE);
		if (!TextUtils.isEmpty(bean.getSoldOut())&& !"0".equals(bean.getSoldOut())) {
			orderNumber.setVisibility(View.VISIBLE);
			orderNumber.setText(formatSpanText_BetterVersion("已售  "+ bean.getSoldOut(), "" + bean.getSoldOut(),buyStyle));
		} else {
			orderNumber.setVisibility(View.INVISIBLE);
		}
		if((!TextUtils.isEmpty( bean.getMarketPrice()))&&(!"0".equals(bean.getMarketPrice()))){
			marketPrice.setVisibility(View.VISIBLE);
			marketPrice.setText(formatSpanText("￥ " + bean.getMarketPrice(), "￥ "+bean.getMarketPrice(), strikethrough));
		}else{
			marketPrice.setVisibility(View.INVISIBLE);
		}
		// Whenever the market price is non-empty, both prices must parse as floats, because
		// Float.parseFloat throws NumberFormatException otherwise. With no market price the
		// discount label is removed.
		if (!TextUtils.isEmpty(bean.getMarketPrice())) getDiscount(disCount, Float.parseFloat(bean.getMarketPrice()),Float.parseFloat(bean.getSellingPrice()));
		else disCount.setVisibility(View.GONE);
		disCountPrice.setText(formatSpanText("￥" + bean.getSellingPrice()+ "起", "￥" + bean.getSellingPrice() + "起", priceStyle));
	}

	/**
	 * dex is the group index as text, 0 to 2. Each case inflates one row per product into the
	 * matching recommend page, and the cases differ only in the detail screen opened on click. Any
	 * other index adds nothing.
	 */
	private void initrecomman(final List<RecommandAndHostAndGuessDBBean.Recommand> tmp, String dex) {
		final int intDex = Integer.parseInt(dex);
		switch (intDex) {
		// 适合亲子游
		case 0:
			for (int i = 0; i < tmp.size(); i++) {
				View itemView = mInflater.inflate(
						R.layout.common_reserve_proguct_item, null);
				itemView.setTag(tmp.get(i).productId);
				itemView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						if (isNetworkConnected()) {
							Intent intent = new Intent(getActivity(),
									HolidayProductDetailActivity.class);
							intent.putExtra("product_id", (String) arg0.getTag());
							getActivity().startActivity(intent);

						} else {
							((MainActivity) getActivity()).toast("无网络");
						}

					}
				});
				initRecommanditem_ch(itemView, tmp.get(i));
				LinearLayout layout = (LinearLayout) mRecommondViewList.get(0);
				layout.addView(itemView);
			}
			break;
		// 精品酒店
		case 1:
			for (int i = 0; i < tmp.size(); i++) {
				View itemView = mInflater.inflate(
						R.layout.common_reserve_proguct_item, null);
				itemView.setTag(tmp.get(i).productId);
				// The loop index is captured so the click can pass the product's title along with
				// the hotel id taken from the tag.
				final int finalI = i;
				itemView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						if (isNetworkConnected()) {
							Intent intent = new Intent(getActivity(),
									YouLiJiangHotelDetailActivity.class);
							// Check-in and check-out dates come from getDatas.
							String times[] = getDatas();
							intent.putExtra("godate", times[0]);
							intent.putExtra("outdate", times[1]);
							intent.putExtra("hotelId", (String) arg0.getTag());
							intent.putExtra("name", tmp.get(finalI).getTitle());

							getActivity().startActivity(intent);

						} else {
							((MainActivity) getActivity()).toast("无网络");
						}

					}
				});
				initRecommanditem_ch(itemView, tmp.get(i));
				LinearLayout layout = (LinearLayout) mRecommondViewList.get(1);
				layout.addView(itemView);
			}
			break;
		// 门票优惠
		case 2:
			for (int i = 0; i < tmp.size(); i++) {
				View itemView = mInflater.inflate(
						R.layout.common_reserve_proguct_item, null);
				itemView.setTag(tmp.get(i).productId);
				itemView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						if (isNetworkConnected()) {
							Intent intent = new Intent(getActivity(),
									YouTicketDetialActivity.class);
							intent.putExtra("ticketid", (String) arg0.getTag());

							getActivity().startActivity(intent);

						} else {
							((MainActivity) getActivity()).toast("无网络");
						}

					}
				});
				initRecommanditem_ch(itemView, tmp.get(i));
				LinearLayout layout = (LinearLayout) mRecommondViewList.get(2);
				layout.addView(itemView);
			}
			break;
		}
	}

	/**
	 * Returns check-in and check-out as yyyy-MM-dd text: today, and what
	 * PCDateUtils.queryDateAfter gives for today with an offset of 1.
	 */
	private String[] getDatas() {
		String times[] = new String[2];
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		String str = formatter.format(curDate);

		String godate = str;
		String outdate = PCDateUtils.queryDateAfter(godate, "yyyy-MM-dd", 1,true);
		times[0] = godate;
		times[1] = outdate;
		return times;
	}

	/**
	 * Shows the discount as a tenths figure followed by 折. The selling price is taken as a
	 * percentage of the original price and truncated to a whole percent, then divided by 10. A
	 * ratio of 100 or more, 0 or less, or NaN hides the label, and so does an infinite ratio from
	 * a zero original price.
	 */
	public void getDiscount(TextView tv, float oPrice, float nPrice) {
		float zk = ((1.0f * nPrice) / oPrice) * 100;
		if (!(zk < 100) || !(zk > 0))
			tv.setVisibility(View.GONE);
		else {
			// The cast applies to zk alone, so the percentage is truncated first. For 68.9 the
			// cast gives 68, 68 * 1.0 / 10 = 6.8, shown as 6.8折. For 70 the result is "7.0": the
			// trailing zero is stripped, then the dot, leaving 7折.
			String s = "" + (int) zk * 1.0 / 10;
			if (s.indexOf(".") > 0) {
				s = s.replaceAll("0+?$", "");// 去掉后面无用的零
				s = s.replaceAll("[.]$", "");// 如小数点后面全是零则去掉小数点
			}
			tv.setText(s + "折");
		}

	}

	/**
	 * 缓存
	 */
	private void storage() {
		// Replaces the cache file with a Java-serialized copy of bean.
		// RecommandAndHostAndGuessDBBean and everything it holds must be Serializable; otherwise
		// writeObject throws an IOException, which is only printed.
		try {
			File file = new File(getActivity().getFilesDir(), "home_data_list");
			if (file.exists()) {
				file.delete();
			}
			ObjectOutputStream oos = new ObjectOutputStream(
					new FileOutputStream(file));
			oos.writeObject(this.bean);
			oos.flush();
			oos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 读缓存
	 */
	private void initFromDB() {
		try {
			// Reads back the file written by storage. A missing file, a corrupt stream or an
			// incompatible class ends in a printed exception, and the lists stay empty.
			File file = new File(getActivity().getFilesDir(), "home_data_list");
			ObjectInputStream ois = new ObjectInputStream((new FileInputStream(
					file)));
			bean = (RecommandAndHostAndGuessDBBean) ois.readObject();
			if (bean != null)
				initView_to();
		} catch (StreamCorruptedException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns false when the fragment is detached or no network is active, and true while a
	 * connection is still being set up as well as when it is up.
	 */
	public boolean isNetworkConnected() {
		if (getActivity() != null) {
			ConnectivityManager cm = (ConnectivityManager) getActivity()
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo ni = cm.getActiveNetworkInfo();
			if (ni != null) {
				return ni.isConnectedOrConnecting();
			}
		}
		return false;
	}

	/**
	 * Shows a given list of page views. The list is held, not copied, so views added to it later
	 * appear after the next adapter change. Each view is its own page key, which isViewFromObject
	 * compares by identity.
	 */
	public class MyPagerAdapter extends PagerAdapter {
		public List<View> mListViews;

		public MyPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public int getCount() {
			return mListViews.size();
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(mListViews.get(position), 0);
			return mListViews.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == (object);
		}
	}

	/**
	 * Banner pager adapter. Each ImageView carries its bannerBean as tag, set in initAdverdisment,
	 * and the image is loaded and the click listener attached when the page is instantiated.
	 */
	public class AdverPagerAdapter extends PagerAdapter {
		public List<ImageView> mListViews = new ArrayList<ImageView>();

		/**
		 * Empties the current list before switching to the new one, so the adapter no longer
		 * refers to views from the previous banner set.
		 */
		public void setdatas(List<ImageView> mListViews) {
			this.mListViews.clear();
			this.mListViews = mListViews;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public int getCount() {
			return mListViews.size();
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(mListViews.get(position), 0);
			// Every page must carry a bannerBean tag; the image is loaded from its imageUrl with
			// img_bg as the loading placeholder.
			AdvertiseMentBean.bannerBean ben = (AdvertiseMentBean.bannerBean) mListViews.get(position).getTag();
			BitmapUtils bitmaputils = new BitmapUtils(getActivity());
			bitmaputils.configDefaultLoadingImage(getActivity().getResources().getDrawable(R.drawable.img_bg));
			bitmaputils.display(mListViews.get(position), ben.imageUrl);
			mListViews.get(position).setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					MobclickAgent.onEvent(getActivity(),"home-banner-active");
					AdvertiseMentBean.bannerBean tmp = (AdvertiseMentBean.bannerBean) view.getTag();
					// Clicks do nothing without a clickTo value. APP, in any case, opens a product
					// detail and needs a productCode; HTML opens the web view with the banner's
					// name, page address and share fields; any other value is ignored.
					if ((tmp.clickTo == null) || (tmp.clickTo.equals("")))
						return;
					// App产品
					if (tmp.clickTo.toUpperCase().equals("APP")) {
						Intent intent = new Intent(getActivity(),HolidayProductDetailActivity.class);
						if ((tmp.productCode == null)|| (tmp.productCode.equals("")))
							return;
						intent.putExtra("product_id", tmp.productCode);
						getActivity().startActivity(intent);
					} else if (tmp.clickTo.toUpperCase()
							.equals("HTML")) {
						// HTML产品
						Intent intent = new Intent(getActivity(),CommonWebviewActivity.class);
						intent.putExtra("title", tmp.bannerName);
						intent.putExtra("weburl", tmp.productUrl);
						intent.putExtra("comeFrom", "home_banner");
						intent.putExtra("shareDesc", tmp.shareDesc);
						intent.putExtra("shareImg", tmp.shareImg);
						intent.putExtra("shareUrl", tmp.shareUrl);
						startActivity(intent);
					}

				}
			});
			return mListViews.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == (object);
		}

		/**
		 * Counts how many more getItemPosition calls answer POSITION_NONE after a data change.
		 */
		private int mChildCount = 0;

		@Override
		public void notifyDataSetChanged() {
			mChildCount = getCount();
			super.notifyDataSetChanged();
		}

		/* 数据刷新后让现有页面全部重建 */
		@Override
		public int getItemPosition(Object object) {
			// After notifyDataSetChanged, the next getCount() calls return POSITION_NONE, so the
			// ViewPager drops and re-instantiates every existing page instead of keeping them as
			// the default POSITION_UNCHANGED would. For five pages, mChildCount becomes 5, the
			// next five calls answer POSITION_NONE, and later calls fall back to the default.
			if (mChildCount > 0) {
				mChildCount--;
				return POSITION_NONE;
			}

			return super.getItemPosition(object);
		}

	}

	/**
	 * Loads the banner list and the activity address. Like the other loaders, it cancels its
	 * previous request first and signs the parameters after adding scope.
	 */
	private void initAdverdisment() {
		if (httphandler2 != null) {
			httphandler2.cancel();
		}
		HttpUtils_2 httputils = new HttpUtils_2();
		PCRequestParams params = new PCRequestParams(getActivity());
		params.addBodyParameter("scope", "1");
		params.addBodyParameter("sign",globalUtils.requestParams2EncryptString(params));
		globalUtils.logHttpRequest("http://open.travel-portal.example/api/common/ad", params);
		try {
			LogUtils.e("http://open.travel-portal.example/api/common/ad" + EntityUtils.toString(params.getEntity()));
		} catch (ParseException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		httphandler2 = httputils.send(HttpRequest.HttpMethod.POST,"http://open.travel-portal.example/api/common/ad", params,
				new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				LogUtils.d(msg);
				// 刷新header
				sc.headerState = 3;
				// On failure and success alike, the header's update label gets the current time
				// and its state is set to 3 before it is redrawn.
				sc.lastUpdateTxt.setText("最近更新:"
						+ new Date().toLocaleString());
				sc.changeHeaderViewByState();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// 刷新header
				sc.headerState = 3;
				sc.lastUpdateTxt.setText("最近更新:"
						+ new Date().toLocaleString());
				sc.changeHeaderViewByState();
				LogUtils.d(responseInfo.result);
				try {
					JSONObject obj = new JSONObject(responseInfo.result);
					String result = obj.getString("result");
					// Success here means the result text contains 1000 anywhere, unlike initdatas,
					// which parses result and compares resultCode exactly.
					if (!TextUtils.isEmpty(result)
							&& result.contains("1000")) {
						String data = obj.getString("data");
						if (!TextUtils.isEmpty(data)) {
							Gson gson = new Gson();
							AdvertiseMentBean bean = gson.fromJson(
									data, AdvertiseMentBean.class);
							// activityUrl is taken even when the banner list is empty.
							activityUrl = bean.indexActivityUrl;
							LogUtils.d(bean.toString());
							// Old dots are removed before rebuilding, so an empty banner list
							// leaves no dots while the previous pages stay in the pager.
							container_dots.removeAllViews();
							if (bean.bannerList.size() != 0) {
								// 首尾各补一页，实现循环滚动
								List<ImageView> images = new ArrayList<ImageView>();
								for (int i = 0; i < bean.bannerList
										.size(); i++) {
									// For banners A, B, C the pages become C, A, B, C, A: a copy
									// of the last banner before the first and a copy of the first
									// after the last. One dot is added per real banner, three
									// here.
									if (i == 0) {
										ImageView first = createImageView(
												getActivity());
										first.setTag(bean.bannerList
												.get(bean.bannerList
														.size() - 1));
										images.add(first);
									}

									ImageView img = createImageView(getActivity());
									img.setTag(bean.bannerList.get(i));
									images.add(img);

									if (i == bean.bannerList.size() - 1) {
										ImageView last = createImageView(getActivity());
										last.setTag(bean.bannerList
												.get(0));
										images.add(last);

									}
									ImageView imgdots = new ImageView(
											getActivity());
									imgdots.setImageDrawable(getResources()
											.getDrawable(
													R.drawable.common_default_item_page));
									imgdots.setPadding(7, 30, 7, 30);
									container_dots.addView(imgdots);
								}
								// Page 1 holds the first real banner, so it gets dot 0.
								selectDotsItem(0);
								// The pager's children are removed and the adapter's old list is
								// cleared before the new list is installed; notifyDataSetChanged
								// then makes every page rebuild through getItemPosition.
								mHomeViewModel.mAdViewPager.removeAllViews();
								adverAdapter.mListViews.clear();

								adverAdapter.setdatas(images);
								adverAdapter.notifyDataSetChanged();
								mHomeViewModel.mAdViewPager
								.setCurrentItem(1);
								mHomeViewModel.mAdViewPager
								.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
									@Override
									public void onPageSelected(int position) {
										int count = mHomeViewModel.mAdViewPager
												.getAdapter()
												.getCount();
										// Landing on an edge copy jumps, without animation, to the
										// real page it mirrors. With count 5 (C, A, B, C, A),
										// position 0 jumps to 3 and lights dot 2, position 4 jumps
										// to 1 and lights dot 0, and positions 1 to 3 light dots 0
										// to 2.
										if (position == 0) {
											mHomeViewModel.mAdViewPager
											.setCurrentItem(
													count - 2,
													false);
											selectDotsItem(count - 3);
										} else if (position == count - 1) {
											mHomeViewModel.mAdViewPager
											.setCurrentItem(
													1,
													false);
											selectDotsItem(0);
										} else {
											selectDotsItem(position - 1);
										}

									}
								});

							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Lights the dot at index and resets all others; an index outside the dots leaves every dot
	 * unselected.
	 */
	private void selectDotsItem(int index) {
		for (int i = 0; i < container_dots.getChildCount(); i++) {
			ImageView img = (ImageView) container_dots.getChildAt(i);
			if (index == i) {
				img.setImageDrawable(getResources()
						.getDrawable(
								R.drawable.common_checked_item_page));
			} else {
				img.setImageDrawable(getResources()
						.getDrawable(
								R.drawable.common_default_item_page));
			}
		}

	}

	/**
	 * Fetches the member's common info for AppData.memberId and shows its COUNT on the order
	 * badge, cancelling any earlier request of this kind first.
	 */
	private void initOrderNum() {
		if (httphandler1 != null) {
			httphandler1.cancel();
		}
		HttpUtils_2 httputils = new HttpUtils_2();
		PCRequestParams params = new PCRequestParams(getActivity());
		String url = "http://open.travel-portal.example/api/common/queryUserCommonInfo";
		params.addBodyParameter("memberId", AppData.memberId);
		params.addBodyParameter("sign",globalUtils.requestParams2EncryptString(params));
		httphandler1 = httputils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				System.out.println("数据请求失败");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				MemberResponse responseBase = JsonUtil.json2RB(responseInfo.result, "MEMBER_INFO_SEARCH");	
				try {
					// The badge is first shown only when MemberState reports a logged-in member;
					// if that check throws, the exception is printed and the visibility stays as
					// it was.
					tv_order_num.setVisibility(MemberState.current(getActivity()).isLogin(getActivity().getApplicationContext())? View.VISIBLE : View.GONE);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				// With a valid response, the count decides visibility: a missing, invalid or "0"
				// count hides the badge and overrides the login-based choice. The text is capped
				// at two digits, so 7 shows 7 and 150 shows 99. A count that isn't an integer
				// throws NumberFormatException, which is printed, leaving the badge visible with
				// its previous text.
				if (responseBase.operationValid()) {
					String totalAmount = StringUtil.trimAllNull(""+responseBase.get("COUNT"));					
					tv_order_num.setVisibility(StringUtil.valid(totalAmount) && !"0".equals(totalAmount)?View.VISIBLE : View.GONE);
					mRootView.invalidate();
					try {
						tv_order_num.setText(((StringUtil.valid(totalAmount) && Integer.valueOf(totalAmount)<=99) ? totalAmount :"99"));
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				}
			}

		});
	}
	/**
	 * 保存选择过的城市
	 */
	private void saveSelectCity(String cityName) {
		// Written with commit, so the name is on disk when the call returns. getLoactionName,
		// dialogLocation and the picker result all save through here.
		SharedPreferences mySharedPreferences = getActivity()
				.getSharedPreferences(HOMECITYPREFS, Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = mySharedPreferences.edit();
		editor.putString(HOMECITYSELECTKEY, cityName);
		editor.commit();
		LogUtils.d("保存的城市名称+" + cityName);
	}

	/**
	 * 读取选择过的城市,如果读取不到默认为空 不影响
	 */
	private String readSelectCity() {
		SharedPreferences mySharedPreferences = getActivity()
				.getSharedPreferences(HOMECITYPREFS, Activity.MODE_PRIVATE);
		String cityName = mySharedPreferences.getString(HOMECITYSELECTKEY, "");
		LogUtils.d("读取的城市名称+" + cityName);
		return cityName;
	}

	/**
	 * Located city name with its last character removed; set by getLoactionName and offered by
	 * dialogLocation.
	 */
	private String current_city = "";

	/**
	 * Asks whether to switch to the located city. On confirm, the code listener is set first, then
	 * DEFAULT_CITY becomes the located city and is saved, and then the lookup starts. The listener
	 * reads DEFAULT_CITY only when the code arrives, so it sees the new name.
	 */
	private void dialogLocation() {
		new AlertDialog.Builder(getActivity())
		.setTitle("当前城市为" + current_city + "\n是否切换到当前城市")
		.setIcon(android.R.drawable.ic_dialog_info)
		.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				LogUtils.d("传进来的城市名字是" + getCityName());
				CityUtil.getInstance().setOnGetCityCode(
						new CityUtil.OnGetCityCode() {

							@Override
							public void onCode(String code) {
								String ishot = new HomeCityDBHelper(getActivity())
								.isHotCity(DEFAULT_CITY);
								HandleRecommandView(code, DEFAULT_CITY, ishot);
							}
						});
				DEFAULT_CITY = current_city;
				saveSelectCity(DEFAULT_CITY);
				CityUtil.getInstance().queryCodeByCityName(activity,DEFAULT_CITY);
			}
		}).setNegativeButton("取消", null).show();
	}

	/*
	 * 第一次出发会读取保存在本地的城市 没有的话会提示定位城市热门
	 */
	@Override
	public void getLoactionName(String cityName) {
		// 如果名字为空并且切换城市为空显示默认的北京
		LogUtils.d(cityName);
		// Resolution order: with no located name, the saved city, or else the fixed default. With
		// a located name, the saved city wins, and when the located name doesn't contain it the
		// switch dialog is offered; with nothing saved, the located name is used. current_city
		// drops the last character of the located name, so a four-character name keeps its first
		// three and a one-character name yields an empty string.
		if (TextUtils.isEmpty(cityName)) {
			String saveCity = readSelectCity();
			// 从保存的数据中查询，如果也是空的，那么就让北京为热门
			if (!TextUtils.isEmpty(saveCity)) {
				DEFAULT_CITY = saveCity;
			} else {
				DEFAULT_CITY = "北京";
			}
		} else {
			String saveCity = readSelectCity();
			current_city = cityName.substring(0, cityName.length() - 1);
			if (!TextUtils.isEmpty(saveCity)) {
				if (!cityName.contains(saveCity)) {
					dialogLocation();
					DEFAULT_CITY = saveCity;
				} else {
					DEFAULT_CITY = saveCity;
				}
			} else {
				DEFAULT_CITY = current_city;
			}
		}
		// 先保存一份
		saveSelectCity(DEFAULT_CITY);
		// The city chosen above, already saved, is resolved to a code, which flows into
		// HandleRecommandView to load the recommend data.
		CityUtil.getInstance().setOnGetCityCode(new CityUtil.OnGetCityCode() {

			@Override
			public void onCode(String code) {
				String ishot = new HomeCityDBHelper(getActivity()).isHotCity(DEFAULT_CITY);
				HandleRecommandView(code, DEFAULT_CITY, ishot);
			}
		});
		CityUtil.getInstance().queryCodeByCityName(activity, DEFAULT_CITY);
	}
	
	/**
	 * Animates the view's translationX from its current value to x over 100 ms with an
	 * accelerate-decelerate curve; HandleRecommandView uses it to return the tab indicator to 0.
	 */
	@Override
	protected void smoothScrollToX(View view,int x) {
		view.clearAnimation();
		ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view,"translationX", ViewHelper.getTranslationX(view),x);
		objectAnimator.setDuration(100);
		objectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
		objectAnimator.start();		
	}
}
