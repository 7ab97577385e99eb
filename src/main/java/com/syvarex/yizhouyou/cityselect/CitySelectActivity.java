/*
 * Shows the recorded city and a grid of hot cities fetched over the network. A tap stores the city
 * in AppData, and for search types 0 and 2 also in preferences, then closes the screen. The raw
 * hot-city response is kept so the all-cities button can pass it to CitySearchActivity, which is
 * started for result with request code 1. A result code 101 from that screen is rewrapped with the
 * same city id and name and returned as code 100, so callers see one code whichever screen made
 * the choice.
 */
package com.syvarex.yizhouyou.cityselect;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.common.AppData;
import com.syvarex.yizhouyou.common.SharedPreferenceData;
import com.syvarex.yizhouyou.entity.City;
import com.syvarex.yizhouyou.request.IResponse;
import com.syvarex.yizhouyou.request.RequestInfo;
import com.syvarex.yizhouyou.request.RequestManager;
import com.syvarex.yizhouyou.request.ResponseInfo;
import com.syvarex.yizhouyou.util.Logger;

import java.util.List;

public class CitySelectActivity extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener {

	private GridView list;

	/**
	 * This preferences key matches the literal "city" that CitySearchActivity saves under, so
	 * choices made on either screen show here.
	 */
	private final String fileName = "city";
	private TextView cityName;
	private SelectCityAdapter adapter;
	private SharedPreferenceData share;
	private Intent intent;
	private String tag = "";
	private int searchType = 0; //决定选中城市后的去向（0 首页，1 酒店，2 返回结果）
	/**
	 * Raw hot-city payload; empty until the response arrives, and forwarded as is to the search
	 * screen.
	 */
	private String hotCityStr = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cityselect);
		list = (GridView) findViewById(R.id.list);
		init();
		searchType = this.getIntent().getIntExtra("searchType", 0);
		tag = getIntent().getStringExtra("tag");
		HttpGetCitys();
	}

	private void init() {
		cityName = (TextView) findViewById(R.id.tv_homepage_cityselect_selectedCityName);
		View back = findViewById(R.id.back);
		back.setOnClickListener(this);
		findViewById(R.id.home).setVisibility(View.GONE);
		((TextView) this.findViewById(R.id.header_name)).setText(R.string.homepage_cityselect);
		adapter = new SelectCityAdapter(this);
		share = new SharedPreferenceData(this);
		String recordedCity = share.getCityName(fileName);
		// With nothing recorded, a default city with id "1" is shown and saved so later reads find
		// it.
		if (recordedCity != null) {
			cityName.setText(recordedCity);
		} else {
			cityName.setText("北京");
			share.saveCity("city", "1", "北京");
		}
		Button allcity = (Button) findViewById(R.id.allcity);
		allcity.setOnClickListener(this);
	}

	private void HttpGetCitys() {
		RequestInfo requestInfo = new RequestInfo();
		requestInfo.url = "http://travel.example/trip/common/hotcitylist.json";
		requestInfo.useCache = true;
		RequestManager.newInstance().requestData(this, requestInfo, response);
	}

	private IResponse response = new IResponse() {
		public void handleMessage(ResponseInfo responseInfo) {
			List<City> citys = responseInfo.getCityList();
			// Keeps the unparsed result so the search screen can rebuild its hot section from it.
			hotCityStr = responseInfo.getResult();
			adapter.setData(citys);
			// The adapter and click listener are attached only once data arrives, so the grid
			// takes no taps before then.
			list.setAdapter(adapter);
			list.setOnItemClickListener(CitySelectActivity.this);
		};

		public void handleException() {
		};

		public void actionCancel() {
		};
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// Position indexes the adapter's citys list, which was set from the response.
		if (searchType == 0) {
			String selectedCityName = adapter.citys.get(position).name;

			cityName.setText(selectedCityName);
			share.saveCity(fileName, adapter.citys.get(position).id, selectedCityName);
			AppData.hotelCityId = adapter.citys.get(position).id;
			AppData.hotelCityName = adapter.citys.get(position).name;
			finish();
		} else if (searchType == 1) {
			// Hotel flow sets only AppData; the preferences and the shown name stay unchanged.
			AppData.hotelCityId = adapter.citys.get(position).id;
			AppData.hotelCityName = adapter.citys.get(position).name;
			finish();
		} else if (searchType == 2) {
			String selectedCityName = adapter.citys.get(position).name;

			cityName.setText(selectedCityName);
			share.saveCity("city", adapter.citys.get(position).id, selectedCityName);
			AppData.hotelCityId = adapter.citys.get(position).id;
			AppData.hotelCityName = adapter.citys.get(position).name;
			intent = new Intent();
			intent.putExtra("city_id", AppData.getCityId());
			intent.putExtra("city_name", AppData.getCityName());
			// Returns 100 directly, the same code used when relaying a search result.
			setResult(100, intent);
			finish();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.allcity:
			intent = new Intent(this, CitySearchActivity.class);
			intent.putExtra("tag", tag);
			intent.putExtra("searchType", searchType);
			intent.putExtra("hotCityStr", hotCityStr);
			// Request code 1 matches the case handled in onActivityResult; tag and searchType pass
			// through so the search screen follows the same flow.
			startActivityForResult(intent, 1);
			break;
		case R.id.back:
			finish();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			switch (resultCode) {
			// Only 101 is handled; other result codes leave this screen open.
			case 101:
				Logger.d("test", "cityselect 跳转  travelfragment 中转");
				if (data != null) {
					String cityId_str = data.getStringExtra("city_id");
					String cityName_str = data.getStringExtra("city_name");
					intent = new Intent();
					intent.putExtra("city_id", cityId_str);
					intent.putExtra("city_name", cityName_str);
					setResult(100, intent);
				} else {
					Logger.d("test", "CitySearchActivity result data == null");
				}
				// Finishes even when data is null, in which case no result is set.
				finish();
				break;
			}
			break;
		}
	}
}
