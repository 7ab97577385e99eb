/*
 * Hosts a two-page ViewPager with two tab labels and a sliding indicator bar. Page 0 holds
 * TravelCardFragment with key value 1, and page 1 holds UserCardFragment with key value 2. Tab
 * clicks, page swipes and the "what" intent extra all drive the pager, and page callbacks recolour
 * the tabs and move the indicator. Card introductions load asynchronously from VacationApi and
 * feed the detail button. The bottom tip bar starts a chain of request codes: login if needed,
 * then card binding, then a switch to page 1 with a refresh.
 */
package com.syvarex.yizhouyou.travel.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bbdtek.android.common.view.ViewHelper;
import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.base.BaseActivity;
import com.syvarex.yizhouyou.base.BaseFragment;
import com.syvarex.yizhouyou.home.activities.MainActivity;
import com.syvarex.yizhouyou.member.util.MemberState;
import com.syvarex.yizhouyou.member.view.LoginActivity;
import com.syvarex.yizhouyou.travel.bean.CardDetail;
import com.syvarex.yizhouyou.travel.bean.Introduction;
import com.syvarex.yizhouyou.travel.fragments.TravelCardFragment;
import com.syvarex.yizhouyou.travel.fragments.UserCardFragment;
import com.syvarex.yizhouyou.vacation.api.ErrorCode;
import com.syvarex.yizhouyou.vacation.api.VacationApi;
import com.syvarex.yizhouyou.vacation.listener.OnListListener;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

public class TravelCardActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
	@ViewInject(R.id.travel_my_card)
	private TextView mMyCardTv;
	@ViewInject(R.id.travel_buy_card)
	private TextView mBuycardTv;
	@ViewInject(R.id.travel_scroll_indictor)
	private View mViewIndictor;
	@ViewInject(R.id.travel_vp)
	private ViewPager mViewPager;
	private TravelFragmentAdapter travelAdapter;
	private int scrollWidth;
	/**
	 * Stays -1 when the extra is missing, which selects no tab on resume. After a successful bind
	 * it moves from 0 to 1, and onPostResume resets it to 0 after use.
	 */
	private int what;// 0购买旅游卡，1我的旅游卡
	@ViewInject(R.id.travel_bottom_tipbar_tv)
	private TextView mTipBottomTv;// 底部广告
	/**
	 * Each request code must stay distinct, because onActivityResult routes on these values alone.
	 */
	private static final int REQUEST_BIND_CARD = 10012;
	@ViewInject(R.id.travel_tab_boxli)
	private LinearLayout travelPanelLi;

	@ViewInject(R.id.tv_city_btn)
	private TextView selectCityTv;

	private UserCardFragment instantiate;
	private static final int REQUEST_LOGIN = 10020;
	private static final int REQUEST_BIND_CARD_LOGIN = 10021;
	private List<Introduction> introductions = new ArrayList<Introduction>();
	/**
	 * When true, the back button opens MainActivity before finishing instead of just finishing.
	 */
	private boolean isFromWelcome = false;

	@Override
	protected void onCreate(Bundle saveInstance) {
		super.onCreate(saveInstance);
		setContentView(R.layout.traval_cardlist_layout);
		ViewUtils.inject(this);
		showLoadingLayout();
		// Read before onPostResume runs, which is where it picks the starting tab.
		what = getIntent().getIntExtra("what", -1);
		isFromWelcome = getIntent().getBooleanExtra("isFromWelcome", false);
		setTitle(R.string.travel_card_title);
		initGoBack(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isFromWelcome) {
					Intent intent = new Intent(activity, MainActivity.class);
					startActivity(intent);
					finish();
				} else {
					finish();
				}
			}
		});
		initLayoutView();
		VacationApi api = new VacationApi();
		// Successful results are appended to introductions, while onError does nothing. Until data
		// arrives, the detail button returns without acting.
		api.getCardIntroduct(TravelCardActivity.this);
		api.setmOnCardIntroductsListListener(new OnListListener<Introduction>() {

			@Override
			public void onList(boolean isSecuss, List<Introduction> list, int status, String error) {
				if (isSecuss) {
					introductions.addAll(list);
				}
			}

			@Override
			public void onError(ErrorCode errorCode) {

			}
		});
	}

	/**
	 * 初始化详情界面
	 */
	private void initLayoutView() {
		// Dismisses the loading layout shown in onCreate straight away; it does not wait for the
		// introductions.
		dismissLoadingLayout();
		selectCityTv.setText(R.string.travel_card_info);
		selectCityTv.setVisibility(View.VISIBLE);
		// Both pages are placed in the adapter's SparseArray under keys 0 and 1 before setAdapter,
		// so getCount returns 2 from the start.
		travelAdapter = new TravelFragmentAdapter(activity, getSupportFragmentManager());
		SparseArray<BaseFragment> dataSource = travelAdapter.getDataSource();
		Bundle mBundle = new Bundle();
		mBundle.putInt("special.feature.fragment.key", 1);
		BaseFragment travelCardFragment = (BaseFragment) BaseFragment.instantiate(activity, TravelCardFragment.class.getName(), mBundle);
		dataSource.put(0, travelCardFragment);

		Bundle mBundle1 = new Bundle();
		mBundle1.putInt("special.feature.fragment.key", 2);
		instantiate = new UserCardFragment();
		instantiate.setArguments(mBundle1);
		// The user-card page's buy-now callback jumps the pager back to page 0.
		instantiate.setmOnBuyNowListener(new UserCardFragment.OnBuyNowListener() {

			@Override
			public void buyNow() {
				mViewPager.setCurrentItem(0);
			}
		});
		dataSource.put(1, instantiate);

		mViewPager.setAdapter(travelAdapter);
		travelAdapter.notifyDataSetChanged();
		mViewPager.setOnPageChangeListener(this);
		initIndictor();
	}

	@Override
	protected void onPostResume() {
		// A zero-delay post runs the tab click after the current resume work has finished.
		activity.getWindow().getDecorView().postDelayed(new Runnable() {
			@Override
			public void run() {
				// With 0 the buy tab is clicked. With 1 the my-card tab is clicked and what drops
				// to 0, so later resumes open the buy tab. With -1 nothing is clicked.
				if (what == 0)
					mBuycardTv.performClick();
				else if (what == 1) {
					mMyCardTv.performClick();
					what = 0;
				}
			}
		}, 0);
		super.onPostResume();
	}

	/**
	 * 详情
	 * 
	 * @param v
	 */
	@OnClick(R.id.btn_next)
	private void doEventTravelCardInfo(View v) {
		// Without loaded introductions there is nothing to pass, so the click is ignored.
		if (introductions == null || introductions.size() == 0) {
			return;
		}
		Intent intent = new Intent(this, TravelInfoActivity.class);
		CardDetail cardDetail = new CardDetail();
		cardDetail.introductionEntities = introductions;
		intent.putExtra("detail", cardDetail);
		startActivity(intent);
	}

	/**
	 * 初始化滚动条
	 */
	private void initIndictor() {
		mBuycardTv.setTextColor(0xFF04C59A);
		// Each tab gets half of the screen width minus two margins. For example, a 1080 px screen
		// with a 150 px margin gives (1080 - 300) / 2 = 390 px.
		scrollWidth = (screenMetrics.widthPixels - getDimensionPxSize(R.dimen.activity_margin_50dip) * 2) / 2;
		ViewGroup.LayoutParams lpa = mViewIndictor.getLayoutParams();
		// If no layout params exist yet, new ones are created using the indicator height
		// dimension. Otherwise only the width is replaced.
		if (lpa == null) {
			lpa = new ViewGroup.LayoutParams(scrollWidth, getDimensionPxSize(R.dimen.home_tab_list_indictor_height));
		} else {
			lpa.width = scrollWidth;
		}
		mViewIndictor.setLayoutParams(lpa);
	}

	/**
	 * 底部广告跳转
	 * 
	 * @param v
	 */
	@OnClick(R.id.travel_bottom_tipbar_tv)
	private void doEventCardInfo(View v) {
		switch (v.getId()) {
		case R.id.travel_bottom_tipbar_tv:
			v.clearAnimation();
			Animation animSlide = AnimationUtils.loadAnimation(activity, R.anim.slide_down);
			// Navigation starts halfway through the slide animation. For example, a 400 ms
			// animation waits 200 ms.
			v.postDelayed(new Runnable() {

				@Override
				public void run() {
					// A user who is not logged in goes to login under REQUEST_BIND_CARD_LOGIN, and
					// a successful login then leads on to the bind screen.
					if (!MemberState.current(TravelCardActivity.this).isLogin(TravelCardActivity.this)) {
						startActivityForResult(new Intent(TravelCardActivity.this, LoginActivity.class), REQUEST_BIND_CARD_LOGIN);
					} else {
						startActivityForResult(new Intent(activity, TravelCardBindActivity.class), REQUEST_BIND_CARD);
					}
				}
			}, animSlide.getDuration() / 2L);
			v.startAnimation(animSlide);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results other than RESULT_OK are ignored for every request code.
		if (resultCode == RESULT_OK) {
			if (requestCode == REQUEST_BIND_CARD) {
				// 绑定旅游卡请求成功
				// 切换至我的旅游卡
				mViewPager.setCurrentItem(1);
				// Setting what to 1 makes the following onPostResume click the my-card tab, which
				// keeps page 1 and recolours the tabs.
				if (what == 0)
					what = 1;
				// 加载绑定了的旅游卡详情
				if (instantiate != null) {
					// instantiate is the page 1 fragment; onRefresh reloads its content after the
					// bind.
					LogUtils.e("~~~~~>>>>>>>>8");
					instantiate.onRefresh();
				}
			} else if (requestCode == REQUEST_LOGIN) {
				// 登录请求成功
				initLayoutView();
			} else if (requestCode == REQUEST_BIND_CARD_LOGIN) {
				// Login succeeded, so the bind request that needed it continues.
				startActivityForResult(new Intent(activity, TravelCardBindActivity.class), REQUEST_BIND_CARD);
			}

		}
	}

	@OnClick({ R.id.travel_buy_card, R.id.travel_my_card })
	private void doEventTabSwicth(View view) {
		switch (view.getId()) {
		case R.id.travel_buy_card:
			setCurrentTabList(view, 0);
			break;
		case R.id.travel_my_card:
			setCurrentTabList(view, 1);
			break;

		default:
			break;
		}
	}

	/**
	 * 选中指定tab
	 * 
	 * @param view
	 * @param i
	 */
	private void setCurrentTabList(View view, int i) {
		// Pages and tabs share indices, so 0 is the buy tab and 1 is my card. The clicked view
		// must be a TextView because of the cast below.
		mViewPager.setCurrentItem(i, true);
		mBuycardTv.setTextColor(0xDE000000);
		mMyCardTv.setTextColor(0xDE000000);
		((TextView) view).setTextColor(0xFF04C59A);
	}

	/**
	 * 设置tab选中状态
	 * 
	 * @param i
	 */
	private void setCurrentTab(int i) {
		// Resets both tabs to the unselected colour, then highlights one. Index 0 highlights the
		// buy tab and any other index highlights my card.
		mBuycardTv.setTextColor(0xDE000000);
		mMyCardTv.setTextColor(0xDE000000);
		if (i == 0) {
			mBuycardTv.setTextColor(0xFF04C59A);
		} else {
			mMyCardTv.setTextColor(0xFF04C59A);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent mIntent) {
		super.onNewIntent(mIntent);
		// A missing extra reads as 0, and only the value 1 switches to the my-card tab.
		if (mIntent.getIntExtra("what", 0) == 1) {
			mMyCardTv.performClick();
		}
	}

	private class TravelFragmentAdapter extends FragmentPagerAdapter {
		/**
		 * The SparseArray is keyed by page position. getCount uses its size, so the keys must run
		 * contiguously from 0, or getItem returns null for the gaps.
		 */
		private final SparseArray<BaseFragment> mFmlst = new SparseArray<BaseFragment>();
		private Context mContext;

		public TravelFragmentAdapter(Context cxt, FragmentManager fm) {
			super(fm);
			mContext = cxt;
		}

		public SparseArray<BaseFragment> getDataSource() {
			return mFmlst;
		}

		@Override
		public Fragment getItem(int position) {
			return mFmlst.get(position);
		}

		@Override
		public int getCount() {
			return mFmlst.size();
		}
	}

	@Override
	public void onPageScrollStateChanged(int index) {

	}

	@Override
	public void onPageScrolled(int i, float pitch, int offsetPixels) {
		// Moves the indicator only during a partial offset. For example, page 0 at offset 0.5
		// gives 0.5 * scrollWidth, which is 195 px when the width is 390.
		if (pitch > 0 && offsetPixels > 0) {
			ViewHelper.setTranslationX(mViewIndictor, scrollWidth * i + scrollWidth * pitch);
		}
	}

	@Override
	public void onPageSelected(int i) {
		setCurrentTab(i);
		// At rest the indicator sits at page index times the tab width, so page 1 sits at 390 px
		// when the width is 390.
		smoothScrollToX(mViewIndictor, i * scrollWidth);
	}
}
