/*
 * Shows a detail page for one fixed product id, with three panels switched by a radio group,
 * sixteen expandable rows, and two taps that open HolidayOrderFillActivity. onCreate injects the
 * views, shows a loading layout and posts a signed request. That request's callback fills
 * groupStageList from the response's groupStageList array. Both order-page taps pass that list
 * with the same product id, so a tap before the response arrives, or after a failed request,
 * passes the initial empty list. Each row keeps its open or closed state only in its tv_N selected
 * flag.
 */
package com.syvarex.yizhouyou.vacation.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.base.BaseActivity;
import com.syvarex.yizhouyou.common.bean.PCRequestParams;
import com.syvarex.yizhouyou.hotel.util.HotelJsonUtils;
import com.syvarex.yizhouyou.spsale.bean.GroupStage;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@ContentView(R.layout.helicopter_detail_layout2)
public class HelicoptersDetailActivity extends BaseActivity {

	/**
	 * Radio group whose checked button decides which one of ll1, ll2 and ll3 is visible.
	 */
	@ViewInject(R.id.rg_common)
	private RadioGroup titileRg;
	@ViewInject(R.id.ll1)
	private LinearLayout ll1;
	@ViewInject(R.id.ll2)
	private LinearLayout ll2;
	@ViewInject(R.id.ll3)
	private LinearLayout ll3;
	
	@ViewInject(R.id.tv_start_date)
	private TextView tv_start_date;// 出发日期
	/**
	 * Shared between the request callback, which replaces it, and the two tap handlers, which send
	 * it; it starts empty, never null.
	 */
	private ArrayList<GroupStage> groupStageList=new ArrayList<GroupStage>();
	
	/**
	 * Each tv_N pairs with ctvN and row ll_N: the selected flag on tv_N records whether the row is
	 * open, and ctvN is the text shown or hidden with it.
	 */
	@ViewInject(R.id.tv_1)
	private TextView tv_1;
	@ViewInject(R.id.ctv1)
	private TextView ctv1;
	
	@ViewInject(R.id.tv_2)
	private TextView tv_2;
	@ViewInject(R.id.ctv2)
	private TextView ctv2;
	
	@ViewInject(R.id.tv_3)
	private TextView tv_3;
	@ViewInject(R.id.ctv3)
	private TextView ctv3;
	
	@ViewInject(R.id.tv_4)
	private TextView tv_4;
	@ViewInject(R.id.ctv4)
	private TextView ctv4;
	
	@ViewInject(R.id.tv_5)
	private TextView tv_5;
	@ViewInject(R.id.ctv5)
	private TextView ctv5;
	
	@ViewInject(R.id.tv_6)
	private TextView tv_6;
	@ViewInject(R.id.ctv6)
	private TextView ctv6;
	
	@ViewInject(R.id.tv_7)
	private TextView tv_7;
	@ViewInject(R.id.ctv7)
	private TextView ctv7;
	
	@ViewInject(R.id.tv_8)
	private TextView tv_8;
	@ViewInject(R.id.ctv8)
	private TextView ctv8;
	
	@ViewInject(R.id.tv_9)
	private TextView tv_9;
	@ViewInject(R.id.ctv9)
	private TextView ctv9;
	
	@ViewInject(R.id.tv_10)
	private TextView tv_10;
	@ViewInject(R.id.ctv10)
	private TextView ctv10;
	
	@ViewInject(R.id.tv_11)
	private TextView tv_11;
	@ViewInject(R.id.ctv11)
	private TextView ctv11;
	
	@ViewInject(R.id.tv_12)
	private TextView tv_12;
	@ViewInject(R.id.ctv12)
	private TextView ctv12;
	
	@ViewInject(R.id.tv_13)
	private TextView tv_13;
	@ViewInject(R.id.ctv13)
	private TextView ctv13;
	
	@ViewInject(R.id.tv_14)
	private TextView tv_14;
	@ViewInject(R.id.ctv14)
	private TextView ctv14;
	
	@ViewInject(R.id.tv_15)
	private TextView tv_15;
	@ViewInject(R.id.ctv15)
	private TextView ctv15;
	
	@ViewInject(R.id.tv_16)
	private TextView tv_16;
	@ViewInject(R.id.ctv16)
	private TextView ctv16;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before the listener below is set, because titileRg and the panels are null
		// until injected.
		ViewUtils.inject(this);
		setTitle("直升机详情");
		initGoBack();
		// Dismissed in both the failure and the success callback, so the loading layout goes away
		// whatever the outcome.
		showLoadingLayout();

		titileRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The listener fires only when the checked button changes, so the panel shown at
				// start is whatever the layout sets; an id outside the three cases leaves every
				// panel unchanged.
				switch (group.getCheckedRadioButtonId()) {
				case R.id.rb_title_1:
					ll1.setVisibility(View.VISIBLE);
					ll2.setVisibility(View.GONE);
					ll3.setVisibility(View.GONE);

					break;
				case R.id.rb_title_2:
					ll1.setVisibility(View.GONE);
					ll2.setVisibility(View.VISIBLE);
					ll3.setVisibility(View.GONE);
					break;

				case R.id.rb_title_3:
					ll1.setVisibility(View.GONE);
					ll2.setVisibility(View.GONE);
					ll3.setVisibility(View.VISIBLE);
					break;

				default:
					break;
				}
			}
		});
		// Same fixed id that buyNow and selectContact put in their intents; changing it here alone
		// would send the order page stages for a different product than the id it receives.
		queryDates("T090504050");
	}

	private void queryDates(String prodId) {// 查询出发日期
		PCRequestParams params = new PCRequestParams(this);
		params.addBodyParameter("prodId",prodId);
		// The sign is computed from params after prodId is added, so prodId must be added first to
		// be part of its input.
		params.addBodyParameter("sign",globalUtils.requestParams2EncryptString(params));
		globalUtils.logHttpRequest("http://open.travelapi.example/api/base/tour/searchTourGroupStage", params);
		http.send(HttpRequest.HttpMethod.POST, "http://open.travelapi.example/api/base/tour/searchTourGroupStage", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// A failed request leaves groupStageList as it was, normally the initial
						// empty list.
						dismissLoadingLayout();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// Dismissed before parsing so the loading layout also goes away when the
						// JSON is malformed and the catch below runs.
						dismissLoadingLayout();
						try {
							JSONObject json=new JSONObject(responseInfo.result);
							JSONArray array=json.optJSONArray("groupStageList");
							// A response without a groupStageList array keeps the previous list
							// instead of clearing it.
							if (array != null) {
								// Reassigns the field, so taps after this point pass the parsed
								// stages instead of the initial empty list.
								groupStageList=(ArrayList<GroupStage>) HotelJsonUtils.jsonToObject(array.toString(), new TypeToken<List<GroupStage>>() {} .getType());
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});

	};
	/**
	 * Bound to the tv_phone view by ViewUtils.inject; the tap opens the order page and starts
	 * nothing else.
	 */
	@OnClick(R.id.tv_phone)
	private void selectContact(View v) {
		
		Intent toFillOrderPage = new Intent(HelicoptersDetailActivity.this, HolidayOrderFillActivity.class);
		// Opens the same order page as buyNow, with the same prodId extra and list.
		toFillOrderPage.putExtra("prodId","T090504050");
		toFillOrderPage.putParcelableArrayListExtra("groupStageList", groupStageList);
		startActivity(toFillOrderPage);
	}

	@OnClick(R.id.bt_buynow)
	private void buyNow(View v) {
		// Sends whatever groupStageList holds at tap time, which depends on whether the stage
		// request has already succeeded.
		Intent toFillOrderPage = new Intent(HelicoptersDetailActivity.this, HolidayOrderFillActivity.class);
		toFillOrderPage.putExtra("prodId","T090504050");
		toFillOrderPage.putParcelableArrayListExtra("groupStageList", groupStageList);
		startActivity(toFillOrderPage);
	}

	/**
	 * Only delegates; both order-page launches use startActivity, so no result is requested for
	 * this method to handle.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	// Toggles the selected state of a row and shows or hides its detail text
	@OnClick({ R.id.ll_1, R.id.ll_2, R.id.ll_3, R.id.ll_4, R.id.ll_5, R.id.ll_6, R.id.ll_7, R.id.ll_8,
			R.id.ll_9, R.id.ll_10, R.id.ll_11, R.id.ll_12, R.id.ll_13, R.id.ll_14, R.id.ll_15, R.id.ll_16 })
	public void onClick(View view){
		// Each case flips one row. For example, the first tap on ll_3, with tv_3 not selected,
		// makes ctv3 visible and selects tv_3; the next tap hides ctv3 and clears the flag.
		switch (view.getId()) {
		case R.id.ll_1:
			// Row 1 clears the flag before hiding its text, the reverse of the other rows; both
			// changes happen in the same call, so the result is the same.
			if (tv_1.isSelected()) {
				tv_1.setSelected(false);
				ctv1.setVisibility(View.GONE);
			} else {
				ctv1.setVisibility(View.VISIBLE);
				tv_1.setSelected(true);
			}
			break;
		case R.id.ll_2:
			if (tv_2.isSelected()) {
				ctv2.setVisibility(View.GONE);
				tv_2.setSelected(false);
			} else {
				ctv2.setVisibility(View.VISIBLE);
				tv_2.setSelected(true);
			}
			break;
		case R.id.ll_3:
			if (tv_3.isSelected()) {
				ctv3.setVisibility(View.GONE);
				tv_3.setSelected(false);
			} else {
				ctv3.setVisibility(View.VISIBLE);
				tv_3.setSelected(true);
			}
			break;
		case R.id.ll_4:
			if (tv_4.isSelected()) {
				ctv4.setVisibility(View.GONE);
				tv_4.setSelected(false);
			} else {
				ctv4.setVisibility(View.VISIBLE);
				tv_4.setSelected(true);
			}
			break;
		case R.id.ll_5:
			if (tv_5.isSelected()) {
				ctv5.setVisibility(View.GONE);
				tv_5.setSelected(false);
			} else {
				ctv5.setVisibility(View.VISIBLE);
				tv_5.setSelected(true);
			}
			break;
		case R.id.ll_6:
			if (tv_6.isSelected()) {
				ctv6.setVisibility(View.GONE);
				tv_6.setSelected(false);
			} else {
				ctv6.setVisibility(View.VISIBLE);
				tv_6.setSelected(true);
			}
			break;
		case R.id.ll_7:
			if (tv_7.isSelected()) {
				ctv7.setVisibility(View.GONE);
				tv_7.setSelected(false);
			} else {
				ctv7.setVisibility(View.VISIBLE);
				tv_7.setSelected(true);
			}
			break;
		case R.id.ll_8:
			if (tv_8.isSelected()) {
				ctv8.setVisibility(View.GONE);
				tv_8.setSelected(false);
			} else {
				ctv8.setVisibility(View.VISIBLE);
				tv_8.setSelected(true);
			}
			break;
		case R.id.ll_9:
			if (tv_9.isSelected()) {
				ctv9.setVisibility(View.GONE);
				tv_9.setSelected(false);
			} else {
				ctv9.setVisibility(View.VISIBLE);
				tv_9.setSelected(true);
			}
			break;
		case R.id.ll_10:
			if (tv_10.isSelected()) {
				ctv10.setVisibility(View.GONE);
				tv_10.setSelected(false);
			} else {
				ctv10.setVisibility(View.VISIBLE);
				tv_10.setSelected(true);
			}
			break;
		case R.id.ll_11:
			if (tv_11.isSelected()) {
				ctv11.setVisibility(View.GONE);
				tv_11.setSelected(false);
			} else {
				ctv11.setVisibility(View.VISIBLE);
				tv_11.setSelected(true);
			}
			break;
		case R.id.ll_12:
			if (tv_12.isSelected()) {
				ctv12.setVisibility(View.GONE);
				tv_12.setSelected(false);
			} else {
				ctv12.setVisibility(View.VISIBLE);
				tv_12.setSelected(true);
			}
			break;
		case R.id.ll_13:
			if (tv_13.isSelected()) {
				ctv13.setVisibility(View.GONE);
				tv_13.setSelected(false);
			} else {
				ctv13.setVisibility(View.VISIBLE);
				tv_13.setSelected(true);
			}
			break;
		case R.id.ll_14:
			if (tv_14.isSelected()) {
				ctv14.setVisibility(View.GONE);
				tv_14.setSelected(false);
			} else {
				ctv14.setVisibility(View.VISIBLE);
				tv_14.setSelected(true);
			}
			break;
		case R.id.ll_15:
			if (tv_15.isSelected()) {
				ctv15.setVisibility(View.GONE);
				tv_15.setSelected(false);
			} else {
				ctv15.setVisibility(View.VISIBLE);
				tv_15.setSelected(true);
			}
			break;
		case R.id.ll_16:
			if (tv_16.isSelected()) {
				ctv16.setVisibility(View.GONE);
				tv_16.setSelected(false);
			} else {
				ctv16.setVisibility(View.VISIBLE);
				tv_16.setSelected(true);
			}
			break;
		// The annotation binds only the sixteen ll_N ids, so no bound view reaches this branch.
		default:
			break;
		}
	}
}
