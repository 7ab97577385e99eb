/*
 * Shows income and expense details from a single cash-account request, laid out as two expandable
 * groups. init sets the title and binds MyMoneyAdapter to the empty groupData and childData lists.
 * On success, the callback builds one child row per cash record and sums the amounts with
 * BigDecimal. It then appends a one-row placeholder child list and two groups, cash and travel
 * card, so childData order matches group order.
 */
package com.syvarex.yizhouyou.member.view;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ExpandableListView;
import android.widget.SimpleExpandableListAdapter;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.base.BaseActivity;
import com.syvarex.yizhouyou.common.bean.AppData;
import com.syvarex.yizhouyou.common.bean.PCRequestParams;
import com.syvarex.yizhouyou.member.bean.CashDetailBean;
import com.syvarex.yizhouyou.member.bean.MemberResponse;
import com.syvarex.yizhouyou.member.bean.MyMoneyAdapter;
import com.syvarex.yizhouyou.member.util.JsonUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 收支明细
 */
@ContentView(R.layout.member_mymoneydetail_layout)
public class MyMoneyDetailActivity extends BaseActivity {
	@ViewInject(R.id.elv_mymoney)
	ExpandableListView expandableListView;
	private String type;
	private SimpleExpandableListAdapter mAdapter;
	private List<Map<String, String>> groupData;
	private List<List<Map<String, String>>> childData;

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		initGoBack();
		init();
		getData();
	}

	private void getData() {
		String url = "http://open.travelapp.example/api/cash/searchCashAccountDetail";
		PCRequestParams requestParams = new PCRequestParams(this);
		requestParams.addBodyParameter("memberid", AppData.memberId);
		// 为了验证
		requestParams.addBodyParameter("sign",
				globalUtils.requestParams2EncryptString(requestParams));
		RequestCallBack<String> callback = new RequestCallBack<String>() {
			// These callback-scoped totals are reset at the start of every successful response;
			// the loop below adds only to cashSum.
			private BigDecimal cashSum;
			private int travelCardSum;

			@Override
			public void onStart() {
				super.onStart();
				// The loading layout is shown in onStart, so it appears only once the request
				// actually begins.
				showLoadingLayout();
			}

			@Override
			public void onFailure(HttpException exception, String message) {
				exception.printStackTrace();
				dismissLoadingLayout();
				toast("网络请求失败");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dismissLoadingLayout();
				MemberResponse responseBase = JsonUtil.json2RB(
						responseInfo.result, "SEARCHCASHACCOUNTDETAIL");
				if (responseBase.operationValid()) {
					List<CashDetailBean> cashDetailBeans = (List<CashDetailBean>) responseBase
							.get("CashDetailBeans");
					// （注意：现金明细作为一组,旅游卡明细作为一组）
					// 现金明细 for循环
					cashSum = BigDecimal.ZERO;
					travelCardSum = 0;
					List<Map<String, String>> children = new ArrayList<Map<String, String>>();
					childData.add(children);
					// An empty list gives the cash group no child rows here.
					for (CashDetailBean cashDetailBean : cashDetailBeans) {
						Map<String, String> curChildMap = new HashMap<String, String>();
						children.add(curChildMap);
						curChildMap.put("MARK", cashDetailBean.remark + "");
						curChildMap.put("MONEY", cashDetailBean.amount + "");
						curChildMap.put("NAME", cashDetailBean.content
								+ "获得返现");
						curChildMap.put("DATE", cashDetailBean.createdate + "");
						// BigDecimal keeps decimal amounts exact: "10.5" plus "2.25" gives 12.75,
						// with none of the rounding a double sum can show.
						cashSum = cashSum.add(new BigDecimal(cashDetailBean.amount));
					}
					// 循环 end
					// 现金明细
					List<Map<String, String>> children1 = new ArrayList<Map<String, String>>();
					Map<String, String> curChildMap = new HashMap<String, String>();
					children1.add(curChildMap);
					childData.add(children1);
					Map<String, String> curGroupMap = new HashMap<String, String>();
					groupData.add(curGroupMap);
					curGroupMap.put("GROUP_NAME", "现金账户余额");
					// toPlainString writes the sum without scientific notation, so a total such as
					// 12.75 shows exactly as "12.75".
					curGroupMap.put("GROUP_MONEY", cashSum.toPlainString());
					// 旅游卡明细
					Map<String, String> curGroupMap2 = new HashMap<String, String>();
					groupData.add(curGroupMap2);
					curGroupMap2.put("GROUP_NAME", "旅游卡余额");
					curGroupMap2.put("GROUP_MONEY", travelCardSum + "");
					mAdapter.notifyDataSetChanged();
				} else {
					toast(responseBase.message);
				}
			}
		};
		sendHttpPost(url, requestParams, callback);
	}

	private void init() {
		setTitle("收支明细");
		groupData = new ArrayList<Map<String, String>>();
		childData = new ArrayList<List<Map<String, String>>>();

		mAdapter = new MyMoneyAdapter(
				this,
				groupData,
				android.R.layout.simple_expandable_list_item_1,
				new String[] { "NAME", "GROUP_NAME" },
				new int[] { android.R.id.text1, android.R.id.text2 },
				childData,
				android.R.layout.simple_expandable_list_item_2,
				new String[] { "NAME", "GROUP_NAME" },
				new int[] { android.R.id.text1, android.R.id.text2 });
		expandableListView.setAdapter(mAdapter);
		expandableListView.setGroupIndicator(null);
		expandableListView.setDividerHeight(0);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
}
