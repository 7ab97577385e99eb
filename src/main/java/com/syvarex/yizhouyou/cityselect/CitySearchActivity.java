/*
 * Lets the user pick a city from the full list fetched over the network, either by scrolling a
 * sectioned list with pinned headers and an index bar or by typing into a search box that swaps in
 * a flat list of matches. Fetched cities are sorted, then a background task builds three parallel
 * lists (row cities, each row's section label, and the row positions of section headers) that feed
 * the adapter and the index bar. A chosen city is written to AppData. Depending on searchType it
 * may also be saved to preferences, and the screen then opens the home screen, opens the hotel
 * input screen or returns the city to its caller.
 */
package com.syvarex.yizhouyou.cityselect;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ListView;
import android.widget.TextView;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.common.AppData;
import com.syvarex.yizhouyou.common.SharedPreferenceData;
import com.syvarex.yizhouyou.entity.City;
import com.syvarex.yizhouyou.hotel.HotelBaseInfoInputActivity;
import com.syvarex.yizhouyou.home.activities.MainActivity;
import com.syvarex.yizhouyou.request.IResponse;
import com.syvarex.yizhouyou.request.RequestInfo;
import com.syvarex.yizhouyou.request.RequestManager;
import com.syvarex.yizhouyou.request.ResponseInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CitySearchActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private PinnedHeaderListView mListView;
	private PinnedHeaderAdapter mAdaptor;
	/**
	 * Section label of each row, index-aligned with mDataListItems; the index bar reads it to map
	 * letters to rows.
	 */
	private ArrayList<String> mListItems;
	/**
	 * Row position of each section header row, in display order.
	 */
	private ArrayList<Integer> mListSectionPos;
	/**
	 * Every displayed row, with header rows included as label-only City objects, so a list
	 * position indexes it directly.
	 */
	private ArrayList<City> mDataListItems;

	/**
	 * Fetched cities after sorting; the populate task and ListFilter read from it.
	 */
	private List<City> mItems;

	private SharedPreferenceData share;

	/**
	 * Full fetched list used by typed search; stays null until a response carrying a list arrives.
	 */
	private ArrayList<City> citys;
	private ListView searchList;
	private EditText search;
	private SearchCityAdapter adapter;
	/**
	 * Latest search matches; its positions line up with the search list rows handed to the
	 * adapter.
	 */
	private List<City> searchCitys;
	/**
	 * Raw hot-city payload from the caller, parsed during population into the hot section.
	 */
	private String hotCityStr;
	private int searchType = 0; //决定选中城市后的去向（0 首页，1 酒店信息录入页，2 返回结果）
	private String tag;
	/**跳转到下一页Intent*/
	private Intent intent = null;
	/**传递搜索类型的key*/
	private static final String SEARCHTYPE = "searchType";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.citysearch);
		hotCityStr = this.getIntent().getStringExtra("hotCityStr");
		// 接收传入的搜索类型，默认值为0
		searchType = this.getIntent().getIntExtra(SEARCHTYPE, 0);
		// init must run before the request, because the response callback fills lists and views
		// created there.
		init();
		tag = getIntent().getStringExtra("tag");
		httpGetCitys();
	}

	private void init() {
		mListSectionPos = new ArrayList<Integer>();
		mListItems = new ArrayList<String>();
		mDataListItems = new ArrayList<City>();
		
		View back = this.findViewById(R.id.back);
		back.setOnClickListener(this);
		((TextView) this.findViewById(R.id.header_name)).setText(R.string.city_search_header);
		findViewById(R.id.home).setVisibility(View.GONE);
		mListView = (PinnedHeaderListView) this.findViewById(R.id.list);
		adapter = new SearchCityAdapter(this);
		share = new SharedPreferenceData(this);
		searchList = (ListView) this.findViewById(R.id.searchList);
		search = (EditText) findViewById(R.id.search_edit);
		search.addTextChangedListener(textWatcher);
	}

	/**
	 * On each edit, switches between the sectioned list and the search list, and refilters the
	 * fetched cities against the whole text of the box.
	 */
	private TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			String str = search.getText().toString();
			if (str.isEmpty()) {
				mListView.setVisibility(View.VISIBLE);
				searchList.setVisibility(View.GONE);
			} else {
				mListView.setVisibility(View.GONE);
				searchList.setVisibility(View.VISIBLE);
				searchList.setAdapter(adapter);
				searchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// Position indexes searchCitys, the same list last given to the adapter.
						City city = searchCitys.get(position);
						if (city != null) {
							// Home flow: persist the choice, then bring MainActivity back with
							// CLEAR_TOP, adding a breakpoint extra when opened from the recommend
							// entry.
							if (searchType == 0) {
								share.saveCity("city", city.id, city.name);
								AppData.hotelCityId = city.id;
								AppData.hotelCityName = city.name;
								Intent intent = null;
								if (tag.equals("home")) {
									intent = new Intent(CitySearchActivity.this, MainActivity.class);
								} else if (tag.equals("recommend")) {
									intent = new Intent(CitySearchActivity.this, MainActivity.class);
									intent.putExtra("breakpoint", "recommend");
								}
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(intent);
							} else if (searchType == 1) {
								// Hotel flow only updates AppData and opens the hotel input
								// screen; the preferences entry is left unchanged.
								AppData.hotelCityId = city.id;
								AppData.hotelCityName = city.name;
								intent = new Intent(CitySearchActivity.this, HotelBaseInfoInputActivity.class);
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(intent);
							} else if (searchType == 2) {
								share.saveCity("city", city.id, city.name);
								AppData.hotelCityId = city.id;
								AppData.hotelCityName = city.name;
								intent = new Intent();
								intent.putExtra("city_id", AppData.getCityId());
								intent.putExtra("city_name", AppData.getCityName());
								// Result code 101 is the one CitySelectActivity's onActivityResult
								// relays to its own caller.
								setResult(101, intent);
								finish();
							}
						}
					}
				});
				searchCitys = getCitys(str);
				// Matches are pushed only once the city list has loaded; before that getCitys
				// returns null.
				if (citys != null) {
					adapter.setData(searchCitys);
					adapter.notifyDataSetChanged();
				}
			}
		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};

	/**
	 * 通过文本框搜索城市
	 */
	private List<City> getCitys(String str) {
		// Returns null before the list loads; otherwise it builds a new list of cities whose name
		// or quanpin contains the text, matched case-sensitively and kept in sorted order.
		if (citys == null) {
			return null;
		} else {
			List<City> cityList = new ArrayList<City>();
			for (int i = 0; i < citys.size(); i++) {
				City city = citys.get(i);
				if (city.name.contains(str) || city.quanpin.contains(str)) {
					cityList.add(city);
				}
			}
			return cityList;
		}
	}

	@SuppressWarnings("deprecation")
	private void setListAdaptor() {
		// The adapter reads rows and header positions; the index bar also needs the per-row labels
		// to jump to a letter's section.
		mAdaptor = new PinnedHeaderAdapter(this, mDataListItems, mListSectionPos);
		mListView.setAdapter(mAdaptor);

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View pinnedHeaderView = inflater.inflate(R.layout.section_row_view, mListView, false);
		mListView.setPinnedHeaderView(pinnedHeaderView);

		IndexBarView indexBarView = (IndexBarView) inflater.inflate(R.layout.index_bar_view, mListView, false);
		indexBarView.setData(mListView, mListItems, mListSectionPos);
		mListView.setIndexBarView(indexBarView);

		View previewTextView = inflater.inflate(R.layout.preview_view, mListView, false);
		mListView.setPreviewView(previewTextView);

		mListView.setOnScrollListener(mAdaptor);

		// Rows and clicks share mDataListItems indexing, so onItemClick maps a position straight
		// to a city.
		mListView.setOnItemClickListener(this);

	}

	private IResponse response = new IResponse() {
		public void handleMessage(ResponseInfo responseInfo) {
			ArrayList<City> cityList = responseInfo.getCityList();
			CitySearchActivity.this.citys = cityList;
			if (cityList != null) {
				// Sorts by first character, then by quanpin within a letter. The section builder
				// only starts a new header when the label differs from the previous city's, so
				// unsorted input would repeat headers.
				Collections.sort(citys, new Comparator<City>() {
					@Override
					public int compare(City lhs, City rhs) {
						return lhs.getFirstchar().compareTo(rhs.getFirstchar()) == 0 ? lhs.getQuanpin().compareTo(
								rhs.getQuanpin()) : lhs.getFirstchar().compareTo(rhs.getFirstchar());
					}
				});
				// mItems and citys refer to the same sorted list.
				mItems = citys;
				new Poplulate().execute(cityList);
			}
		};

		// Failure and cancel do nothing, so citys stays null, the sectioned list stays empty and
		// typing shows no matches.
		public void handleException() {
		};

		public void actionCancel() {
		};
	};

	private void httpGetCitys() {
		RequestInfo requestInfo = new RequestInfo();
		requestInfo.url = "http://travel.example/trip/common/citylist.json";
		// A cached response is allowed and no progress dialog is shown; results arrive through
		// response.
		requestInfo.useCache = true;
		requestInfo.showDialog = false;
		RequestManager.newInstance().requestData(this, requestInfo, response);
	}

	/**
	 * Rebuilds the three row lists off the UI thread, then installs the adapter on the UI thread
	 * in onPostExecute.
	 */
	private class Poplulate extends AsyncTask<List<City>, Void, Void> {

		@Override
		protected Void doInBackground(List<City>... params) {
			// Clearing first keeps the lists aligned if population runs again for a later
			// response.
			mListItems.clear();
			mListSectionPos.clear();
			mDataListItems.clear();
			List<City> items = params[0];
			// With no fetched cities, nothing is added at all, not even the current-city block,
			// and onPostExecute then skips the adapter.
			if(mItems.size()>0) {
				// Each section starts with a header row whose firstchar and name are the label.
				// Header positions come from indexOf, which finds the first row with that label,
				// so labels must be unique across sections.
				City nowcityhead = new City();
				nowcityhead.firstchar = getString(R.string.current_city);
				nowcityhead.name =  getString(R.string.current_city);
				mDataListItems.add(nowcityhead);
				mListItems.add(nowcityhead.firstchar);
				mListSectionPos.add(mListItems.indexOf(nowcityhead.firstchar));
				// The current-city row is built from AppData's getters and carries the same label
				// as its header.
				City nowcity = new City();
				nowcity.firstchar = getString(R.string.current_city);
				nowcity.name = AppData.getCityName();
				nowcity.id = AppData.getCityId();
				mDataListItems.add(nowcity);
				mListItems.add(getString(R.string.current_city));

				List<City> historyCitys = share.getHistoryCity("city");
				if (historyCitys != null && historyCitys.size() > 0) {
					City head = new City();
					head.firstchar = getString(R.string.history_city);
					head.name = getString(R.string.history_city);
					mDataListItems.add(head);
					mListItems.add(getString(R.string.history_city));
					mListSectionPos.add(mListItems.indexOf(head.firstchar));
					// Walks the stored history from its last entry to its first and relabels each
					// item so it sits under the history header.
					for (int i = historyCitys.size()-1; i >=0; i--) {
						City item = historyCitys.get(i);
						item.firstchar = getString(R.string.history_city);
						mDataListItems.add(item);
						mListItems.add(getString(R.string.history_city));
					}
				}
				// Hot cities are parsed from the payload passed in by the caller and relabelled
				// under the hot header, keeping their stored order.
				List<City> hotCitys = ResponseInfo.getCityList(hotCityStr);
				if (hotCitys != null && hotCitys.size() > 0) {
					City head = new City();
					head.firstchar = getString(R.string.hot);
					head.name = getString(R.string.hot);
					mDataListItems.add(head);
					mListItems.add(getString(R.string.hot));
					mListSectionPos.add(mListItems.indexOf(head.firstchar));
					for (int i = 0; i < hotCitys.size(); i++) {
						City item = hotCitys.get(i);
						item.firstchar = getString(R.string.hot);
						mDataListItems.add(item);
						mListItems.add(getString(R.string.hot));
					}
				}

				// Alphabet sections: a header row is inserted whenever firstchar changes. For
				// sorted firstchars A, A, B after only the two-row current-city block, header A
				// sits at row 2, its cities at 3 and 4, header B at 5 and its city at 6, so
				// positions 2 and 5 are recorded.
				String prev_section = "";
				for (int i = 0; i < items.size(); i++) {
					String current_section = items.get(i).firstchar;
					if (!prev_section.equals(current_section)) {
						mListItems.add(current_section);
						mListSectionPos.add(mListItems.indexOf(current_section));
						prev_section = current_section;
						City item = new City();
						item.firstchar = current_section;
						item.name = current_section;
						mDataListItems.add(item);
						mDataListItems.add(items.get(i));
						// Two labels are appended for the two data rows added above, keeping both
						// lists the same length.
						mListItems.add(current_section);
					} else {
						mDataListItems.add(items.get(i));
						mListItems.add(current_section);
					}
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Skips building the adapter when the task was cancelled or nothing was populated.
			if (!isCancelled() && mListItems.size() > 0) {
				setListAdaptor();
			}
			super.onPostExecute(result);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Header rows are City objects too, so any tapped row, header or not, reaches the branches
		// below.
		City city = mDataListItems.get(position);
		if (city != null) {
			if (searchType == 0) {
				share.saveCity("city", city.id, city.name);
				AppData.hotelCityId = city.id;
				AppData.hotelCityName = city.name;
				if (tag.equals("home")) {
					intent = new Intent(this, MainActivity.class);
				} else if (tag.equals("recommend")) {
					intent = new Intent(this, MainActivity.class);
					intent.putExtra("breakpoint", "recommend");
				}
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			} else if (searchType == 1) {
				AppData.hotelCityId = city.id;
				AppData.hotelCityName = city.name;
				intent = new Intent(this, HotelBaseInfoInputActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			} else if (searchType == 2) {
				share.saveCity("city", city.id, city.name);
				AppData.hotelCityId = city.id;
				AppData.hotelCityName = city.name;
				intent = new Intent();
				intent.putExtra("city_id", AppData.getCityId());
				intent.putExtra("city_name", AppData.getCityName());
				setResult(101, intent);
				finish();
			}
		}
	}

	/**
	 * Keeps the cities from mItems whose firstchar starts with the constraint; a null or empty
	 * constraint yields mItems itself.
	 */
	public class ListFilter extends Filter {
		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
		}

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			String constraintStr = constraint != null ? constraint.toString() : "";
			FilterResults result = new FilterResults();
			if (constraint != null && constraint.toString().length() > 0) {
				List<City> filterItems = new ArrayList<City>();
				synchronized (this) {
					for (int i = 0; i < mItems.size(); i++) {
						City item = mItems.get(i);
						if (item.firstchar.startsWith(constraintStr)) {
							filterItems.add(item);
						}
					}
					result.count = filterItems.size();
					result.values = filterItems;
				}
			} else {
				synchronized (this) {
					result.count = mItems.size();
					result.values = mItems;
				}
			}
			return result;
		}

	}
}
