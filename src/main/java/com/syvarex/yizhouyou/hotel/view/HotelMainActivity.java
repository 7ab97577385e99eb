/*
 * Shows a two-page hotel screen. A search activity and a nearby activity are started through a
 * LocalActivityManager, and their decor views become the pages of a ViewPager. Two tab labels and
 * a half-width indicator follow the current page, whether it changes by tap or by swipe. Resume,
 * pause and destroy are passed on to the manager, so the child activities follow this one's
 * lifecycle. Date and city results arrive here, are written into widgets of the first page, and
 * are kept in static fields, including two on HotelSearchActivity.
 */
package com.syvarex.yizhouyou.hotel.view;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.SimpleOnPageChangeListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import com.bbdtek.android.common.util.DateUtils;
import com.bbdtek.android.common.view.ViewHelper;
import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.base.BaseActivity;
import com.syvarex.yizhouyou.common.util.PCDateUtils;
import com.syvarex.yizhouyou.hotel.bean.HotelCityBean;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@ContentView(R.layout.hotel_main_layout)
public class HotelMainActivity extends BaseActivity {
	@ViewInject(R.id.tv_hotel_search)
	private TextView hotelSearchTv;
	@ViewInject(R.id.tv_hotel_near)
	private TextView hotelNearTv;

	/* 标签的滑的Viewpager */
	@ViewInject(R.id.hotel_tuijianpager)
	public ViewPager mAdvaceVP;

	/* 标签滑块 */
	@ViewInject(R.id.hotel_scroll_indictor)
	public View viewPageIndictor;

	/**
	 * Width of one tab in pixels, equal to half the screen width; the indicator is always moved by
	 * a multiple of it.
	 */
	private int mViewPagerTabWidth;

	/**
	 * Chosen check-in and check-out dates as yyyy-MM-dd text. The 4144 result sets them; until
	 * then they are empty.
	 */
	public static String godata = "";
	public  static String outdata="";
	/**
	 * Chosen city, kept in a public static field so it outlives this instance. onCreate resets its
	 * code to "1" each time but leaves its name unchanged.
	 */
	public static HotelCityBean hotelCity = new HotelCityBean();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Injection must run before initTabListViewPager, which reads viewPageIndictor and
		// mAdvaceVP.
		ViewUtils.inject(this);
		initTabListViewPager(this);
		// The manager must exist before initPagerViewer, because getView starts the child
		// activities through it.
		manager = new LocalActivityManager(this, true);  
		manager.dispatchCreate(savedInstanceState);
		initPagerViewer();
		initGoBack();
		setTitle("酒店");
		hotelCity.code = "1";

	}
	private void initdata(){
	}

	/**
	 * Maps a tab label id to a page index: search gives 0, nearby gives 1, and any other id falls
	 * back to 0.
	 */
	public void setMainListTabCurrentById(int id) {
		 switch (id) {
		case R.id.tv_hotel_search:
			mAdvaceVP.setCurrentItem(0, true);
			setTabListCurrent(0);
			break;
		case R.id.tv_hotel_near:
			mAdvaceVP.setCurrentItem(1, true);
			setTabListCurrent(1);
			break;
		default:
			mAdvaceVP.setCurrentItem(0, true);
			setTabListCurrent(0);
			break;
		}
	}


	/**
	 * Resets both labels to the default colour, then highlights the label for pos. pos 2 leaves
	 * both plain, and any unknown value highlights the search label.
	 */
	private void setTabListCurrent(int pos) {
		hotelSearchTv.setTextColor(0xDE000000);
		hotelNearTv.setTextColor(0xDE000000);	
		switch (pos) {
		case 0:
			hotelSearchTv.setTextColor(0xFF2BAF2B);	
			break;
		case 1:
			hotelNearTv.setTextColor(0xFF2BAF2B);
			break;
		case 2:
			break;
		default:
			hotelSearchTv.setTextColor(0xFF2BAF2B);	
			break;
		}
	}

	/**
	 * 主标签点击事件
	 * 
	 * @param view
	 */
	@OnClick({ R.id.tv_hotel_search,R.id.tv_hotel_near})
	private void doEventMainListTabClicked(View view) {

		setMainListTabCurrentById(view.getId());
	}

	private void initTabListViewPager(Context context) {
		if (Activity.class.isInstance(context)) {

			Activity activity = (Activity) context;
			int screenWith = activity.getWindow().getWindowManager()
					.getDefaultDisplay().getWidth();
			LayoutParams lp = viewPageIndictor.getLayoutParams();
			// Example: on a 1080-pixel-wide screen the tabs and indicator are 540 pixels wide, so
			// selecting page 1 puts the indicator at 540.
			mViewPagerTabWidth = (lp.width = screenWith / 2);

			viewPageIndictor.setLayoutParams(lp);

			// isAnimate is true only during a user drag, so the indicator follows the finger only
			// then; otherwise it snaps to curpos, the last selected page.
			mAdvaceVP.setOnPageChangeListener(new SimpleOnPageChangeListener() {
				private boolean isAnimate = false;
				private int curpos = 0;

				@Override
				public void onPageSelected(int pos) {
					super.onPageSelected(pos);
					curpos = pos;
					ViewHelper.setTranslationX(viewPageIndictor,
							mViewPagerTabWidth * pos);
					setTabListCurrent(pos);
				}

				@Override
				public void onPageScrolled(int pos, float posoffset,
						int posoffsetpixels) {
					super.onPageScrolled(pos, posoffset, posoffsetpixels);

					// Example: dragging halfway from page 0 gives pos 0 and posoffset 0.5, which
					// places the indicator at 0.5 × 540 = 270 pixels.
					if (isAnimate && posoffset > 0 && posoffsetpixels > 0) {
						ViewHelper.setTranslationX(viewPageIndictor,
								mViewPagerTabWidth * pos + mViewPagerTabWidth
										* posoffset);
					}
				}

				@Override
				public void onPageScrollStateChanged(int state) {
					super.onPageScrollStateChanged(state);
					if (state == ViewPager.SCROLL_STATE_DRAGGING) {
						isAnimate = true;
					} else if (state == ViewPager.SCROLL_STATE_SETTLING) {
						isAnimate = false;
						ViewHelper.setTranslationX(viewPageIndictor, curpos
								* mViewPagerTabWidth);

					} else if (state == ViewPager.SCROLL_STATE_IDLE) {
						isAnimate = false;
						ViewHelper.setTranslationX(viewPageIndictor, curpos
								* mViewPagerTabWidth);
					}

				}
			});

		}
	}
	private void initPagerViewer(){
		// Each child is started under its own id. The order of the adds sets the page order, so
		// index 0 is the search page that the result handlers below look into.
		Intent intent1 = new Intent(HotelMainActivity.this,
				HotelSearchActivity.class);
		
		list.add(getView("A", intent1));
		list.add(getView("B", new Intent(HotelMainActivity.this,
				HotelNearActivity.class)));

		mAdvaceVP.setAdapter(new MyPagerAdapter(list));
		mAdvaceVP.setCurrentItem(0);
	}
	/**
	 * 子页面的Adapter
	 */
	public class MyPagerAdapter extends PagerAdapter {
		List<View> list = new ArrayList<View>();

		public MyPagerAdapter(ArrayList<View> list) {
			this.list = list;
		}

		/**
		 * destroyItem and instantiateItem remove and add the same list entry. isViewFromObject
		 * works because instantiateItem returns that view itself as the page key.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			ViewPager pViewPager = ((ViewPager) container);
			pViewPager.removeView(list.get(position));
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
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
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			// No adapter state is saved, and restoreState ignores whatever it receives.
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}
	}

	// 存放控件集合（切换）
	private final ArrayList<View> list = new ArrayList<View>();
	// 一个activity管理类
	LocalActivityManager manager = null;

	/**
	 * 根据id获取View
	 * 
	 * @param id
	 * @param intent
	 * @return
	 */
	private View getView(String id, Intent intent) {
		// Starting the child returns its Window, and the Window's decor view becomes the page, so
		// the child's widgets can be reached through it.
		return manager.startActivity(id, intent).getDecorView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Passing isFinishing on pause and destroy tells the manager whether the child activities
		// are finishing as well.
		manager.dispatchResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		manager.dispatchPause(isFinishing());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		manager.dispatchDestroy(isFinishing());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// For a date result, departDate and returnDate arrive as yyyy-MM-dd text. Each is split
		// into year, month and day to fill the check-in and check-out widgets on page 0, then
		// stored statically.
		if (requestCode == 4144
				&& resultCode == RESULT_OK) {
			String departDate = data.getStringExtra("departDate");
			Calendar d1 = PCDateUtils.parseCalendar(departDate, "yyyy-MM-dd");
			goIn(Integer.valueOf(PCDateUtils.formatCalendar(d1, "yyyy")),
					Integer.valueOf(PCDateUtils.formatCalendar(d1, "MM")),
					Integer.valueOf(PCDateUtils.formatCalendar(d1, "dd")));	
			
			String returnDate = data
					.getStringExtra("returnDate");
			Calendar d2 = PCDateUtils.parseCalendar(returnDate, "yyyy-MM-dd");
			outto(Integer.valueOf(PCDateUtils.formatCalendar(d2, "yyyy")),
					Integer.valueOf(PCDateUtils.formatCalendar(d2, "MM")),
					Integer.valueOf(PCDateUtils.formatCalendar(d2, "dd")));
		
			godata = departDate;
			outdata = returnDate;
			HotelSearchActivity.CalendarToday = d1;
			HotelSearchActivity.CalendarTomm = d2;	
			
		}else if(requestCode == 4146
				&& resultCode == RESULT_OK){
			
			// The first page is the decor view of the activity started under id "A". Its widgets,
			// such as the city label, are found through that view.
			TextView tvCity = (TextView) list.get(0).findViewById(R.id.tv_location);
			// The returned bean replaces the static city, and its name is then shown on the search
			// page's location label.
			hotelCity= (HotelCityBean) data.getSerializableExtra("hotelCityBean");
			tvCity.setText(hotelCity.name);
			LogUtils.d("酒店选择城市的id+name"+hotelCity.name+hotelCity.code);
			
		}else {
			// Any other request code, or a result that is not OK, goes to the base handling.
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Fills the check-in day, the month label with a 月 suffix, and the weekday on the search page.
	 */
	private void goIn(int year, int month, int day) {
		LogUtils.d("入住时间"+year+month+day);
		TextView tvOutDate = (TextView) list.get(0).findViewById(R.id.date_day);
		tvOutDate.setText(day + "");
		TextView tvOutDateMonth = (TextView) list.get(0).findViewById(
				R.id.date_month);
		tvOutDateMonth.setText(month + "月");
		Calendar d1 = Calendar.getInstance();
		// Calendar months are zero-based, so a month of 3 from the result is set as 2 before the
		// weekday is computed.
		d1.set(year, month - 1, day);
		TextView tvOutDateMonthT = (TextView) list.get(0).findViewById(
				R.id.date_month_t);
		tvOutDateMonthT.setText(DateUtils.getWeekString(this, d1));
	}
	/**
	 * Same steps as goIn, but for the check-out widgets on the search page.
	 */
	private void outto(int year, int month, int day) {
		TextView tvOutDate = (TextView) list.get(0).findViewById(R.id.out_date_day);
		tvOutDate.setText(day + "");
		TextView tvOutDateMonth = (TextView) list.get(0).findViewById(
				R.id.out_date_month);
		tvOutDateMonth.setText(month + "月");
		Calendar d1 = Calendar.getInstance();
		d1.set(year, month - 1, day);
		TextView tvOutDateMonthT = (TextView) list.get(0).findViewById(
				R.id.out_date_month_t);
		tvOutDateMonthT.setText(DateUtils.getWeekString(this, d1));
		

	}
}
