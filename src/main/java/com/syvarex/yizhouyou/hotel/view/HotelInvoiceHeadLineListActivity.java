/*
 * Shows the member's saved invoice headers and opens the screen for adding a new one. onCreate
 * injects the layout and views, sets the title and back button, starts a POST search for headers
 * filtered by AppData.memberId, and installs a right-hand button. The response callback logs the
 * raw result and reads result.resultCode from it.
 */
package com.syvarex.yizhouyou.hotel.view;

import android.content.Intent;
import android.net.ParseException;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.base.BaseActivity;
import com.syvarex.yizhouyou.common.bean.AppData;
import com.syvarex.yizhouyou.common.bean.PCRequestParams;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.IOException;

import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

@ContentView(R.layout.hotel_invoice_headline_layout)
public class HotelInvoiceHeadLineListActivity extends BaseActivity{
	
	@ViewInject(R.id.rl_add_invoice)
	private RelativeLayout addInvoiceRl;
	
	@Override
	protected void onCreate(Bundle saveInstance) {
		super.onCreate(saveInstance);
		ViewUtils.inject(this);
		
		setTitle("常用抬头");
		initGoBack();
		queryContent();
		enableRightButton("完成", new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		} );
	}
	
	/**
	 * ViewUtils.inject in onCreate binds this method to the ll_add_invoice view; it starts
	 * HotelAddInvoiceActivity with no extras and does not wait for a result.
	 */
	@OnClick(R.id.ll_add_invoice)
	private void addInvoice(View view){
		Intent intent = new Intent(HotelInvoiceHeadLineListActivity.this, HotelAddInvoiceActivity.class);
		startActivity(intent);
	}
	
	private void queryContent() {
		HttpUtils_2 http = new HttpUtils_2(30000);
		PCRequestParams params = new PCRequestParams(this);
		params.addBodyParameter("invoiceAddress.memberId", AppData.memberId);
		// The sign covers the memberId parameter added before it, so any new parameter must be
		// added before this line.
		params.addBodyParameter("sign", globalUtils.requestParams2EncryptString(params));
		String url = "http://open.travel.example/api/base/api/invoiceAddress/search?";
		try {
			// The URL with the encoded body appended is used only for the log line below; the
			// request itself posts params to the bare URL. If reading the entity fails, the bare
			// URL is logged.
			url += EntityUtils.toString(params.getEntity());
		} catch (ParseException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		LogUtils.d("抬头-----列表链接"+url);
		http.send(HttpRequest.HttpMethod.POST, "http://open.travel.example/api/base/api/invoiceAddress/search?", params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
					}
					
					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						
					}
					
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LogUtils.d("-----ttttt查询列表的结果----" + responseInfo.result);
						try {
							// Missing "result" or "resultCode" keys throw JSONException, which is
							// caught and printed.
							JSONObject result = new JSONObject(responseInfo.result).getJSONObject("result");
							String resultCode = result.getString("resultCode");
							"1000".equals(resultCode);
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});
	}

}
