/*
 * Lets the user type a place keyword and pick a search result whose coordinates go back to the
 * caller. The caller's position arrives as intent extras. Each non-blank edit of the search box
 * sends a keyword query around that position through XRequestManager, and responseCallback parses
 * the reply into MapItems that SearchAdapter renders. Tapping a row reads that row's hidden
 * latitude and longitude text, returns them as the activity result and closes the screen.
 */
package com.syvarex.yizhouyou.around;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.entity.MapItem;
import com.syvarex.yizhouyou.request.IResponse;
import com.syvarex.yizhouyou.request.RequestInfo;
import com.syvarex.yizhouyou.request.ResponseInfo;
import com.syvarex.yizhouyou.util.CommonUtil;
import com.syvarex.yizhouyou.util.Logger;
import com.syvarex.yizhouyou.util.ToastUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

@ContentView(R.layout.activity_search)
public class SearchActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
	@ViewInject(R.id.search_delete)
	private ImageView search_delete;

	@ViewInject(R.id.search_logo)
	private ImageView search_logo;

	@ViewInject(R.id.search_edit)
	private EditText search_edit;
	@ViewInject(R.id.search_result)
	private ListView search_result_lv;

	/**
	 * Replaced by each parsed response; the adapter is handed this same list.
	 */
	private List<MapItem> listMapItem = new ArrayList<MapItem>();

	private SearchAdapter adapter;

	private double fromLat, fromLng;
	private Intent intent;
	/**
	 * Network state is sampled once in onCreate, and later edits rely on this snapshot rather than
	 * checking again.
	 */
	private boolean hasNetConnection;
	/**
	 * Set to true when a request is sent, and back to false in every callback of responseCallback.
	 */
	private AtomicBoolean Data_isLoad = new AtomicBoolean(false);// 默认数据未被加载
	/**
	 * Reference to the activity for use inside the anonymous listener and callback.
	 */
	private SearchActivity self = SearchActivity.this;

	private final String TAG = SearchActivity.class.getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		// 获取上一个页面传递过来的当前位置经纬度
		fromLat = getIntent().getDoubleExtra("from_lat", 0);
		fromLng = getIntent().getDoubleExtra("from_lng", 0);
		// Zero is taken to mean the extra was absent, since getDoubleExtra falls back to the 0
		// passed above; getSearchKeyInfo applies the same test before querying.
		if (fromLat == 0 || fromLng == 0) {
			Logger.i(TAG, "navigation_param_error");
		}

		// 网络是否连接，并保存起来
		hasNetConnection = CommonUtil.getNetworkStatus(self);

		search_edit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				// Blank or whitespace-only text swaps the delete icon back to the search logo and
				// sends no request.
				if (s.toString().trim().length() <= 0) {
					if (search_delete.getVisibility() == View.VISIBLE) {
						search_delete.setVisibility(View.GONE);
						search_logo.setVisibility(View.VISIBLE);
					}
				} else {

					if (search_delete.getVisibility() == View.GONE) {
						search_delete.setVisibility(View.VISIBLE);
						search_logo.setVisibility(View.GONE);
					}
					if (hasNetConnection == true) {
						// Every non-blank change triggers a fresh query with no cache and no
						// dialog, so typing several characters sends several requests.
						getSearchKeyInfo(responseCallback, false, false, s.toString().trim());
					}

				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

	}

	/**
	 * 根据搜索到的关键字返回点的信息
	 * 
	 * @param responseCallback
	 *            结果回调
	 * @param useCache
	 *            是否使用缓存
	 * @param showing
	 *            是否显示等待提示框
	 * @param keyword
	 *            搜索关键字
	 */
	private synchronized void getSearchKeyInfo(IResponse responseCallback, boolean useCache, boolean showing,
			String keyword) {
		if (fromLat != 0 && fromLng != 0) {
			RequestInfo info = new RequestInfo();
			// The raw keyword is kept if UTF-8 encoding throws, so the request still goes out
			// unencoded.
			String encodedKeyword = keyword;
			try {
				encodedKeyword = URLEncoder.encode(keyword, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// Locale.US keeps a decimal point in the coordinates, and %f writes six decimals: a
			// latitude of 26.5 becomes lat=26.500000.
			info.url = "http://trip-api.example/app/around/listbyparam.json"
					+ String.format(Locale.US, "?lat=%f&lng=%f&pageno=1&distancetype=listbyappoint&keyword=%s", fromLat, fromLng,
							encodedKeyword);
			Logger.i("test", "getSearchKeyInfo##  " + info.url);
			info.useCache = useCache;
			info.showDialog = showing;
			Data_isLoad.set(true);
			XRequestManager.newInstance().requestData(this, info, responseCallback, null);
		} else {
			showTip(R.string.map_no_latlng_info);
		}

	}

	private IResponse responseCallback = new IResponse() {
		@Override
		public void handleMessage(ResponseInfo res) {
			Data_isLoad.set(false);
			// Emptying the list first means that if parsing throws, the list stays empty and the
			// failure tip below is shown.
			listMapItem.clear();
			try {
				listMapItem = MapHelper.getMapItemList(res);
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (listMapItem.size() == 0) {
				showTip(R.string.map_get_search_data_failed);
			}
			// The first response creates and attaches the adapter; later responses swap its data
			// and refresh the rows.
			if (adapter != null) {

				adapter.setData(listMapItem);
				adapter.notifyDataSetChanged();
			} else {
				adapter = new SearchAdapter(self, listMapItem);
				search_result_lv.setAdapter(adapter);
			}

		}

		@Override
		public void handleException() {
			Data_isLoad.set(false);
			showTip(R.string.map_get_search_data_exception);
		}

		@Override
		public void actionCancel() {
			Data_isLoad.set(false);
			showTip(R.string.map_cancel_get_data);
		}

	};

	@OnItemClick(R.id.search_result)
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			// Coordinates come from text the adapter wrote into hidden views. A row whose text
			// does not parse as a number lands in the catch and shows an error tip.
			Double lat = Double.valueOf(((TextView) view.findViewById(R.id.lat_tv)).getText().toString());
			Double lng = Double.valueOf(((TextView) view.findViewById(R.id.lng_tv)).getText().toString());
			intent = new Intent(self, AroundActivity.class);
			intent.putExtra("from_lat", lat);
			intent.putExtra("from_lng", lng);
			// Result code 1 carries the same from_lat and from_lng keys this screen receives.
			setResult(1, intent);
			finish();
		} catch (Exception e) {
			showTip(R.string.map_lnglat_error);
			e.printStackTrace();
		}

	}

	@OnClick({ R.id.search_delete, R.id.iv_common_back })
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_delete:
			// Clearing the text fires onTextChanged with blank text, which restores the search
			// logo.
			search_edit.setText("");
			break;
		case R.id.iv_common_back:
			finish();
			break;
		default:
			break;
		}

	}

	private void showTip(int resId) {
		ToastUtils.showShort(self, resId);
	}
}
