/*
 * Lets the user pick a hotel city from a list fetched from the server and returns the chosen
 * HotelCityBean to the caller through setResult before finishing. When the POST response arrives,
 * it is parsed into hotelCitylist, each city's firstLetter is set from its ename, the list is
 * sorted and then copied into hotelCitylistTemp. Search text rebuilds hotelCitylist from
 * hotelCitylistTemp, and the side bar jumps to the first row of a letter. MyAdapter and the click
 * handler both read the hotelCitylist field at call time, so they always see the list currently
 * shown.
 */
package com.syvarex.yizhouyou.hotel.view;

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

import com.google.gson.reflect.TypeToken;
import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.base.BaseActivity;
import com.syvarex.yizhouyou.common.bean.PCRequestParams;
import com.syvarex.yizhouyou.common.util.ServerConfig;
import com.syvarex.yizhouyou.common.widget.SideBar;
import com.syvarex.yizhouyou.hotel.bean.HotelCityBean;
import com.syvarex.yizhouyou.hotel.util.HotelJsonUtils;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HotelCitySelectorActivity extends BaseActivity implements
		View.OnClickListener, ServerConfig {
	private ListView lvAirport;
	private MyAdapter adapter;
	private ViewHolder viewHolder;
	private String citySelected;
	private TextView tvCancel;
	private ImageView ivClear;
	private AutoCompleteTextView etSearch;
	private LinearLayout llCancel;
	private SideBar sideBar;
	/**
	 * hotelCitylist holds the rows on screen, filtered or full; hotelCitylistTemp holds the full
	 * fetched list that each search copies from.
	 */
	private List<HotelCityBean> hotelCitylist = new ArrayList<HotelCityBean>();
	private List<HotelCityBean> hotelCitylistTemp = new ArrayList<HotelCityBean>();
	private String versionNo;
	public static final String HOTEL_CITY = "hotel_city";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hotel_city_select_layout);
		initGoBack();
		init();
	}

	private void init() {
		http = new HttpUtils_2("3000");
		// Compared with each city's code in getView to mark the current choice; when the extra is
		// absent it is null and no row is marked.
		citySelected = getIntent().getStringExtra("citySelected");
		setTitle(R.string.schedule_select_city);
		llCancel = (LinearLayout) findViewById(R.id.ll_cancel);
		tvCancel = (TextView) findViewById(R.id.tv_cancel);
		ivClear = (ImageView) findViewById(R.id.iv_clear);
		etSearch = (AutoCompleteTextView) findViewById(R.id.et_search);
		lvAirport = (ListView) findViewById(R.id.lv_city);
		adapter = new MyAdapter();
		lvAirport.setAdapter(adapter);
		// The request is asynchronous, so the listeners below are in place well before the list
		// fills in onSuccess.
		queryHKAirports();
		lvAirport.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// position indexes the list on screen, so while a search is active the filtered
				// entry is returned, not the one at that index in the full list.
				HotelCityBean hotelCityBean = hotelCitylist.get(position);
				Intent intent = new Intent();
				intent.putExtra("hotelCityBean", hotelCityBean);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		sideBar = (SideBar) findViewById(R.id.sideBar);
		// The first entry is the localized location label, which getLetterPosition maps to rows
		// whose firstLetter is the location-city section string; U and V are not offered.
		sideBar.setSideList(new String[] { getString(R.string.schedule_location),
				"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
				"M", "N", "O", "P", "Q", "R", "S", "T", "W", "X", "Y", "Z" });
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				// -1 means no row has that letter, and the list is then left where it is.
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
				// The clear icon and cancel bar appear as soon as text exists; only the clear icon
				// hides again on empty text, and the cancel bar stays until tv_cancel is tapped.
				String etSearchTxt = etSearch.getText().toString();
				if (etSearchTxt != null && !etSearchTxt.equals("")) {
					ivClear.setVisibility(View.VISIBLE);
					llCancel.setVisibility(View.VISIBLE);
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
				// Rebuilds the visible list from the full list on every edit: a city is kept when
				// its name, spell or ename contains the typed text, case-sensitively, e.g. "bei"
				// matches a spell containing "bei" but not an ename of "Beijing".
				sideBar.setVisibility(View.GONE);
				String keyWords = s.toString();
				hotelCitylist.clear();
				for (HotelCityBean hotelCityBean : hotelCitylistTemp) {
					String code = hotelCityBean.code;
					String name = hotelCityBean.name;
					String spell = hotelCityBean.spell;
					String ename = hotelCityBean.ename;
					String area = hotelCityBean.area;
					String ishot = hotelCityBean.ishot;
					String firstLetter = hotelCityBean.firstLetter;
					// name, spell and ename must all be non-null here, or indexOf throws.
					if (name.indexOf(keyWords) != -1
							|| spell.indexOf(keyWords) != -1
							|| ename.indexOf(keyWords) != -1) {
						HotelCityBean hotelCityBeantemp = new HotelCityBean(code, name, spell, ename, area,
								ishot, firstLetter);
						hotelCitylist.add(hotelCityBeantemp);
					}
				}
				// Empty text restores the full list and the side bar, so clearing a search brings
				// back the letter index.
				if("".equals(keyWords)){
					sideBar.setVisibility(View.VISIBLE);
					hotelCitylist.clear();
					hotelCitylist.addAll(hotelCitylistTemp);
				}
				// Moves back to the top after each edit so the first match is in view.
				if (hotelCitylist.size() > 0) {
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
			// Setting empty text fires the watcher above, which restores the full list and hides
			// this icon.
			etSearch.setText("");
			break;
		case R.id.tv_cancel:
			etSearch.setText("");
			ivClear.setVisibility(View.GONE);
			llCancel.setVisibility(View.GONE);
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
			break;
		default:
			break;
		}
	}

	/**
	 * Reads the hotelCitylist field on each call, so both the new list assigned in onSuccess and
	 * the filter's in-place rebuild show up after notifyDataSetChanged.
	 */
	class MyAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return hotelCitylist.size();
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
			HotelCityBean hotelCitybean = hotelCitylist.get(position);
			if (convertView == null) {
				// viewHolder is a shared field that is reassigned for each row, so it is only
				// valid within one getView call.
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

			String firstLetter = hotelCitybean.firstLetter;
			// Starting from " " makes row 0 always show its header, because a trimmed firstLetter
			// never equals a single space.
			String previewFirstLetter = " ";
			if (position - 1 >= 0) {
				previewFirstLetter = hotelCitylist.get((position - 1)).firstLetter;
			}

			// A header and line appear only where the letter changes from the row above; for
			// letters A, A, B, rows 0 and 2 get headers and row 1 does not.
			if (!previewFirstLetter.equals(firstLetter)) {
				viewHolder.ivLine.setVisibility(View.VISIBLE);
				viewHolder.indexTv.setVisibility(View.VISIBLE);
				viewHolder.indexTv.setText(firstLetter);
			} else {
				viewHolder.indexTv.setVisibility(View.GONE);
				viewHolder.ivLine.setVisibility(View.GONE);
			}
			viewHolder.cityTv.setText(hotelCitybean.name);
			viewHolder.airportTv.setVisibility(View.GONE);

			if (citySelected != null && citySelected.equals(hotelCitybean.code)) {
				viewHolder.selectedIv
						.setBackgroundResource(R.drawable.icon_item_selected);
			} else {
				// The transparent background clears any check icon left on a recycled row.
				viewHolder.selectedIv.setBackgroundColor(Color.TRANSPARENT);
			}
			return convertView;
		}
	}

	class ViewHolder {
		TextView indexTv;
		TextView cityTv;
		TextView airportTv;
		ImageView selectedIv;
		ImageView ivLine;
	}

	/**
	 * Scans the visible list in order and returns the first index whose firstLetter equals letter.
	 * For the hot, history and location labels it instead returns the first row whose firstLetter
	 * equals the matching section string. Returns -1 when nothing matches, including when the list
	 * is empty.
	 */
	private int getLetterPosition(String letter) {
		int position = -1;
		for (int i = 0; i < hotelCitylist.size(); i++) {
			HotelCityBean hotelCityBean = hotelCitylist.get(i);
			if (hotelCityBean.firstLetter.equals(letter)) {
				position = i;
				break;
			} else if (hotelCityBean.firstLetter.equals(getString(R.string.schedule_hot_city))  && letter.equals(getString(R.string.schedule_hot))) {
				position = i;
				break;
			} else if (hotelCityBean.firstLetter.equals(getString(R.string.schedule_history_city))  && letter.equals(getString(R.string.schedule_history))) {
				position = i;
				break;
			} else if (hotelCityBean.firstLetter.equals(getString(R.string.schedule_location_city))  && letter.equals(getString(R.string.schedule_location))) {
				position = i;
				break;
			}
		}
		return position;
	}

	private void queryHKAirports() {
		PCRequestParams params = new PCRequestParams(this);
		params.addBodyParameter("cityArr", "");
		params.addBodyParameter("source", "pengcheng");
		params.addBodyParameter("currentPage", "1");
		// The sign is computed over the parameters already added, so it must be added last.
		params.addBodyParameter("sign", globalUtils.requestParams2EncryptString(params));

		final String url = "http://open.travel.example/api/base/web/phone/common/get_hotel_all_city";
		globalUtils.logHttpRequest(url, params);
		http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				showLoadingLayout();
			}

			@Override
			public void onFailure(HttpException e, String msg) {
				dismissLoadingLayout();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dismissLoadingLayout();
				JSONArray cityArry = null;
				try {

					JSONObject jsonObject = new JSONObject(responseInfo.result);
					cityArry = jsonObject.getJSONArray("cityArr");
					// Replaces the list object; the adapter reads the field, so it shows the new
					// list. A missing "cityArr" throws JSONException, so the list stays as it was.
					hotelCitylist = (List<HotelCityBean>) HotelJsonUtils
							.jsonToObject(cityArry.toString(),
									new TypeToken<List<HotelCityBean>>() {
									}.getType());
					for(int i = 0;i < hotelCitylist.size();i++){
						// firstLetter is the first character of ename, trimmed; ename must be
						// non-empty, since substring(0, 1) throws on an empty string.
						hotelCitylist.get(i).firstLetter = hotelCitylist.get(i).ename.substring(0, 1).trim();
					}
					// Sorting happens before the copy into hotelCitylistTemp, so search results
					// keep the same order as the full list.
					globalUtils.sortHotelCityList(hotelCitylist);
					adapter.notifyDataSetChanged();
					// addAll appends, so hotelCitylistTemp ends up holding the same bean objects
					// as the freshly parsed list.
					hotelCitylistTemp.addAll(hotelCitylist);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Runs even after a JSONException and then scrolls to the top of whatever list is
				// current.
				if (hotelCitylist.size() > 0) {
					lvAirport.setSelection(0);
				}
			}
		});
	}
}
