/*
 * Holds the home screen's injected views and sets up three pagers: an ad pager that advances on a
 * timer with a replaced scroller, a function pager whose dot indicator follows drags, and a
 * four-tab recommendation pager whose indicator bar, tab text colors and height follow the
 * selected page. onInit sets the alive flag first, then configures the pagers, the avatar badge,
 * ad auto-play and an animation on the main layout. doDestroy clears the flag and removes pending
 * callbacks from the ad pager's handler, which stops the self-reposting auto-play runnable.
 */
package com.syvarex.yizhouyou.home.view.model;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bbdtek.android.common.view.ViewHelper;
import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.base.BaseViewModel;
import com.syvarex.yizhouyou.base.anim.DepthPageTransformer;
import com.syvarex.yizhouyou.base.anim.FixedSpeedScroller;
import com.syvarex.yizhouyou.base.view.BadgeView;
import com.syvarex.yizhouyou.home.fragment.HomeFragment;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.lang.reflect.Field;

public class HomeViewModel extends BaseViewModel {

	@ViewInject(R.id.home_top_ad_vp)
	public ViewPager mAdViewPager;

	@ViewInject(R.id.home_functionpager)
	public ViewPager mFunctionVP;

	@ViewInject(R.id.home_tuijianpager)
	public ViewPager mRecommendVP;

	@ViewInject(R.id.home_main_sv)
	public ScrollView mScrollView;

	@ViewInject(R.id.home_main_li)
	public LinearLayout mMainLi;

	@ViewInject(R.id.home_ad_dot_iv)
	public ImageView mAdDotIv;

	@ViewInject(R.id.home_function_dot_iv)
	public ImageView mDotIv;

	@ViewInject(R.id.home_tabmainlist_route)
	public TextView tabRouteTv;
	@ViewInject(R.id.home_tabmainlist_room)
	public TextView tabRoomTv;
	@ViewInject(R.id.home_tabmainlist_food)
	public TextView tabFoodTv;
	@ViewInject(R.id.home_tabmainlist_fun)
	public TextView tabFunTv;

	@ViewInject(R.id.home_title_avatar_rl)
	public FrameLayout avatarRl;

	@ViewInject(R.id.home_title_avatar_iv)
	public ImageView avatarIv;

	@ViewInject(R.id.iv_home_gift_icon)
	public ImageView packageIv;

	@ViewInject(R.id.scroll_indictor)
	public View viewPageIndictor;

	/**
	 * Delay in milliseconds before the first automatic ad switch and between each later one.
	 */
	private final int AD_PLAY_INTERVAL = 5000;// 5秒

	/**
	 * Width in pixels of one recommendation tab, set in initTabListViewPager; every indicator
	 * translation is a multiple of it.
	 */
	private int mViewPagerTabWidth;
	/**
	 * Read by the auto-play runnable on each run; once doDestroy clears it, the runnable stops
	 * reposting itself.
	 */
	private boolean activityIsAlive;// activity is alive

	@Override
	protected void onInit(Context cxt) {
		// Set before auto-play is scheduled, so the first run of the runnable finds it true.
		activityIsAlive = true;
		initTabListViewPager(cxt);
		initFunctionViewPager(cxt);
		initAdViewPager(cxt);
		adjustViewPagerSpeed();
		setBadgeNumber(cxt, "12");
		setAutoPlayAdvertise();
		startAlphaAnimator(mMainLi);
	}

	// 通过反射替换ViewPager的Scroller以调整广告切换速度
	private void adjustViewPagerSpeed() {
		try {
			// The pager's private scroller is looked up by field name; if the field is missing or
			// can't be set, the exception is printed and the pager keeps its default scroll speed.
			Field mScroller = ViewPager.class.getDeclaredField("mScroller");
			mScroller.setAccessible(true);
			FixedSpeedScroller scroller = new FixedSpeedScroller(mAdViewPager.getContext(), new AccelerateInterpolator());
			mScroller.set(mAdViewPager, scroller);
			// Each ad switch animates over 1000 ms, while auto-play waits 5000 ms between
			// switches.
			scroller.setmDuration(1000);
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
	}

	private void initAdViewPager(final Context cxt) {
		// The dot is one fifth of the indicator width; for example, a 200 px indicator gives a 40
		// px dot.
		final int imageWidth = cxt.getResources().getDimensionPixelSize(R.dimen.common_ad_indictor_width) / 5;
		ViewGroup.LayoutParams lp = mAdDotIv.getLayoutParams();
		lp.width = imageWidth;
		mAdDotIv.setLayoutParams(lp);
	}

	private void setBadgeNumber(Context context, String number) {
		// The badge is kept in the avatar's tag, so a repeated call reuses the existing badge
		// instead of creating another.
		BadgeView badge = (BadgeView) avatarIv.getTag();
		if (badge == null) {
			badge = new BadgeView(context);
		}
		badge.setTargetView(avatarIv);
		badge.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
		badge.setTextSize(9);
		avatarIv.setTag(badge);
	}

	// 设置Header区域广告定时切换
	public void setAutoPlayAdvertise() {
		mAdViewPager.postDelayed(new Runnable() {
			@Override
			public void run() {
				// With no adapter, zero pages or a cleared alive flag, the runnable returns
				// without reposting, so auto-play stays stopped until setAutoPlayAdvertise is
				// called again.
				if (activityIsAlive && mAdViewPager.getAdapter() != null && mAdViewPager.getAdapter().getCount() > 0) {
					// 更新显示图片
					int next = (mAdViewPager.getCurrentItem() + 1) % mAdViewPager.getAdapter().getCount();
					// The modulo wraps the last page back to the first; with 3 pages, item 2 gives
					// (2 + 1) % 3 = 0.
					mAdViewPager.setCurrentItem(next, true);
					mAdViewPager.postDelayed(this, AD_PLAY_INTERVAL);
				}
			}
		}, AD_PLAY_INTERVAL);
	}

	private void initFunctionViewPager(Context cxt) {
		mFunctionVP.setPageTransformer(true, new DepthPageTransformer());
		// The dot is half the panel width, so it fills one of two positions.
		final int imageWidth = cxt.getResources().getDimensionPixelSize(R.dimen.common_function_indctor_panel_width) / 2;
		ViewGroup.LayoutParams lp = mDotIv.getLayoutParams();
		lp.width = imageWidth;
		mDotIv.setLayoutParams(lp);
		mFunctionVP.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			// True only while the user drags, so onPageScrolled moves the dot only during a drag
			// and not during settling.
			private boolean isAnimate = false;
			private int curpos = 0;

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				if (isAnimate && positionOffset > 0 && positionOffsetPixels > 0) {
					// The dot follows the finger proportionally; with a 50 px dot, position 0 and
					// offset 0.4, it moves to 20 px.
					ViewHelper.setTranslationX(mDotIv, imageWidth * position + imageWidth * positionOffset);
				}
			}

			@Override
			public void onPageSelected(int position) {
				curpos = position;
				ViewHelper.setTranslationX(mDotIv, imageWidth * position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				switch (state) {
				case ViewPager.SCROLL_STATE_DRAGGING:
					// 当拖动时
					isAnimate = true;
					break;
				case ViewPager.SCROLL_STATE_SETTLING:
					// 当滑行时(但onPageSelected的方法的中，会更新一次位置，所以，这里则保持上次结果，防止闪烁)
					isAnimate = false;
					ViewHelper.setTranslationX(mDotIv, curpos * imageWidth);
					break;
				case ViewPager.SCROLL_STATE_IDLE:
					isAnimate = false;
					// When scrolling stops, the dot snaps to the last page reported by
					// onPageSelected.
					ViewHelper.setTranslationX(mDotIv, curpos * imageWidth);
					break;
				}
			}
		});
	}

	private void initTabListViewPager(Context cxt) {
		int screenWith = cxt.getResources().getDisplayMetrics().widthPixels;
		ViewGroup.LayoutParams layoutParams = viewPageIndictor.getLayoutParams();
		// The indicator is a quarter of the screen, e.g. 1080 px gives 270 px per tab.
		mViewPagerTabWidth = screenWith / 4;
		layoutParams.width = mViewPagerTabWidth;
		viewPageIndictor.setLayoutParams(layoutParams);
		mRecommendVP.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				super.onPageSelected(position);
				smoothScrollToX(viewPageIndictor, mViewPagerTabWidth * position);
				setTabListCurrent(position);
				// Each selection posts the same shared runnable, which recomputes the pager height
				// 100 ms later.
				mRecommendVP.postDelayed(adjustRunTask, 100);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				super.onPageScrolled(position, positionOffset, positionOffsetPixels);
				if (positionOffset > 0 && positionOffsetPixels > 0) {
					// With a 270 px tab, position 1 and offset 0.5, the indicator moves to 270 +
					// 135 = 405 px.
					ViewHelper.setTranslationX(viewPageIndictor, mViewPagerTabWidth * position + mViewPagerTabWidth * positionOffset);
				}
			}
		});
	}

	/**
	 * A single shared instance, posted on each recommendation page change.
	 */
	private Runnable adjustRunTask = new Runnable() {

		@Override
		public void run() {
			adjustRecommondHeight();
		}
	};

	/**
	 * 按当前页列表内容的高度修改viewPager高度
	 */
	private void adjustRecommondHeight() {
		int curpos = mRecommendVP.getCurrentItem();
		// The page of the current item comes from the adapter's list: the pager's children are in
		// the order the pages were added, not in item order.
		ViewGroup vgBox = (ViewGroup) ((HomeFragment.MyPagerAdapter) mRecommendVP.getAdapter()).mListViews.get(curpos);
		ViewGroup vgBoxList = (ViewGroup) injectSparseHolder(R.id.home_recommend_listbox, vgBox);
		int childVCnt = vgBoxList.getChildCount();
		int totalHeight = 0;
		for (int i = 0; i < childVCnt; i++) {
			View childView = vgBoxList.getChildAt(i);
			// A measure spec of 0 is UNSPECIFIED, so each row reports its natural height; rows of
			// 100, 120 and 80 px give a total of 300.
			childView.measure(0, 0);
			totalHeight += childView.getMeasuredHeight();
		}
		ViewGroup.LayoutParams lp = mRecommendVP.getLayoutParams();
		// If the pager has no layout params yet, new ones are made with full width and the
		// computed height.
		if (lp == null) {
			lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, totalHeight);
		} else {
			lp.height = totalHeight;
		}
		LogUtils.d("totalHeight=" + totalHeight);
		mRecommendVP.setLayoutParams(lp);
	}

	/**
	 * Each tab-title id and its matching id from the second group select the same page index; any
	 * other id selects page 0.
	 */
	public void setMainListTabCurrentById(int resId) {
		switch (resId) {
		case R.id.home_tabmainlist_route:
		case R.id.home_four_first_ry:
			mRecommendVP.setCurrentItem(0, true);
			setTabListCurrent(0);
			break;
		case R.id.home_tabmainlist_room:
		case R.id.home_four_second_ry:
			mRecommendVP.setCurrentItem(1, true);
			setTabListCurrent(1);
			break;
		case R.id.home_tabmainlist_food:
		case R.id.home_four_thrid_ry:
			mRecommendVP.setCurrentItem(2, true);
			setTabListCurrent(2);
			break;
		case R.id.home_tabmainlist_fun:
		case R.id.home_four_forth_ry:
			mRecommendVP.setCurrentItem(3, true);
			setTabListCurrent(3);
			break;
		default:
			mRecommendVP.setCurrentItem(0, true);
			setTabListCurrent(0);
			break;
		}
	}

	/**
	 * All four tabs are first reset to the normal color, then the tab at the index is highlighted;
	 * an index outside 0–3 gives the first tab a different color.
	 */
	private void setTabListCurrent(int index) {
		this.tabRouteTv.setTextColor(0xDE000000);
		this.tabRoomTv.setTextColor(0xDE000000);
		this.tabFoodTv.setTextColor(0xDE000000);
		this.tabFunTv.setTextColor(0xDE000000);
		switch (index) {
		case 0:
			this.tabRouteTv.setTextColor(0xFF00B270);
			break;
		case 1:
			this.tabRoomTv.setTextColor(0xFF00B270);
			break;
		case 2:
			this.tabFoodTv.setTextColor(0xFF00B270);
			break;
		case 3:
			this.tabFunTv.setTextColor(0xFF00B270);
			break;
		default:
			this.tabRouteTv.setTextColor(0xFF2BAF2B);
			break;
		}
	}

	@Override
	public void doDestroy() {
		// The flag is cleared first, so a runnable that is already running won't repost; the
		// handler call then removes any queued runs.
		activityIsAlive = false;
		if (mAdViewPager.getHandler() != null) {
			mAdViewPager.getHandler().removeCallbacksAndMessages(null);
		}
	}
}
