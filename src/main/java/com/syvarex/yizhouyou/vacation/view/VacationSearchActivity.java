/*
 * Lets the user pick a destination from a searchable city list and, on the keyboard's search
 * action, starts HolidayProductTravelActivity with the origin and destination city codes. The list
 * first comes from a cached copy and is then refreshed by queryCitys, which writes a fresh result
 * back to the cache. citys holds every destination and searchCitys holds the filtered subset the
 * adapter displays; both hold the same City objects. The selection is kept both in toCity and in
 * each City's isSelected flag, which getView reads to show the check image.
 */
package com.syvarex.yizhouyou.vacation.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.base.BaseActivity;
import com.syvarex.yizhouyou.base.utils.PingYinUtil;
import com.syvarex.yizhouyou.common.util.ACache;
import com.syvarex.yizhouyou.vacation.api.ErrorCode;
import com.syvarex.yizhouyou.vacation.api.VacationApi;
import com.syvarex.yizhouyou.vacation.bean.City;
import com.syvarex.yizhouyou.vacation.bean.VacationCity;
import com.syvarex.yizhouyou.vacation.listener.OnDataListener;

import java.util.ArrayList;
import java.util.List;

public class VacationSearchActivity extends BaseActivity{
	/**
	 * Origin city, taken from the "fromCity" intent extra or from CityChooseActivity's result; it
	 * is dereferenced without a null check, so callers must pass it.
	 */
	private City fromCity;
	/**
	 * Stays null until a list row is tapped, and the search action refuses to continue while it is
	 * null.
	 */
	private City toCity;
	private TextView fromCityTv;
	private CityAdapter adapter;
	private static final String KEY_CITYlIST = "hna.vacation.citys";
    private static final int REQUEST_LOCATE_CITY = 10011;

	/**
	 * The adapter is built on this exact list, so it is always cleared and refilled in place;
	 * assigning a new list here would leave the adapter showing the old one.
	 */
	private List<City> searchCitys = new ArrayList<City>();
	private List<City> citys = new ArrayList<City>();
	private int type = 2;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vacation_search);
		initGoBack();
		setTitle("搜索");
		fromCity=(City) getIntent().getSerializableExtra("fromCity");
    	// Showing the cached list right away gives the screen content before the network query
    	// returns.
    	VacationCity vacationCity = (VacationCity) ACache.get(getCacheDir()).getAsObject(KEY_CITYlIST);
    	if (vacationCity != null && vacationCity.destinationCitys != null) {
			this.citys.addAll(vacationCity.destinationCitys);
			this.searchCitys.addAll(vacationCity.destinationCitys);
		}
		ListView cityList = (ListView) findViewById(R.id.lv_city);
		final ImageView ivClear = (ImageView) findViewById(R.id.iv_clear);
		final AutoCompleteTextView etSearch = (AutoCompleteTextView) findViewById(R.id.et_search);
		fromCityTv = (TextView) findViewById(R.id.tv_local_city);
		etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

				// Only the IME search action is consumed; returning false for other actions leaves
				// them to the default handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					if (toCity == null) {
						toast("需要选择一个目的地哟!");
					} else {
						closeInput(etSearch);
						Intent intent = new Intent(VacationSearchActivity.this,HolidayProductTravelActivity.class); 
						intent.putExtra("title", 4);
						intent.putExtra("fromCityCode", fromCity.cityCode);
						intent.putExtra("toCityCode", toCity.cityCode);
			            startActivity(intent);
			            finish();
					}
					return true;
				}

				return false;
			}
		});
		fromCityTv.setText(fromCity.cityName+ "出发");
		fromCityTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				 Intent intent = new Intent(VacationSearchActivity.this , CityChooseActivity.class);
	             intent.putExtra("from", "originCitys");
				 startActivityForResult(intent, REQUEST_LOCATE_CITY);
			}
		});
		adapter = new CityAdapter();
		cityList.setAdapter(adapter);
		
		cityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parrent, View view, int pos, long id) {
				// Unmarking the visible rows before marking the tapped one keeps at most one
				// visible row checked.
				clearMark();
				City city =  (City) parrent.getItemAtPosition(pos);
				// The flag is set on the shared City object, so it survives later filtering and
				// reappears when the row is shown again.
				city.isSelected = true;
				toCity = city;
				adapter.notifyDataSetChanged();
			}
		});
		etSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String etSearchTxt = etSearch.getText().toString();
				if (etSearchTxt != null && !etSearchTxt.equals("")) {
					ivClear.setVisibility(View.VISIBLE);
				} else {
					ivClear.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// searchCitys is rebuilt from citys on every edit, so each filter starts from the
				// full list rather than narrowing the previous result.
				VacationSearchActivity.this.searchCitys.clear();
				String keyWords = s.toString().trim();
				
				if (keyWords.trim().equals("")) {
					searchCitys.addAll(citys);
				} else {
					for (City city : citys) {
		                String cityName = city.cityName;
		                String cityCode = city.cityCode;
		                city.cityNamePinyin = PingYinUtil.getPingYin(cityName);
		                if (cityName == null || cityName.trim().equals("")) continue;
		                String pinYin = PingYinUtil.getPingYin(cityName).toUpperCase();
		                String pyHeader = PingYinUtil
		                        .converterToFirstSpell(cityName).toUpperCase();

		                boolean isAdd = false;
		                // A city is kept if any of four tests passes: the name contains the raw
		                // keyword, or the code, the upper-cased pinyin or the first-letter
		                // spelling matches the upper-cased keyword; e.g. typing "bj" keeps a city
		                // whose first-letter spelling starts with "BJ".
		                if (cityName.contains(keyWords)) {
		                    isAdd = true;
		                }
		                if (cityCode.startsWith(keyWords.toUpperCase())) {
		                    isAdd = true;
		                }
		                if (pinYin.contains(keyWords.toUpperCase())) {
		                    isAdd = true;
		                }
		                if (pyHeader.startsWith(keyWords.toUpperCase())) {
		                    isAdd = true;
		                }

		                if (isAdd) {
		                    searchCitys.add(city);
		                }
		            }
				}
				// When the chosen destination is not among the matches, every visible row is
				// unmarked.
				if (searchCitys.contains(toCity) == false) {
					clearMark();
				}
				adapter.notifyDataSetChanged();
			}
		});
		ivClear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				etSearch.setText("");
			}
		});
		// The refresh runs after the cached list is shown, so a failed query can fall back on
		// cached data.
		queryCitys();
	}
	/**
	 * Success with cities replaces both lists, redraws and caches the data; an empty or failed
	 * response shows a retry layout only when no cities are held, and its button calls this method
	 * again.
	 */
	private void queryCitys() {
		VacationApi api = new VacationApi();
		api.getVacationCitys(this);
		api.setOnVacationCityListener(new OnDataListener<VacationCity>() {
			@Override
			public void onData(boolean success, VacationCity data, int code, String msg) {
				dismissLoadingLayout();
				if (success) {
					citys.clear();
					searchCitys.clear();
					if (data != null && data.destinationCitys != null && !"".equals(data)) {
						citys.addAll(data.destinationCitys);
						searchCitys.addAll(citys);
						adapter.notifyDataSetChanged();
						ACache.get(getCacheDir()).put(KEY_CITYlIST, data);
					} else if(citys.isEmpty()) {
						adapter.notifyDataSetChanged();
						showNoDataLayout("暂无数据", null, "重新查询", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								queryCitys();
							}
						});
					}
				} else if(citys.isEmpty()) {
					showNoDataLayout("查询失败", null, "重新查询", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							queryCitys();
						}
					});
				}
			}

			@Override
			public void onError(ErrorCode error) {
				dismissLoadingLayout();
				if(citys.isEmpty()) {
					dismissLoadingLayout();
					showNoDataLayout("查询失败", null, "重新查询", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							queryCitys();
						}
					});
				}
			}
		});
	}
	/**
	 * Only rows in the current filtered list are reset; cities hidden by the filter keep their
	 * flag.
	 */
	private void clearMark() {
		for (City city : searchCitys) {
			city.isSelected = false;
		}
		
	}
	@Override 
    protected void onActivityResult(int requestCode, int resultCode, Intent data) { 
        // Cancelled picks leave fromCity unchanged; a successful pick replaces both the label and
        // the code sent with the search.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
            case REQUEST_LOCATE_CITY:
                City city = (City) data.getSerializableExtra("city");
                fromCityTv.setText(city.cityName + "出发");
                fromCity = city;
                break;
            default:
                break;
            }
        }

    }
	/**
	 * Caches the row's views in the row's tag so recycled rows skip findViewById.
	 */
	static class ViewHolder {
		TextView cityNameTv;
		ImageView selectedImg;
	}
	private class CityAdapter extends ArrayAdapter<City> {

		/**
		 * The resource ids are 0 because getView inflates its own layout; getItem reads from
		 * searchCitys.
		 */
		public CityAdapter() {
			super(getApplicationContext(), 0, 0,
					VacationSearchActivity.this.searchCitys);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = null;
			ViewHolder holder = null;
			// A null convertView means no row is available to recycle, so a new one is inflated
			// and its holder stored.
			if (convertView == null) {
				view = View.inflate(getContext(),R.layout.activity_vacation_search_list_item, null);
				holder = new ViewHolder();
				holder.cityNameTv = (TextView) view.findViewById(R.id.tv_city_name);
				holder.selectedImg = (ImageView) view.findViewById(R.id.img_selected);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (ViewHolder) view.getTag();
			}
			City city = getItem(position);
			holder.cityNameTv.setText(city.cityName);
			// INVISIBLE rather than GONE keeps the image's space, so row width does not change
			// with selection.
			if (city.isSelected ) {
				holder.selectedImg.setVisibility(View.VISIBLE);
			} else {
				holder.selectedImg.setVisibility(View.INVISIBLE);
			}
			return view;
		}

	}

}
