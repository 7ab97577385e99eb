/*
 * Shows the member's coupons in an expandable list with a current group and a history group,
 * fetched by one signed POST when the screen opens. The TYPE intent extra sets the mode: if it is
 * a substring of "COUPON", the request sends type 1 and the list uses mAdapter; otherwise it sends
 * 0 and uses mAdapter2. init() creates the groupData and childData lists and hands them to the
 * chosen adapter. The success callback of GetInformation() then fills those same lists and
 * notifies that adapter. Only the adapter for the current mode is ever created, so every later use
 * of an adapter must repeat the same "COUPON" test.
 */
package com.syvarex.yizhouyou.member.view;

import android.os.Bundle;
import android.widget.ExpandableListView;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.base.BaseActivity;
import com.syvarex.yizhouyou.base.utils.GlobalUtils;
import com.syvarex.yizhouyou.common.bean.AppData;
import com.syvarex.yizhouyou.common.bean.PCRequestParams;
import com.syvarex.yizhouyou.member.bean.CouponBean;
import com.syvarex.yizhouyou.member.bean.MemberResponse;
import com.syvarex.yizhouyou.member.bean.MyCouponAdapter;
import com.syvarex.yizhouyou.member.util.JsonUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@ContentView(R.layout.member_mycouponbag_layout)
public class CounponBagActivity extends BaseActivity {

	@ViewInject(R.id.list)
	ExpandableListView expandableListView;
	/**
	 * One map per group header, keyed by NAME; its index must line up with the matching child list
	 * in childData.
	 */
	private List<Map<String, String>> groupData;
	/**
	 * One list of row maps per group; each row map holds a CouponBean under INFOIRMAION.
	 */
	private List<List<Map<String, Object>>> childData;
	private String type = "";
	private static final String NAME = "NAME";
	private static final String INFOIRMAION = "INFOIRMAION";
	private MyCouponAdapter mAdapter;// 优惠券
	private MyCouponAdapter mAdapter2;// 抵值券

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// inject must run before init(), which uses expandableListView, and init() must run before
		// GetInformation(), whose callback writes into the lists and adapter created there.
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		init();
		GetInformation();
	}

	private void init() {
		type = getIntent().getStringExtra("TYPE");
		groupData = new ArrayList<Map<String, String>>();
		childData = new ArrayList<List<Map<String, Object>>>();

		// A null extra becomes "null", which is not in "COUPON", so a missing TYPE selects the
		// else branch; "COUPON" or an empty string selects this one.
		if ("COUPON".contains("" + type)) {
			mAdapter = new MyCouponAdapter(this, groupData,
					android.R.layout.simple_expandable_list_item_1,
					new String[] { NAME }, new int[] { android.R.id.text1,
							android.R.id.text2 }, childData,
					android.R.layout.simple_expandable_list_item_2,
					new String[] { NAME }, new int[] { android.R.id.text1,
							android.R.id.text2 });
		} else {
			mAdapter2 = new MyCouponAdapter(this, groupData,
					android.R.layout.simple_expandable_list_item_1,
					new String[] { NAME }, new int[] { android.R.id.text1,
							android.R.id.text2 }, childData,
					android.R.layout.simple_expandable_list_item_2,
					new String[] { NAME }, new int[] { android.R.id.text1,
							android.R.id.text2 });

		}

		// Passing null removes the default expand arrow from the group rows.
		expandableListView.setGroupIndicator(null);
		expandableListView.setAdapter("COUPON".contains("" + type) ? mAdapter
				: mAdapter2);

	}

	private void GetInformation() {
		String url = "http://open.travelhub.example/api/yzy/coupon/list";
		PCRequestParams requestParams = new PCRequestParams(this);
		requestParams.addBodyParameter("memberInfoid", AppData.memberId);
		requestParams.addBodyParameter("type", "COUPON".contains("" + type) ? "1" : "0");
		// The sign is computed from requestParams, so it is added after the other body fields.
		requestParams.addBodyParameter("sign", GlobalUtils.shareInstance()
				.requestParams2EncryptString(requestParams));

		// Both onFailure and onSuccess dismiss this.
		showLoadingLayout();
		RequestCallBack<String> callback = new RequestCallBack<String>() {

			/*
			 * @see com.lidroid.xutils.http.callback.RequestCallBack#onStart()
			 */
			@Override
			public void onStart() {
				super.onStart();
			}

			/*
			 * @see com.lidroid.xutils.http.callback.RequestCallBack#onFailure
			 * (com.lidroid.xutils.exception.HttpException, java.lang.String)
			 */
			@Override
			public void onFailure(HttpException error, String msg) {
				error.printStackTrace();
				dismissLoadingLayout();
				toast(msg);
			}

			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dismissLoadingLayout();
				MemberResponse responseBase = JsonUtil.json2RB(
						responseInfo.result, type);
				if (responseBase.operationValid()) {
					if("COUPON".contains(""+type)){
						List<CouponBean> resultList = (List<CouponBean>) responseBase
								.get("resultList");

						// Two headers, 当前 at index 0 and 历史 at index 1, in the same order as
						// children and children2 are added to childData below.
						Map<String, String> curGroupMap = new HashMap<String, String>();
						groupData.add(curGroupMap);
						curGroupMap.put(NAME, "当前");
						curGroupMap = new HashMap<String, String>();
						groupData.add(curGroupMap);
						curGroupMap.put(NAME, "历史");

						List<Map<String, Object>> children = new ArrayList<Map<String, Object>>();
						List<Map<String, Object>> children2 = new ArrayList<Map<String, Object>>();
						for (CouponBean c : resultList) {
							Map<String, Object> curChildMap = new HashMap<String, Object>();
							// Status "1" means current; any other value, null included, goes to
							// history. For example, statuses 1, 0, 1 give two current rows and one
							// history row.
							if ("1".equals(c.status)) {
								children.add(curChildMap);
								curChildMap.put(INFOIRMAION, c);
							} else {
								children2.add(curChildMap);
								curChildMap.put(INFOIRMAION, c);
							}
						}
						childData.add(children);
						childData.add(children2);
						// Only mAdapter exists in this mode.
						mAdapter.notifyDataSetChanged();
						
					}else{
						// Same grouping as above, for the adapter built in the else branch of
						// init().
						List<CouponBean> resultList = (List<CouponBean>) responseBase
								.get("resultList");

						Map<String, String> curGroupMap = new HashMap<String, String>();
						groupData.add(curGroupMap);
						curGroupMap.put(NAME, "当前");
						curGroupMap = new HashMap<String, String>();
						groupData.add(curGroupMap);
						curGroupMap.put(NAME, "历史");

						List<Map<String, Object>> children = new ArrayList<Map<String, Object>>();
						List<Map<String, Object>> children2 = new ArrayList<Map<String, Object>>();
						for (CouponBean c : resultList) {
							Map<String, Object> curChildMap = new HashMap<String, Object>();
							if ("1".equals(c.status)) {
								children.add(curChildMap);
								curChildMap.put(INFOIRMAION, c);
							} else {
								children2.add(curChildMap);
								curChildMap.put(INFOIRMAION, c);
							}
						}
						childData.add(children);
						childData.add(children2);
						mAdapter2.notifyDataSetChanged();
					}
				} else {
					// When the server reports a failure, its message is shown and the lists stay
					// empty.
					toast(responseBase.message);
				}
			}
		};
		this.sendHttpPost(url, requestParams, callback);
	}

}
