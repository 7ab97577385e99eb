/*
 * Sets up a cruise-deals screen with three parts: a list of fixed-price rows, a row of tabs that
 * each open a panel of city buttons, and a toggle button that fans a set of sort buttons out along
 * a quarter circle. onCreate injects the views and then calls intLayoutView, which fills the
 * adapter and the cities list that later tab clicks read. The fan menu's state lives in
 * isPopMenuShowing and in the toggle button's enabled flag. The toggle is disabled for the whole
 * of a show or hide run and is enabled again only when the last item's animation ends.
 */
package com.syvarex.yizhouyou.spsale.activities;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bbdtek.android.common.anim.Animator;
import com.bbdtek.android.common.anim.AnimatorListenerAdapter;
import com.bbdtek.android.common.anim.AnimatorSet;
import com.bbdtek.android.common.anim.ObjectAnimator;
import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.base.BaseActivity;
import com.syvarex.yizhouyou.base.BaseViewModel;
import com.syvarex.yizhouyou.base.anim.BakedBezierInterpolator;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

/**
 * 特惠邮轮
 * 
 */
public class SpecialShipActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Strikes through text; built in initCharacterStyle and passed for the first price in each
	 * list row.
	 */
	private CharacterStyle strikethrough;
	/**
	 * Colour span that also sets a fixed text size; passed for the second price in each list row.
	 */
	private CharacterStyle boldRedStyle;
	private ShipListViewAdapter exListViewAdapter;
	private @ViewInject(R.id.ship_listview)
	ListView shipListView;
	private @ViewInject(R.id.ship_menu_panel)
	FrameLayout mShipMenuPanel;
	private @ViewInject(R.id.ship_tab_arrive_tv)
	TextView mTabArriveTv;
	private @ViewInject(R.id.ship_tab_departure_tv)
	TextView mTabDepartureTv;
	private @ViewInject(R.id.ship_tab_filter_tv)
	TextView mTabFilterTv;
	private @ViewInject(R.id.ship_tab_groupvisit_tv)
	TextView mTabGroupVisitTv;
	private @ViewInject(R.id.travel_select_arrivecity)
	ViewGroup selectArriveCityVg;
	private @ViewInject(R.id.travel_select_startcity)
	ViewGroup selectStartCityVg;
	private @ViewInject(R.id.travel_select_groupvisited)
	ViewGroup selectGroupVg;
	private @ViewInject(R.id.travel_select_filter)
	ViewGroup selectFilterVg;
	/**
	 * Drawable ids that nothing in this class reads.
	 */
	private int[] imagesIDs = new int[] { R.drawable.test_1, R.drawable.test_2,
			R.drawable.test_3, R.drawable.test_4, R.drawable.test_5 };
	/**
	 * The order sets each button's place in the fan: index 0 goes at 0° (straight right) and later
	 * indices turn toward straight up. Each id is also routed through onClick.
	 */
	private int[] mPopItemsId = new int[] { R.id.ship_menu_hotdegree_down2up_btn,
			R.id.ship_menu_hotdegree_up2down_btn,
			R.id.ship_menu_price_up2down_btn, R.id.ship_menu_price_down2up_btn,
			R.id.ship_menu_recommend_btn };
	/**
	 * Set true when a show run starts and false only in the end listener of a hide run, so
	 * togglePopMenu chooses by the last requested direction.
	 */
	private boolean isPopMenuShowing = false;
	private List<String> cities = null;
	@Override
	protected void onCreate(Bundle saveInstance) {
		super.onCreate(saveInstance);
		setContentView(R.layout.specail_ship_layout);
		// Must follow setContentView so the @ViewInject fields and @OnClick methods bind to views
		// that exist; intLayoutView uses those fields at once.
		ViewUtils.inject(this);
		intLayoutView();
	}

	private void intLayoutView() {
		initGoBack(null);
		setTitle(R.string.specail_traffic_ship_title);
		initRightButton();
		// Must run before the adapter draws rows, because getView passes strikethrough and
		// boldRedStyle, which are null until this call.
		initCharacterStyle();
		exListViewAdapter = new ShipListViewAdapter(activity);
		shipListView.setAdapter(exListViewAdapter);
		// Fills both the adapter rows and cities; the tab handlers pass cities to showAllCity,
		// which calls cities.size().
		loadTest();
		exListViewAdapter.notifyDataSetChanged();

		// Registers this activity as the click listener for every fan-menu button, so their clicks
		// reach onClick.
		for (int i = 0; i < mPopItemsId.length; i++) {
			View menuItem = BaseViewModel.injectSparseHolder(mPopItemsId[i],
					mShipMenuPanel);
			menuItem.setOnClickListener(this);
		}
	}

	@OnClick(R.id.ship_menu_toggle_btn)
	private void togglePopMenu(View v) {
		// The toggle is disabled while a run is in progress, so clicks during an animation are
		// ignored.
		if (v.isEnabled()) {
			if (!isPopMenuShowing) {
				doShowPopMenu(v);
			} else {
				doHidePopMenu(v);
			}
		}
	}

	private void doShowPopMenu(View v) {
		if (mPopItemsId != null || mPopItemsId.length > 0) {
			// size is the number of gaps between buttons. With 5 ids it is 4, and the 90° quarter
			// circle is split into 4 steps.
			final int size = mPopItemsId.length - 1;
			// Fan radius is the panel's shorter side minus one button size and one margin. For a
			// 400×600 px panel, a 48 px button and a 16 px margin: 400 − 48 − 16 = 336 px.
			final int length = Math.min(mShipMenuPanel.getWidth(),
					mShipMenuPanel.getHeight())
					- getDimensionPxSize(R.dimen.ship_menu_size)
					- getDimensionPxSize(R.dimen.activity_horizontal_margin);
			if (size > 0 && length > 0) {
				isPopMenuShowing = true;
				v.setEnabled(false);
				// Integer division truncates toward zero: with size 4, −90/4 = −22, so the angles
				// are 0, −22, −44, −66 and −88°. Negative angles give negative sin, which moves
				// buttons upward.
				int perRadius = -90 / size;
				for (int i = 0; i < mPopItemsId.length; i++) {
					Button menuItem = (Button) BaseViewModel.injectSparseHolder(
							mPopItemsId[i], mShipMenuPanel);
					AnimatorSet as = createPopMenuAnimation(menuItem, length,
							perRadius, i);
					// Each start delay is i × 300 ms and each run lasts 500 ms, so the last item
					// finishes last (1200 + 500 = 1700 ms for 5 items). Only its end listener
					// re-enables the toggle.
					if (i == mPopItemsId.length - 1) {
						as.addListener(new AnimatorListenerAdapter() {
							@Override
							public void onAnimationEnd(Animator animation) {
								super.onAnimationEnd(animation);
								v.setEnabled(true);
							}
						});
					}
					as.start();
				}
			} else if (size == 0 && length > 0) {
				Button menuItem = (Button) BaseViewModel.injectSparseHolder(
						mPopItemsId[0], mShipMenuPanel);
				menuItem.clearAnimation();
				ObjectAnimator trY = ObjectAnimator.ofFloat(menuItem,
						"translationY", 0, -length);
				ObjectAnimator rotation = ObjectAnimator.ofFloat(menuItem,
						"rotation", 0, 360);
				AnimatorSet as = new AnimatorSet();
				as.playTogether(trY, rotation);
				as.addListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						super.onAnimationEnd(animation);
						v.setEnabled(true);
					}
				});
				as.start();
			}
		}
	}

	/**
	 * Runs the show animation backwards from the same computed positions. The radius and angles
	 * are recomputed here, so they match the show run only if the panel size has not changed.
	 */
	private void doHidePopMenu(View v) {
		if (mPopItemsId != null || mPopItemsId.length > 0) {
			final int size = mPopItemsId.length - 1;
			final int length = Math.min(mShipMenuPanel.getWidth(),
					mShipMenuPanel.getHeight())
					- getDimensionPxSize(R.dimen.ship_menu_size)
					- getDimensionPxSize(R.dimen.activity_horizontal_margin);
			if (size > 0 && length > 0) {
				v.setEnabled(false);
				int perRadius = -90 / size;
				for (int i = 0; i < mPopItemsId.length; i++) {
					Button menuItem = (Button) BaseViewModel.injectSparseHolder(
							mPopItemsId[i], mShipMenuPanel);
					AnimatorSet as = createHideAnimation(menuItem, length,
							perRadius, i);
					// The last item ends last, so only its listener re-enables the toggle and
					// clears isPopMenuShowing, once every button is back.
					if (i == mPopItemsId.length - 1) {
						as.addListener(new AnimatorListenerAdapter() {
							@Override
							public void onAnimationEnd(Animator animation) {
								super.onAnimationEnd(animation);
								v.setEnabled(true);
								isPopMenuShowing = false;
							}
						});
					}
					as.start();
				}
			} else if (size == 0 && length > 0) {
				Button menuItem = (Button) BaseViewModel.injectSparseHolder(
						mPopItemsId[0], mShipMenuPanel);
				menuItem.clearAnimation();
				ObjectAnimator trY = ObjectAnimator.ofFloat(menuItem,
						"translationY", -length, 0);
				ObjectAnimator rotation = ObjectAnimator.ofFloat(menuItem,
						"rotation", 0, -360);
				AnimatorSet as = new AnimatorSet();
				as.playTogether(trY, rotation);
				as.addListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						super.onAnimationEnd(animation);
						v.setEnabled(true);
						isPopMenuShowing = false;
					}
				});
				as.start();
			}
		}
	}

	/**
	 * Builds one item's return path from its fan point to the origin. For i = 2 with length 336
	 * and perRadius −22, it starts at x = 336·cos(−44°) ≈ 241.7 and y = 336·sin(−44°) ≈ −233.4. It
	 * spins −360° with a bounce over 500 ms, and its delay of i × 300 ms staggers the items.
	 */
	AnimatorSet createHideAnimation(Button menuItem, int length,
			int perRadius, int i) {
		menuItem.clearAnimation();
		ObjectAnimator trX = ObjectAnimator.ofFloat(menuItem, "translationX",
				(float) (length * Math.cos(Math.toRadians(perRadius * i))), 0);
		ObjectAnimator trY = ObjectAnimator.ofFloat(menuItem, "translationY",
				(float) (length * Math.sin(Math.toRadians(perRadius * i))), 0);
		ObjectAnimator rotation = ObjectAnimator.ofFloat(menuItem, "rotation",
				0, -360);

		AnimatorSet as = new AnimatorSet();
		as.playTogether(trX, trY, rotation);
		as.setInterpolator(new BounceInterpolator());
		as.setDuration(500);
		as.setStartDelay(i * 300);
		return as;
	}

	/**
	 * Mirror of createHideAnimation: moves from the origin to the fan point at angle perRadius × i
	 * and spins +360°. The baked Bezier interpolator is used here in place of the bounce.
	 */
	AnimatorSet createPopMenuAnimation(Button menuItem, int length, int perRadius,
			int i) {
		menuItem.clearAnimation();
		ObjectAnimator trX = ObjectAnimator.ofFloat(menuItem, "translationX", 0,
				(float) (length * Math.cos(Math.toRadians(perRadius * i))));
		ObjectAnimator trY = ObjectAnimator.ofFloat(menuItem, "translationY", 0,
				(float) (length * Math.sin(Math.toRadians(perRadius * i))));
		ObjectAnimator rotation = ObjectAnimator.ofFloat(menuItem, "rotation",
				0, 360);

		AnimatorSet as = new AnimatorSet();
		as.playTogether(trX, trY, rotation);
		as.setDuration(500);
		as.setInterpolator(BakedBezierInterpolator.getInstance());
		as.setStartDelay(i * 300);
		return as;
	}

	/**
	 * Adds 30 numbered rows to the adapter's own list and replaces cities with 5 named cities
	 * followed by 100 numbered entries, 105 in all.
	 */
	private void loadTest() {
		List<String> dataList = exListViewAdapter.getDataList();
		for (int i = 0; i < 30; i++) {
			dataList.add("" + i);
		}
		cities = new ArrayList<String>();
		cities.add("天津");
		cities.add("北京");
		cities.add("上海");
		cities.add("重庆");
		cities.add("西安");
		for (int i = 0; i < 100; i++) {
			cities.add("城市-"+i);
		}
	}

	/**
	 * Tabs work as exclusive toggles. All tabs are first deselected, then the clicked tab's panel
	 * is either opened, with the other three hidden and this tab selected, or closed. Clicking the
	 * open tab again leaves every tab deselected and every panel hidden.
	 */
	@OnClick({ R.id.ship_tab_departure_tv, R.id.ship_tab_arrive_tv,
			R.id.ship_tab_groupvisit_tv, R.id.ship_tab_filter_tv })
	private void doEventTabClick(View v) {
		mTabArriveTv.setSelected(false);
		mTabDepartureTv.setSelected(false);
		mTabFilterTv.setSelected(false);
		mTabGroupVisitTv.setSelected(false);
		switch (v.getId()) {
		case R.id.ship_tab_departure_tv:
			if (selectStartCityVg.getVisibility() != View.VISIBLE) {
				showAllCity(selectStartCityVg,cities,50);
				selectStartCityVg.setVisibility(View.VISIBLE);
				selectArriveCityVg.setVisibility(View.GONE);
				selectGroupVg.setVisibility(View.GONE);
				selectFilterVg.setVisibility(View.GONE);
				mTabDepartureTv.setSelected(true);
			} else {
				mTabDepartureTv.setSelected(false);
				selectStartCityVg.setVisibility(View.GONE);
			}
			break;
		case R.id.ship_tab_arrive_tv:
			if (selectArriveCityVg.getVisibility() != View.VISIBLE) {
				showAllCity(selectArriveCityVg,cities,25);
				selectArriveCityVg.setVisibility(View.VISIBLE);
				selectGroupVg.setVisibility(View.GONE);
				selectFilterVg.setVisibility(View.GONE);
				selectStartCityVg.setVisibility(View.GONE);
				mTabArriveTv.setSelected(true);
			} else {
				mTabArriveTv.setSelected(false);
				selectArriveCityVg.setVisibility(View.GONE);
			}
			break;
		case R.id.ship_tab_groupvisit_tv:
			if (selectGroupVg.getVisibility() != View.VISIBLE) {
				showAllCity(selectGroupVg,cities,4);
				mTabGroupVisitTv.setSelected(true);
				selectGroupVg.setVisibility(View.VISIBLE);
				selectStartCityVg.setVisibility(View.GONE);
				selectArriveCityVg.setVisibility(View.GONE);
				selectFilterVg.setVisibility(View.GONE);
			} else {
				mTabGroupVisitTv.setSelected(false);
				selectGroupVg.setVisibility(View.GONE);
			}
			break;
		case R.id.ship_tab_filter_tv:
			if (selectFilterVg.getVisibility() != View.VISIBLE) {
				mTabFilterTv.setSelected(true);
				showAllCity(selectFilterVg,cities,10);
				selectFilterVg.setVisibility(View.VISIBLE);
				selectStartCityVg.setVisibility(View.GONE);
				selectArriveCityVg.setVisibility(View.GONE);
				selectGroupVg.setVisibility(View.GONE);
			} else {
				mTabFilterTv.setSelected(false);
				selectFilterVg.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Lays out up to count buttons, four per row, inside the panel's ship_items_li container,
	 * clearing it first so reopening the panel does not add duplicates. With count 50 and 105
	 * cities this gives 13 rows, the last holding 2 cities (50 = 12·4 + 2). Unused buttons in that
	 * row keep whatever visibility the row layout gives them.
	 */
	private void showAllCity(ViewGroup panel,List<String> cities,int count){
		LinearLayout rowGroup =null;
		LinearLayout listBoxLi =(LinearLayout) BaseViewModel.injectSparseHolder(R.id.ship_items_li,panel);
		listBoxLi.removeAllViews();
		for (int i =0; i < count && cities.size() > i;i++){
			int rowId = i % 4;
			if (rowId == 0){
				// A new row is inflated every fourth city; getChildAt(rowId) below needs the row
				// layout to hold a Button at each child index from 0 to 3.
				rowGroup = (LinearLayout) mInflater.inflate(R.layout.travel_ship_grid_row,null);
				listBoxLi.addView(rowGroup);
				rowGroup.setWeightSum(4);
			}
			if (rowGroup!=null && rowId < 4){
				Button btn =(Button)rowGroup.getChildAt(rowId);
				btn.setVisibility(View.VISIBLE);
				btn.setText(cities.get(i));
				// The tag stores the index into cities, which itemClickListner uses to find the
				// name again.
				btn.setTag(Integer.valueOf(i));
				btn.setOnClickListener(itemClickListner);
			}
		}
	}
	
	/**
	 * Shows the tapped city's name. It checks for null and bounds because the index comes from the
	 * view's tag and cities may have been replaced.
	 */
	private View.OnClickListener itemClickListner = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			if(cities != null){
				Integer i = (Integer) v.getTag();
				if(i != null && cities.size() > i){
					toast(cities.get(i));
				}
			}
		}
	};
	private void initRightButton() {
		// The listener passed here does nothing, so tapping the right button has no effect beyond
		// what the base class adds. The code below only adds a down-arrow drawable to its right
		// side when a TextView is returned.
		TextView tv = enableRightButton(getString(R.string.specail_all_brand),
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				});
		if (tv != null) {
			Drawable imageDrawable = getImageDrawable(R.drawable.pack_mypack_arrow_down_green);
			tv.setCompoundDrawablesWithIntrinsicBounds(null, null,
					imageDrawable, null);
		}
	}

	private void initCharacterStyle() {
		strikethrough = new CharacterStyle() {
			@Override
			public void updateDrawState(TextPaint tp) {
				tp.setStrikeThruText(true);
				tp.setAntiAlias(true);
			}
		};
		// Sets the colour through the parent span, then sets the text size from a dimension
		// resource each time the text is drawn.
		boldRedStyle = new ForegroundColorSpan(0xffdc101d) {
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setTextSize(getResources().getDimensionPixelOffset(
						R.dimen.textsize_17sp));
			}
		};
	}

	private class ShipListViewAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		/**
		 * Holds the row data; final and exposed through getDataList, so callers fill it in place
		 * and must then call notifyDataSetChanged.
		 */
		private final List<String> dataList = new ArrayList<String>();

		public ShipListViewAdapter(Context cxt) {
			mInflater = LayoutInflater.from(cxt);
		}

		public List<String> getDataList() {
			return dataList;
		}

		@Override
		public int getCount() {
			return dataList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns null for a position past the end instead of throwing.
			return dataList.size() > position ? dataList.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Builds a new row view on every call. Each row shows the same background image and
			// the same two prices, the first drawn with strikethrough and the second with
			// boldRedStyle, separated by a space.
			View view = mInflater.inflate(R.layout.special_main_item, null);
			ImageView ivIamge = (ImageView) BaseViewModel.injectSparseHolder(
					R.id.special_image_iv, view);
			TextView disCoutPrice = (TextView) BaseViewModel.injectSparseHolder(
					R.id.special_discout_price_tv, view);
			ivIamge.setImageResource(R.drawable.img_bg);
			// Clears the text first because append adds to whatever text the view already holds.
			disCoutPrice.setText("");
			disCoutPrice.append(formatSpanText("￥400", "￥400", strikethrough));
			disCoutPrice.append(" ");
			disCoutPrice.append(formatSpanText("￥800", "￥800", boldRedStyle));
			return view;
		}

	}

	@Override
	public void onClick(View v) {
		// The isInArray guard limits handling to the fan-menu ids registered in intLayoutView.
		// Each case shows a toast naming the chosen sort order.
		if (isInArray(v.getId(), mPopItemsId)) {
			switch (v.getId()) {
			case R.id.ship_menu_hotdegree_down2up_btn:
				toast("人气由低到高");
				break;
			case R.id.ship_menu_hotdegree_up2down_btn:
				toast("人气由高到低");
				break;
			case R.id.ship_menu_price_down2up_btn:
				toast("价格由低到高");
				break;
			case R.id.ship_menu_price_up2down_btn:
				toast("价格由高到低");
				break;
			case R.id.ship_menu_recommend_btn:
				toast("推荐");
				break;
			default:
				break;
			}
		}
	}
}
