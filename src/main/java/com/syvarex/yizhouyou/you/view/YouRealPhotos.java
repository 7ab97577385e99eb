/*
 * Shows a multi-column grid of photos whose URLs come from a remote note-list service. onCreate
 * binds the list and sends one signed POST for city 1, page 1, and onResume builds an adapter over
 * the shared images list and attaches it. When the response has result code "1000", its images
 * array is parsed with Gson, appended to images, and the adapter is notified. Each cell loads its
 * URL into a thumbnail through bitmapUtils.
 */
package com.syvarex.yizhouyou.you.view;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bbdtek.android.common.view.waterfallview.MultiColumnPullToRefreshListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.base.BaseActivity;
import com.syvarex.yizhouyou.common.bean.PCRequestParams;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ContentView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@ContentView(R.layout.you_real_photos)
public class YouRealPhotos extends BaseActivity {
	private MultiColumnPullToRefreshListView mListView = null;
	private MySimpleAdapter mAdapter = null;
	/**
	 * The adapter's backing list: responses append to it, and the adapter reads it directly.
	 */
	private List<String> images = new ArrayList<String>();
	/**
	 * Holds each response's parsed URLs before they are appended to images.
	 */
	private List<String> temImages = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		setTitle("实景照片");
		initGoBack();
		mListView = (MultiColumnPullToRefreshListView) findViewById(R.id.list);
		queryStoreList1();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each resume builds a new adapter over the same images list, so photos already loaded
		// stay shown.
		initAdapter();
		mListView.setAdapter(mAdapter);
	}

	private void initAdapter() {
		mAdapter = new MySimpleAdapter(images);
		mListView.setAdapter(mAdapter);
		mListView
				.setOnRefreshListener(new MultiColumnPullToRefreshListView.OnRefreshListener() {

					@Override
					public void onRefresh() {
						// Pulling to refresh only shows a toast; it sends no new request.
						toast("这是？");
					}
				});

	}

	/**
	 * 查询获取照片
	 */
	private void queryStoreList1() {
		String url = "http://open-test.travel-api.example/api/yzy/note/list";
		PCRequestParams params = new PCRequestParams(this);
		// City id 1 and page 1 are fixed, and this class requests no other page.
		params.addBodyParameter("cityid", "1");
		params.addBodyParameter("pageno", "1");
		params.addBodyParameter("sign",
				globalUtils.requestParams2EncryptString(params));

		globalUtils.logHttpRequest(url, params);

		http.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LogUtils.e(responseInfo.result);
						// Ends the pull indicator before parsing, whatever the body holds.
						mListView.onRefreshComplete();
						if (responseInfo.result != null) {
							try {
								JSONObject jsonObject = new JSONObject(
										responseInfo.result);

								// Images are read only when result.resultCode is "1000" and data
								// is present; a JSONException is printed and leaves the list
								// unchanged.
								if (!jsonObject.isNull("result")) {
									if (jsonObject.optJSONObject("result")
											.optString("resultCode")
											.equals("1000")) {
										if (!jsonObject.isNull("data")) {
											JSONObject data = jsonObject
													.optJSONObject("data");

											Gson gson = new Gson();
											temImages.clear();
											temImages = gson
													.fromJson(
															data.getString(
																	"images")
																	.toString(),
															new TypeToken<ArrayList<String>>() {
															}.getType());
											// Gson returns null for a JSON null, so the check
											// keeps addAll from receiving null.
											if (temImages != null
													&& !temImages.isEmpty()) {
												images.addAll(temImages);
											}
											mAdapter.notifyDataSetChanged();
										}
									}
								}

							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {

					}

				});
	}

	/**
	 * An ArrayAdapter built with the application context; getView inflates its own item layout,
	 * which is why 0 is passed for both resource ids.
	 */
	private class MySimpleAdapter extends ArrayAdapter<String> {

		public MySimpleAdapter(List<String> objects) {
			super(getApplicationContext(), 0, 0, objects);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Inflates a cell only when none is recycled and keeps its views in a ViewHolder
			// stored as the tag.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.you_real_photos_item,
						null);
				holder = new ViewHolder();
				holder.thumbnail = (ImageView) convertView
						.findViewById(R.id.thumbnail);
				holder.text1 = (TextView) convertView.findViewById(R.id.text1);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			String item = getItem(position);
			// Only the thumbnail is set; text1 is looked up but keeps its value from the layout.
			bitmapUtils.display(holder.thumbnail, item);
			return convertView;
		}
	}

	static class ViewHolder {
		ImageView thumbnail;
		TextView text1;
	}

}
