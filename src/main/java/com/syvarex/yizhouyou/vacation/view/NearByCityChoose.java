/*
 * Shows a picker of nearby cities that the user can browse, search or jump through by letter. On
 * create it reads the intent extras and shows any city list cached under KEY_CITYlIST. It then
 * asks VacationApi for the cities; a successful reply is sorted, shown, kept as the search base
 * and cached for the next visit. The list field citys backs the adapter, and the search watcher,
 * side bar, tab clicks and row clicks all read or rebuild it, so a position always indexes into
 * it. Tapping a row either returns the City to the caller or opens HolidayDestinationActivity.
 */
package com.syvarex.yizhouyou.vacation.view;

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
import com.syvarex.yizhouyou.vacation.bean.VacationCity;
import com.syvarex.yizhouyou.vacation.listener.OnDataListener;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.util.LogUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Handles its own clicks through onClick, which init registers for the clear icon, the cancel text
 * and the two tabs.
 */
public class NearByCityChoose extends BaseActivity implements View.OnClickListener,ServerConfig {
	
	private ListView lvAirport;
	private RelativeLayout rlDomesticCity,rlInternationalCity;
	private SideBar sideBar;
	private MyAdapter adapter;
	private ViewHolder viewHolder;
	private String citySelected,title,flag,from;
	private ImageView ivClear,ivDomesticCity,ivInternationalCity;
	private TextView tvCancel,tvDomesticCity,tvInternationalCity;
	private LinearLayout llCancel,ll_top_tab;
	private AutoCompleteTextView etSearch;
	/**
	 * Keeps 2 unless the intent carries a "type" extra; a value of 5 hides the tab bar in init.
	 */
	private int type = 2;
	/**
	 * Key under which the last successful VacationCity reply is stored, and from which init reads
	 * it back.
	 */
	private static final String KEY_CITYlIST = "hna.tickets.citys";
	
	// 城市模式：国际或国内
	enum CityMode{ DOM, INTER };
	/**
	 * Starts as DOM, so the domestic branch of onClick runs only after the user has moved to the
	 * international tab.
	 */
	private CityMode mode = CityMode.DOM;
	/**
	 * MyAdapter passes this very list to ArrayAdapter, so rows follow it after
	 * notifyDataSetChanged; it must be changed in place, not replaced.
	 */
	private List<City> citys = new ArrayList<City>();// 搜索到的scheduleCitys
	/**
	 * Base list for the search filter; only a successful server reply fills it, so cached cities
	 * alone are not searchable.
	 */
	private List<City> searchCitys = new ArrayList<City>();
	/**
	 * Sorted server list, copied back into citys when the domestic tab is chosen again.
	 */
	private List<City> domCityBeans = new ArrayList<City>(); // 国内航班城市
	private List<City> domCityBeansTemp = new ArrayList<City>(); // 国内航班城市的备份
	/**
	 * Filled by readHistoryCity and copied by saveHistoryCity as the starting history for that
	 * mode.
	 */
	private ArrayList<String> domHistoryAirportCodes = new ArrayList<String>(); // 国内历史城市airportCode
	private ArrayList<String> interHistoryAirportCodes = new ArrayList<String>(); // 国际历史城市airportCode
	private SharedPreferences sharedPreferences;
	private SharedPreferences.Editor editor;
	
	private String  versionNo;

	/**
	 * The layout must be set before init, because init looks up every view by id.
	 */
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
		//航程类型
		flag = gIntent.getStringExtra("flag");
		from=gIntent.getStringExtra("from");
		// The current field value of 2 is the default when no "type" extra is sent.
		type = getIntent().getIntExtra("type", type);
		// 初始化历史城市读键值
		sharedPreferences = getSharedPreferences("sp_history_city", MODE_PRIVATE);
		editor = sharedPreferences.edit();
		if(StringUtil.valid(title)){
			setTitle(title);
		}else{
			setTitle(R.string.schedule_select_city);
		}
		// If a cached reply exists, its cities are shown at once, before the network reply
		// arrives. Otherwise the loading layout stays up until the callback dismisses it.
		VacationCity vacationCity =(VacationCity) ACache.get(getCacheDir()).getAsObject(KEY_CITYlIST);
		if(vacationCity != null){
			if (vacationCity.originCitys != null) {
				citys.addAll(vacationCity.originCitys);
				domCityBeansTemp.addAll(vacationCity.originCitys);
			}
		}else{
			showLoadingLayout();
		}
		//设置城市数据
		queryAirportBeans();
		llCancel=(LinearLayout) findViewById(R.id.ll_cancel);
		tvCancel = (TextView) findViewById(R.id.tv_cancel);
		ivClear = (ImageView) findViewById(R.id.iv_clear);
		etSearch = (AutoCompleteTextView) findViewById(R.id.et_search);
		rlDomesticCity = (RelativeLayout) findViewById(R.id.rl_domestic_city);
		ivDomesticCity = (ImageView) findViewById(R.id.iv_domestic_city);
		tvDomesticCity = (TextView) findViewById(R.id.tv_domestic_city);
		rlInternationalCity = (RelativeLayout) findViewById(R.id.rl_international_city);
		ivInternationalCity = (ImageView) findViewById(R.id.iv_international_city);
		tvInternationalCity = (TextView) findViewById(R.id.tv_international_city);
		lvAirport = (ListView) findViewById(R.id.lv_city);
		ll_top_tab= (LinearLayout) findViewById(R.id.ll_top_tab);
		adapter = new MyAdapter();
		// 默认是国内航班
		rlDomesticCity.performClick();
		lvAirport.setAdapter(adapter);
		// Type 5 hides the domestic/international tabs and leaves only the list.
		if(type==5){
			ll_top_tab.setVisibility(View.GONE);
		}
		lvAirport.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// When from is "start", the picked City goes back to the caller as the "city"
				// result, which needs City to be Serializable. Any other value opens the
				// destination screen with the city's name and code.
				if(from!=null&&from.equals("start")){
					setResult(RESULT_OK, new Intent().putExtra("city",(Serializable)citys.get(position)));	
					finish();
				}else{	
					Intent intent = new Intent(NearByCityChoose.this,HolidayDestinationActivity.class);
					intent.putExtra("destination", citys.get(position).cityName);
					intent.putExtra("destination_id", citys.get(position).cityCode);
					startActivity(intent); 
				    finish();
				}	
				}
		
		});
		
		
		sideBar = (SideBar) findViewById(R.id.sideBar);
		sideBar.setVisibility(View.VISIBLE);
		// Index letters shown on the side bar; U and V are not among them.
		sideBar.setSideList(new String[] { "#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
				"O", "P", "Q", "R", "S", "T", "W", "X", "Y", "Z" });
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// getLetterPosition returns -1 when no city starts with the letter, and the list
				// then stays where it is.
				int position = getLetterPosition(s);
				if (position != -1) {
					lvAirport.setSelection(position);
				}
			}

		});
		
		
		etSearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				// Reads the field's text rather than s; both hold the same text here.
				String etSearchTxt = etSearch.getText().toString();
				if (null == etSearchTxt || etSearchTxt.equals("")) {
					ivClear.setVisibility(View.GONE);
				} else {
					ivClear.setVisibility(View.VISIBLE);
					// The cancel area appears on the first non-empty text and is hidden again only
					// by the cancel button.
					llCancel.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Rebuilds citys from searchCitys on every edit. Empty or blank text restores the
				// full list.
				citys.clear();
				if (!s.toString().trim().equals("")) {
					String keyWords = s.toString().trim();
					for (City cityBean : searchCitys) {
						String cityName = cityBean.cityName;
						String cityCode = cityBean.cityCode;
						String pinYin = cityBean.cityNamePinyin;
						String pyHeader = PingYinUtil.converterToFirstSpell(cityName).toUpperCase();
						boolean isAdd = false;
						// A city matches if its name contains the upper-cased keyword, its code or
						// initials start with it, or its pinyin contains it. For example, typing
						// "nj" becomes "NJ", which the pinyin "NANJING" contains.
						if (cityName.contains(keyWords.toUpperCase()) || cityCode.startsWith(keyWords.toUpperCase())
								|| pinYin.contains(keyWords.toUpperCase())
								|| pyHeader.startsWith(keyWords.toUpperCase())) {
							isAdd = true;
						}
						if (isAdd) {
							citys.add(cityBean);
						}
					}
				} else {
					citys.addAll(searchCitys);
				}
				sideBar.setVisibility(View.VISIBLE);
				adapter.notifyDataSetChanged();
			}
		});
		
		rlDomesticCity.setOnClickListener(this);
		rlInternationalCity.setOnClickListener(this);
		ivClear.setOnClickListener(this);
		tvCancel.setOnClickListener(this);
	}

	/**
	 * 设置城市
	 */
	private void queryAirportBeans() {
		//获取解析的国内城市
		queryHKAirports();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_clear:
			etSearch.setText("");
			break;
			// 点击取消
		case R.id.tv_cancel:
			etSearch.setText("");
			ivClear.setVisibility(View.GONE);
			llCancel.setVisibility(View.GONE);
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			// Hides the keyboard through the window token of whichever view currently has focus.
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			break;
		case R.id.rl_domestic_city:
			// Runs only when the mode changes, so tapping the active tab again does nothing.
			if (mode != CityMode.DOM) {
				ivDomesticCity.setBackgroundColor(getResources().getColor(R.color.common_text_green));
				tvDomesticCity.setTextColor(getResources().getColor(R.color.grey_1000_black));
				ivInternationalCity.setBackgroundColor(getResources().getColor(R.color.light_green));
				tvInternationalCity.setTextColor(getResources().getColor(R.color.common_text_color));
				
				citys.clear();
				// 国内航班城市列表
				citys.addAll(domCityBeans);
				lvAirport.requestFocus();
				lvAirport.smoothScrollToPosition(0);
				adapter.notifyDataSetChanged();
				mode = CityMode.DOM;
				etSearch.setText("");
			}
			break;
		
		case R.id.rl_international_city:
			if (mode != CityMode.INTER) {
				ivDomesticCity.setBackgroundColor(getResources().getColor(R.color.light_green));
				tvDomesticCity.setTextColor(getResources().getColor(R.color.common_text_color));
				ivInternationalCity.setBackgroundColor(getResources().getColor(R.color.common_text_green));
				tvInternationalCity.setTextColor(getResources().getColor(R.color.grey_1000_black));
				
				// The international tab only clears citys and adds nothing to it.
				citys.clear();
				lvAirport.requestFocus();
				lvAirport.smoothScrollToPosition(0);
				adapter.notifyDataSetChanged();
				mode = CityMode.INTER;
				etSearch.setText("");
			}
			
			break;
			

		default:
			break;
		}
	}

	/**
	 * Resource ids are 0 because getView inflates its own row layout and does not use
	 * ArrayAdapter's default views.
	 */
	class MyAdapter extends ArrayAdapter<City> {

		public MyAdapter() {
			super(getApplicationContext(), 0, 0, citys);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			City city = getItem(position);
			if (convertView == null) {
				// viewHolder is a shared field, reassigned on each call to the holder of the row
				// being bound.
				viewHolder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.schedule_city_select_item, null);
				viewHolder.indexTv = (TextView) convertView.findViewById(R.id.tv_index);
				viewHolder.cityTv = (TextView) convertView.findViewById(R.id.tv_city);
				viewHolder.airportTv = (TextView) convertView.findViewById(R.id.tv_airport);
				viewHolder.selectedIv = (ImageView) convertView.findViewById(R.id.iv_selected);
				viewHolder.ivLine = (ImageView) convertView.findViewById(R.id.iv_line);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// A row gets a letter header and a divider when the first pinyin letter of its city
			// differs from that of the row above. Row 0 is compared with " ", so it always has
			// one. For "BEIJING", "BAODING", "CHANGSHA", headers appear at rows 0 and 2.
			String currentFirstLetter = city.cityNamePinyin.substring(0, 1).toUpperCase();
			String previewFirstLetter;
			if (position - 1 >= 0) {
				previewFirstLetter = getItem(position - 1).cityNamePinyin.substring(0, 1).toUpperCase();
			} else {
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

			viewHolder.cityTv.setText(city.cityName);
			// Rows in this screen always hide the airport text and the selection mark.
			viewHolder.airportTv.setVisibility(View.GONE);
			viewHolder.selectedIv.setVisibility(View.INVISIBLE);
			return convertView;
		}
	}
	
	
	/*
	 * 返回首字母在citys中的索引
	 */
	private int getLetterPosition(String letter) {
		// Scans citys in order and returns the first index whose pinyin starts with the letter, or
		// -1. The hot, history and location labels are matched through their string resources. The
		// comparison is case-sensitive, and unlike getView the first letter is not upper-cased
		// here.
		int position = -1;
		for (int i = 0; i < citys.size(); i++) {
			City cityBean = citys.get(i);
			// pinyinName的格式为 “NANJING”
			String firstLetter = cityBean.cityNamePinyin.substring(0, 1);
			if (firstLetter.equals(letter)
					|| (firstLetter.equals(getString(R.string.schedule_hot_city)) && letter
							.equals(getString(R.string.schedule_hot)))
					|| (firstLetter.equals(getString(R.string.schedule_history_city)) && letter
							.equals(getString(R.string.schedule_history)))
					|| (firstLetter.equals(getString(R.string.schedule_location_city)) && letter
							.equals(getString(R.string.schedule_location)))) {
				position = i;
				break;
			}
		}
		return position;
	}
	
	
	/*
	 * 读取历史城市
	 */
	private void readHistoryCity(String key, boolean isInter) {
		// An empty stored value returns early and leaves both history lists as they are.
		String airportCodes = sharedPreferences.getString(key, "");
		LogUtils.d(key + "历史城市：" + airportCodes);// "PEK,XIY"
		if (null == airportCodes || airportCodes.equals("")) {
			return;
		}
		// Each comma-separated code is appended in stored order, so "CAN,SHA" adds CAN and then
		// SHA to the chosen list.
		String[] codes = airportCodes.split(",");
		for (String airportCode : codes) {
			if (isInter) {
				interHistoryAirportCodes.add(airportCode);
			} else {
				domHistoryAirportCodes.add(airportCode);
			}
		}
	}

	
	/*
	 * 保存历史城市
	 */
	private void saveHistoryCity(City cityBean) {
		// The key depends on whether the city is international and on whether flag is "depart" or
		// "arrival".
		String key = "";
		boolean isAdd = true;
		ArrayList<String> historyAirportCodes = new ArrayList<String>();
		
		// 不同的航程类型使用 不同的缓存字段
		if (cityBean.isInter) {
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
		//保存历史城市，历史城市最大为3个
		if (isAdd) {
			// Keeps at most three codes by dropping the last one before saving. For example, [PEK,
			// XIY, CAN] is saved as "PEK,XIY".
			if (historyAirportCodes.size() == 3) {
				historyAirportCodes.remove(2);
			}
			String airportCodes = "";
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
			// commit writes synchronously on the calling thread.
			editor.commit();
		}
		
	}

	/**
	 * Holds a row's views, stored as the row's tag so that recycled rows skip findViewById.
	 */
	class ViewHolder {
		TextView indexTv;
		TextView cityTv;
		TextView airportTv;
		ImageView selectedIv;
		ImageView ivLine;
	}
	 
	/**
	 * 附近城市访问数据
	 */
	private void queryHKAirports() {
		VacationApi api = new VacationApi();
		api.getNearByCitys( NearByCityChoose.this);
		api.setOnVacationCityListener(new OnDataListener<VacationCity>() {

			@Override
			public void onData(boolean isSuccess, VacationCity data, int errorCode, String errorReason) {
				// Every outcome dismisses the loading layout, whether or not it was shown.
				dismissLoadingLayout();
				if (isSuccess) {
					// On success, citys and the backup list are replaced, while domCityBeans and
					// searchCitys are appended to. The list shown comes from originCitys, and the
					// reply is cached for init to read the same list.
					citys.clear();
					domCityBeansTemp.clear();
					if (data != null && data.originCitys != null && !"".equals(data)) {
						domCityBeans.addAll(data.originCitys);
						// Sorting comes before the copies, so citys, searchCitys and the backup
						// share one order. The letter headers and side-bar jumps depend on that
						// grouping by first letter.
						globalUtils.sortVacationCityList(domCityBeans);
						citys.addAll(domCityBeans);
						searchCitys.addAll(domCityBeans);
						domCityBeansTemp.addAll(domCityBeans);
						adapter.notifyDataSetChanged();
						hideNoDataLayout();
						//保存数据  
						ACache.get(getCacheDir()).put(KEY_CITYlIST,data);
					} else {						
						adapter.notifyDataSetChanged();
						// citys was cleared just above, so this branch always shows the "no data"
						// view with a retry button.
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
					// On failure the error view appears only if nothing is listed, so cities
					// loaded from the cache stay visible.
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
				// Same rule as a failed reply: the error view is shown only when citys is empty.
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
	

}
