/*
 * Shows a ticket home screen: a pull-to-refresh list whose header holds a banner pager, six theme
 * labels and up to four activity tiles, with sale rows and "may like" rows in the list body. init
 * binds the views, inflates and wires the header, then calls initData, which sends the banner and
 * main requests. Their IResponse callbacks fill the header and rebuild the list adapter.
 * main_isLoad is set before the main request and cleared in each of its callbacks. A Timer started
 * in onResume and cancelled in onPause posts a message every six seconds to mHandler, which
 * advances the banner pager. Clicks open search, ticket, theme, activity-link or scenic-detail
 * screens.
 */
package com.syvarex.yizhouyou.tickets;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.around.XRequestManager;
import com.syvarex.yizhouyou.common.AppData;
import com.syvarex.yizhouyou.entity.ActMode;
import com.syvarex.yizhouyou.entity.Banner;
import com.syvarex.yizhouyou.entity.HomeTicket;
import com.syvarex.yizhouyou.entity.ItemMore;
import com.syvarex.yizhouyou.entity.ItemTitle;
import com.syvarex.yizhouyou.entity.LabelMode;
import com.syvarex.yizhouyou.entity.MayLike;
import com.syvarex.yizhouyou.entity.Sale;
import com.syvarex.yizhouyou.entity.TopicMode;
import com.syvarex.yizhouyou.refreshlist.PullToRefreshBase;
import com.syvarex.yizhouyou.refreshlist.PullToRefreshListView;
import com.syvarex.yizhouyou.request.HttpUrls;
import com.syvarex.yizhouyou.request.IResponse;
import com.syvarex.yizhouyou.request.RequestInfo;
import com.syvarex.yizhouyou.request.ResponseInfo;
import com.syvarex.yizhouyou.scenic.ScenicInfoActivity;
import com.syvarex.yizhouyou.scenic.mywidget.PageIndicatorView;
import com.syvarex.yizhouyou.topic.TopicOutUrlActivity;
import com.syvarex.yizhouyou.util.CommonUtil;
import com.syvarex.yizhouyou.util.Logger;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

@ContentView(R.layout.activity_home_ticket)
public class HomeTicketActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		ViewPager.OnPageChangeListener {

	private static final String TAG = HomeTicketActivity.class.getSimpleName();
	/**
	 * initData checks each flag and sends the matching request only while the flag is false.
	 */
	private AtomicBoolean main_isLoad = new AtomicBoolean(false),
			banner_isLoad = new AtomicBoolean(false);

	@ViewInject(R.id.tv_title)
	private TextView titleTv;

	@ViewInject(R.id.ibtn_right)
	private ImageButton rightIbtn;

	@ViewInject(R.id.plv_home_ticket_all)
	private PullToRefreshListView mPullToRefreshListView;
	private ListView allLv;

	private View headerView;

	private LinearLayout bannerLl;

	@ViewInject(R.id.ll_no_data)
	private LinearLayout noDataLl;

	private ViewPager homeTicketVp;
	private PageIndicatorView dotPiv;

	// 热门主题
	private List<LabelMode> labelModeLs;

	/**
	 * Holds the six label views in layout order, so the i-th LabelMode from the server fills
	 * labelViews.get(i).
	 */
	private List<TextView> labelViews = new ArrayList<TextView>();
	private TextView label1Tv, label2Tv, label3Tv, label4Tv, label5Tv,
			label6Tv;

	// 活动专场
	private List<ActMode> actModeLs;

	/**
	 * Holds the four tiles in layout order, matching the indexes 0 to 3 used by judgeAct and by
	 * the fill loop in response_main.
	 */
	private List<LinearLayout> actViews = new ArrayList<LinearLayout>();
	private LinearLayout act1Ll, act2Ll, act3Ll, act4Ll;
	private LinearLayout actLl, row2Ll;
	private GridView actGv;
	private HomeTicketActAdapter htaAdapter;

	// 低价促销
	private List<Sale> saleLs;

	// 猜你喜欢
	private List<MayLike> maylikeLs;

	private HomeTicketAdapter adapter;
	/**
	 * Mixed list rows: an ItemTitle divider followed by Sale items, then an ItemMore divider
	 * followed by MayLike items; it is rebuilt on each successful main response.
	 */
	private List<Serializable> allList;

	private ArrayList<TopicMode> topicModeLs;
	private Intent intent;

	private final HomeTicketActivity self = this;
	private final boolean useGridView;

	// 首页轮播图的定时切换
	private Timer timer;
	private Handler mHandler;
	private static final int CHANGE_VIEWPAGER = 10001;

	private List<Banner> banners;

	/**
	 * The handler is created here, so it runs on the thread that builds the activity. That lets
	 * TimerTask ticks from the timer thread move the pager safely.
	 */
	public HomeTicketActivity() {
		this.useGridView = false;
		// 轮播图的定时切换
		this.mHandler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case CHANGE_VIEWPAGER:
					if (homeTicketVp != null) {
						// With no adapter, count is 0, so current is reset to 0. With 3 banners,
						// pages go 0, 1, 2 and then back to 0.
						int count = homeTicketVp.getAdapter() == null ? 0
								: homeTicketVp.getAdapter().getCount();
						int current = homeTicketVp.getCurrentItem();
						if (current < count - 1) {
							current++;
						} else {
							current = 0;
						}
						homeTicketVp.setCurrentItem(current);
					}
					break;
				}
				// Returning false also lets the Handler's own handleMessage run after this
				// callback.
				return false;
			}
		});
	}

	@Override
	protected void init() {
		// Binds the @ViewInject fields and the @OnClick method. It must run before any of those
		// fields are used below.
		ViewUtils.inject(this);

		titleTv.setText(R.string.home_ticket_title);
		rightIbtn.setBackgroundResource(R.drawable.common_search_logo_selector);
		rightIbtn.setVisibility(View.VISIBLE);

		// Item clicks on this list reach onItemClick's default branch.
		allLv = mPullToRefreshListView.getRefreshableView();
		allLv.setOnItemClickListener(this);

		// Only pull-down refresh is enabled, so the empty onPullUpToRefresh is never reached.
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

		mPullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// A zero-delay post runs initData on the next pass of the view's message
						// queue instead of inside the refresh callback.
						refreshView.postDelayed(new Runnable() {

							@Override
							public void run() {
								initData();
							}
						}, 0);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
					}

				});

		// The header is inflated without a parent. It is attached to the list only after main data
		// arrives, so its child views must be found through headerView rather than through the
		// activity.
		headerView = LayoutInflater.from(self).inflate(
				R.layout.layout_home_ticket_content, null);

		viewpagerInit(headerView);
		// 热门主题
		labelInit(headerView);
		// 活动专场
		actInit(headerView);

		// Runs last because the response callbacks write into the header views located above.
		initData();
	}

	private void labelInit(View view) {
		// 热门主题按钮
		LinearLayout homeTicketScenicLl = (LinearLayout) headerView
				.findViewById(R.id.ll_home_ticket_scenic);
		homeTicketScenicLl.setOnClickListener(this);
		
		label1Tv = (TextView) view.findViewById(R.id.tv_label1);
		label2Tv = (TextView) view.findViewById(R.id.tv_label2);
		label3Tv = (TextView) view.findViewById(R.id.tv_label3);
		label4Tv = (TextView) view.findViewById(R.id.tv_label4);
		label5Tv = (TextView) view.findViewById(R.id.tv_label5);
		label6Tv = (TextView) view.findViewById(R.id.tv_label6);

		labelViews.add(label1Tv);
		labelViews.add(label2Tv);
		labelViews.add(label3Tv);
		labelViews.add(label4Tv);
		labelViews.add(label5Tv);
		labelViews.add(label6Tv);

		// The label ids are not in the @OnClick list, so these listeners are what route label taps
		// to onClick's tv_label cases.
		label1Tv.setOnClickListener(this);
		label2Tv.setOnClickListener(this);
		label3Tv.setOnClickListener(this);
		label4Tv.setOnClickListener(this);
		label5Tv.setOnClickListener(this);
		label6Tv.setOnClickListener(this);
	}

	private void actInit(View view) {
		act1Ll = (LinearLayout) view.findViewById(R.id.ll_act1);
		act2Ll = (LinearLayout) view.findViewById(R.id.ll_act2);
		act3Ll = (LinearLayout) view.findViewById(R.id.ll_act3);
		act4Ll = (LinearLayout) view.findViewById(R.id.ll_act4);

		actViews.add(act1Ll);
		actViews.add(act2Ll);
		actViews.add(act3Ll);
		actViews.add(act4Ll);

		// As with the labels, the tile ids are absent from @OnClick, so these listeners carry tile
		// taps to onClick.
		act1Ll.setOnClickListener(this);
		act2Ll.setOnClickListener(this);
		act3Ll.setOnClickListener(this);
		act4Ll.setOnClickListener(this);

		// actLl wraps the whole activity block and stays hidden until data fills it. row2Ll is the
		// second tile row, hidden when only two tiles are used.
		actLl = (LinearLayout) view.findViewById(R.id.ll_act);
		row2Ll = (LinearLayout) view.findViewById(R.id.ll_row2);

	}

	private void initData() {
		if (!banner_isLoad.get()) {
			httpGetBanners();
		}
		if (!main_isLoad.get()) {
			getHomeTicketData(response_main, false, true);
		}

	}

	/**
	 * 获取轮播图
	 */
	private synchronized void httpGetBanners() {
		RequestInfo requestInfo = new RequestInfo();
		// Asks for banners for the current city at position 3. useCache is enabled for this
		// request.
		requestInfo.url = "http://travel.example/app/common/banner.json" + "?cityId="
				+ AppData.getCityId() + "&position=" + 3;
		requestInfo.showErrInfo = false;
		requestInfo.useCache = true;
		// requestData returns the dialog it used. Storing it and passing it back lets the banner
		// and main requests share one dialog field.
		dialog = XRequestManager.newInstance().requestData(self, requestInfo,
				response_banner, dialog);
	}

	private IResponse response_banner = new IResponse() {
		@Override
		public void handleMessage(ResponseInfo responseInfo) {
			banner_isLoad.set(false);
			// Responses for any other URL are ignored, so only banner replies update the pager.
			if (!responseInfo.getUrl().contains("http://travel.example/app/common/banner.json")) {
				return;
			}
			if (responseInfo.getRetCode() == 0) {
				banners = responseInfo.getBannerList();

				// 刷新轮播图区域
				BannerImageAdapter mAdapter = (BannerImageAdapter) homeTicketVp
						.getAdapter();
				if (mAdapter == null) {
					mAdapter = new BannerImageAdapter(self, banners);
					homeTicketVp.setAdapter(mAdapter);
					homeTicketVp.setOnPageChangeListener(self);
				}
				mAdapter.setImageResource(banners);
				mAdapter.notifyDataSetChanged();
				if (banners != null) {
					// The dot count follows the banner count. The banner block becomes visible
					// only after a successful reply.
					dotPiv.setTotalPage(banners.size());
				}
				bannerLl.setVisibility(View.VISIBLE);
			}

		}

		@Override
		public void handleException() {
			banner_isLoad.set(false);
		}

		@Override
		public void actionCancel() {
			banner_isLoad.set(false);
		}
	};

	private synchronized void getHomeTicketData(IResponse response,
			boolean useCache, boolean showDialog) {
		RequestInfo requestInfo = new RequestInfo();
		// initData calls this with useCache false and showDialog true, so a pull-down always
		// fetches fresh data.
		requestInfo.url = HttpUrls.URL_HOME_TICKET_MAIN+"?cityid="+AppData.getCityId();
		Logger.d("test", TAG+"   getHomeTicketData##  "+requestInfo.url);
		requestInfo.useCache = useCache;
		requestInfo.showDialog = showDialog;
		// Set before sending so initData skips a second main request until a callback clears the
		// flag.
		main_isLoad.set(true);
		dialog = XRequestManager.newInstance().requestData(self, requestInfo,
				response, dialog);
	}

	private IResponse response_main = new IResponse() {
		@Override
		public void handleMessage(ResponseInfo responseInfo) {
			main_isLoad.set(false);
			HomeTicket ht = responseInfo.getHomeTicket();
			if (ht != null) {
				allList = new ArrayList<Serializable>();
				// A channel state of "1" means content is available. Any other value, or a null
				// HomeTicket, shows the no-data panel instead.
				if ("1".equals(ht.getChannelState())) {
					noDataLl.setVisibility(View.GONE);
					topicModeLs = ht.getTypeMenuList();
					// 热门主题
					labelModeLs = ht.getLabelMenuList();
					if (labelModeLs != null) {
						// Fills at most six labels, since count > 5 breaks. A list of 8 fills
						// labels 1 to 6. A list of 3 fills labels 1 to 3 and leaves the rest with
						// their previous text.
						int count = 0;
						for (LabelMode lm : labelModeLs) {
							// 0-5
							if (count > 5) {
								break;
							}
							// The text shown is the alias id. judgeLabel later reads that same
							// text back as the label id.
							labelViews.get(count).setText(lm.getAliasId());
							count++;
						}
					}

					// 活动专场
					if ("1".equals(ht
							.getIsDisplayActivity())) {
						actModeLs = ht.getActivityMenuList();
						if (actModeLs != null) {
							int actNum = actModeLs.size();
							// Two or three activities fill only tiles 1 and 2 and hide the second
							// row; for example, 3 activities show 2 tiles. Four or more fill all
							// four tiles. Zero or one leaves actLl's visibility unchanged.
							if (actNum > 1 && actNum < 4) {
								// Each tile is filled inside its own try, so a failure on one tile
								// does not stop the next.
								try {
									ActMode am = actModeLs.get(0);
									if (am != null) {
										((TextView) act1Ll
												.findViewById(R.id.tv_home_ticket_act_name))
												.setText(am.getHomeTitle());
										ImageLoader
												.getInstance()
												.displayImage(
														am.getPhotoPath(),
														((ImageView) act1Ll
																.findViewById(R.id.iv_home_ticket_act_icon)));
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
								try {
									ActMode am = actModeLs.get(1);
									if (am != null) {
										((TextView) act2Ll
												.findViewById(R.id.tv_home_ticket_act_name))
												.setText(am.getHomeTitle());
										ImageLoader
												.getInstance()
												.displayImage(
														am.getPhotoPath(),
														((ImageView) act2Ll
																.findViewById(R.id.iv_home_ticket_act_icon)));
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
								row2Ll.setVisibility(View.GONE);
								actLl.setVisibility(View.VISIBLE);
							} else if (actNum > 3) {
								for (int i = 0; i < 4; i++) {
									try {
										ActMode am = actModeLs.get(i);
										View view = actViews.get(i);
										if (am != null && view != null) {
											((TextView) view
													.findViewById(R.id.tv_home_ticket_act_name))
													.setText(am.getHomeTitle());
											ImageLoader
													.getInstance()
													.displayImage(
															am.getPhotoPath(),
															((ImageView) view
																	.findViewById(R.id.iv_home_ticket_act_icon)));
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}

								actLl.setVisibility(View.VISIBLE);
							}
						}
					}

					// 低价促销
					if ("1".equals(ht
							.getIsDisplaySale())) {
						saleLs = ht.getSaleMenuList();
						if (saleLs != null) {
							int saleNum = saleLs.size();
							// The divider row is added only when there is at least one sale, so an
							// empty list adds no header.
							if (saleNum > 0) {
								// 分割线
								allList.add(new ItemTitle(1, "sale"));
								allList.addAll(saleLs);
							}

						}
					}

					// 猜你喜欢
					if ("1".equals(ht
							.getIsDisplayConnection())) {
						maylikeLs = ht.getConnectionMenuList().getScenics();
						if (maylikeLs != null) {
							int maylikeNum = maylikeLs.size();
							if (maylikeNum > 0) {
								// 分割线
								allList.add(new ItemMore(2, "maylike"));
								allList.addAll(maylikeLs);
							}
						}
					}

					adapter = new HomeTicketAdapter(self, allList);
					// Removing before adding keeps a refresh from attaching the header twice.
					allLv.removeHeaderView(headerView);
					allLv.addHeaderView(headerView);
					allLv.setAdapter(adapter);

				} else {
					noDataLl.setVisibility(View.VISIBLE);
				}
			} else {
				noDataLl.setVisibility(View.VISIBLE);
			}
			// Ends the refresh spinner on every path through handleMessage.
			mPullToRefreshListView.onRefreshComplete();
		}

		@Override
		public void handleException() {
			main_isLoad.set(false);
			// Failure and cancel show the no-data panel but leave any earlier list content in
			// place.
			noDataLl.setVisibility(View.VISIBLE);
			mPullToRefreshListView.onRefreshComplete();
		}

		@Override
		public void actionCancel() {
			main_isLoad.set(false);
			noDataLl.setVisibility(View.VISIBLE);
			mPullToRefreshListView.onRefreshComplete();
		}
	};

	@Override
	@OnClick({ R.id.btn_left, R.id.ibtn_right, R.id.ll_home_ticket_scenic})
	public void onClick(View v) {
		// Serves both the xUtils @OnClick bindings and the listeners set in labelInit and actInit.
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			break;
		case R.id.ibtn_right:
			intent = new Intent(this, ScenicSearchActivity.class);
			startActivity(intent);
			break;
			// 热门主题跳转门票
		case R.id.ll_home_ticket_scenic:
			  intent = new Intent(self, ScenicTicketActivity.class);
				startActivity(intent);
			break;
		case R.id.tv_label1:
			judgeLabel(label1Tv);
			break;
		case R.id.tv_label2:
			judgeLabel(label2Tv);
			break;
		case R.id.tv_label3:
			judgeLabel(label3Tv);
			break;
		case R.id.tv_label4:
			judgeLabel(label4Tv);
			break;
		case R.id.tv_label5:
			judgeLabel(label5Tv);
			break;
		case R.id.tv_label6:
			judgeLabel(label6Tv);
			break;
		case R.id.ll_act1:
			judgeAct(0);
			break;
		case R.id.ll_act2:
			judgeAct(1);
			break;
		case R.id.ll_act3:
			judgeAct(2);
			break;
		case R.id.ll_act4:
			judgeAct(3);
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (parent.getId()) {
		case R.id.gv_act:
			HomeTicketActAdapter htaAdapter = (HomeTicketActAdapter) parent
					.getAdapter();
			ActMode am = htaAdapter.getItem(position);
			String url = "";
			if (am != null) {
				url = am.getPath();
			}

			if (url == null || "".equals(url)) {
				break;
			}

			intent = new Intent(self, TopicOutUrlActivity.class);
			intent.putExtra("url", url);
			startActivity(intent);
			break;
		default:
			// After addHeaderView, the list's adapter is a HeaderViewListAdapter, and positions
			// count the header. Position 0 is the header; its item is null, so the tap stops here.
			HeaderViewListAdapter htAdapter = (HeaderViewListAdapter) parent
					.getAdapter();
			if (htAdapter == null) {
				break;
			}
			Object obj = htAdapter.getItem(position);
			if (obj == null) {
				break;
			}

			// The casts rely on HomeTicketAdapter reporting type 0 for Sale rows and type 3 for
			// MayLike rows. Other types, such as divider rows, open nothing.
			switch (htAdapter.getItemViewType(position)) {
			// 低价促销
			case 0:
				Sale sale = (Sale) obj;
				String sid = sale.getAttractionsId();
				// Rows without a scenic id are ignored rather than opening an empty detail screen.
				if (sid == null || "".equals(sid)) {
					break;
				}
				intent = new Intent(self, ScenicInfoActivity.class);
				intent.putExtra("scenicId", sid);
				startActivity(intent);
				break;
			// 猜你喜欢
			case 3:
				MayLike maylike = (MayLike) obj;
				String mid = maylike.getId();
				if (mid == null || "".equals(mid)) {
					break;
				}
				intent = new Intent(self, ScenicInfoActivity.class);
				intent.putExtra("scenicId", mid);
				startActivity(intent);
				break;
			default:
				break;
			}
			break;
		}

	}

	/**
	 * Maps a tile index to an ActMode. A null list or an index past its end is caught and ignored.
	 * A null item or a blank path also does nothing; otherwise the path opens in
	 * TopicOutUrlActivity.
	 */
	private void judgeAct(int pos) {
		ActMode am;
		try {
			am = actModeLs.get(pos);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}

		String url = "";
		if (am != null) {
			url = am.getPath();
		}

		if (url == null || "".equals(url)) {
			return;
		}

		intent = new Intent(self, TopicOutUrlActivity.class);
		intent.putExtra("url", url);
		startActivity(intent);
	}

	/**
	 * 判断是否为全部主题
	 */
	private void judgeLabel(TextView labelTv) {
		// The label's own text serves as its id. An exception while reading it leaves labelId
		// empty.
		String labelId = "";
		try {
			labelId = labelTv.getText().toString().trim();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The label reading "全部主题" (all themes) opens the full theme list built from topicModeLs.
		// Any other non-blank text opens a search by that label.
		if ("全部主题".equals(labelId)) {
			intent = new Intent(self, AllTopicActivity.class);
			intent.putParcelableArrayListExtra(
					"topic_list", topicModeLs);
			startActivity(intent);
		} else {
			if (labelId == null || "".equals(labelId)) {
				return;
			}
			intent = new Intent(self, SearchTicketByLabelActivity.class);
			intent.putExtra("label_id", labelId);
			startActivity(intent);
		}
	}

	private void viewpagerInit(View view) {
		
		homeTicketVp = (ViewPager) view.findViewById(R.id.vp_home_ticket);
		bannerLl = (LinearLayout) view.findViewById(R.id.ll_banner);
		// 载入Viewpaer设置
		int screenW = CommonUtil.getScreenWH(self)[0];
		// Scales a 640x150 banner to the screen width. For example, a width of 1080 gives 1080 /
		// 640 * 150 = 253.125, truncated to 253.
		int viewH = (int) ((float) screenW / 640 * 150);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				screenW, viewH);
		view.findViewById(R.id.rl_banner).setLayoutParams(params);
		dotPiv = (PageIndicatorView) view.findViewById(R.id.piv_home_ticket);
		// Shows a single dot until banners arrive and setTotalPage is called with the real count.
		dotPiv.setTotalPage(1);
		dotPiv.setCurrentPage(0);
		// A placeholder background is shown behind the pager until banner images load.
		homeTicketVp.setBackgroundResource(R.drawable.sale_item_test);
		homeTicketVp.setOnPageChangeListener(self);

	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int page) {
		// Keeps the indicator dot in step with both swipes and timer-driven page changes.
		dotPiv.setCurrentPage(page);
	}

	@Override
	public void onResume() {
		super.onResume();
		// 轮播图的定时切换
		timer = new Timer();
		mTimerTask mtt = new mTimerTask();
		timer.schedule(mtt, 6 * 1000, 6 * 1000);
	}

	private class mTimerTask extends TimerTask {

		@Override
		public void run() {
			// Runs on the timer thread, so it only posts a message; the pager change happens in
			// mHandler.
			mHandler.sendEmptyMessage(CHANGE_VIEWPAGER);
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		if (timer != null) {
			// Stops the ticks while the screen is not in the foreground. onResume replaces this
			// timer with a new one.
			timer.cancel();
		}
	}

}
