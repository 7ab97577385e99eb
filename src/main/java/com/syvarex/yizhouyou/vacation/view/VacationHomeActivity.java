/*
 * Shows a holiday home screen whose theme, destination, today's-sale and recommendation sections
 * are filled twice: first from ACache by initDataFromLocation, then from VacationApi callbacks
 * that overwrite the views and store the new response under the same cache keys. The recommends,
 * sales and moods lists are shared with their adapters, so every refresh mutates those same list
 * objects, calls notifyDataSetChanged and then resizes the grids and list to fit their content.
 * Clicks go through onClick, the xUtils @OnClick methods and onItemClick to other screens, most
 * passing the departure city code held in fromCity. startTimeCount's thread and the handler tick
 * sale countdowns until onDestroy sets isDestroy.
 */
package com.syvarex.yizhouyou.vacation.view;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.base.BaseActivity;
import com.syvarex.yizhouyou.common.util.ACache;
import com.syvarex.yizhouyou.common.util.CityUtil;
import com.syvarex.yizhouyou.vacation.api.ErrorCode;
import com.syvarex.yizhouyou.vacation.api.VacationApi;
import com.syvarex.yizhouyou.vacation.bean.City;
import com.syvarex.yizhouyou.vacation.bean.Recommend;
import com.syvarex.yizhouyou.vacation.bean.RecommendList;
import com.syvarex.yizhouyou.vacation.bean.ThemeAndDest;
import com.syvarex.yizhouyou.vacation.bean.VacationThemeItem;
import com.syvarex.yizhouyou.vacation.listener.OnDataListener;
import com.syvarex.yizhouyou.vacation.util.SwitchDialog;
import com.syvarex.yizhouyou.you.view.YouCitySelectActivity;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 渡假首页
 */
@ContentView(R.layout.vacation_home_layout)
public class VacationHomeActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private static final int REQUEST_CITY_CODE = 1;
	/**
	 * Shared by every branch of onClick: each branch calls setClass and adds its extras to this
	 * one object, so extras put by an earlier click stay on it for later clicks.
	 */
	Intent intent = new Intent();
	/**
	 * Assigned the todaySale of the latest cached or fetched RecommendList (possibly null);
	 * toDetail reads its productId.
	 */
	private Recommend r;
	/**
	 * 推荐列表
	 */
	@ViewInject(R.id.gv_recommends)
	GridView recommendGv;
	/**
	 * 跟团游/自由行列表
	 */
	@ViewInject(R.id.gv_moods)
	GridView moodsGv;
	/**
	 * 今日特卖列表
	 */
	@ViewInject(R.id.lv_sales)
	ListView salesLv;

	/**
	 * 推荐
	 */
	@ViewInject(R.id.layout_recommends)
	RelativeLayout recommendsRv;
	/**
	 * 跟团游/自由行
	 */
	@ViewInject(R.id.layout_moods)
	RelativeLayout moodsRv;
	/**
	 * 今日特卖
	 */
	@ViewInject(R.id.layout_sales)
	RelativeLayout salesRv;
	/**
	 * 说出你的心愿
	 */
	@ViewInject(R.id.rv_vacation_home_wishes)
	RelativeLayout wishesRv;

	/**
	 * The four subject views show the first four theme keyNames; their tags hold b2bCityId values
	 * from setThemeTag, which onClick sends as topic_id.
	 */
	@ViewInject(R.id.tv_vacation_home_subject1)
	TextView subject1Tv;
	@ViewInject(R.id.tv_vacation_home_subject2)
	TextView subject2Tv;
	@ViewInject(R.id.tv_vacation_home_subject3)
	TextView subject3Tv;
	@ViewInject(R.id.tv_vacation_home_subject4)
	TextView subject4Tv;
	@ViewInject(R.id.tv_vacation_home_subject_more)
	TextView subjectMoreTv;

	/**
	 * Eight destination slots: text comes from destinationList keyName, tag from
	 * setDestinationTag, and toDestCity reads both.
	 */
	@ViewInject(R.id.tv_dest1)
	private TextView destTv1;
	@ViewInject(R.id.tv_dest2)
	private TextView destTv2;
	@ViewInject(R.id.tv_dest3)
	private TextView destTv3;
	@ViewInject(R.id.tv_dest4)
	private TextView destTv4;
	@ViewInject(R.id.tv_dest5)
	private TextView destTv5;
	@ViewInject(R.id.tv_dest6)
	private TextView destTv6;
	@ViewInject(R.id.tv_dest7)
	private TextView destTv7;
	@ViewInject(R.id.tv_dest8)
	private TextView destTv8;
	/**
	 * 今日特卖
	 */
	@ViewInject(R.id.tv_today_sale_title)
	private TextView todaySaleTitleTv;
	@ViewInject(R.id.tv_today_sale_mark)
	private TextView todaySaleMarkTv;
	@ViewInject(R.id.tv_today_sale_cost)
	private TextView todaySaleCostTv;

	/**
	 * Shows the departure city name followed by "出发"; set in initView from the intent and in
	 * onActivityResult from the city chooser.
	 */
	@ViewInject(R.id.tv_local_city)
	private TextView localCityTv;
	/**
	 * 国内
	 */
	@ViewInject(R.id.tv_vacation_home_domestic)
	TextView domesticTv;
	/**
	 * 国外
	 */
	@ViewInject(R.id.tv_vacation_home_overseas)
	TextView overseasTv;
	/**
	 * 周边
	 */
	@ViewInject(R.id.tv_vacation_home_around)
	TextView aroundTv;
	/**
	 * 热门列表mode
	 */
	private RecommendMode mode = RecommendMode.MODE_GT;
	/**
	 * 热门列表切换TextView
	 */
	@ViewInject(R.id.tv_moods_switch)
	private TextView moodSwitchTv;
	/**
	 * 推荐集合
	 */
	private List<Recommend> recommends;
	/**
	 * 特卖集合
	 */
	private List<Recommend> sales;
	/**
	 * 跟团游集合
	 */
	private List<Recommend> moodGTs;
	/**
	 * 自由行集合
	 */
	private List<Recommend> moodZYs;
	/**
	 * 跟团游/自由行 集合
	 */
	private List<Recommend> moods;

	private RecommendAdapter recommendAdapter;
	private SaleAdapter saleAdapter;
	/**
	 * Bound to moods, whose contents switchMoodsMode swaps between moodGTs and moodZYs, so this
	 * adapter never needs to be replaced.
	 */
	private RecommendAdapter moodsAdapter;

	/**
	 * Every successful theme response appends its themeList here with no clear, and the whole list
	 * is handed to VacationThemeSelectActivity.
	 */
	private ArrayList<VacationThemeItem> items = new ArrayList<>();
	private ArrayList<VacationThemeItem> themes = new ArrayList<>();
	private ArrayList<VacationThemeItem> destinations = new ArrayList<>();

	/**
	 * ACache keys under which whole ThemeAndDest and RecommendList responses are stored and read
	 * back on the next launch.
	 */
	public static final String KEY_THEME = "vacation.themes";
	private static final String KEY_DESTINATION = "vacation.destinations";
	private static final String KEY_RECOMMEND = "vacation.recommends";
	private BitmapUtils bitmapUtils;

	/**
	 * Departure city; null unless the intent carries "city" or the chooser returns one, and while
	 * null most intents put a null departure_code and no recommendations are requested.
	 */
	private City fromCity;
	/**
	 * Request code for CityChooseActivity; onActivityResult only acts on results carrying this
	 * code.
	 */
	private static final int REQUEST_LOCATE_CITY = 10011;
	@ViewInject(R.id.ll_edit_father)
	private LinearLayout ll_edit_father;
	/**
	 * 是否退出
	 */
	private boolean isDestroy;
	@Override
	protected void onCreate(Bundle saveInstance) {
		// Injection has to come before initView and initDataFromLocation, which dereference the
		// injected views.
		ViewUtils.inject(this);
		super.onCreate(saveInstance);
		bitmapUtils = new BitmapUtils(this);
		// initView creates the lists and adapters that initDataFromLocation adds to and notifies,
		// so this order is needed.
		initView();
		initDataFromLocation();
		VacationApi api = new VacationApi();
		api.getTest(this);
		// Each listener is registered on the api object before its matching request call is made.
		api.setmOnThemeListListener(new OnDataListener<ThemeAndDest>() {

			@Override
			public void onData(boolean isSuccess, ThemeAndDest data,
					int errorCode, String errorReason) {
				if (isSuccess) {
					// The success path reads themeList indices 0 to 3, so it expects at least four
					// themes, then caches the whole response under KEY_THEME.
					items.addAll(data.themeList);
					subject1Tv.setText(data.themeList.get(0).keyName);
					subject2Tv.setText(data.themeList.get(1).keyName);
					subject3Tv.setText(data.themeList.get(2).keyName);
					subject4Tv.setText(data.themeList.get(3).keyName);
					setThemeTag(data.themeList);
					ACache
							.get(getCacheDir())
							.put(KEY_THEME, data);
				} else {
					toast(errorReason);
				}
			}

			@Override
			public void onError(ErrorCode code) {
				// Only these three ErrorCode values produce a toast; any other code is silently
				// ignored. The other two listeners handle errors the same way.
				if (code == ErrorCode.DataError) {
					toast(getString(R.string.interface_request_no_data));
				} else if (code == ErrorCode.NetworkError) {
					toast(getString(R.string.interface_request_error));
				} else if (code == ErrorCode.ServerError) {
					toast(getString(R.string.interface_request_error_9999));
				}
			}
		});
		api.getThemes(this, "1");

		api.setmOnHotDestListListener(new OnDataListener<ThemeAndDest>() {

			@Override
			public void onData(boolean isSuccess, ThemeAndDest data,
					int errorCode, String errorReason) {
				if (isSuccess) {
					// Reads destinationList indices 0 to 7, so eight entries are expected before
					// setDestinationTag and caching run.
					destinations.addAll(data.destinationList);
					destTv1.setText(data.destinationList.get(0).keyName);
					destTv2.setText(data.destinationList.get(1).keyName);
					destTv3.setText(data.destinationList.get(2).keyName);
					destTv4.setText(data.destinationList.get(3).keyName);
					destTv5.setText(data.destinationList.get(4).keyName);
					destTv6.setText(data.destinationList.get(5).keyName);
					destTv7.setText(data.destinationList.get(6).keyName);
					destTv8.setText(data.destinationList.get(7).keyName);
					setDestinationTag(data.destinationList);
					ACache
							.get(getCacheDir())
							.put(KEY_DESTINATION, data);
				} else {
					toast(errorReason);
				}
			}

			@Override
			public void onError(ErrorCode code) {
				if (code == ErrorCode.DataError) {
					toast(getString(R.string.interface_request_no_data));
				} else if (code == ErrorCode.NetworkError) {
					toast(getString(R.string.interface_request_error));
				} else if (code == ErrorCode.ServerError) {
					toast(getString(R.string.interface_request_error_9999));
				}
			}
		});
		api.getHotDests(this, "2");

		api.setmOnRecommendListListener(new OnDataListener<RecommendList>() {

			@Override
			public void onData(boolean isSuccess, RecommendList data,
					int errorCode, String errorReason) {
				if (isSuccess) {
					// Lists are cleared in place rather than reassigned because the adapters hold
					// these exact objects; this replaces the cached content from
					// initDataFromLocation instead of appending to it.
					recommends.clear();
					moodGTs.clear();
					moodZYs.clear();
					moods.clear();
					sales.clear();
					r = data.todaySale;
					if (r != null) {
						todaySaleTitleTv.setText(r.title);
						todaySaleMarkTv.setText(r.remark);
						// If todaySale is null the sale views keep whatever text they had, such as
						// values loaded from the cache.
						todaySaleCostTv.setText("￥" + r.sellingPrice);
					}
					// A null list leaves the section's visibility untouched, an empty list hides
					// it, and a non-empty list shows it and fills the shared list.
					if (data.recommends != null) {
						if (data.recommends.size() == 0) {
							recommendsRv.setVisibility(View.GONE);
						} else {
							recommendsRv.setVisibility(View.VISIBLE);
							recommends.addAll(data.recommends);
						}
					}
					if (data.sales != null) {
						if (data.sales.size() == 0) {
							salesRv.setVisibility(View.GONE);
						} else {
							salesRv.setVisibility(View.VISIBLE);
							sales.addAll(data.sales);
						}
					}
					// The moods section is shown when either list has items, and moods always
					// starts from moodGTs; e.g. no moodGTs and three moodZYs shows the section
					// with an empty grid until the user switches.
					if ((data.moodGTs != null && data.moodGTs.size() != 0)
							|| (data.moodZYs != null && data.moodZYs.size() != 0)) {
						moodsRv.setVisibility(View.VISIBLE);
						if (data.moodGTs != null) {
							moodGTs.addAll(data.moodGTs);
						}
						if (data.moodZYs != null) {
							moodZYs.addAll(data.moodZYs);
						}
						moods.addAll(moodGTs);
					} else {
						moodsRv.setVisibility(View.GONE);
					}

					// Adapters are notified first, then heights are recomputed, because the grids
					// and list are sized explicitly rather than scrolling.
					recommendAdapter.notifyDataSetChanged();
					saleAdapter.notifyDataSetChanged();
					moodsAdapter.notifyDataSetChanged();

					setGridViewHeightBasedOnChildren(recommendGv);
					setListViewHeightBasedOnChildren(salesLv);
					setGridViewHeightBasedOnChildren(moodsGv);
					ACache
							.get(getCacheDir())
							.put(KEY_RECOMMEND, data);
				} else {
					toast(errorReason);
				}
			}

			@Override
			public void onError(ErrorCode code) {
				if (code == ErrorCode.DataError) {
					toast(getString(R.string.interface_request_no_data));
				} else if (code == ErrorCode.NetworkError) {
					toast(getString(R.string.interface_request_error));
				} else if (code == ErrorCode.ServerError) {
					toast(getString(R.string.interface_request_error_9999));
				}
			}
		});
		// Uses whatever cityCode fromCity holds at this moment: the fixed code set in initView, or
		// the one from CityUtil if its onCode has already run.
		if (fromCity != null) {
			api.getRecommends(this, fromCity.cityCode, "1");
		}

	}

	/**
	 * 从缓存获取数据
	 */
	private void initDataFromLocation() {
		// getAsObject yields null when nothing is stored under the key; the cast expects the
		// ThemeAndDest object that the theme callback put there.
		ThemeAndDest themeTad = (ThemeAndDest) ACache.get(
				getCacheDir()).getAsObject(KEY_THEME);
		List<VacationThemeItem> themes = null;
		if (themeTad != null) {
			themes = themeTad.themeList;
		}

		// Only emptiness is checked, and indices 0 to 3 are then read, matching the network path.
		if (themes != null && themes.size() != 0) {
			subject1Tv.setText(themes.get(0).keyName);
			subject2Tv.setText(themes.get(1).keyName);
			subject3Tv.setText(themes.get(2).keyName);
			subject4Tv.setText(themes.get(3).keyName);
			setThemeTag(themes);
		}

		ThemeAndDest destTad = (ThemeAndDest) ACache.get(
				getCacheDir()).getAsObject(KEY_DESTINATION);
		// This local list shadows the destinations field, which this method leaves untouched.
		List<VacationThemeItem> destinations = null;
		if (destTad != null) {
			destinations = destTad.destinationList;
		}
		if (destinations != null && destinations.size() != 0) {
			destTv1.setText(destinations.get(0).keyName);
			destTv2.setText(destinations.get(1).keyName);
			destTv3.setText(destinations.get(2).keyName);
			destTv4.setText(destinations.get(3).keyName);
			destTv5.setText(destinations.get(4).keyName);
			destTv6.setText(destinations.get(5).keyName);
			destTv7.setText(destinations.get(6).keyName);
			destTv8.setText(destinations.get(7).keyName);
			setDestinationTag(destinations);
		}

		RecommendList recommendList = (RecommendList) ACache.get(
				getCacheDir()).getAsObject(KEY_RECOMMEND);
		// Mirrors the network callback but without clearing, since initView has just created empty
		// lists, and without writing back to the cache.
		if (recommendList != null) {
			r = recommendList.todaySale;
			if (r != null) {
				todaySaleTitleTv.setText(r.title);
				todaySaleMarkTv.setText(r.remark);
				todaySaleCostTv.setText("￥" + r.sellingPrice);
			}
			if (recommendList.recommends != null) {
				if (recommendList.recommends.size() == 0) {
					recommendsRv.setVisibility(View.GONE);
				} else {
					recommendsRv.setVisibility(View.VISIBLE);
					recommends.addAll(recommendList.recommends);
				}
			}
			if (recommendList.sales != null) {
				if (recommendList.sales.size() == 0) {
					salesRv.setVisibility(View.GONE);
				} else {
					salesRv.setVisibility(View.VISIBLE);
					sales.addAll(recommendList.sales);
				}
			}
			if ((recommendList.moodGTs != null && recommendList.moodGTs.size() != 0)
					|| (recommendList.moodZYs != null && recommendList.moodZYs
							.size() != 0)) {
				moodsRv.setVisibility(View.VISIBLE);
				if (recommendList.moodGTs != null) {
					moodGTs.addAll(recommendList.moodGTs);
				}
				if (recommendList.moodZYs != null) {
					moodZYs.addAll(recommendList.moodZYs);
				}
				moods.addAll(moodGTs);
			} else {
				moodsRv.setVisibility(View.GONE);
			}

			recommendAdapter.notifyDataSetChanged();
			saleAdapter.notifyDataSetChanged();
			moodsAdapter.notifyDataSetChanged();

			setGridViewHeightBasedOnChildren(recommendGv);
			setListViewHeightBasedOnChildren(salesLv);
			setGridViewHeightBasedOnChildren(moodsGv);

		}
	}

	/**
	 * Stores each theme's b2bCityId as the view tag; onClick casts the tag to String for the
	 * topic_id extra.
	 */
	private void setThemeTag(List<VacationThemeItem> items) {
		subject1Tv.setTag(items.get(0).b2bCityId);
		subject2Tv.setTag(items.get(1).b2bCityId);
		subject3Tv.setTag(items.get(2).b2bCityId);
		subject4Tv.setTag(items.get(3).b2bCityId);
	}

	/**
	 * Same tagging for the eight destination views, read back by toDestCity as destination_id.
	 */
	private void setDestinationTag(List<VacationThemeItem> items) {
		destTv1.setTag(items.get(0).b2bCityId);
		destTv2.setTag(items.get(1).b2bCityId);
		destTv3.setTag(items.get(2).b2bCityId);
		destTv4.setTag(items.get(3).b2bCityId);
		destTv5.setTag(items.get(4).b2bCityId);
		destTv6.setTag(items.get(5).b2bCityId);
		destTv7.setTag(items.get(6).b2bCityId);
		destTv8.setTag(items.get(7).b2bCityId);
	}

	private void initView() {
		initGoBack();
		setTitle(R.string.home_fun_holiday_label);

		recommends = new ArrayList<>();
		sales = new ArrayList<>();
		moodGTs = new ArrayList<>();
		moodZYs = new ArrayList<>();
		moods = new ArrayList<>();

		// The adapters wrap the very list instances created above; later code must mutate these
		// lists rather than assign new ones.
		recommendAdapter = new RecommendAdapter(recommends);
		moodsAdapter = new RecommendAdapter(moods);
		saleAdapter = new SaleAdapter(sales);

		recommendGv.setAdapter(recommendAdapter);
		moodsGv.setAdapter(moodsAdapter);
		salesLv.setAdapter(saleAdapter);

		recommendGv.setOnItemClickListener(this);
		moodsGv.setOnItemClickListener(this);
		salesLv.setOnItemClickListener(this);

		subject1Tv.setOnClickListener(this);
		subject2Tv.setOnClickListener(this);
		subject3Tv.setOnClickListener(this);
		subject4Tv.setOnClickListener(this);
		subjectMoreTv.setOnClickListener(this);

		domesticTv.setOnClickListener(this);
		overseasTv.setOnClickListener(this);
		aroundTv.setOnClickListener(this);

		wishesRv.setOnClickListener(this);

		// When the "city" extra is absent fromCity stays null and the recommendation request in
		// onCreate is skipped.
		String city = getIntent().getStringExtra("city");
		
		if (city != null) {
			localCityTv.setText(city+"出发");
			fromCity = new City();
			fromCity.cityName = city;
			// Initial code, replaced once CityUtil calls onCode; the listener is set before
			// queryCodeByCityName so the result can reach it.
			fromCity.cityCode = "110100";
			CityUtil.getInstance().setOnGetCityCode(new CityUtil.OnGetCityCode() {

				@Override
				public void onCode(String code) {
					fromCity.cityCode = code;
				}
			});
			CityUtil.getInstance().queryCodeByCityName(this,city);
		}
	}

	/**
	 * Formats seconds as days, then zero-padded hours, minutes and seconds; e.g. 90061 gives 1
	 * day, remainder 3661 gives 01 hour, 61 gives 01 minute and 01 second, "1天01小时01分01秒".
	 */
	private String longToTime(long second) {
		StringBuilder builder = new StringBuilder();
		int day = 60 * 60 * 24;
		int hour = 60 * 60;
		int minute = 60;
		builder.append(second / day).append("天");
		builder.append(second % day / hour < 10 ? "0" + (second % day / hour)
				: (second % day / hour)).append("小时");
		builder.append((second % day % hour) / minute < 10 ? "0"
				+ ((second % day % hour) / minute) : ((second % day % hour)
				/ minute)).append("分");
		builder.append((second % day % hour) % minute < 10 ? "0"
				+ ((second % day % hour) % minute)
				: ((second % day % hour) % minute)).append("秒");
		return builder.toString();
	}

	/**
	 * 计时
	 */
	private void startTimeCount() {
		// About once per second the thread walks sales: an item whose timeLeft is 0 gets a random
		// 0 to 99 added to its sellingPrice, which must parse as an integer, and a new random
		// timeLeft below 100000; then every timeLeft is decremented.
		new Thread() {
			public void run() {
				while(!isDestroy){
					for (Recommend r : sales) {
						if (r.timeLeft == 0) {
							// 价格随机增加
							r.sellingPrice = (Integer.valueOf(r.sellingPrice)+ (int) (Math.random() * 100))+ "";
							r.timeLeft = (long) (Math.random() * 100000);
						}
						r.timeLeft--;
					}
					try {
						sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					// Posts what = 1 so the handler refreshes the sale list on the thread that
					// created it rather than this worker thread.
					handler.sendEmptyMessage(1);
				}
				
			}
		}.start();
	}

	/**
	 * Created with the no-argument constructor during activity construction, so it runs on the
	 * main thread's looper and may touch views.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				saleAdapter.notifyDataSetChanged();
			}
		}
	};

	/**
	 * Converts dp to pixels with rounding; e.g. density 2.0 and 180 dp gives 360.5, truncated to
	 * 360.
	 */
	public int dip2px(float dipValue) {
		final float scale = getApplicationContext().getResources()
				.getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}

	/**
	 * Gives each pair of items one 180 dp row, i.e. the row count of a two-column grid; e.g. 5
	 * items loop at i = 0, 2, 4, giving 3 rows or 540 px at density 2, while 0 items gives height
	 * 0.
	 */
	private void setGridViewHeightBasedOnChildren(GridView gridView) {
		if (gridView == null)
			return;
		RecommendAdapter listAdapter = (RecommendAdapter) gridView.getAdapter();
		if (listAdapter == null)
			return;
		int totalHeight = 0;
		for (int i = 0; i < listAdapter.getCount(); i += 2) {
			totalHeight += dip2px(180);
		}

		ViewGroup.LayoutParams params = gridView.getLayoutParams();
		params.height = totalHeight;
		gridView.setLayoutParams(params);
	}

	/**
	 * Inflates and measures every row with unspecified size, sums the heights and adds one divider
	 * between each pair; e.g. three 100 px rows with a 2 px divider give 304 px.
	 */
	private void setListViewHeightBasedOnChildren(ListView listView) {
		if (listView == null)
			return;
		SaleAdapter listAdapter = (SaleAdapter) listView.getAdapter();
		if (listAdapter == null)
			return;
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

	@OnClick(R.id.rl_select_localcity)
	private void toLocateCity(View view) {
		// The "from" extra tells the chooser which city list to show; the picked City comes back
		// through onActivityResult.
		Intent intent = new Intent(VacationHomeActivity.this,
				CityChooseActivity.class);
		intent.putExtra("from", "originCitys");
		startActivityForResult(intent, REQUEST_LOCATE_CITY);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful result for REQUEST_LOCATE_CITY is handled; changing fromCity here does
		// not request new recommendations, it only affects later clicks.
		if (resultCode == RESULT_OK && requestCode == REQUEST_LOCATE_CITY) {
			City city = (City) data.getSerializableExtra("city");
			localCityTv.setText(city.cityName + "出发");
			fromCity = city;
		}
	}

	@Override
	public void onClick(View v) {
		// The four subject views share one branch, reading the clicked view's own text and tag.
		switch (v.getId()) {
		case R.id.tv_vacation_home_subject1:
		case R.id.tv_vacation_home_subject2:
		case R.id.tv_vacation_home_subject3:
		case R.id.tv_vacation_home_subject4:
			intent.setClass(VacationHomeActivity.this, HolidayThemeTravelActivity.class);
			intent.putExtra("title", ((TextView) v).getText());
			intent.putExtra("topic_id", (String) v.getTag());
			intent.putExtra("departure_code", fromCity == null ? null : fromCity.cityCode);
			startActivity(intent);
			break;
		case R.id.tv_vacation_home_subject_more:
			intent.setClass(VacationHomeActivity.this,
					VacationThemeSelectActivity.class);
			intent.putParcelableArrayListExtra("themes", items);
			// With fromCity null the dereference throws, the exception is printed and no new
			// departure_code is put, so any value from an earlier click stays on the shared
			// intent.
			try {
				intent.putExtra("departure_code", fromCity.cityCode);
			} catch (Exception e) {
				e.printStackTrace();
			}
			startActivity(intent);
			break;
		case R.id.tv_vacation_home_domestic:
			MobclickAgent.onEvent(VacationHomeActivity.this, "home-Liner");
			intent.setClass(VacationHomeActivity.this,
					HolidayProductTravelActivity.class);
			// 1表示国内
			intent.putExtra("title", 1);
			intent.putExtra("departure_code", fromCity == null ? null : fromCity.cityCode);
			startActivity(intent);
			break;
		case R.id.tv_vacation_home_overseas:
			intent.setClass(VacationHomeActivity.this,
					HolidayProductTravelActivity.class);
			// 2表示国外
			intent.putExtra("title", 2);
			intent.putExtra("departure_code", fromCity == null ? null : fromCity.cityCode);
			startActivity(intent);
			break;
		case R.id.tv_vacation_home_around:
			// Besides the code, this branch also sends the departure city name.
			MobclickAgent.onEvent(VacationHomeActivity.this, "home-PeripheralTourism");
			intent.setClass(VacationHomeActivity.this,
					HolidayProductTravelActivity.class);
			// 3表示周边游
			intent.putExtra("title", 3);
			intent.putExtra("departure_code", fromCity == null ? null : fromCity.cityCode);
			intent.putExtra("departure_name", fromCity == null ? null : fromCity.cityName);
			startActivity(intent);
			break;
		case R.id.rv_vacation_home_wishes:
			MobclickAgent.onEvent(VacationHomeActivity.this, "home-Wish");
			intent.setClass(VacationHomeActivity.this,
					VacationWishesListActivity.class);
			startActivity(intent);
			break;
		}
	}

	@OnClick(value = { R.id.tv_dest1, R.id.tv_dest2, R.id.tv_dest3,
			R.id.tv_dest4, R.id.tv_dest5, R.id.tv_dest6, R.id.tv_dest7,
			R.id.tv_dest8 })
	private void toDestCity(View view) {
		// Unlike onClick, this builds a fresh Intent for each click, taking the destination name
		// from the view text and its id from the tag.
		Intent intent = new Intent(VacationHomeActivity.this,
				HolidayDestinationActivity.class);
		intent.putExtra("destination", ((TextView) view).getText());
		intent.putExtra("destination_id", (String) view.getTag());
		intent.putExtra("departure_code", fromCity == null ? null : fromCity.cityCode);
		startActivity(intent);
	}
	
	@OnClick(value={R.id.vacation_show_allcity_tv})
	private void doEventSELCityClick(View v){
		switch (v.getId()) {
		case R.id.vacation_show_allcity_tv:
			// Opens the city selection screen with no extras and no result handling.
			Intent intent = new Intent(activity,YouCitySelectActivity.class);
			startActivity(intent);
			break;
		}
	}

	@OnClick(R.id.layout_today_sale)
	private void toDetail(View view) {
		Intent intent = new Intent(getApplicationContext(),
				HolidayProductDetailActivity.class);
		// Falls back to product id "1" when no today's sale, or no productId, has been loaded.
		String id = "1";
        if(r != null && r.productId != null){
        	id = r.productId;
        }
		intent.putExtra("product_id", id);
		startActivity(intent);
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i,
			long l) {
		Intent intent = new Intent(getApplicationContext(),
				HolidayProductDetailActivity.class);
		// The item is fetched from the adapter of whichever view was clicked, so one handler
		// serves the recommendation grid, the moods grid and the sale list; a null productId falls
		// back to "1".
		Recommend recommend = (Recommend) ((Adapter) adapterView
				.getAdapter()).getItem(i);
		if (recommend.productId != null) {
			intent.putExtra("product_id", recommend.productId);
			startActivity(intent);
		}else{
			intent.putExtra("product_id", "1");
			startActivity(intent);
		}

	}

	@OnClick(R.id.tv_moods_switch)
	private void switchMoodsMode(View view) {
		final List<String> list = new ArrayList<>();
		list.add("跟团游");
		list.add("自由行");
		final SwitchDialog dialog = new SwitchDialog(this, list);
		Window win = dialog.getWindow();
		// Removing the decor padding and using MATCH_PARENT width makes the dialog span the whole
		// screen width.
		win.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = win.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		win.setAttributes(lp);
		dialog.show();

		dialog.setmOnCancelClickListener(new SwitchDialog.OnCancelClickListener() {

			@Override
			public void onCancel() {
				dialog.dismiss();
			}
		});
		dialog.setmOnListItemClickListener(new SwitchDialog.OnListItemClickListener() {

			@Override
			public void onListItem(int position) {
				// The label always follows the chosen row, but moods is only refilled when the
				// choice differs from the current mode; e.g. in MODE_GT picking position 1
				// switches to MODE_ZY and loads moodZYs, while picking 0 changes nothing.
				moodSwitchTv.setText(list.get(position));
				if (mode == RecommendMode.MODE_GT) {
					if (position == 1) {
						mode = RecommendMode.MODE_ZY;
						moods.clear();
						moods.addAll(moodZYs);
					}
				} else if (mode == RecommendMode.MODE_ZY) {
					if (position == 0) {
						mode = RecommendMode.MODE_GT;
						moods.clear();
						moods.addAll(moodGTs);
					}
				}
				moodsAdapter.notifyDataSetChanged();
				dialog.dismiss();
			}
		});
	}

	@OnClick(R.id.tv_search)
	private void toSearch(View v) {
		Intent intent = new Intent(VacationHomeActivity.this,
				VacationSearchActivity.class);
		// Passes the whole City object, which may be null; City is read back elsewhere with
		// getSerializableExtra.
		intent.putExtra("fromCity", fromCity);
		startActivity(intent);
	}

	/**
	 * 热门列表类型：跟团游 / 自由行
	 */
	enum RecommendMode {
		MODE_GT,
		MODE_ZY
	}

	/**
	 * Caches a row's child views; discount and originalCost are filled only by RecommendAdapter,
	 * timeLeft only by SaleAdapter.
	 */
	static class RecommendViewHolder {
		ImageView pic;
		TextView titleTv;
		TextView discount;
		TextView originalCost;
		TextView nowCost;
		TextView timeLeft;
	}

	/**
	 * 推荐列表adapter
	 * 
	 */
	private class RecommendAdapter extends ArrayAdapter<Recommend> {

		public RecommendAdapter(List<Recommend> objects) {
			// Resource and text view ids are 0 because getView is overridden and inflates its own
			// layout.
			super(getApplicationContext(), 0, 0, objects);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup viewGroup) {
			RecommendViewHolder holder;
			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.vacation_recom_product_item, null);
				holder = new RecommendViewHolder();

				holder.pic = (ImageView) convertView
						.findViewById(R.id.img_product_pic);
				holder.titleTv = (TextView) convertView
						.findViewById(R.id.tv_product_title);
				holder.discount = (TextView) convertView
						.findViewById(R.id.tv_product_discount);
				holder.originalCost = (TextView) convertView
						.findViewById(R.id.tv_product_original_cost);
				holder.nowCost = (TextView) convertView
						.findViewById(R.id.tv_product_now_cost);
				convertView.setTag(holder);
			} else {
				holder = (RecommendViewHolder) convertView.getTag();
			}
			Recommend item = getItem(position);
			// Strikes through the market price so it reads as the old price next to the selling
			// price.
			holder.originalCost.getPaint().setFlags(
					Paint.STRIKE_THRU_TEXT_FLAG);
			bitmapUtils.display(holder.pic, item.pic);
			holder.titleTv.setText(item.title);
			holder.discount.setText(item.discount + "折");
			holder.originalCost.setText("￥" + item.marketPrice);
			holder.nowCost.setText("￥" + item.sellingPrice + "起");
			return convertView;
		}
	}

	/**
	 * 今日特卖列表adapter
	 * 
	 */
	private class SaleAdapter extends ArrayAdapter<Recommend> {

		public SaleAdapter(List<Recommend> objects) {
			super(getApplicationContext(), 0, 0, objects);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup viewGroup) {
			RecommendViewHolder holder;
			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.vacation_timeout_product_item, null);
				holder = new RecommendViewHolder();

				holder.pic = (ImageView) convertView
						.findViewById(R.id.img_product_pic);
				holder.titleTv = (TextView) convertView
						.findViewById(R.id.tv_product_title);
				holder.nowCost = (TextView) convertView
						.findViewById(R.id.tv_product_now_cost);
				holder.timeLeft = (TextView) convertView
						.findViewById(R.id.tv_time_left);
				convertView.setTag(holder);
			} else {
				holder = (RecommendViewHolder) convertView.getTag();
			}
			Recommend item = getItem(position);
			bitmapUtils.display(holder.pic, item.pic);
			// Shows the remaining time via longToTime; the value changes when the countdown thread
			// decrements timeLeft and the handler notifies this adapter.
			holder.timeLeft.setText(longToTime(item.timeLeft));
			holder.titleTv.setText(item.title);
			holder.nowCost.setText("￥" + item.sellingPrice + "起");
			return convertView;
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The countdown loop sees this flag at its next check, which can be up to one sleep of
		// about a second later.
		isDestroy = true;
	}

}
