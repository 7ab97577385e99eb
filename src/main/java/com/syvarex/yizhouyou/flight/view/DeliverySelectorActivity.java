/*
 * Lets the user pick one delivery address from a list fetched from the server and returns it to
 * the caller. onCreate reads any earlier choice from the launching intent, then queryList posts a
 * signed search request for the current member and fills deliveryInfos, marking the row whose id
 * matches that earlier choice. Tapping a row leaves exactly one row flagged and stores it in
 * deliveryInfo. The Done button returns that entry under the "deliveryInfo" extra with RESULT_OK.
 * Adding or editing opens AddDeliveryActivity, and a RESULT_OK return from either screen reloads
 * the whole list.
 */
package com.syvarex.yizhouyou.flight.view;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.base.BaseActivity;
import com.syvarex.yizhouyou.common.bean.AppData;
import com.syvarex.yizhouyou.common.bean.PCRequestParams;
import com.syvarex.yizhouyou.flight.bean.DeliveryInfo;
import com.syvarex.yizhouyou.flight.bean.DeliveryRequest;
import com.syvarex.yizhouyou.flight.bean.DeliveryResponse;
import com.syvarex.yizhouyou.flight.util.FlightRequestUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Function: 用于选择配送信息的Activity
 * </p>
 */
public class DeliverySelectorActivity extends BaseActivity implements
		View.OnClickListener {

	@ViewInject(R.id.btnAddDelivery)
	private ImageButton btnAddDelivery;

	@ViewInject(R.id.lvDelivery)
	private ListView lvDelivery;

	/**
	 * Request codes that tell onActivityResult which screen returned; both lead to the same
	 * reload.
	 */
	private final static int REQ_ADD_DELIVERY = 1000;
	private final static int REQ_EDIT_DELIVERY = 1001;

	private DeliveryAdapter adapter;

	/**
	 * dReq and dResp hold the last search request and response; each query replaces them.
	 */
	private DeliveryRequest dReq;
	private DeliveryResponse dResp;
	/**
	 * Current selection, or null when nothing is chosen; the Done button refuses to finish while
	 * it is null.
	 */
	private DeliveryInfo deliveryInfo;

	/**
	 * Backing list for DeliveryAdapter; it is cleared and refilled in place so the adapter keeps
	 * drawing the same list object.
	 */
	private ArrayList<DeliveryInfo> deliveryInfos = new ArrayList<DeliveryInfo>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.schedule_delivery_selector_layout);
		ViewUtils.inject(this);
		setTitle("选择配送信息");
		initGoBack();
		enableRightButton(getString(R.string.done),
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// A non-null deliveryInfo only proves something was chosen; the loop then
						// takes the flagged row from the list. If no row is flagged, the value
						// read from the intent is returned unchanged.
						if (deliveryInfo != null) {
							for (DeliveryInfo i : deliveryInfos) {
								if (i.isSelected) {
									deliveryInfo = i;
									break;
								}
							}
							Intent intent = new Intent();
							// Same key that init reads from the incoming intent.
							intent.putExtra("deliveryInfo", deliveryInfo);
							setResult(Activity.RESULT_OK, intent);
							finish();
						} else {
							toast("请选择配送信息");
						}
					}
				});
		// init must run before queryList, because the query callback uses the adapter and the
		// earlier choice that init sets up.
		init();
		queryList();
	}

	private void init() {
		// May be null; only its id is used, to preselect the matching row once the list arrives.
		deliveryInfo = (DeliveryInfo) getIntent().getSerializableExtra(
				"deliveryInfo");
		adapter = new DeliveryAdapter();
		lvDelivery.setAdapter(adapter);
		btnAddDelivery.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnAddDelivery:
			Intent intent = new Intent(this, AddDeliveryActivity.class);
			startActivityForResult(intent, REQ_ADD_DELIVERY);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled returns leave the list as it is; add and edit both reload the full list from
		// the server instead of patching one row.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == REQ_ADD_DELIVERY) {
				queryList();
			} else if (requestCode == REQ_EDIT_DELIVERY) {
				queryList();
			}
		}
	}

	class HandleDeliveryTask extends AsyncTask<String, Integer, DeliveryResponse> {
		@Override
		protected DeliveryResponse doInBackground(String... params) {
			dReq = new DeliveryRequest();
			dReq.comemend = "SEARCH";
			dReq.deliveryInfo = new DeliveryInfo();
			dReq.deliveryInfo.memberId = AppData.memberId;
			return null;
		}

		@Override
		protected void onPostExecute(DeliveryResponse result) {
			super.onPostExecute(result);
			if (result != null) {
				dResp = result;
				if (dResp.code.equals("1000")) {
					if (dResp.deliveryInfos != null
							&& !dResp.deliveryInfos.isEmpty()) {
						deliveryInfos.clear();
						deliveryInfos.addAll(dResp.deliveryInfos);
						if (deliveryInfo != null) {
							for (int i = 0; i < deliveryInfos.size(); i++) {
								if (deliveryInfo.id != null
										&& deliveryInfo.id
												.equals(deliveryInfos.get(i).id)) {
									deliveryInfos.get(i).isSelected = true;
									break;
								}
							}
						}
						lvDelivery.setVisibility(View.VISIBLE);
						adapter.notifyDataSetChanged();
					}
				} else {
					toastLong(dResp.message);
				}
			}
			dismissLoadingLayout();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showLoadingLayout();
		}

	}

	/**
	 * 查询配送信息列表
	 */
	public void queryList() {
		// The request carries only the SEARCH command and the member id;
		// FlightRequestUtils.HdRequestXml writes it into params.
		dReq = new DeliveryRequest();

		dReq.comemend = "SEARCH";
		dReq.deliveryInfo = new DeliveryInfo();
		dReq.deliveryInfo.memberId = AppData.memberId;
		// Declared final so the anonymous callback below can fill it.
		final DeliveryResponse response = new DeliveryResponse();
		PCRequestParams params = new PCRequestParams(DeliverySelectorActivity.this);
		FlightRequestUtils.HdRequestXml(dReq,params);
		// The signature is computed from params as filled so far, so it is appended after the
		// request body.
		params.addBodyParameter("sign",globalUtils.requestParams2EncryptString(params));
		globalUtils.logHttpRequest("https://open.travel-api.example/api/invoiceAddress/search", params);
		http.send(HttpRequest.HttpMethod.POST, "https://open.travel-api.example/api/invoiceAddress/search", params,  new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException e, String msg) {

			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// Success is judged by whether the "result" string contains "1000" anywhere, so
				// both "1000" and "E1000" pass. The rows are then parsed from the "data" field as
				// DeliveryInfo objects.
				LogUtils.e(responseInfo.result);
				JSONObject jsObject = JSONObject.parseObject(responseInfo.result);
				if(!TextUtils.isEmpty(jsObject.getString("result")) && jsObject.getString("result").contains("1000") ){
					List<DeliveryInfo> deliveryList=JSONObject.parseArray(jsObject.getString("data"), DeliveryInfo.class);
					response.deliveryInfos = deliveryList;
					
					
					dResp = response;
					// A null list leaves the current rows as they are, while an empty list clears
					// them.
					if (dResp.deliveryInfos != null) {
						deliveryInfos.clear();
						deliveryInfos.addAll(dResp.deliveryInfos);
						// Preselects the first row whose id equals the earlier choice's id, and a
						// null id matches nothing. For example, a choice with id "7" against rows
						// "3" and "7" flags the second row. deliveryInfo itself still points at
						// the object from the intent.
						if (deliveryInfo != null) {
							for (int i = 0; i < deliveryInfos.size(); i++) {
								if (deliveryInfo.id != null&& deliveryInfo.id.equals(deliveryInfos.get(i).id)) {
									deliveryInfos.get(i).isSelected = true;
									break;
								}
							}
						}
						lvDelivery.setVisibility(View.VISIBLE);
						adapter.notifyDataSetChanged();
					}
					
				}
			}
		});
	}
	/**
	 * 修改配送信息
	 */
	public void editDelivery() {
		dReq = new DeliveryRequest();

		dReq.comemend = "SEARCH";
		dReq.deliveryInfo = new DeliveryInfo();
		dReq.deliveryInfo.memberId = AppData.memberId;
		new PCRequestParams(DeliverySelectorActivity.this);
	}
	/**
	 * Draws deliveryInfos. Recycled row views are re-bound on every call, so the text, check
	 * state, tags and listeners always match the current position.
	 */
	class DeliveryAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return deliveryInfos.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final DeliveryInfo info = deliveryInfos.get(position);
			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.schedule_delivery_list_item_layout, null);
			}
			LinearLayout llSelectDelivery = (LinearLayout) convertView
					.findViewById(R.id.llSelectDelivery);
			CheckBox cbSelectDelivery = (CheckBox) convertView
					.findViewById(R.id.cbSelectDelivery);
			TextView tvDeliveryPeopleName = (TextView) convertView
					.findViewById(R.id.tvDeliveryPeopleName);
			TextView tvDeliveryAddress = (TextView) convertView
					.findViewById(R.id.tvDeliveryAddress);
			TextView tvDeliveryPhone = (TextView) convertView
					.findViewById(R.id.tvDeliveryPhone);
			TextView tvDeliveryZipCode = (TextView) convertView
					.findViewById(R.id.tvDeliveryZipCode);
			ImageButton btnEdit = (ImageButton) convertView
					.findViewById(R.id.btnEdit);
			tvDeliveryPeopleName.setText(info.contractUser);
			tvDeliveryAddress.setText(info.detailedAddress);
			tvDeliveryPhone.setText(info.contractMobile);
			tvDeliveryZipCode.setText(info.postcode);
			cbSelectDelivery.setChecked(info.isSelected);
			// The row container holds both the entry and its position as tags, so the click
			// listener can recover which row was tapped.
			llSelectDelivery.setTag(deliveryInfos.get(position));
			llSelectDelivery.setTag(R.id.tag_first, position);
			llSelectDelivery.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Every flag is cleared first, the tapped row's included, so the branch below
					// always takes the else path. A tap therefore always makes the tapped row
					// deliveryInfo and leaves it as the only flagged row.
					for (DeliveryInfo i : deliveryInfos) {
						i.isSelected = false;
					}
					DeliveryInfo deliveryInfoHere = (DeliveryInfo) v.getTag();
					int currentPosition = (Integer) v.getTag(R.id.tag_first);
					if (deliveryInfoHere.isSelected) {
						deliveryInfo = null;
					} else {
						deliveryInfo = deliveryInfoHere;
					}
					deliveryInfoHere.isSelected = !deliveryInfoHere.isSelected;
					deliveryInfos.set(currentPosition, deliveryInfoHere);
					adapter.notifyDataSetChanged();
				}
			});

			// The position tag lets the edit listener send the right entry and its index to
			// AddDeliveryActivity; a RESULT_OK return then reloads the list.
			btnEdit.setTag(position);
			btnEdit.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int curPosition = (Integer) v.getTag();
					Intent intent = new Intent(DeliverySelectorActivity.this,
							AddDeliveryActivity.class);
					intent.putExtra("deliveryInfo",
							deliveryInfos.get(curPosition));
					intent.putExtra("position", curPosition);
					startActivityForResult(intent, REQ_EDIT_DELIVERY);
				}
			});
			return convertView;
		}

	}
}
