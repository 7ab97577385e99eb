/*
 * Hosts two tabs, all notes and the user's own notes, as fragments swapped in one container, plus
 * a button that opens CreateNoteActivity. initFraments reuses any fragment the FragmentManager
 * already holds under the ALL or MINE tag and otherwise creates a new one. onCreate then keeps a
 * restored fragment or adds the tab chosen by the ORDER extra, and sets the two tab icons'
 * selected states to match. currentFragment is updated in onAttachFragment. Tab clicks and the
 * ACTION_GOTO_MINE broadcast use it to skip replacing a tab that is already showing.
 */
package com.syvarex.yizhouyou.travel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.travel.fragment.AllTravelsFragment;
import com.syvarex.yizhouyou.travel.fragment.MyTravelFragment;
import com.syvarex.yizhouyou.util.Logger;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Map;

@ContentView(R.layout.activity_tarvel_home)
public class TravelHomeActivity extends FragmentActivity {
	private static final String TAG = TravelHomeActivity.class.getSimpleName();
	/** 启动时指定初始tab的参数 */
	public static final String ORDER = "order";
	public static final String ALL = "all";
	public static final String MINE = "mine";
	/** 用户模式 */
	enum UserMode {
		USER, TOURIST;
	}

	/** 上下文环境 */
	private Context mContext;
	/** 当前用户模式 */
	private UserMode mUserMode;
	private FragmentManager fm;
	/**
	 * Holds exactly one fragment for each of the ALL and MINE keys; these are also the tags the
	 * fragments are added with, which lets initFraments find them again after recreation.
	 */
	private Map<String, Fragment> maps = new HashMap<String, Fragment>();
	/**
	 * Set whenever a fragment attaches, so it tracks the last fragment put into the container.
	 */
	private Fragment currentFragment;
	/** 接受广播，改变旅游度假中【我的】tab界面 */
	private MineReceiver mMineReceiver;
	@ViewInject(R.id.all)
	private ImageView mAll;
	@ViewInject(R.id.mine)
	private ImageView mMine;

	/**
	 * @return the mUserMode
	 */
	public UserMode getmUserMode() {
		return mUserMode;
	}
	/**
	 * 活动跳转到【我的】广播
	 */
	public static final String ACTION_GOTO_MINE = "com.syvarex.yizhouyou.travel.mine";

	/**
	 * @param mUserMode
	 *            the mUserMode to set
	 */
	public void setmUserMode(UserMode mUserMode) {
		this.mUserMode = mUserMode;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This class extends FragmentActivity directly, so view injection runs here and must come
		// before mAll or mMine is touched.
		ViewUtils.inject(this);
		mContext = this;
		fm = getSupportFragmentManager();
		// initFraments must run after fm is set and before the maps lookups below.
		initFraments();
		String order = getIntent().getStringExtra(ORDER);
		Fragment restored = fm.findFragmentById(R.id.travel_home_container);
		// After recreation the FragmentManager has already restored the container's fragment, so
		// only the tab icons are synced and no second fragment is added.
		if (restored != null) {
			currentFragment = restored;
			boolean mine = restored == maps.get(MINE);
			mAll.setSelected(!mine);
			mMine.setSelected(mine);
		} else if (MINE.equals(order)) {
			// Commits that allow state loss avoid an exception if the transaction runs after state
			// was saved, at the cost of possibly dropping it.
			fm.beginTransaction().add(R.id.travel_home_container, maps.get(MINE), MINE).commitAllowingStateLoss();
			mAll.setSelected(false);
			mMine.setSelected(true);
		} else {
			fm.beginTransaction().add(R.id.travel_home_container, maps.get(ALL), ALL).commitAllowingStateLoss();
			mAll.setSelected(true);
			mMine.setSelected(false);
		}
		
		//接收广播	
		mMineReceiver = new MineReceiver();
		registerReceiver(mMineReceiver, new IntentFilter(ACTION_GOTO_MINE));
	}

	private class MineReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			Logger.d(TAG, "KickmeReceiver...");
			// A broadcast arriving while "mine" is already shown changes nothing.
			if (!maps.get(MINE).equals(currentFragment)) {
				fm.beginTransaction().replace(R.id.travel_home_container, maps.get(MINE), MINE)
						.commitAllowingStateLoss();
				mAll.setSelected(false);
				mMine.setSelected(true);
			}
		}
	}

	private void initFraments() {
		Fragment all = fm.findFragmentByTag(ALL);
		Fragment mine = fm.findFragmentByTag(MINE);
		// Literal keys equal to ALL and MINE, so lookups through the constants find these entries.
		maps.put("all", all != null ? all : new AllTravelsFragment());
		maps.put("mine", mine != null ? mine : new MyTravelFragment());
	}

	@Override
	protected void onDestroy() {
		ImageLoader.getInstance().clearMemoryCache();
		// 解注册广播接收器
		if (mMineReceiver != null) {
			unregisterReceiver(mMineReceiver);
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onAttachFragment(Fragment fragment) {
		// Keeps currentFragment in step with every add or replace done in this activity, including
		// ones restored by the system.
		currentFragment = fragment;
		super.onAttachFragment(fragment);
	}

	@OnClick({ R.id.all, R.id.mine, R.id.iv_add })
	public void onClickViews(View v) {
		switch (v.getId()) {
		case R.id.all:
			Logger.d(TAG, "click all");
			// The memory cache is cleared on every tab click, even when that tab is already
			// showing and nothing is replaced.
			ImageLoader.getInstance().clearMemoryCache();
			if (!maps.get(ALL).equals(currentFragment)) {
				fm.beginTransaction().replace(R.id.travel_home_container, maps.get(ALL), ALL).commitAllowingStateLoss();
				mAll.setSelected(true);
				mMine.setSelected(false);
			}
			break;
		case R.id.mine:
			ImageLoader.getInstance().clearMemoryCache();
			Logger.d(TAG, "click mine");
			if (!maps.get(MINE).equals(currentFragment)) {
				fm.beginTransaction().replace(R.id.travel_home_container, maps.get(MINE), MINE)
						.commitAllowingStateLoss();
				mAll.setSelected(false);
				mMine.setSelected(true);
			}
			break;
		case R.id.iv_add:
			Logger.d(TAG, "click add");
			// Opening the create screen leaves the current tab as it is.
			Intent addIntent = new Intent(mContext, CreateNoteActivity.class);
			startActivity(addIntent);
			break;

		default:
			break;
		}
	}
}
