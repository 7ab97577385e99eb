/*
 * Hosts two child list screens, one of passengers and one of contacts, inside one pager by running
 * them through a LocalActivityManager and using each child's window decor view as a page. onCreate
 * builds the manager, starts both children under the ids "0" and "1" so that each id equals its
 * page index, and then wires the adapter and the tab indicator. Each lifecycle callback of this
 * activity is passed on to the manager, and onResume tells the child on the visible page to reload
 * its data. Two text labels are recolored to mark the selected page.
 */
package com.syvarex.yizhouyou.member.view;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.base.BaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;

@ContentView(R.layout.pc_list_layout)
public class PasssengerContactActivity extends BaseActivity {
	@ViewInject(R.id.indicator)
	private TabPageIndicator mIndicator;
	@ViewInject(R.id.pager)
	private ViewPager mPager;
	
	/**
	 * Page views in pager order: index 0 is the passenger list and index 1 is the contact list.
	 * init fills it once, and the adapter reads it.
	 */
	private ArrayList<View> list;
	@ViewInject(R.id.tv_contact)
	private TextView tv_contact;
	@ViewInject(R.id.tv_passenger)
	private TextView tv_passenger;
	LocalActivityManager manager = null; 
	private MyPagerAdapter mAdapter;
	public static final String[] CONTENT = new String[] { "旅客", "联系人", };
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		
		setTitle("旅客/联系人");
		initGoBack();
		
		manager = new LocalActivityManager(this, true);       
		// dispatchCreate has to run before init calls startActivity on this manager, and initPager
		// comes last because the adapter reads list.
		manager.dispatchCreate(savedInstanceState);
		init();
		setV(0);
		initPager();
	}
	 
	/**
	 * Both labels are first reset to black, so only one keeps the accent color: index 0 colors
	 * tv_contact, and any other index colors tv_passenger.
	 */
	private void setV(int i) {
		tv_contact.setTextColor(Color.parseColor("#000000"));
		tv_passenger.setTextColor(Color.parseColor("#000000"));
		if(i==0){
			tv_contact.setTextColor(Color.parseColor("#04c39a"));
		}else{
			tv_passenger.setTextColor(Color.parseColor("#04c39a"));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		manager.dispatchResume();
		// (1)根据页面索引从LocalActivityManager中获取指定Activity
		Activity currentActivity = manager.getActivity(mPager.getCurrentItem()+"");
		if(currentActivity instanceof CommonContactorListActivity){
			// (2)通过instanceof判断Activity实例的具体类型，执行不同的方法更新页面
			((CommonContactorListActivity)currentActivity).Requestdata();
		}else{
			((CommonPassengerListActivity)currentActivity).Requestdata();
		}
		LogUtils.v("currentActivity"+currentActivity.getClass().getSimpleName());
		LogUtils.v("mPager.getCurrentItem()="+mPager.getCurrentItem());
		mAdapter.notifyDataSetChanged();  
		mPager.invalidate();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// isFinishing tells the manager whether its children are paused as part of this activity
		// finishing.
		manager.dispatchPause(isFinishing());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		manager.dispatchDestroy(isFinishing());
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void initPager() {
		mAdapter = new MyPagerAdapter();
		mPager.setAdapter(mAdapter);
		mIndicator.setViewPager(mPager);
		mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				setV(arg0);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	/**
	 * Starts the child activity under the given id and returns its window decor view, which
	 * becomes one pager page.
	 */
	private View getView(String id, Intent intent) {   
		return manager.startActivity(id, intent).getDecorView();
	}

	private void init() {
		list = new ArrayList<View>();

		Intent pintent = new Intent(this, CommonPassengerListActivity.class);
		pintent.putExtra("Source", "member2");
		list.add(getView("0", pintent));
		
		Intent intent = new Intent(this, CommonContactorListActivity.class);
		list.add(getView("1", intent));

	}

	/**
	 * Serves the prebuilt views in list by adding them to and removing them from the pager
	 * directly. Each page's key object is the view itself, which is why isViewFromObject compares
	 * identity.
	 */
	public class MyPagerAdapter extends PagerAdapter {
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			ViewPager pViewPager = ((ViewPager) container);
			pViewPager.removeView(list.get(position));
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public int getCount() {
			 
			return list.size();
		}

		@Override
		public Object instantiateItem(View container, int position) {
			ViewPager pViewPager = ((ViewPager) container);
			pViewPager.addView(list.get(position));

			return list.get(position);
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		@Override
		public Parcelable saveState() {
			// Returning null means the adapter keeps no state of its own; the pages come from
			// list, which init builds.
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
		}

	}
}
