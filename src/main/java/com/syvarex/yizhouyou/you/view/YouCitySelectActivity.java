/*
 * Shows destination cities fetched from the server and acts on the one the user taps. onCreate
 * injects views, sets up the list in inidata and then calls queryCity. The success callback of
 * queryCity fills the shared cities list that the adapter draws from. The "from" extra picks the
 * outcome: "start" returns the chosen DestCity to the caller as a result, and anything else opens
 * the holiday destination screen with the city name and code.
 */
package com.syvarex.yizhouyou.you.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bbdtek.android.common.view.pulltorefresh.PullToRefreshListView;
import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.base.BaseActivity;
import com.syvarex.yizhouyou.common.bean.PCRequestParams;
import com.syvarex.yizhouyou.vacation.bean.DeparturesResponse;
import com.syvarex.yizhouyou.vacation.util.JsonUtils;
import com.syvarex.yizhouyou.vacation.view.HolidayDestinationActivity;
import com.syvarex.yizhouyou.you.bean.DestCity;
import com.syvarex.yizhouyou.you.util.YouServerConfig;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.you_city_select_layout)
public class YouCitySelectActivity extends BaseActivity {

	@ViewInject(R.id.lv_city_select_list)
	private PullToRefreshListView refreshListView;
	private citySelectAdapter selectAdapter;
	private List<DestCity> cities = new ArrayList<DestCity>();
	private String from;

	@Override
	protected void onCreate(Bundle saveInstance) {
		super.onCreate(saveInstance);
		ViewUtils.inject(this);
		setTitle("选择城市");
		initGoBack();
		inidata();
		queryCity();
	}

	private void inidata() {
		from = getIntent().getStringExtra("from");
		// Pull-to-refresh is switched off, so the list is filled only once, by queryCity.
		refreshListView.setPullToRefreshEnabled(false);
		selectAdapter = new citySelectAdapter();
		refreshListView.setAdapter(selectAdapter);
		refreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if(from!=null&&from.equals("start")){
					Intent intent = new Intent();
					// The tapped position is taken as one past the cities index (e.g. position 1
					// is cities.get(0)), while getView indexes cities directly; the DestCity is
					// cast to Serializable to travel in the result Intent.
					intent.putExtra("city", (Serializable) cities.get(position - 1));
					setResult(RESULT_OK, intent);
					finish();
				}else{
					Intent intent = new Intent(YouCitySelectActivity.this,HolidayDestinationActivity.class);
					intent.putExtra("destination", cities.get(position-1).cityName);
					intent.putExtra("destination_id", cities.get(position-1).cityCode);
					startActivity(intent);
					finish();
				}
			}
		});
	}

	/**
	 * 查询目的地
	 */
	public void queryCity() {
		String url = YouServerConfig.DEST_CITY;
		PCRequestParams params = new PCRequestParams(this);
		// The sign is computed over the params already added, so it must be the last parameter
		// appended.
		params.addBodyParameter("sign", globalUtils.requestParams2EncryptString(params));
		httpHandler = (HttpHandler<String>) sendHttpPost(url, params, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if (responseInfo != null) {
					DeparturesResponse response = JsonUtils.parseDeparturesResponse(
									YouCitySelectActivity.this,
									responseInfo.result);
					// The list is only replaced when code is "1000" and at least one city came
					// back; an empty reply or a failure keeps the current, possibly empty, list.
					if (response != null && response.code.equals("1000")) {
						if (response.cities != null && !response.cities.isEmpty()) {
							cities.clear();
							cities.addAll(response.cities);
							selectAdapter.notifyDataSetChanged();
						}
					}
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
			}
		});
	}

	public class citySelectAdapter extends BaseAdapter {
		/**
		 * One holder field is reused across calls; after each getView it points at the holder of
		 * the row just bound.
		 */
		ViewHolder holder;

		@Override
		public int getCount() {
			return cities.size();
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

			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.you_city_select_item,
						null);
				holder.cityNameTv = (TextView) convertView
						.findViewById(R.id.tv_cityname);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.cityNameTv.setText(cities.get(position).cityName);

			return convertView;
		}

		private class ViewHolder {
			TextView cityNameTv;
		}
	}
}
