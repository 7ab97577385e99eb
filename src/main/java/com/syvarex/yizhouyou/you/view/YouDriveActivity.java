/*
 * Shows a paged, pull-to-refresh list of self-drive tour products loaded by signed POST requests,
 * and opens a product's detail screen when a row is tapped. The init method wires the list and
 * asks for page 1. Pulling down resets the page to 1 and pulling up asks for the current page;
 * both go through queryData. The shared counter pageInfo_curPage decides whether a response
 * replaces the adapter or is appended to it.
 */
package com.syvarex.yizhouyou.you.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.bbdtek.android.common.view.pulltorefresh.PullToRefreshBase;
import com.bbdtek.android.common.view.pulltorefresh.PullToRefreshListView;
import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.base.BaseActivity;
import com.syvarex.yizhouyou.common.bean.PCRequestParams;
import com.syvarex.yizhouyou.vacation.bean.HolidayDetail;
import com.syvarex.yizhouyou.vacation.bean.HolidayResponse;
import com.syvarex.yizhouyou.vacation.util.JsonUtils;
import com.syvarex.yizhouyou.vacation.view.HolidayProductDetailActivity;
import com.syvarex.yizhouyou.you.adapter.DriveListAdapter;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

@ContentView(R.layout.you_self_drive_layout)
public class YouDriveActivity extends BaseActivity implements View.OnClickListener {
	@ViewInject(R.id.lv_you_drive)
	private PullToRefreshListView lv_you_drive;

	@ViewInject(R.id.rl_you_car_day)
	private RelativeLayout rl_you_car_day;
	@ViewInject(R.id.rl_you_car_type)
	private RelativeLayout rl_you_car_type;

	private DriveListAdapter driveListAdapter;

	private int pageInfo_curPage = 1;
	private int pageInfo_pageSize = 10;
	// 根据价钱排序
	private String sortCol = "1";
	private String sortDesc = "desc";
	private int productType = 6;

	@Override
	protected void onCreate(Bundle saveInstance) {
		super.onCreate(saveInstance);
		// Injection fills the annotated view fields, so it must run before init, which
		// dereferences them.
		ViewUtils.inject(this);
		init();
	}

	public void init() {
		initGoBack();
		getIntent();
		setTitle("自驾游");
		rl_you_car_type.setOnClickListener(this);
		rl_you_car_day.setOnClickListener(this);
		// The first request is sent before the list is set up; the adapter only appears when page
		// 1 succeeds, asynchronously.
		queryData();
		// BOTH enables pull-down and pull-up, which call the two listener methods below.
		lv_you_drive.setMode(PullToRefreshBase.Mode.BOTH);
		lv_you_drive.getRefreshableView().setSelector(R.drawable.no);
		lv_you_drive.getRefreshableView().setCacheColorHint(0);
		lv_you_drive.getRefreshableView().setDivider(
				getResources().getDrawable(R.drawable.no));
		lv_you_drive.getRefreshableView().setDividerHeight(0);
		initPullToRefreshListViewHeader(lv_you_drive);
		initPullToRefreshListViewFooter(lv_you_drive);
		lv_you_drive.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The tapped row's HolidayDetail supplies the product id, which is passed as a
				// string under "product_id".
				HolidayDetail detail = (HolidayDetail) parent.getAdapter()
						.getItem(position);
				Integer pid = detail.getId();
				Intent intent = new Intent(YouDriveActivity.this,
						HolidayProductDetailActivity.class);
				intent.putExtra("product_id", String.valueOf(pid));
				startActivity(intent);
			}
		});
		lv_you_drive.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Resetting to 1 makes the success handler build a new adapter instead of
				// appending.
				pageInfo_curPage = 1;
				queryData();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Uses the page the counter already points at. After a non-empty page 1 it is 2;
				// if the last page came back empty, the same page is asked again.
				queryData();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			return;
		}
	}

	/**
	 *  获取数据
	 */
	private void queryData() {
		PCRequestParams params = new PCRequestParams(this);
		// productType is sent only when it equals 6, its initial value.
		if (6 == productType) {
			params.addBodyParameter("productType", "" + productType);
		}
		params.addBodyParameter("pageSize", "" + pageInfo_pageSize);
		params.addBodyParameter("curPage", "" + pageInfo_curPage);
		params.addBodyParameter("sortCol", sortCol);
		params.addBodyParameter("sortDesc", sortDesc);
		// Computed from params as filled so far, so parameters added after this line are not part
		// of its input.
		params.addBodyParameter("sign", globalUtils.requestParams2EncryptString(params));
		String url = "http://open.tripapp.example/api/b2b/tour/queryTours";
		globalUtils.logHttpRequest(url, params);
		http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				// Stops the refresh indicator. The page counter is left unchanged, so the next
				// pull retries the same page.
				lv_you_drive.onRefreshComplete();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				lv_you_drive.onRefreshComplete();
				HolidayResponse response = JsonUtils.parseHolidayResponse(
						YouDriveActivity.this, responseInfo.result);
				// Only code "1000" counts as success; any other response just ends the refresh.
				if (response != null && response.code != null
						&& response.code.equals("1000")) {
					// pageInfo_curPage is the page just asked for: page 1 replaces the list,
					// a later page is added to it; after a non-empty page the next one is asked
					if (pageInfo_curPage == 1) {
						driveListAdapter = new DriveListAdapter(activity,
								response.holidayGroups);
						lv_you_drive.setAdapter(driveListAdapter);
					} else if (response.holidayGroups != null) {
						// The adapter exists here because pageInfo_curPage only rises above 1
						// after a page-1 success created it.
						driveListAdapter.getDataList().addAll(response.holidayGroups);
						driveListAdapter.notifyDataSetChanged();
					}
					if (response.holidayGroups != null && !response.holidayGroups.isEmpty()) {
						pageInfo_curPage++;
					}
				}
			}

		});

	}
}
