/*
 * Shows a paged, pull-to-refresh list of tickets for the city code passed in the launching intent.
 * onCreate injects views, wires the sort bar, shows a loading layout and requests page 1.
 * getTicketListData posts a signed request; on success it replaces or extends the shared
 * ticketList, which fillTicketListData binds to an adapter created once. Sort choices and pull
 * gestures reset or advance curPage before requesting again, and tapping a row opens a detail
 * screen with that row's scenic id.
 */
package com.syvarex.yizhouyou.you.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.bbdtek.android.common.view.pulltorefresh.PullToRefreshBase;
import com.bbdtek.android.common.view.pulltorefresh.PullToRefreshListView;
import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.base.BaseActivity;
import com.syvarex.yizhouyou.common.bean.PCRequestParams;
import com.syvarex.yizhouyou.common.widget.ConditionSortBar;
import com.syvarex.yizhouyou.common.widget.MyGridView;
import com.syvarex.yizhouyou.common.widget.OnBottomItemClickListener;
import com.syvarex.yizhouyou.you.adapter.YouTicketAdapter;
import com.syvarex.yizhouyou.you.bean.YouMddBean;
import com.syvarex.yizhouyou.you.bean.YouTicketBean;
import com.syvarex.yizhouyou.you.util.JsonUtils;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.you_ticket_layout)
public class YouTicketActivity extends BaseActivity implements
		android.view.View.OnClickListener, AdapterView.OnItemClickListener {

	@ViewInject(R.id.ptrlv_you_ticket_lv)
	private PullToRefreshListView ptrlv_you_ticket_lv;
	/**
	 * Page number sent as pageInfo.curPage; sort changes and pull-down reset it to 1, pull-up
	 * increments it.
	 */
	private int curPage = 1;
	private YouTicketAdapter ticketAdapter;
	/**
	 * Backing list for the adapter; a refresh clears it before adding the new page, while a
	 * load-more appends to it.
	 */
	private List<YouTicketBean> ticketList = new ArrayList<YouTicketBean>();
	private YouMddBean ticketBean;
	private ConditionSortBar csb;
	@ViewInject(R.id.mgv_you_ticket_gv)
	private MyGridView mgv_select_item;
	private int current = -1;// 当前选择的条件
	private String sortCol = "1";// 当前排序依据
	private String sortDesc = "";// 正序：asc 倒序序：desc
	private String cityCode = "";

	@Override
	protected void onCreate(Bundle saveInstance) {
		super.onCreate(saveInstance);
		// Injection must run before getTicketListData, which calls methods on ptrlv_you_ticket_lv
		// synchronously.
		ViewUtils.inject(this);
		init();
		showLoadingLayout();
		// Read before the first request because it is sent as the city parameter.
		cityCode = getIntent().getStringExtra("cityCode");
		getTicketListData(true);
	}

	private void init() {
		setTitle("门票演艺");
		initGoBack(null);
		csb = (ConditionSortBar) findViewById(R.id.csb);
		csb.setListener(new OnBottomItemClickListener() {
			@Override
			public void onBottomClick(int position) {
				// Positions 3 and 4 select descending and ascending order on sort column "1"; any
				// other position keeps the previous sort values but still reloads from page 1.
				switch (position) {
				case 3:
					sortCol = "1";
					sortDesc = "desc";
					break;
				case 4:
					sortCol = "1";
					sortDesc = "asc";
					break;
				}
				curPage = 1;
				getTicketListData(true);
			}
		});
	}

	private void setSelectItem(TextView tv, List<String> list) {

	}

	@Override
	public void onClick(View v) {

	}

	private void getTicketListData(final boolean isRefresh) {
		HttpUtils_2 http = new HttpUtils_2(30 * 1000);
		PCRequestParams params = new PCRequestParams(activity);
		params.addBodyParameter("province", "");
		params.addBodyParameter("city", cityCode);
		params.addBodyParameter("sortCol", sortCol);
		params.addBodyParameter("sortDesc", sortDesc);
		params.addBodyParameter("pageInfo.curPage", curPage + "");
		params.addBodyParameter("pageInfo.pageSize", "10");
		// The sign is computed from the parameters present at this point, so every other parameter
		// is added before it.
		params.addBodyParameter("sign",
				globalUtils.requestParams2EncryptString(params));
		globalUtils.logHttpRequest("http://open.tripshop.example/api/b2b/ticket/queryScenics", params);
		http.send(HttpRequest.HttpMethod.POST, "http://open.tripshop.example/api/b2b/ticket/queryScenics", params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// On failure the list is left as it was; only the refresh indicator and
						// the loading layout are cleared.
						ptrlv_you_ticket_lv.onRefreshComplete();
						dismissLoadingLayout();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// With a page size of 10, a refresh shows items 1 to 10, and a following
						// pull-up with curPage 2 appends items 11 to 20 after them.
						if (isRefresh) {
							ticketList.clear();
						}
						ticketBean = JsonUtils.getYouTickets(responseInfo.result);
						// When no tickets come back the list may already have been cleared, so an
						// existing adapter is still notified so that it shows the emptied list.
						if (ticketBean.getTickets() != null) {
							LogUtils.e("ticketBean " + ticketBean.toString());
							ticketList.addAll(ticketBean.getTickets());
							fillTicketListData();
						} else {
							if (ticketAdapter != null) {
								ticketAdapter.notifyDataSetChanged();
							}
							ptrlv_you_ticket_lv.onRefreshComplete();
							dismissLoadingLayout();
						}
					}
				});
		// Mode BOTH enables both gestures: pull-down triggers a refresh and pull-up loads the next
		// page.
		ptrlv_you_ticket_lv.setMode(PullToRefreshBase.Mode.BOTH);
		ptrlv_you_ticket_lv
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						curPage = 1;
						getTicketListData(true);
					}

					@Override
					public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
						curPage++;
						getTicketListData(false);
					}
				});
		ptrlv_you_ticket_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) { 
				Intent intent =  new Intent(YouTicketActivity.this,YouTicketDetialActivity.class);
				// The row's scenic id is passed to the detail screen as a string under the key
				// "ticketid".
				intent.putExtra("ticketid", String.valueOf(((YouTicketBean) parent.getAdapter().getItem(position)).getScenicId()));
				startActivity(intent);
			}
		});
	}

	protected void fillTicketListData() {
		// The adapter wraps the same ticketList instance, so later pages only need a change
		// notification.
		if (ticketAdapter == null) {
			ticketAdapter = new YouTicketAdapter(activity, ticketList);
			ptrlv_you_ticket_lv.setAdapter(ticketAdapter);
		} else {
			ticketAdapter.notifyDataSetChanged();
		}
		// Ends the pull gesture and hides the loading layout shown in onCreate.
		ptrlv_you_ticket_lv.onRefreshComplete();
		dismissLoadingLayout();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}
}
