/*
 * Shows a searchable city picker filled from a local database. All cities and hot cities are
 * loaded and sorted, and the hot cities are shown ahead of the alphabetical rows. A location row
 * is added at the top once the city code lookup for cityNameLocation calls back. homeCitylist is
 * the one list the adapter draws from, and homeCitylistTemp keeps the sorted full list so each
 * search can rebuild homeCitylist from it. Tapping a row returns that HomeCity under the
 * "hotelCityBean" extra with RESULT_OK, and the side bar scrolls to the first row with the touched
 * index.
 */
package com.syvarex.yizhouyou.home.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.base.BaseActivity;
import com.syvarex.yizhouyou.base.utils.PingYinUtil;
import com.syvarex.yizhouyou.common.util.CityUtil;
import com.syvarex.yizhouyou.common.util.HomeCityDBHelper;
import com.syvarex.yizhouyou.common.util.ServerConfig;
import com.syvarex.yizhouyou.common.widget.SideBar;
import com.syvarex.yizhouyou.home.bean.HomeCity;
import com.lidroid.xutils.HttpUtils_2;

import java.util.ArrayList;
import java.util.List;

public class HomeCitySelectActivity extends BaseActivity implements View.OnClickListener, ServerConfig {

	public static final String HOTEL_CITY = "hotel_city";
	/**
	 * Rows currently displayed; replaced by init, by the location callback and on every search
	 * text change.
	 */
	private List<HomeCity> homeCitylist = new ArrayList<HomeCity>();
	private List<HomeCity> homeHotCitylist = new ArrayList<HomeCity>();
	/**
	 * Sorted full list copied before hot and location rows are inserted, so filtering and
	 * restoring start from cities only.
	 */
	private List<HomeCity> homeCitylistTemp = new ArrayList<HomeCity>();
	private ListView lvAirport;
	private SideBar sideBar;
	private AutoCompleteTextView etSearch;
	private ImageView ivClear;
	private TextView tvCancel;
	private LinearLayout llCancel;
	private String citySelected;
	/**
	 * Holder of the row most recently bound in getView, reassigned on each call rather than kept
	 * per row.
	 */
	private ViewHolder viewHolder;
	private MyAdapter adapter;
	private String versionNo;
	private String locationCode = "";
	/**
	 * Kept so the location row can be put back at the top when the search text is cleared; null
	 * until onCode runs.
	 */
	private HomeCity locationCity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hotel_city_select_layout);
		initGoBack();
		init();

	}

	private void init() {
		http = new HttpUtils_2("3000");
		citySelected = getIntent().getStringExtra("citySelected");
		setTitle(R.string.schedule_select_city);

		try {
			HomeCityDBHelper dbHelper = new HomeCityDBHelper(this);
			homeCitylist.addAll(dbHelper.queryHomeCitys());
			homeHotCitylist.addAll(dbHelper.queryHomeHotCitys());
			globalUtils.sortHomeCityList(homeCitylist);
			globalUtils.sortHomeCityList(homeHotCitylist);
			homeCitylistTemp.addAll(homeCitylist);
			// Copying into homeCitylistTemp happens first, so the temp list excludes the hot block
			// that is then inserted at index 0.
			homeCitylist.addAll(0, homeHotCitylist);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Created before the lookup is started because onCode calls adapter.notifyDataSetChanged.
		adapter = new MyAdapter();

		// 获取本地城市代码
		CityUtil.getInstance().setOnGetCityCode(new CityUtil.OnGetCityCode() {
			@Override
			public void onCode(String code) {
				locationCode = code;
				// ishot becomes "1" only when the located name equals a hot city's name exactly.
				String ishot = "0";
				for (HomeCity h : homeHotCitylist) {
					if (h.name.equals(cityNameLocation)) {
						ishot = "1";
						break;
					}
				}
				// A blank or whitespace-only located name is shown as "定位失败", which the item click
				// handler ignores.
				HomeCity hotelCityBean = new HomeCity(0, locationCode,
						cityNameLocation.trim().equals("") ? "定位失败"
								: cityNameLocation, "", "", "", ishot,
						getString(R.string.schedule_location));
				locationCity = hotelCityBean;
				// Inserted at index 0, ahead of the hot block, so it is always the first row while
				// the list is unfiltered.
				homeCitylist.add(0, hotelCityBean);
				adapter.notifyDataSetChanged();
			}
		});
		CityUtil.getInstance().queryCodeByCityName(this, cityNameLocation);

		llCancel = (LinearLayout) findViewById(R.id.ll_cancel);
		tvCancel = (TextView) findViewById(R.id.tv_cancel);
		ivClear = (ImageView) findViewById(R.id.iv_clear);
		etSearch = (AutoCompleteTextView) findViewById(R.id.et_search);

		lvAirport = (ListView) findViewById(R.id.lv_city);
		lvAirport.setAdapter(adapter);
		lvAirport.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapter, View view,
					int position, long id) {
				HomeCity hotelCityBean = homeCitylist.get(position);
				// The failed-location row is not selectable; the picker stays open.
				if (hotelCityBean.name.trim().equals("定位失败")) {
				} else {
					Intent intent = new Intent();
					intent.putExtra("hotelCityBean", hotelCityBean);
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		});

		sideBar = (SideBar) findViewById(R.id.sideBar);
		sideBar.setSideList(new String[] { getString(R.string.schedule_location),
				getString(R.string.schedule_hot), "A", "B", "C", "D", "E", "F", "G", "H", "I",
				"J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "W",
				"X", "Y", "Z" });
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// A -1 result means no row carries that index letter, so the list keeps its scroll
				// position.
				int position = getLetterPosition(s);
				if (position != -1) {
					lvAirport.setSelection(position);
				}
			}
		});

		etSearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String etSearchTxt = etSearch.getText().toString();
				// An empty box hides only the clear icon; the cancel bar stays visible until
				// tv_cancel is tapped.
				if (etSearchTxt == null || etSearchTxt.equals("")) {
					ivClear.setVisibility(View.GONE);
				} else {
					ivClear.setVisibility(View.VISIBLE);
					llCancel.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The index is hidden during filtering because the filtered rows have no hot or
				// location block to jump to.
				sideBar.setVisibility(View.GONE);
				String keyWords = s.toString();
				homeCitylist.clear();
				for (HomeCity hotelCityBean : homeCitylistTemp) {
					String code = hotelCityBean.code;
					String name = hotelCityBean.name;
					String spell = hotelCityBean.spell.toUpperCase();
					String pyHeader = PingYinUtil.converterToFirstSpell(name)
							.toUpperCase();

					// Only the keyword is upper-cased, so Chinese names still match by
					// containment, while spell and pinyin initials match by prefix. For example,
					// "bj" becomes "BJ" and matches any city whose initials start with BJ.
					if (name.contains(keyWords.toUpperCase())
							|| spell.startsWith(keyWords.toUpperCase())
							|| code.contains(keyWords.toUpperCase())
							|| pyHeader.startsWith(keyWords.toUpperCase())) {
						homeCitylist.add(hotelCityBean);
					}
				}
				// An empty keyword restores the full list, with the location and hot rows first.
				if ("".equals(keyWords)) {
					sideBar.setVisibility(View.VISIBLE);
					homeCitylist.clear();
					homeCitylist.addAll(homeCitylistTemp);
					homeCitylist.addAll(0, homeHotCitylist);
					// The location row is only restored if the lookup has already called back.
					if (locationCity != null) {
						homeCitylist.add(0, locationCity);
					}
				}
				if (homeCitylist.size() > 0) {
					// Every change scrolls back to the first matching row.
					lvAirport.setSelection(0);
				}
				adapter.notifyDataSetChanged();
			}
		});
		ivClear.setOnClickListener(this);
		tvCancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_clear:
			etSearch.setText("");
			break;
		case R.id.tv_cancel:
			etSearch.setText("");
			ivClear.setVisibility(View.GONE);
			llCancel.setVisibility(View.GONE);
			// The keyboard is hidden from the focused view's window once the search is cancelled.
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
			break;
		}
	}

	/**
	 * Scans from the top and returns the first row whose firstLetter equals the touched entry, or
	 * -1. Because hot cities are placed first, the hot entry lands on the start of the hot block.
	 */
	private int getLetterPosition(String letter) {
		int position = -1;
		for (int i = 0; i < homeCitylist.size(); i++) {
			HomeCity hotelCityBean = homeCitylist.get(i);
			if (hotelCityBean.firstLetter.equals(letter)||(hotelCityBean.firstLetter.equals(getString(R.string.schedule_hot))&&letter.equals(getString(R.string.schedule_hot)))) {
				position = i;
				break;
			}
		}
		return position;
	}

	/**
	 * 适配器
	 * 
	 */
	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return homeCitylist.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns null, so click handling reads homeCitylist by position instead of going
			// through the adapter.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final HomeCity hotelCitybean = homeCitylist.get(position);
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = mInflater.inflate(
						R.layout.schedule_city_select_item, null);
				viewHolder.indexTv = (TextView) convertView
						.findViewById(R.id.tv_index);
				viewHolder.cityTv = (TextView) convertView
						.findViewById(R.id.tv_city);
				viewHolder.airportTv = (TextView) convertView
						.findViewById(R.id.tv_airport);
				viewHolder.selectedIv = (ImageView) convertView
						.findViewById(R.id.iv_selected);
				viewHolder.ivLine = (ImageView) convertView
						.findViewById(R.id.iv_line);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			// A header and divider are drawn only where firstLetter differs from the previous
			// row's. For rows with letters A, A, B, headers appear at positions 0 and 2.
			String currentFirstLetter = hotelCitybean.firstLetter;
			String previewFirstLetter;
			if (position - 1 >= 0) {
				previewFirstLetter = homeCitylist.get(position - 1).firstLetter;
			} else {
				// Position 0 compares against a single space, so the first row gets a header
				// unless its firstLetter is " ".
				previewFirstLetter = " ";
			}
			if (!previewFirstLetter.equals(currentFirstLetter)) {
				viewHolder.ivLine.setVisibility(View.VISIBLE);
				viewHolder.indexTv.setVisibility(View.VISIBLE);
				viewHolder.indexTv.setText(currentFirstLetter);
			} else {
				viewHolder.indexTv.setVisibility(View.GONE);
				viewHolder.ivLine.setVisibility(View.GONE);
			}
			viewHolder.cityTv.setText(hotelCitybean.name);
			viewHolder.airportTv.setVisibility(View.GONE);
			// The checkmark marks the row whose trimmed name equals the citySelected extra. Every
			// other row gets a transparent background, which also clears any checkmark left on a
			// recycled view.
			if (citySelected != null
					&& citySelected.trim().equals(hotelCitybean.name.trim())) {
				viewHolder.selectedIv
						.setBackgroundResource(R.drawable.icon_item_selected);
			} else {
				viewHolder.selectedIv.setBackgroundColor(Color.TRANSPARENT);
			}
			return convertView;
		}
	}

	class ViewHolder {
		TextView indexTv, cityTv, airportTv;
		ImageView selectedIv, ivLine;
	}
}
