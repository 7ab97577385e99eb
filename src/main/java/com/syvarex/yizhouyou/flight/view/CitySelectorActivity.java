/*
 * Lets the user pick one airport from a domestic or an international list, with keyword search, a
 * side letter index and per-direction history. On creation it first reads saved history codes from
 * SharedPreferences, but only when opened from "schedule". It then builds both lists, either from
 * the lists already cached in globalUtils or from a POST request whose result it also stores in
 * that cache. Each list starts with a location row, then history rows, then hot and letter-sorted
 * cities. airportBeans is what the adapter shows, and airportBeanTemp is the unfiltered copy that
 * search filters from. Tapping a row returns that AirportBean with RESULT_OK and, for schedule
 * callers, records it in history.
 */
package com.syvarex.yizhouyou.flight.view;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.base.BaseActivity;
import com.syvarex.yizhouyou.base.utils.PingYinUtil;
import com.syvarex.yizhouyou.common.bean.AppData;
import com.syvarex.yizhouyou.common.bean.PCRequestParams;
import com.syvarex.yizhouyou.common.util.ServerConfig;
import com.syvarex.yizhouyou.common.util.StringUtil;
import com.syvarex.yizhouyou.common.widget.SideBar;
import com.syvarex.yizhouyou.flight.bean.AirportBean;
import com.syvarex.yizhouyou.flight.bean.AirportResponse;
import com.syvarex.yizhouyou.flight.util.JsonUtils;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市选择
 */
public class CitySelectorActivity extends BaseActivity implements View.OnClickListener,ServerConfig {

	private AutoCompleteTextView etSearch;
	private TextView tvCancel,tvDomesticCity,tvInternationalCity;
	private ImageView ivDomesticCity,ivInternationalCity,ivClear;
	private RelativeLayout rlDomesticCity,rlInternationalCity;
	private List<AirportBean> airportBeans=new ArrayList<AirportBean>();
	private List<AirportBean> domAirportBeans=new ArrayList<AirportBean>();
	private List<AirportBean> interAirportBeans=new ArrayList<AirportBean>();
	private List<AirportBean> hotDomAirportBeans=new ArrayList<AirportBean>();
	private List<AirportBean> hotInterAirportBeans=new ArrayList<AirportBean>();
	private List<AirportBean> airportBeanTemp=new ArrayList<AirportBean>();
	
	private ArrayList<String> domHistoryAirportCodes=new ArrayList<String>();
	private ArrayList<String> interHistoryAirportCodes=new ArrayList<String>();
	private LinearLayout llCancel;
	private ListView lvAirport;
	private MyAdapter adapter;
	private ViewHolder viewHolder; 
	private SideBar sideBar;
	private String citySelected,title,versionNo,flag,from;
	private SharedPreferences sharedPreferences;
	private SharedPreferences.Editor editor;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.schedule_city_select_layout);
		initGoBack();
		init();
	}

	private void init() {
		http=new HttpUtils_2("3000");
		Intent gIntent = getIntent();
		citySelected = gIntent.getStringExtra("citySelected");
		title = gIntent.getStringExtra("title");
		flag=gIntent.getStringExtra("flag");
		from=gIntent.getStringExtra("from");
		// This preferences file holds comma-separated airport codes under four keys: domestic or
		// international, each crossed with depart or arrival.
		sharedPreferences=getSharedPreferences("sp_history_city",Context.MODE_PRIVATE);
		editor=sharedPreferences.edit();
		if(StringUtil.valid(title)){
			setTitle(title);
		}else{
			setTitle(R.string.schedule_select_city);
		}
		
		// flag chooses the depart or arrival keys, and the domestic and international codes are
		// read into separate lists.
		if(from!=null&&from.equals("schedule")){
			if(flag.equals("depart")){//历史出发城市
				readHistoryCity("schedule_dom_depart_city",false);
				readHistoryCity("schedule_inter_depart_city",true);
			}else if(flag.equals("arrival")){
				readHistoryCity("schedule_dom_arrival_city",false);
				readHistoryCity("schedule_inter_arrival_city",true);
			}
		}
		// Must run after readHistoryCity so the history codes exist when history rows are
		// prepended. In the cached path it fills airportBeans before the adapter is attached
		// below.
		queryAirportBeans();
		
		llCancel=(LinearLayout) findViewById(R.id.ll_cancel);
		tvCancel=(TextView) findViewById(R.id.tv_cancel);
		ivClear=(ImageView) findViewById(R.id.iv_clear);
		etSearch=(AutoCompleteTextView) findViewById(R.id.et_search);
		rlDomesticCity = (RelativeLayout) findViewById(R.id.rl_domestic_city);
		ivDomesticCity = (ImageView) findViewById(R.id.iv_domestic_city);
		tvDomesticCity = (TextView) findViewById(R.id.tv_domestic_city);
		rlInternationalCity = (RelativeLayout) findViewById(R.id.rl_international_city);
		ivInternationalCity = (ImageView) findViewById(R.id.iv_international_city);
		tvInternationalCity = (TextView) findViewById(R.id.tv_international_city);
		lvAirport = (ListView) findViewById(R.id.lv_city);
		adapter = new MyAdapter();
		rlDomesticCity.performClick();//默认显示国内城市列表
		lvAirport.setAdapter(adapter);
		lvAirport.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes airportBeans, which holds the filtered results while searching,
				// so the bean returned is the one the user saw.
				AirportBean airportBean = airportBeans.get(position);
				if(from!=null&&from.equals("schedule")){
					saveHistoryCity(airportBean);
				}
				Intent intent = new Intent();
				intent.putExtra("airportBean", airportBean);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		
		sideBar = (SideBar) findViewById(R.id.sideBar);
		// The first three entries are localized labels for location, history and hot, and
		// getLetterPosition pairs them with row labels. The letters skip U and V.
		sideBar.setSideList(new String[]{getString(R.string.schedule_location),getString(R.string.schedule_history),getString(R.string.schedule_hot),"A","B","C","D","E","F","G","H","I","J","K","L","M","N","O","P","Q","R","S","T","W","X","Y","Z"});
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				// The result is -1 when no row carries that section, and then the list does not
				// scroll.
				int position = getLetterPosition(s);
				if (position != -1) {
					lvAirport.setSelection(position);
				}
			}
		});
		
		etSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The clear icon follows whether the field has text. The cancel bar is only shown
				// here; it is hidden again by the cancel button.
				String etSearchTxt=etSearch.getText().toString();
				if(etSearchTxt!=null&&!etSearchTxt.equals("")){
					ivClear.setVisibility(View.VISIBLE);
					llCancel.setVisibility(View.VISIBLE);
				}else{
					ivClear.setVisibility(View.GONE);
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				// Search results all share one section label, so the letter index has nothing to
				// jump to and is hidden until the keyword is empty.
				sideBar.setVisibility(View.GONE);
				String keyWords=s.toString();
				airportBeans.clear();
				
				for(AirportBean airportBean:airportBeanTemp){
					String cityName=airportBean.cityName;
					String airportName=airportBean.airportName;
					String airportCode=airportBean.airportCode;
					String pinYinQ=airportBean.pinYinQ;
					String pinYinJ=airportBean.pinYinJ;
					
					// Names match on a case-sensitive substring. Full pinyin and airport code
					// match on a prefix of the uppercased keyword. Initials must equal the keyword
					// ignoring case, so "bj" matches a pinYinJ of "BJ" but not "BJS".
					boolean cityCon=cityName.indexOf(keyWords)!=-1;
					boolean apCon=airportName.indexOf(keyWords)!=-1;
					boolean pinYinQCon=pinYinQ.startsWith(keyWords.toUpperCase());
					boolean pinYinJCon=pinYinJ.equalsIgnoreCase(keyWords.toUpperCase());
					boolean apCodeCon=airportCode.startsWith(keyWords.toUpperCase());
					
					if(cityCon||apCon||pinYinQCon||pinYinJCon||apCodeCon){
						boolean isAdd=true;
						// airportBeanTemp can hold the same airport several times, as location,
						// history, hot and letter rows. Comparing codes keeps only the first
						// match, e.g. one result for a city that is both located and hot.
						for(AirportBean airportBeanHere:airportBeans){//去除重复项
							if(airportBeanHere.airportCode.equals(airportBean.airportCode)){
								isAdd=false;
							}
						}
						if(isAdd){
							// A fresh copy is made with the search-result label where history and
							// location copies carry their labels, so the shared source beans keep
							// their own section label.
							AirportBean resultAirportBean=new AirportBean(airportBean.id, cityName, airportName, airportCode, pinYinQ, pinYinJ, airportBean.englishName, getString(R.string.schedule_search_result), airportBean.cityType, airportBean.languageFlag, airportBean.countryType,airportBean.isInter);
							airportBeans.add(resultAirportBean);
						}
					}
				}
				// An empty keyword matches every row above, since indexOf("") is 0 and
				// startsWith("") is true. Those matches would be relabelled and deduplicated, so
				// the full list with its original sections and the side bar is restored instead.
				if("".equals(keyWords)){
					sideBar.setVisibility(View.VISIBLE);
					airportBeans.clear();
					airportBeans.addAll(airportBeanTemp);
				}
				// Jumps back to the top of the new results. Nothing is done when the list is
				// empty.
				if(airportBeans.size()>0){
					lvAirport.setSelection(0);
				}
				adapter.notifyDataSetChanged();
			}
		});
		rlDomesticCity.setOnClickListener(this);
		rlInternationalCity.setOnClickListener(this);
		ivClear.setOnClickListener(this);
		tvCancel.setOnClickListener(this);
	}

	private void queryAirportBeans() {
		// Both cached lists being non-empty means an earlier request stored them. They are copied
		// into the local lists so prepending history and location rows leaves the cache untouched.
		if(!globalUtils.domAirportBeans.isEmpty()&&!globalUtils.interAirportBeans.isEmpty()){//判断城市列表是否已查询
			domAirportBeans.addAll(globalUtils.domAirportBeans);
			interAirportBeans.addAll(globalUtils.interAirportBeans);
			// Each code is inserted at index 0, so stored codes "A,B,C" end up shown as C, B, A at
			// the top.
			for(String airportCode:domHistoryAirportCodes){//查询国内历史城市
				AirportBean airportBean=globalUtils.airportBeanMap.get(airportCode);
				// Codes no longer present in airportBeanMap are skipped silently.
				if(airportBean==null){continue;}
				// isInter is fixed by the list the copy goes into, and saveHistoryCity uses it to
				// pick the key.
				AirportBean historyAirportBean=new AirportBean(airportBean.id, airportBean.cityName, airportBean.airportName, airportBean.airportCode, airportBean.pinYinQ, airportBean.pinYinJ, airportBean.englishName, getString(R.string.schedule_history_city), airportBean.cityType, airportBean.languageFlag, airportBean.countryType, false);
				domAirportBeans.add(0, historyAirportBean);
			}
			for(String airportCode:interHistoryAirportCodes){//查询国际历史城市
				AirportBean airportBean=globalUtils.airportBeanMap.get(airportCode);
				if(airportBean==null){continue;}
				AirportBean historyAirportBean=new AirportBean(airportBean.id, airportBean.cityName, airportBean.airportName, airportBean.airportCode, airportBean.pinYinQ, airportBean.pinYinJ, airportBean.englishName, getString(R.string.schedule_history_city), airportBean.cityType, airportBean.languageFlag, airportBean.countryType, true);
				interAirportBeans.add(0, historyAirportBean);
			}
			
			//查询当前定位城市
			String locationCityName=AppData.locationCityname;
			if(locationCityName!=null&&!locationCityName.equals("")){
				// The located city name is turned into uppercase pinyin and looked up by pinyin.
				// The same copy is prepended to both lists, after history, so it sits on top.
				String locationCityNamePinYin=PingYinUtil.getPingYin(locationCityName).toUpperCase();
				AirportBean airportBean=globalUtils.getAirportBeanByName(locationCityNamePinYin);
				if(airportBean!=null){
					AirportBean locationAirportBean=new AirportBean(airportBean.id, airportBean.cityName, airportBean.airportName, airportBean.airportCode, airportBean.pinYinQ, airportBean.pinYinJ, airportBean.englishName, getString(R.string.schedule_location_city), airportBean.cityType, airportBean.languageFlag, airportBean.countryType,airportBean.isInter);
					domAirportBeans.add(0, locationAirportBean);
					interAirportBeans.add(0, locationAirportBean);
				}
			}
			
			// The list starts on the domestic airports, and airportBeanTemp keeps the same rows as
			// the search source.
			airportBeans.addAll(domAirportBeans);//默认国内机场列表
			airportBeanTemp.addAll(airportBeans);
		}else{
			queryHKAirports();
		}
	}
	
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_clear:
			etSearch.setText("");
			break;
		case R.id.tv_cancel:
			// Clearing the text runs afterTextChanged, which restores the full list and the side
			// bar. The cancel button additionally hides both search controls and the keyboard.
			etSearch.setText("");
			ivClear.setVisibility(View.GONE);
			llCancel.setVisibility(View.GONE);
			InputMethodManager imm=(InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
			break;
		// Swaps the tab highlight, reloads both airportBeans and airportBeanTemp from the chosen
		// list, then clears the search so an active filter is dropped.
		case R.id.rl_domestic_city:
			ivDomesticCity.setBackgroundColor(getResources().getColor(R.color.common_text_green));
			tvDomesticCity.setTextColor(getResources().getColor(R.color.grey_1000_black));
			ivInternationalCity.setBackgroundColor(getResources().getColor(R.color.light_green));
			tvInternationalCity.setTextColor(getResources().getColor(R.color.common_text_color));
			airportBeans.clear();
			airportBeanTemp.clear();
			airportBeans.addAll(domAirportBeans);
			airportBeanTemp.addAll(airportBeans);
			adapter.notifyDataSetChanged();
			etSearch.setText("");
			break;
		case R.id.rl_international_city:
			ivDomesticCity.setBackgroundColor(getResources().getColor(R.color.light_green));
			tvDomesticCity.setTextColor(getResources().getColor(R.color.common_text_color));
			ivInternationalCity.setBackgroundColor(getResources().getColor(R.color.common_text_green));
			tvInternationalCity.setTextColor(getResources().getColor(R.color.grey_1000_black));
			airportBeans.clear();
			airportBeanTemp.clear();
			airportBeans.addAll(interAirportBeans);
			airportBeanTemp.addAll(airportBeans);
			adapter.notifyDataSetChanged();
			etSearch.setText("");
			break;
		default:
			break;
		}
	}

	/**
	 * Reads airportBeans directly. getItem returns null and every id is 0, which is why the item
	 * click listener indexes airportBeans itself.
	 */
	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return airportBeans.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			AirportBean airportBean = airportBeans.get(position);
			if (convertView == null) {
				// viewHolder is an activity field used as scratch per call. The real holder for
				// each row travels with the row view through its tag.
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
			
			String currentFirstLetter = airportBean.firstLetter;
			String previewFirstLetter;
			// A header is shown on the first row, compared against " ", and wherever firstLetter
			// differs from the previous row. Labels hot, hot, A give headers on rows 0 and 2 only.
			if((position-1)>=0){
				previewFirstLetter = airportBeans.get((position-1)).firstLetter;
			}else{
				previewFirstLetter=" ";
			}
			if (!previewFirstLetter.equals(currentFirstLetter)) {// 此处加判断，只显示字母分类头
				viewHolder.ivLine.setVisibility(View.VISIBLE);
				viewHolder.indexTv.setVisibility(View.VISIBLE);
				viewHolder.indexTv.setText(currentFirstLetter);
			}else{
				viewHolder.indexTv.setVisibility(View.GONE);
				viewHolder.ivLine.setVisibility(View.GONE);
			}
			viewHolder.cityTv.setText(airportBean.cityName);
			viewHolder.airportTv.setText(airportBean.airportName+"("+airportBean.airportCode+")");
			// citySelected is the airport code passed in by the caller. Other rows get a
			// transparent background so a recycled row drops an old check mark.
			if(citySelected!=null&&citySelected.equals(airportBean.airportCode)){
				viewHolder.selectedIv.setBackgroundResource(R.drawable.icon_item_selected);
			}else{
				viewHolder.selectedIv.setBackgroundColor(Color.TRANSPARENT);
			}
			return convertView;
		}
	}

	/**
	 * Caches one row's child views so getView does not look them up again for recycled rows.
	 */
	class ViewHolder {
		TextView indexTv;
		TextView cityTv;
		TextView airportTv;
		ImageView selectedIv;
		ImageView ivLine;
	}

	/**
	 * Scans from the top and returns the first matching row. The side bar's hot, history and
	 * location labels differ from the labels rows carry, so each pair is matched explicitly.
	 */
	private int getLetterPosition(String letter) {
		int position = -1;
		for (int i = 0; i < airportBeans.size(); i++) {
			AirportBean airportBean = airportBeans.get(i);
			if (airportBean.firstLetter.equals(letter)||
					(airportBean.firstLetter.equals(getString(R.string.schedule_hot_city))&&letter.equals(getString(R.string.schedule_hot)))||
					(airportBean.firstLetter.equals(getString(R.string.schedule_history_city))&&letter.equals(getString(R.string.schedule_history)))||
					(airportBean.firstLetter.equals(getString(R.string.schedule_location_city))&&letter.equals(getString(R.string.schedule_location)))) {
				position = i;
				break;
			}
		}
		return position;
	}
	
	private void readHistoryCity(String key, boolean isInter) {
		// A missing key yields "", which leaves the list empty.
		String airportCodes=sharedPreferences.getString(key,"");
		LogUtils.d(key+"历史城市："+airportCodes);
		if(airportCodes!=null&&!airportCodes.equals("")){
			// Codes are appended in stored order, which saveHistoryCity writes newest first.
			// Nothing here caps the count or removes duplicates.
			String[] codes=airportCodes.split(",");
			for(String airportCode:codes){
				if(isInter){
					interHistoryAirportCodes.add(airportCode);
				}else{
					domHistoryAirportCodes.add(airportCode);
				}
			}
		}
	}
	
	private void saveHistoryCity(AirportBean airportBean) {
		String key = "",airportCodes="";
		// Works on a copy of the codes read at start-up, chosen by the bean's isInter together
		// with flag.
		ArrayList<String> historyAirportCodes=new ArrayList<String>();
		
		if(airportBean.isInter){
			if(flag.equals("depart")){
				key="schedule_inter_depart_city";
			}else if(flag.equals("arrival")){
				key="schedule_inter_arrival_city";
			}
			historyAirportCodes.addAll(interHistoryAirportCodes);
		}else{
			if(flag.equals("depart")){
				key="schedule_dom_depart_city";
			}else if(flag.equals("arrival")){
				key="schedule_dom_arrival_city";
			}
			historyAirportCodes.addAll(domHistoryAirportCodes);
		}
		boolean isAdd=true;
		for(String airportCode:historyAirportCodes){//去除重复项
			// An airport already in history causes an early return with nothing written, so its
			// position is not moved to the front.
			if(airportBean.airportCode.equalsIgnoreCase(airportCode)){
				isAdd=false;
				break;
			}
		}
		if(isAdd){
			// When exactly three codes are held the oldest is dropped before the new one goes
			// first. For example, [CAN,SHA,PEK] plus CTU gives [CTU,CAN,SHA].
			if(historyAirportCodes.size()==3){
				historyAirportCodes.remove(2);
			}
			historyAirportCodes.add(0, airportBean.airportCode);
		}else{
			return;
		}
		// Joined with commas to match the split in readHistoryCity, with no leading comma:
		// [CTU,CAN] becomes "CTU,CAN".
		for(String airportCode:historyAirportCodes){
			if(airportCodes.equals("")){
				airportCodes+=airportCode;
			}else{
				airportCodes+=","+airportCode;
			}
		}
		LogUtils.d("key:"+key);
		LogUtils.d("airportCodes:"+airportCodes);
		editor.putString(key, airportCodes);
		// commit writes synchronously before the activity finishes.
		editor.commit();
	}
	
	/**
	 * 获取国内国际机场
	 */
	private void queryHKAirports() {
		PCRequestParams params = new PCRequestParams(CitySelectorActivity.this);
		params.addBodyParameter("countryType", "D");
		// The sign is computed from params as they stand at this point, so it is added after
		// countryType.
		params.addBodyParameter("sign",globalUtils.requestParams2EncryptString(params));
		globalUtils.logHttpRequest("http://open.flightapp.example/api/flight/airPort", params);
		http.send(HttpRequest.HttpMethod.POST, "http://open.flightapp.example/api/flight/airPort", params, new RequestCallBack<String>() {
			public void onFailure(HttpException e, String msg) {
				// On failure the lists stay empty and nothing is shown.
				LogUtils.d("查询机场列表结果失败");
			}

			public void onSuccess(ResponseInfo<String> response) {
				LogUtils.e(response.result);
				AirportResponse airportResponse=JsonUtils.parseAirportResponse(CitySelectorActivity.this, response.result);
				// Success needs a parsed response, code "1000" and a non-empty airportBeans.
				// Otherwise no list or cache is touched.
				if(airportResponse!=null&&airportResponse.code.equals("1000")&&airportResponse.airportBeans!=null&&!airportResponse.airportBeans.isEmpty()){//判断是否查询成功
					domAirportBeans.addAll(airportResponse.domAirportBeans);
					hotDomAirportBeans.addAll(airportResponse.hotDomAirportBeans);
					interAirportBeans.addAll(airportResponse.interAirportBeans);
					hotInterAirportBeans.addAll(airportResponse.hotInterAirportBeans);
					// Sorting comes first, so the hot block prepended next stays above the letter
					// groups.
					globalUtils.sortCityList(domAirportBeans);
					domAirportBeans.addAll(0, hotDomAirportBeans);//添加热门城市到首位
					globalUtils.sortCityList(interAirportBeans);
					interAirportBeans.addAll(0, hotInterAirportBeans);
					// The cache is filled before history and location rows are prepended, so it
					// holds only hot and sorted rows. Each later opening adds its own history on
					// top in queryAirportBeans.
					globalUtils.domAirportBeans=new ArrayList<AirportBean>();
					globalUtils.interAirportBeans=new ArrayList<AirportBean>();
					globalUtils.domAirportBeans.addAll(domAirportBeans);
					globalUtils.interAirportBeans.addAll(interAirportBeans);
					// These maps must exist before the history lookups in airportBeanMap and the
					// location lookup by pinyin below.
					globalUtils.initAirportMap(airportResponse.airportBeans);
					globalUtils.initAirportMapByPinYin(airportResponse.airportBeans);

					for(String airportCode:domHistoryAirportCodes){//查询国内历史城市
						AirportBean airportBean=globalUtils.airportBeanMap.get(airportCode);
						if(airportBean==null){continue;}
						AirportBean historyAirportBean=new AirportBean(airportBean.id, airportBean.cityName, airportBean.airportName, airportBean.airportCode, airportBean.pinYinQ, airportBean.pinYinJ, airportBean.englishName, getString(R.string.schedule_history_city), airportBean.cityType, airportBean.languageFlag, airportBean.countryType, false);
						domAirportBeans.add(0, historyAirportBean);
					}
					for(String airportCode:interHistoryAirportCodes){//查询国际历史城市
						AirportBean airportBean=globalUtils.airportBeanMap.get(airportCode);
						if(airportBean==null){continue;}
						AirportBean historyAirportBean=new AirportBean(airportBean.id, airportBean.cityName, airportBean.airportName, airportBean.airportCode, airportBean.pinYinQ, airportBean.pinYinJ, airportBean.englishName, getString(R.string.schedule_history_city), airportBean.cityType, airportBean.languageFlag, airportBean.countryType, true);
						interAirportBeans.add(0, historyAirportBean);
					}
					
					//查询当前定位城市
					String locationCityName=AppData.locationCityname;
					if(locationCityName!=null&&!locationCityName.equals("")){
						String locationCityNamePinYin=PingYinUtil.getPingYin(locationCityName).toUpperCase();
						AirportBean airportBean=globalUtils.getAirportBeanByName(locationCityNamePinYin);
						if(airportBean!=null){
							AirportBean locationAirportBean=new AirportBean(airportBean.id, airportBean.cityName, airportBean.airportName, airportBean.airportCode, airportBean.pinYinQ, airportBean.pinYinJ, airportBean.englishName, getString(R.string.schedule_location_city), airportBean.cityType, airportBean.languageFlag, airportBean.countryType,airportBean.isInter);
							domAirportBeans.add(0, locationAirportBean);
							interAirportBeans.add(0, locationAirportBean);
						}
					}
					
					// The adapter was attached before this response arrived, so it is told the
					// rows changed.
					airportBeans.addAll(domAirportBeans);//默认国内机场列表
					airportBeanTemp.addAll(airportBeans);
					adapter.notifyDataSetChanged();
				}
			}
		});
	}

}
