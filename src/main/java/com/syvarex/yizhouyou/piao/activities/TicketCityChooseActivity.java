/*
 * Lets the user pick a city from a list fetched through VacationApi, showing a copy cached in
 * ACache first so the list is filled before the server answers. Every view reads the shared citys
 * list, which the adapter wraps directly, so each search, tab switch or fetch result rewrites
 * citys and then calls notifyDataSetChanged. The search box narrows citys from searchCitys, and
 * the letter side bar jumps to the first matching row. A tap on a row either returns the City as
 * this screen's result, when "from" is "start", or opens HolidayDestinationActivity and closes
 * this screen.
 */
package com.syvarex.yizhouyou.piao.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.base.BaseActivity;
import com.syvarex.yizhouyou.base.utils.PingYinUtil;
import com.syvarex.yizhouyou.common.util.ACache;
import com.syvarex.yizhouyou.common.util.ServerConfig;
import com.syvarex.yizhouyou.common.util.StringUtil;
import com.syvarex.yizhouyou.common.widget.SideBar;
import com.syvarex.yizhouyou.vacation.api.ErrorCode;
import com.syvarex.yizhouyou.vacation.api.VacationApi;
import com.syvarex.yizhouyou.vacation.bean.City;
import com.syvarex.yizhouyou.vacation.listener.OnListListener;
import com.syvarex.yizhouyou.vacation.view.HolidayDestinationActivity;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.util.LogUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择城市
 */
public class TicketCityChooseActivity extends BaseActivity implements
		View.OnClickListener, ServerConfig {

	/**
	 * 国内，国际的移动方式
	 */
	enum CityMode {
		DOM, INTER
	}

	/**
	 * ACache key under which the last fetched list is stored and read back on the next launch.
	 */
	private static final String KEY_CITYlIST = "hna.ticket.citys";
	private CityMode mode = CityMode.DOM;
	/**
	 * Sent as a string to getTicketCitys; callers override it through the "type" extra, and the
	 * value 5 hides the tab row.
	 */
	private int type = 2;// 默认种类参数为2

	private String citySelected;
	private String title;
	private String flag;// 标识符 depart:出发城市，arrival目的地
	private SharedPreferences sharedPreferences;
	private SharedPreferences.Editor editor;
	private String versionNo;

	private String from;
	/**
	 * 城市的列表项
	 */
	private List<City> citys = new ArrayList<City>();

	/**
	 * The full list that the search filters against; only a successful fetch fills it, not the
	 * cache.
	 */
	private List<City> searchCitys = new ArrayList<City>();

	/**
	 * Sorted domestic cities from the fetch; the domestic tab reloads citys from this list.
	 */
	private List<City> domCityBeans = new ArrayList<City>();
	/**
	 * Copy written as domCitys into the cache entry.
	 */
	private List<City> domCityBeansTemp = new ArrayList<City>();

	/**
	 * Filled by readHistoryCity from comma-split preference strings and copied by saveHistoryCity.
	 */
	private ArrayList<String> domHistoryAirportCodes = new ArrayList<String>();
	private ArrayList<String> interHistoryAirportCodes = new ArrayList<String>();
	private TextView tvCancel;
	private ImageView iv_clear;
	private LinearLayout ll_cancel;
	private AutoCompleteTextView et_search;
	private RelativeLayout rl_domestic_city, rl_international_city;
	private ImageView iv_domestic_city, iv_international_city;
	private TextView tv_domestic_city, tv_international_city;
	private ListView city_list;
	private LinearLayout ll_top_tab;
	private MyAdapter adapter;

	private SideBar sideBar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.schedule_city_select_layout);
		initGoBack();
		init();
	}

	private void init() {
		http = new HttpUtils_2("3000");

		Intent gIntent = getIntent();
		citySelected = gIntent.getStringExtra("citySelected");
		title = gIntent.getStringExtra("title");
		flag = gIntent.getStringExtra("flag");
		from = gIntent.getStringExtra("from");
		// Keeps the default of 2 when the caller sends no "type" extra.
		type = getIntent().getIntExtra("type", type);

		sharedPreferences = getSharedPreferences("sp_history_city",
				Activity.MODE_PRIVATE);
		editor = sharedPreferences.edit();

		if (StringUtil.valid(title)) {
			setTitle(title);
		} else {
			setTitle(R.string.schedule_select_city);
		}

		// A cached list lets the screen show cities at once; without one, the loading layout stays
		// up until queryHKAirports answers.
		City.CityList list = (City.CityList) ACache.get(getCacheDir()).getAsObject(
				KEY_CITYlIST);
		if (list != null) {
			citys.addAll(list.citys);
			domCityBeansTemp.addAll(list.domCitys);
		} else {
			showLoadingLayout();
		}

		// The list is always refreshed from the server, even when the cache was hit.
		queryAirportBeans();

		ll_cancel = (LinearLayout) findViewById(R.id.ll_cancel);
		tvCancel = (TextView) findViewById(R.id.tv_cancel);
		iv_clear = (ImageView) findViewById(R.id.iv_clear);
		et_search = (AutoCompleteTextView) findViewById(R.id.et_search);

		rl_domestic_city = (RelativeLayout) findViewById(R.id.rl_domestic_city);
		iv_domestic_city = (ImageView) findViewById(R.id.iv_domestic_city);
		tv_domestic_city = (TextView) findViewById(R.id.tv_domestic_city);

		rl_international_city = (RelativeLayout) findViewById(R.id.rl_international_city);
		iv_international_city = (ImageView) findViewById(R.id.iv_international_city);
		tv_international_city = (TextView) findViewById(R.id.tv_international_city);

		city_list = (ListView) findViewById(R.id.lv_city);
		ll_top_tab = (LinearLayout) findViewById(R.id.ll_top_tab);

		// MyAdapter wraps citys itself, so changes to citys appear after notifyDataSetChanged.
		adapter = new MyAdapter();

		rl_domestic_city.performClick();

		city_list.setAdapter(adapter);
		// Type 5 hides the domestic/international tab row.
		if(type==5){
			ll_top_tab.setVisibility(View.GONE);
		}
		city_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				// Positions index into citys, the same list the adapter shows, so they map
				// straight to the tapped City whether the list is filtered or not.
				if (from != null && from.equals("start")) {
					setResult(Activity.RESULT_OK, new Intent().putExtra("city",
							(Serializable) citys.get(position)));
					finish();
				} else {
					Intent intent = new Intent(TicketCityChooseActivity.this,
							HolidayDestinationActivity.class);
					intent.putExtra("destination", citys.get(position).cityName);
					intent.putExtra("destination_id", citys.get(position).cityCode);
					startActivity(intent);
					finish();
				}

			}
		});

		sideBar = (SideBar) findViewById(R.id.sideBar);
		sideBar.setVisibility(View.VISIBLE);
		// Each letter is matched by getLetterPosition against the first character of
		// cityNamePinyin.
		sideBar.setSideList(new String[] { "#", "A", "B", "C", "D", "E", "F",
				"G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R",
				"S", "T", "W", "X", "Y", "Z" });

		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				int position = getLetterPosition(s);
				// -1 means no row starts with that letter, so the list stays where it is.
				if (position != -1) {
					city_list.setSelection(position);
				}
			}
		});

		et_search.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Shows the clear icon and cancel bar while there is text; emptying the box hides
				// only the icon, and the cancel bar stays until Cancel is tapped.
				String etSearchTxt = et_search.getText().toString();
				if (null != etSearchTxt && !etSearchTxt.equals("")) {
					iv_clear.setVisibility(View.VISIBLE);
					ll_cancel.setVisibility(View.VISIBLE);
				} else {
					iv_clear.setVisibility(View.GONE);
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Rebuilds citys from searchCitys on every edit, so each new keyword filters the
				// full list, not the previous result.
				citys.clear();
				String keyWords = s.toString().trim();

				if (!keyWords.trim().equals("")) {
					for (City city : searchCitys) {

						String cityName = city.cityName;
						String cityCode = city.cityCode;
						String pinYin = city.cityNamePinyin;
						String pyHeader = PingYinUtil
								.converterToFirstSpell(cityName).toUpperCase();
						boolean isAdd = false;
						// The keyword is upper-cased before every test. For example, with pinyin
						// "BEIJING", typing "jing" becomes "JING" and matches through contains.
						// Codes and initials must match from their start.
						if ((cityName.contains(keyWords.toUpperCase())
								|| cityCode
										.startsWith(keyWords.toUpperCase())
								|| pinYin.contains(keyWords.toUpperCase()) || pyHeader
									.startsWith(keyWords.toUpperCase()))) {
							isAdd = true;
						}
						if (!isAdd) {
							if (pinYin.contains(keyWords.toUpperCase())) {
								isAdd = true;
							}
						}
						if (isAdd) {
							citys.add(city);
						}
					}
				} else {
					// An empty box restores the full fetched list.
					citys.addAll(searchCitys);
				}

				sideBar.setVisibility(View.VISIBLE);
				adapter.notifyDataSetChanged();

			}
		});

		rl_domestic_city.setOnClickListener(this);
		rl_international_city.setOnClickListener(this);
		iv_clear.setOnClickListener(this);
		tvCancel.setOnClickListener(this);
	}

	private void queryAirportBeans() {
		queryHKAirports();
	}

	/**
	 * 清除、取消搜索及国内/国际切换
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.iv_clear:
			et_search.setText("");
			break;
		case R.id.tv_cancel:
			et_search.setText("");
			iv_clear.setVisibility(View.GONE);
			ll_cancel.setVisibility(View.GONE);
			// Hides the soft keyboard using the window token of the focused view.
			InputMethodManager imm;
			imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
			break;
		case R.id.rl_domestic_city:
			// The mode check makes a repeat tap on the active tab do nothing.
			if (mode != CityMode.DOM) {
				iv_domestic_city
						.setBackgroundColor(getResources().getColor(
								R.color.common_text_green));
				tv_domestic_city.setTextColor(getResources().getColor(
						R.color.grey_1000_black));
				iv_international_city.setBackgroundColor(getResources()
						.getColor(R.color.light_green));
				tv_international_city.setTextColor(getResources().getColor(
						R.color.common_text_color));
				citys.clear();
				// The domestic tab reloads from domCityBeans, the sorted fetch result.
				citys.addAll(domCityBeans);
				city_list.requestFocus();
				city_list.smoothScrollToPosition(0);
				adapter.notifyDataSetChanged();
				mode = CityMode.DOM;
				// Clears any search left over from the other tab.
				et_search.setText("");
			}
			break;
		case R.id.rl_international_city:
			if (mode != CityMode.INTER) {
				iv_domestic_city.setBackgroundColor(getResources().getColor(
						R.color.light_green));
				tv_domestic_city.setTextColor(getResources().getColor(
						R.color.common_text_color));
				iv_international_city
						.setBackgroundColor(getResources().getColor(
								R.color.common_text_green));
				tv_international_city.setTextColor(getResources().getColor(
						R.color.grey_1000_black));
				// The international tab starts with citys emptied here.
				citys.clear();
				city_list.requestFocus();
				city_list.smoothScrollToPosition(0);
				adapter.notifyDataSetChanged();
				mode = CityMode.INTER;
				et_search.setText("");
			}
			break;
		}
	}

	/**
	 * 通过字母获取当前字母在列表中的位置
	 */
	private int getLetterPosition(String letter) {
		int position = -1;
		for (int i = 0; i < citys.size(); i++) {
			City city = citys.get(i);
			// Only the first character of the pinyin is compared, so every city needs a non-empty
			// cityNamePinyin.
			String firstLetter = city.cityNamePinyin.substring(0, 1);
			// Besides plain letters, three pairs of string resources let a side-bar label select a
			// section (hot, history, location). The loop returns the first matching row, or -1.
			if (firstLetter.equals(letter)
					|| (firstLetter.equals(getString(R.string.schedule_hot_city)) && letter
							.equals(getString(R.string.schedule_hot)))
					|| (firstLetter
							.equals(getString(R.string.schedule_history_city)) && letter
							.equals(getString(R.string.schedule_history)))
					|| (firstLetter
							.equals(getString(R.string.schedule_location_city)) && letter
							.equals(getString(R.string.schedule_location)))) {
				position = i;
				break;
			}
		}
		return position;
	}

	/**
	 * Reads a comma-joined string under key and appends each piece to the international or
	 * domestic history list; a missing or empty value adds nothing.
	 */
	private void readHistoryCity(String key, boolean isInter) {
		String airportCodes = sharedPreferences.getString(key, "");
		LogUtils.d(key + "历史城市：" + airportCodes);
		if (null == airportCodes || airportCodes.equals("")) {
			return;
		}
		String[] codes = airportCodes.split(",");
		for (String airportCode : codes) {
			if (isInter) {
				interHistoryAirportCodes.add(airportCode);
			} else {
				domHistoryAirportCodes.add(airportCode);
			}
		}
	}

	/**
	 * 保存历史城市
	 * 
	 * @param selectedAirport
	 */
	private void saveHistoryCity(City selectedAirport) {
		// The key depends on both the city's isInter flag and flag ("depart" or "arrival"); any
		// other flag leaves key empty.
		String key = "";
		ArrayList<String> historyAirportCodes = new ArrayList<String>();
		boolean isAdd = true;
		if (selectedAirport.isInter) {
			if (flag.equals("depart")) {
				key = "schedule_inter_depart_city";
			} else if (flag.equals("arrival")) {
				key = "schedule_inter_arrival_city";
			}
			historyAirportCodes.addAll(interHistoryAirportCodes);
		} else {
			if (flag.equals("depart")) {
				key = "schedule_dom_depart_city";
			} else if (flag.equals("arrival")) {
				key = "schedule_dom_arrival_city";
			}
			historyAirportCodes.addAll(domHistoryAirportCodes);
		}
		for (String s : historyAirportCodes) {
		}
		if (isAdd) {
			// A list of exactly three codes loses its last entry before saving: X, Y, Z is written
			// as "X,Y".
			if (historyAirportCodes.size() == 3) {
				historyAirportCodes.remove(2);
			}
			String airportCodes = "";
			// Joins the codes with commas and no leading comma, the same format readHistoryCity
			// splits.
			for (String airportCode : historyAirportCodes) {
				if (airportCodes.equals("")) {
					airportCodes += airportCode;
				} else {
					airportCodes += "," + airportCode;
				}
			}
			LogUtils.d("key:" + key);
			LogUtils.d("airportCodes:" + airportCodes);
			editor.putString(key, airportCodes);
			// commit writes the preference synchronously before returning.
			editor.commit();
		}
	}

	/**
	 * 查询港航机场数据
	 */
	private void queryHKAirports() {
		VacationApi api = new VacationApi();
		api.getTicketCitys(this, type + "");
		api.setmOnCityListListener(new OnListListener<City>() {

			@Override
			public void onList(boolean isSuccess, List<City> data, int errorCode,
							   String errorReason) {
				// Every callback path removes the loading layout first.
				dismissLoadingLayout();
				if (isSuccess) {
					// Because citys is cleared here, the empty-data branch below always finds it
					// empty and shows the retry layout.
					citys.clear();
					domCityBeansTemp.clear();
					if (data != null && !"".equals(data)) {

						// 国内机场
						domCityBeans.addAll(data);
						// Sorting happens before the copies, so citys, searchCitys and the cache
						// all keep the sorted order.
						globalUtils.sortVacationCityList(domCityBeans);
						citys.addAll(domCityBeans);
						searchCitys.addAll(domCityBeans);
						domCityBeansTemp.addAll(domCityBeans);
						adapter.notifyDataSetChanged();
						hideNoDataLayout();
						// CityList is an inner class, so building one needs a City instance.
						City.CityList list = new City().new CityList();
						list.domCitys = domCityBeansTemp;
						list.citys = citys;
						// Replaces the cache entry that was read at startup.
						ACache.get(getCacheDir()).put(KEY_CITYlIST, list);
					} else {
						if (citys.isEmpty()) {
							showNoDataLayout("暂无数据", null, "重新查询",
									new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											queryHKAirports();
										}
									});
						}
					}

				} else {
					// On failure the retry layout appears only when no cities are listed, so a
					// cached list stays visible.
					if (citys.isEmpty()) {
						showNoDataLayout("查询失败", null, "重新查询",
								new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										queryHKAirports();
									}
								});
					}
				}
			}

			@Override
			public void onError(ErrorCode code) {
				dismissLoadingLayout();
				if (citys.isEmpty()) {
					dismissLoadingLayout();
					showNoDataLayout("查询失败", null, "重新查询",
							new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									queryHKAirports();
								}
							});
				}
			}
		});
	}

	/**
	 * Holder for the row being bound; getView reassigns this field on every call.
	 */
	private ViewHolder viewHolder;

	class ViewHolder {
		TextView indexTv;
		TextView airportTv;
		TextView cityTv;
		ImageView selectedIv;
		ImageView ivLine;
	}

	class MyAdapter extends ArrayAdapter<City> {

		public MyAdapter() {
			// Passing citys gives the adapter the activity's own list, which the other methods
			// edit in place.
			super(getApplicationContext(), 0, 0, citys);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			City city = getItem(position);
			// A new row is inflated once and its child views are looked up once; later calls reuse
			// them through the tag.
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
			String currentFirstLetter = city.cityNamePinyin.substring(0, 1);
			String previewFirstLetter;
			// Row 0 is compared against " ", so it always shows a header.
			if (position - 1 >= 0) {
				previewFirstLetter = getItem(position - 1).cityNamePinyin
						.substring(0, 1);
			} else {
				previewFirstLetter = " ";
			}

			// The header letter and line appear only on the first row of each letter group. For
			// example, with "BAOTOU" followed by "BEIJING", row 1 hides its header because both
			// start with "B"; this relies on the list being sorted.
			if (!previewFirstLetter.equals(currentFirstLetter)) {
				viewHolder.ivLine.setVisibility(View.VISIBLE);
				viewHolder.indexTv.setVisibility(View.VISIBLE);
				viewHolder.indexTv.setText(currentFirstLetter);
			} else {
				viewHolder.indexTv.setVisibility(View.GONE);
				viewHolder.ivLine.setVisibility(View.GONE);
			}
			viewHolder.cityTv.setText(city.cityName);
			viewHolder.airportTv.setVisibility(View.GONE);
			// The airport text and the selection mark are hidden on every row.
			viewHolder.selectedIv.setVisibility(View.INVISIBLE);

			return convertView;

		}
	}

}
