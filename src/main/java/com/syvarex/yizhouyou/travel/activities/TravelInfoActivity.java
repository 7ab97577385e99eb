/*
 * Shows the introduction entries of a travel card, passed in the starting Intent, as a scrolling
 * list of title and text rows. onCreate copies the entries into introductions once, before the
 * adapter is attached. The inner adapter then reads that same list for every row.
 */
package com.syvarex.yizhouyou.travel.activities;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.base.BaseActivity;
import com.syvarex.yizhouyou.travel.bean.CardDetail;
import com.syvarex.yizhouyou.travel.bean.Introduction;

import java.util.ArrayList;
import java.util.List;

/**
 * 旅游卡介绍：列出 "detail" 里 CardDetail.introductionEntities 的标题和说明
 */
public class TravelInfoActivity extends BaseActivity {

	/**
	 * Filled only in onCreate. It stays empty when the Intent has no "detail" extra or the card
	 * has no entries, and the list then shows no rows.
	 */
	private List<Introduction> introductions = new ArrayList<Introduction>();

	@Override
	protected void onCreate(Bundle saveInstance) {
		super.onCreate(saveInstance);
		setContentView(R.layout.activity_travel_introduct);
		setTitle(R.string.travel_card_info);
		initGoBack();
		// getSerializableExtra returns null when the extra is missing, and the check below covers
		// that case.
		CardDetail detail = (CardDetail) getIntent().getSerializableExtra("detail");
		if (detail != null && detail.introductionEntities != null) {
			introductions.addAll(detail.introductionEntities);
		}
		ListView listView = (ListView) findViewById(R.id.list_view);
		listView.setAdapter(new IntroAdapter());
	}

	private class IntroAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return introductions.size();
		}

		@Override
		public Introduction getItem(int position) {
			return introductions.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The ListView hands back recycled rows, so only the first visible rows are inflated;
			// both texts are set again on every call.
			if (convertView == null) {
				convertView = View.inflate(TravelInfoActivity.this, R.layout.list_item_travel_card_intro, null);
			}
			Introduction item = getItem(position);
			((TextView) convertView.findViewById(R.id.tv_title)).setText(item.title);
			((TextView) convertView.findViewById(R.id.tv_detail)).setText(item.intro);
			return convertView;
		}
	}
}
