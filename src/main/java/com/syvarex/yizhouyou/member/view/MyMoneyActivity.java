/*
 * Shows the member's combined balance in a header and an expandable list with one cash group and
 * one travel-card group. init reads both totals from the launching Intent, sums them for the
 * header, and binds MyMoneyAdapter to the empty groupData and childData lists. getData then posts
 * the cash-detail request, and both of its callbacks chain into getTravelCardData, so the
 * travel-card group is always appended after the cash group. Each successful response appends one
 * child list and one group map, keeping childData entry i paired with group i, and then notifies
 * the adapter.
 */
package com.syvarex.yizhouyou.member.view;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ExpandableListView;
import android.widget.SimpleExpandableListAdapter;
import android.widget.TextView;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.base.BaseActivity;
import com.syvarex.yizhouyou.common.bean.AppData;
import com.syvarex.yizhouyou.common.bean.PCRequestParams;
import com.syvarex.yizhouyou.common.util.StringUtil;
import com.syvarex.yizhouyou.member.bean.CashDetailBean;
import com.syvarex.yizhouyou.member.bean.MemberResponse;
import com.syvarex.yizhouyou.member.bean.MyMoneyAdapter;
import com.syvarex.yizhouyou.member.util.JsonUtil;
import com.syvarex.yizhouyou.travel.bean.CostNote;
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
 * 会员模块我的钱
 */
@ContentView(R.layout.member_mymoney_layout)
public class MyMoneyActivity extends BaseActivity {
	@ViewInject(R.id.elv_mymoney)
	ExpandableListView expandableListView;
	@ViewInject(R.id.tv_money_num)
	TextView tv_money_num;
	/**
	 * Created once in init over groupData and childData; the callbacks change those lists in place
	 * and call notifyDataSetChanged instead of replacing the adapter.
	 */
	private SimpleExpandableListAdapter mAdapter;
	private List<Map<String, String>> groupData;
	/**
	 * Runs parallel to groupData: entry i holds the rows shown under group i, so the two lists
	 * must always grow together and in the same order.
	 */
	private List<List<Map<String, String>>> childData;
	//现金账户余额
	private String totalCashAmount;
	//旅游卡
	private String totalTravelCardAmount;
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		setTitle("我的钱");
		initGoBack();
		// init must run before getData, because the callbacks write into groupData and childData
		// and call mAdapter, which stay null until init creates them.
		init();
		getData();
	}
	private void getData(){
		String url = "http://open.travelapp.example/api/cash/searchCashAccountDetail";
		PCRequestParams requestParams = new PCRequestParams(this);
		// The sign parameter is computed from the parameters already added, so any new body
		// parameter has to be added before it.
		requestParams.addBodyParameter("memberid", AppData.memberId);
		requestParams.addBodyParameter("type", "2");
		// 为了验证
		requestParams.addBodyParameter("sign",
				globalUtils.requestParams2EncryptString(requestParams));
		showLoadingLayout();
		RequestCallBack<String> callback = new RequestCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFailure(HttpException exception, String message) {
				// A failed cash request still triggers the travel-card request and adds no cash
				// group, so the travel-card group becomes group 0; the loading layout shown above
				// is dismissed by that second request's callbacks.
				getTravelCardData();
				exception.printStackTrace();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dismissLoadingLayout();
				MemberResponse responseBase = JsonUtil.json2RB(responseInfo.result, "SEARCHCASHACCOUNTDETAIL");
				if (responseBase.operationValid()) {
					List<CashDetailBean> cashDetailBeans=(List<CashDetailBean>)responseBase.get("CashDetailBeans");
					//（注意：现金明细作为一组,旅游卡明细作为一组）
					//现金明细 for循环
					List<Map<String, String>> children = new ArrayList<Map<String, String>>();
					// The child list is added before its group map, and a null or empty detail
					// list still gets one empty map, so the group always has at least one child
					// row.
					childData.add(children);
					if(cashDetailBeans != null && cashDetailBeans.size() > 0 ){
						for (CashDetailBean cashDetailBean : cashDetailBeans) {
							Map<String, String> curChildMap = new HashMap<String, String>();
							children.add(curChildMap);
							// Concatenating with "" turns a null field into the text "null"
							// instead of throwing.
							curChildMap.put("MARK", cashDetailBean.remark + "");
							curChildMap.put("MONEY", cashDetailBean.amount + "");
							curChildMap.put("NAME", cashDetailBean.content
									+ "获得返现");
							curChildMap.put("DATE", cashDetailBean.createdate
									+ "");
						}
					} else {
						Map<String, String> curChildMap = new HashMap<String, String>();
						children.add(curChildMap);
					}
					//循环 end 
					//现金明细
					Map<String, String> curGroupMap = new HashMap<String, String>();
					groupData.add(curGroupMap);
					curGroupMap.put("GROUP_NAME", "现金账户余额");
					// The group amount comes from the Intent extra rather than from the rows; if
					// the extra was absent, the text is "null".
					curGroupMap.put("GROUP_MONEY", totalCashAmount + "");
					mAdapter.notifyDataSetChanged();
				} else {
					toast(responseBase.message);
				}
				// This runs after both the valid and the invalid branch, so the travel-card
				// request follows every cash response that reaches onSuccess.
				getTravelCardData();
			}
		};
		sendHttpPost(url, requestParams, callback);
	}
	private void getTravelCardData(){
		String url = "http://open.travelapp.example/api/travelCard/queryMyRecords";
		PCRequestParams requestParams = new PCRequestParams(this);
		requestParams.addBodyParameter("memberId", AppData.memberId);
		requestParams.addBodyParameter("pageSize", "10");
		requestParams.addBodyParameter("toPage", "1");
		// 为了验证
		requestParams.addBodyParameter("sign",
				globalUtils.requestParams2EncryptString(requestParams));
		showLoadingLayout();
		RequestCallBack<String> callback = new RequestCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFailure(HttpException exception, String message) {
				dismissLoadingLayout();
				exception.printStackTrace();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dismissLoadingLayout();
				MemberResponse responseBase = JsonUtil.json2RB(responseInfo.result, "SEARCHCASHACCOUNTDETAIL_COST_NOTES");
				if (responseBase.operationValid()) {
					List<CostNote> cashDetailBeans=(List<CostNote>)responseBase.get("costNotes");
					//（注意：现金明细作为一组,旅游卡明细作为一组）
					//旅游卡明细 for循环
					List<Map<String, String>> children = new ArrayList<Map<String, String>>();
					childData.add(children);
					if(cashDetailBeans != null && cashDetailBeans.size() > 0 ){
						for (CostNote cashDetailBean : cashDetailBeans) {
							Map<String, String> curChildMap = new HashMap<String, String>();
							children.add(curChildMap);
							String mark = cashDetailBean.remark + "";
							// Any remark that contains 消费 becomes "-" and every other remark,
							// including a null one read as "null", becomes "+"; for example, a
							// remark of 旅游卡消费 gives "-".
							if (mark.contains("消费")) {
								mark = "-";
							} else {
								mark = "+";
							}
							
							curChildMap.put("MARK", mark);
							curChildMap.put("MONEY", cashDetailBean.consumeMoney + "");
							// For travel-card rows the NAME slot holds the order number.
							curChildMap.put("NAME", cashDetailBean.orderNo
									+ "");
							curChildMap.put("DATE", cashDetailBean.consumeTime
									+ "");
						}
					} else {
						Map<String, String> curChildMap = new HashMap<String, String>();
						children.add(curChildMap);
					}
					//循环 end 
					//旅游卡明细
					Map<String, String> curGroupMap = new HashMap<String, String>();
					groupData.add(curGroupMap);
					curGroupMap.put("GROUP_NAME", "旅游卡余额");
					curGroupMap.put("GROUP_MONEY", totalTravelCardAmount + "");
					mAdapter.notifyDataSetChanged();
				} else {
					toast(responseBase.message);
				}
			}
		};
		sendHttpPost(url, requestParams, callback);
	}
	private void init(){
		// Either extra may be null if the caller did not supply it.
		totalCashAmount = getIntent().getStringExtra("totalCashAmount");
		totalTravelCardAmount = getIntent().getStringExtra("totalTravelCardAmount");
		String money = null;
		// new BigDecimal throws on a null or non-numeric extra; the catch leaves money null, and
		// the header then falls back to 0元. Example: "12.50" and "7.5" add to 20.00, doubleValue
		// gives 20.0, and the header shows 20.0元.
		try {
			money = new BigDecimal(totalCashAmount)
					.add(new BigDecimal(totalTravelCardAmount)).doubleValue() + "元";
		} catch (Exception e) {
			e.printStackTrace();
		}
		tv_money_num.setText(StringUtil.valid(money) ? money
				: "0元");
		groupData = new ArrayList<Map<String, String>>();
		childData = new ArrayList<List<Map<String, String>>>();

		// These key and view-id arrays map only NAME and GROUP_NAME; the MARK, MONEY, DATE and
		// GROUP_MONEY entries are not part of these mappings.
		mAdapter = new MyMoneyAdapter(this,
				groupData,
				android.R.layout.simple_expandable_list_item_1,
				new String[] { "NAME", "GROUP_NAME" }, new int[] {
						android.R.id.text1, android.R.id.text2 }, childData,
				android.R.layout.simple_expandable_list_item_2, new String[] {
						"NAME", "GROUP_NAME" }, new int[] { android.R.id.text1,
						android.R.id.text2 });
		expandableListView.setAdapter(mAdapter);
		// Removes the default expand arrow and the dividers between rows.
		expandableListView.setGroupIndicator(null);
		expandableListView.setDividerHeight(0);
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
}
