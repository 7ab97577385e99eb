/*
 * City picker: lists the names from the specila_city_list string array and, when one is tapped,
 * returns it to the calling activity as the "cityname" extra with RESULT_OK and then closes. The
 * caller has to start it for a result to receive the name. The private CityAdapter maps each array
 * entry to exactly one row.
 */
package com.syvarex.yizhouyou.spsale.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.base.BaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class CityselectActivity extends BaseActivity{
	@ViewInject(R.id.city_list)
	private ListView city_list;
	@Override
	protected void onCreate(Bundle saveInstance) {
		super.onCreate(saveInstance);
		this.setContentView(R.layout.special_cityselect);
		// Injection runs after setContentView because the @ViewInject field is looked up in the
		// inflated layout, and initview needs city_list to be set.
		ViewUtils.inject(this);
		initview();
	}
	
	
	private void initview(){
		 this.setTitle("城市选择");
		 initGoBack();
		 String [] citynames = getResources().getStringArray(R.array.specila_city_list);
		 CityAdapter ada = new CityAdapter();
		 ada.setdatas(citynames);
		 city_list.setAdapter(ada);
		 city_list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				
				// return the chosen city name to the caller
				String clicktext = (String) parent.getItemAtPosition(position);
				Intent intent = new Intent();
				intent.putExtra("cityname", clicktext);
				// Only a tap sets this result, so leaving any other way keeps the default
				// RESULT_CANCELED with no city extra.
				setResult(RESULT_OK, intent);
				finish();
				
			}
		});
	}
	
	
	/**
	 * Reads the array passed to setdatas directly, so setdatas must run before the adapter is
	 * attached, because getCount reads the array's length.
	 */
	private class CityAdapter extends BaseAdapter{
		private String [] citynames;
		private void setdatas(String [] citynames){
			this.citynames = citynames;
		}
		@Override
		public int getCount() {
			return citynames.length;
		}

		@Override
		public Object getItem(int position) {
			return citynames[position];
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as the item id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled: a new item view is inflated only when the list offers none to
			// reuse. The text is set on every call, so a reused row never keeps an old city name.
			if(convertView == null ){
				convertView = getLayoutInflater().inflate(R.layout.special_city_select_item, null);
			}
			
			TextView cittyname = (TextView) convertView.findViewById(R.id.city_name);
			
			cittyname.setText(citynames[position]);
			return convertView;
		}
		
	}
}
