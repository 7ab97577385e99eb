/*
 * Shows two swipeable pages of travel themes, route and circum, each with a hot grid and a
 * popularity grid, and lets the user pick one theme. Theme data comes from the "vacation.themes"
 * cache entry, or from a VacationApi request when the cache is empty, and is split into per-page
 * lists by keyTourType. A sliding underline marks the current tab. mCurrIndex is shared state: the
 * page listener sets it, and the click handler and the animation end read it. A tapped item
 * becomes the only selected one on its page, then is either returned to the caller (when a "from"
 * extra was given) or opened in HolidayThemeTravelActivity.
 */
package com.syvarex.yizhouyou.vacation.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.base.BaseActivity;
import com.syvarex.yizhouyou.common.util.ACache;
import com.syvarex.yizhouyou.vacation.api.ErrorCode;
import com.syvarex.yizhouyou.vacation.api.VacationApi;
import com.syvarex.yizhouyou.vacation.bean.ThemeAndDest;
import com.syvarex.yizhouyou.vacation.bean.VacationThemeItem;
import com.syvarex.yizhouyou.vacation.listener.OnDataListener;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.vacation_subject_select)
public class VacationThemeSelectActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	@ViewInject(R.id.viewpager)
	private ViewPager viewPager;
	@ViewInject(R.id.tv_vacation_route)
	private TextView routeTv;
	@ViewInject(R.id.tv_vacation_circum)
	private TextView circumTv;
	@ViewInject(R.id.iv_bottom_line)
	private ImageView image;
	/**
	 * Underline offset for the second tab, one third of the screen width: a 1080 px screen gives
	 * 360.
	 */
	private int distance;
	/**
	 * 0 means the route page and 1 means the circum page; it decides which lists a click clears
	 * and which tab turns green.
	 */
	private int mCurrIndex = 0;

	/**
	 * Page views in pager order, so a pager position indexes this list directly.
	 */
	private List<View> views = new ArrayList<View>();
	private View routeView, circumView;

	/**
	 * Each adapter wraps one of the lists below; the lists are changed in place and then the
	 * adapter is notified.
	 */
	private ThemeAdapter routeHotAdapter, routePopulartityAdapter, circumHotAdapter,
			circumPopularityAdapter;

	private List<VacationThemeItem> routeHotItems, routePopularityItems, circumHotItems,
			circumPopularityItems;

	private PagerAdapter adapter;

	private int nowRouteSelected = 0, nowCircumSelected = 0;
	private int nowRouteChooseFiled = 0, nowCircumChooseFiled = 0;

	/**
	 * When non-null the activity works as a picker: items whose keyName equals it are preselected,
	 * and the choice is returned through setResult.
	 */
	private String from;
	
	/**
	 * Forwarded to HolidayThemeTravelActivity only when present.
	 */
	private String departureCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before any injected field or click handler is used.
		ViewUtils.inject(this);
		initGoBack(null);
		setTitle(getString(R.string.vacation_theme_select));

		// The extras are read before initGirdView, which uses from to preselect items.
		from = getIntent().getStringExtra("from");
		departureCode = getIntent().getStringExtra("departure_code");
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		distance = screenW / 3;

		// The same layout is inflated twice, so both pages contain grids with the same ids;
		// initGirdView looks them up under each parent view separately.
		routeView = View.inflate(this, R.layout.view_vacation_theme_select, null);
		circumView = View.inflate(this, R.layout.view_vacation_theme_select, null);
		
		views.add(routeView);
		views.add(circumView);

		initGirdView();

		adapter = new PagerAdapter() {

			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				// The page objects are the views themselves, so identity comparison matches them.
				return arg0 == arg1;
			}

			@Override
			public int getCount() {
				return views.size();
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// Removes the view from the pager only; it stays in views, so instantiateItem can
				// add it back.
				container.removeView(views.get(position));
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(views.get(position));
				return views.get(position);
			}
		};

		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int position) {

				Animation animation = null;
				// With two pages only, returning to page 0 slides the line from distance back to
				// 0.
				if (position == 0 && mCurrIndex == 1) {
					animation = new TranslateAnimation(distance, 0, 0, 0);
				}

				if (position == 1 && mCurrIndex == 0) {
					animation = new TranslateAnimation(0, distance, 0, 0);
				}

				// Updated before the animation starts, so onAnimationEnd colours the tabs for the
				// new page.
				mCurrIndex = position;

				// TranslateAnimation does not move the view's layout, so fill-after keeps the line
				// drawn at its end offset; each new animation starts from 0 or distance
				// explicitly, matching that position.
				animation.setFillAfter(true);
				animation.setDuration(300);
				animation.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {

					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {
						// The tab colours swap only after the 300 ms slide has finished.
						if (mCurrIndex == 0) {
							routeTv.setTextColor(getResources().getColor(R.color.common_text_green));
							circumTv.setTextColor(getResources().getColor(R.color.black));
						} else if (mCurrIndex == 1) {
							routeTv.setTextColor(getResources().getColor(R.color.black));
							circumTv.setTextColor(getResources().getColor(R.color.common_text_green));
						}
					}
				});

				image.startAnimation(animation);

			}
		});
	}

	private void initGirdView() {
		routeHotItems = new ArrayList<VacationThemeItem>();
		routePopularityItems = new ArrayList<VacationThemeItem>();
		circumHotItems = new ArrayList<VacationThemeItem>();
		circumPopularityItems = new ArrayList<VacationThemeItem>();

		List<VacationThemeItem> datas = null;
		// The cast requires the cached object under this key to be a ThemeAndDest.
		ThemeAndDest tad = (ThemeAndDest) ACache.get(getCacheDir()).getAsObject("vacation.themes");
		if (tad != null) {
			datas = tad.themeList;
		}

		// Cached path: every item goes to the route hot list, and items with keyTourType "3" are
		// also added to the circum hot list.
		if (datas != null && datas.size() != 0) {
			for (VacationThemeItem item : datas) {
				routeHotItems.add(item);
				if (item.keyTourType != null && item.keyTourType.equals("3")) {
					circumHotItems.add(item);
				}
			}
		} else {
			VacationApi api = new VacationApi();
			// The callback fills the lists and notifies the adapters that are assigned further
			// down in this method.
			api.setmOnThemeListListener(new OnDataListener<ThemeAndDest>() {

				@Override
				public void onData(boolean isSuccess, ThemeAndDest data, int errorCode,
						String errorReason) {
					if (isSuccess) {
						for (VacationThemeItem item : data.themeList) {
							// Network split: a null type goes to both pages, "1" to route, "3" to
							// circum, and other values are dropped. For example, types null, "1",
							// "3", "2" give two route items and two circum items.
							if(item.keyTourType == null){
								circumHotItems.add(item);
								routeHotItems.add(item);
							} else if (item.keyTourType.equals("1")) {
								routeHotItems.add(item);
							} else if (item.keyTourType.equals("3")) {
								circumHotItems.add(item);
							}
						}
						routeHotAdapter.notifyDataSetChanged();
						routePopulartityAdapter.notifyDataSetChanged();
						circumHotAdapter.notifyDataSetChanged();
						circumPopularityAdapter.notifyDataSetChanged();
					} else {
						toast(errorReason);
					}
				}

				@Override
				public void onError(ErrorCode code) {
					// Error codes not listed here show no toast.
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
		}
		
		// Marks only the items already in the lists at this point.
		if(from != null){
			for(VacationThemeItem item : routeHotItems){
				if(item.keyName.equals(from)){
					item.isSelected = true;
				}
			}
			
			for(VacationThemeItem item : routePopularityItems){
				if(item.keyName.equals(from)){
					item.isSelected = true;
				}
			}
			
			for(VacationThemeItem item : circumHotItems){
				if(item.keyName.equals(from)){
					item.isSelected = true;
				}
			}
			
			for(VacationThemeItem item : circumPopularityItems){
				if(item.keyName.equals(from)){
					item.isSelected = true;
				}
			}
			
		}

		// The adapters wrap the same list instances, so later changes show after
		// notifyDataSetChanged.
		routeHotAdapter = new ThemeAdapter(this, routeHotItems);
		routePopulartityAdapter = new ThemeAdapter(this, routePopularityItems);
		circumHotAdapter = new ThemeAdapter(this, circumHotItems);
		circumPopularityAdapter = new ThemeAdapter(this, circumPopularityItems);

		GridView routeHotGridView = (GridView) routeView.findViewById(R.id.grid_hot_theme);
		GridView routePopularityGirdView = (GridView) routeView
				.findViewById(R.id.grid_popularity_theme);

		routeHotGridView.setAdapter(routeHotAdapter);
		routePopularityGirdView.setAdapter(routePopulartityAdapter);

		GridView circumHotGridView = (GridView) circumView.findViewById(R.id.grid_hot_theme);
		GridView circumPopularityGirdView = (GridView) circumView
				.findViewById(R.id.grid_popularity_theme);

		circumHotGridView.setAdapter(circumHotAdapter);
		circumPopularityGirdView.setAdapter(circumPopularityAdapter);

		// One listener serves all four grids; onItemClick tells the pages apart by mCurrIndex, not
		// by parent.
		routeHotGridView.setOnItemClickListener(this);
		routePopularityGirdView.setOnItemClickListener(this);
		circumHotGridView.setOnItemClickListener(this);
		circumPopularityGirdView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Taken from whichever grid was tapped, so it belongs to one of the current page's two
		// lists.
		VacationThemeItem item = (VacationThemeItem) parent.getItemAtPosition(position);
		// Selection is single per page across both of its grids: both lists are cleared, then the
		// tapped item is marked. An item held in both pages' lists also shows as marked on the
		// other page.
		if (mCurrIndex == 0) {
			clearSelectedMark(routeHotItems);
			clearSelectedMark(routePopularityItems);
			item.isSelected = true;
			routeHotAdapter.notifyDataSetChanged();
			routePopulartityAdapter.notifyDataSetChanged();
		} else {
			clearSelectedMark(circumHotItems);
			clearSelectedMark(circumPopularityItems);
			item.isSelected = true;
			circumHotAdapter.notifyDataSetChanged();
			circumPopularityAdapter.notifyDataSetChanged();
		}
		
		// Picker mode: the cast requires VacationThemeItem to be Parcelable, and "type" carries
		// the page index, 0 or 1.
		if(from != null){
			Intent intent = new Intent();
			intent.putExtra("item", (Parcelable) item);
			intent.putExtra("type", mCurrIndex);
			setResult(RESULT_OK, intent);
			finish();
		} else {
			// Browse mode: keyName becomes the title and b2bCityId the topic_id for the next
			// screen.
			Intent intent = new Intent(this,HolidayThemeTravelActivity.class);
			intent.putExtra("title", item.keyName);
			intent.putExtra("topic_id", item.b2bCityId);
			if(departureCode != null){
				intent.putExtra("departure_code", departureCode);
			}
			startActivity(intent);
			finish();
		}
	}

	/**
	 * Passes 0 as resource and field ids because getView inflates its own cell layout, so the
	 * default ArrayAdapter view path is not used.
	 */
	private class ThemeAdapter extends ArrayAdapter<VacationThemeItem> {

		public ThemeAdapter(Context context, List<VacationThemeItem> objects) {
			super(context, 0, 0, objects);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A recycled cell keeps its ViewHolder in its tag, so findViewById runs only once per
			// cell.
			if (convertView == null) {
				convertView = View.inflate(getContext(), R.layout.vacation_theme_select_grid_item,
						null);
				holder = new ViewHolder();
				holder.textName = (TextView) convertView.findViewById(R.id.tv_name);
				holder.image = (ImageView) convertView.findViewById(R.id.iv_selected);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			VacationThemeItem item = getItem(position);
			holder.textName.setText(item.keyName);
			// INVISIBLE rather than GONE keeps the mark's space, so the name does not shift when
			// the selection changes.
			if (item.isSelected) {
				holder.image.setVisibility(View.VISIBLE);
			} else {
				holder.image.setVisibility(View.INVISIBLE);
			}

			return convertView;
		}
	}

	/**
	 * Resets the flag on every item so a later mark leaves exactly one selected item in these
	 * lists.
	 */
	private void clearSelectedMark(List<VacationThemeItem> items) {
		for (VacationThemeItem item : items) {
			item.isSelected = false;
		}
	}

	/**
	 * Switching pages from the tab triggers onPageSelected, which runs the slide and the colour
	 * change.
	 */
	@OnClick(R.id.tv_vacation_route)
	private void toRouteTheme(View v) {
		viewPager.setCurrentItem(0);
	}

	@OnClick(R.id.tv_vacation_circum)
	private void toCircumTheme(View v) {
		viewPager.setCurrentItem(1);
	}

	/**
	 * Fills the lists with fixed themes. The same instances go into both the route and the circum
	 * lists, so marking one item marks it on both pages.
	 */
	private void initData() {
		VacationThemeItem item1 = new VacationThemeItem("蜜月");
		VacationThemeItem item2 = new VacationThemeItem("海岛");
		VacationThemeItem item3 = new VacationThemeItem("亲子");
		VacationThemeItem item4 = new VacationThemeItem("自驾");
		VacationThemeItem item5 = new VacationThemeItem("高端");
		VacationThemeItem item6 = new VacationThemeItem("精选");

		routeHotItems.add(item1);
		routeHotItems.add(item2);
		routeHotItems.add(item3);
		routeHotItems.add(item4);
		routeHotItems.add(item5);
		routeHotItems.add(item6);

		circumHotItems.add(item1);
		circumHotItems.add(item2);
		circumHotItems.add(item3);
		circumHotItems.add(item4);
		circumHotItems.add(item5);
		circumHotItems.add(item6);

		VacationThemeItem item7 = new VacationThemeItem("滑雪");
		VacationThemeItem item8 = new VacationThemeItem("温泉");
		VacationThemeItem item9 = new VacationThemeItem("民族文化");
		VacationThemeItem item10 = new VacationThemeItem("免签");
		VacationThemeItem item11 = new VacationThemeItem("海岛");
		VacationThemeItem item12 = new VacationThemeItem("购物");
		VacationThemeItem item13 = new VacationThemeItem("山水");
		VacationThemeItem item14 = new VacationThemeItem("古镇");

		routePopularityItems.add(item7);
		routePopularityItems.add(item8);
		routePopularityItems.add(item9);
		routePopularityItems.add(item10);
		routePopularityItems.add(item11);
		routePopularityItems.add(item12);
		routePopularityItems.add(item13);
		routePopularityItems.add(item14);

		circumPopularityItems.add(item7);
		circumPopularityItems.add(item8);
		circumPopularityItems.add(item9);
		circumPopularityItems.add(item10);
		circumPopularityItems.add(item11);
		circumPopularityItems.add(item12);
		circumPopularityItems.add(item13);
		circumPopularityItems.add(item14);
	}

	/**
	 * Static, so it holds no reference to the activity; it caches one cell's name text and
	 * selection mark.
	 */
	static class ViewHolder {
		TextView textName;
		ImageView image;
	}
}
