/*
 * Lets the user add, edit or delete one delivery address and hands the outcome back to the calling
 * screen. If the "deliveryInfo" extra is absent, the screen starts in SAVE mode; if present, it
 * starts in EDIT mode and adds a delete button. The shared type field picks the server command and
 * endpoint, and it is sent back to the caller. Saving checks the four inputs, copies them into
 * deliveryInfo and calls dealDelivery, which posts a signed request. On a reply whose result
 * contains "1000", the callback calls setResult and finishes.
 */
package com.syvarex.yizhouyou.flight.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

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

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 新增/修改配送信息
 */
public class AddDeliveryActivity extends BaseActivity implements View.OnClickListener {
	
	/**
	 * Holds "SAVE", "EDIT" or "DELETE". It is set in init, switched to DELETE by the delete
	 * dialog, sent as the request command and returned to the caller as the "type" extra.
	 */
	private String type = "SAVE"; 
	
	@ViewInject(R.id.etDeliveryPeopleName)
	private EditText etDeliveryPeopleName;
	
	@ViewInject(R.id.etDeliveryPhone)
	private EditText etDeliveryPhone;
	
	@ViewInject(R.id.etDeliveryZipCode)
	private EditText etDeliveryZipCode;
	
	@ViewInject(R.id.etDeliveryAddress)
	private EditText etDeliveryAddress;
	
	@ViewInject(R.id.btnOk)
	private Button btnOk;
	
	private DeliveryInfo deliveryInfo;	// 要添加或者修改的配送信息
	/**
	 * Comes from the "position" extra and defaults to 0. It is returned unchanged as "curPosition"
	 * after a save or edit so the caller can locate the entry.
	 */
	private int curPosition;
	
	private DeliveryRequest dReq;
	private DeliveryResponse dResp;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.common_add_delivery_layout);
		// Must follow setContentView so the @ViewInject fields are bound before init writes to
		// them.
		ViewUtils.inject(this);
		initGoBack();
		
		init();
	}

	/**
	 * 初始化
	 */
	private void init(){
		Intent gIntent = getIntent();
		deliveryInfo = (DeliveryInfo) gIntent.getSerializableExtra("deliveryInfo");
		curPosition = gIntent.getIntExtra("position", 0);
		if(deliveryInfo == null){
			setTitle("新增配送信息");
			type = "SAVE";
			// A new record starts with these default delivery values, while edit mode keeps those
			// of the passed record.
			deliveryInfo = new DeliveryInfo();
			deliveryInfo.deliveryObjects = "1";	// 1：收件人
			deliveryInfo.deliveryType = "-4";
		}else{	// 编辑，更新删除
			setTitle("修改配送信息");
			type = "EDIT";
			
			/**右按钮：删除**/
			enableRightButton("删除",new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					new AlertDialog.Builder(AddDeliveryActivity.this)
					.setTitle("提醒")
					.setMessage(getString(R.string.schedule_delete_delivery_warn))
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							type = "DELETE";
							dealDelivery();
						}
					})
					.setNegativeButton("取消", null).show();
				}
			});
			
			// The form is filled from the contract* fields, but saveDeliveryInfo writes receiver,
			// mobilePhone, zipCode and deliveryAddress. editDeliveryList copies those back after a
			// successful save.
			etDeliveryPeopleName.setText(deliveryInfo.contractUser);
			etDeliveryPhone.setText(deliveryInfo.contractMobile);
			etDeliveryZipCode.setText(deliveryInfo.postcode);
			etDeliveryAddress.setText(deliveryInfo.detailedAddress);
			
		}
		// The OK button works in both modes, and type stays SAVE or EDIT until the delete dialog
		// changes it.
		btnOk.setOnClickListener(AddDeliveryActivity.this);
	}
	
	/**
	 * 保存配送信息
	 */
	private void saveDeliveryInfo(){
		String deliveryPeopleName = etDeliveryPeopleName.getText().toString();
		String deliveryPhone = etDeliveryPhone.getText().toString();
		String deliveryZipCode = etDeliveryZipCode.getText().toString();
		String deliveryAddress = etDeliveryAddress.getText().toString();
		
		// Checks run in order and stop at the first failure with a toast. For example, name "Li2"
		// is rejected for the digit before the phone is looked at.
		if(deliveryPeopleName == null || deliveryPeopleName.equals("")){
			toast("请输入收件人姓名");
		} else {
			Pattern p = Pattern.compile("[0-9]+");	// 正则匹配数字
			Matcher m = p.matcher(deliveryPeopleName);
			if(m.find()){
				toastLong("姓名不能包含数字");
			} else {
				// Java's \p{Punct} covers ASCII punctuation only, so "O'Neil" is rejected while a
				// full-width Chinese comma passes.
				Pattern p2 = Pattern.compile("\\p{Punct}+");	// 正则匹配特殊字符
				Matcher m2 = p2.matcher(deliveryPeopleName);
				if(m2.find()){
					toastLong("姓名不能包含特殊字符");
				}else{	// 名字通过了检验
					// Phone, postcode and address are only checked for being non-empty; their
					// format is not checked.
					if(deliveryPhone == null || deliveryPhone.equals("")){
						toast("请输入联系号码");
					} else{
						if(deliveryZipCode == null || deliveryZipCode.equals("")){
							toast("请输入邮政编码");
						} else{
							if(deliveryAddress == null || deliveryAddress.equals("")){
								toast("请输入配送地址");
							} else{
								deliveryInfo.receiver = deliveryPeopleName;
								deliveryInfo.mobilePhone = deliveryPhone;
								deliveryInfo.zipCode = deliveryZipCode;
								deliveryInfo.deliveryAddress = deliveryAddress;
								// When isLogin returns false, nothing is sent from here and the
								// fields stay as entered.
								if(memberState.isLogin(AddDeliveryActivity.this)){	// 调用接口
									dealDelivery();
								}
							}
						}
					}
				}
			}
		}
		
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btnOk:
			saveDeliveryInfo();
			break;
		}
	}
	
	// *************************** 网络请求
	/**
	 * 保存/更新/删除配送信息
	 */
	public void dealDelivery(){
		// A new request is built on each call, and deliveryInfo itself is changed in place to
		// carry the member id and the fixed user and remark values.
		dReq = new DeliveryRequest();
		dReq.comemend = type;
		
		deliveryInfo.memberId = AppData.memberId;
		deliveryInfo.createUser = "system";
		deliveryInfo.updateUser = "system";
		deliveryInfo.remark = "test";
		dReq.deliveryInfo = deliveryInfo;
		PCRequestParams params = new PCRequestParams(AddDeliveryActivity.this);
		params = FlightRequestUtils.HdRequestXml(dReq, params);
		// The sign is computed from the params as they stand after HdRequestXml has filled them,
		// so it must be added last.
		params.addBodyParameter("sign", globalUtils.requestParams2EncryptString(params));
		
		String url = "https://open.api.example/api/invoiceAddress/saveOrUpdate";
		// SAVE and EDIT post to the same saveOrUpdate endpoint and differ only in the command,
		// while DELETE goes to the delete endpoint.
		switch(dReq.comemend) {
			case "SAVE":
				url = "https://open.api.example/api/invoiceAddress/saveOrUpdate";
		        editDeliveryList(params, url);
				break;
			case "EDIT":
				url = "https://open.api.example/api/invoiceAddress/saveOrUpdate";
	            editDeliveryList(params, url);
				break;
			case "DELETE":
				url = "https://open.api.example/api/invoiceAddress/delete";
				delDeliveryList(params,url);
				break;
		}
	}
	
	
	//删除配送地址
		private void delDeliveryList(PCRequestParams params,String url){
			
			globalUtils.logHttpRequest(url, params);
			// The POST runs asynchronously, and the screen only closes from onSuccess.
			http.send(HttpRequest.HttpMethod.POST, url, params,
		    		new RequestCallBack<String>() {
		 
		        @Override
		        public void onSuccess(ResponseInfo<String> responseInfo) {
		        	LogUtils.e(responseInfo.result);
		        	DeliveryResponse dResp = new DeliveryResponse();
		        	JSONObject jsObject = JSONObject.parseObject(responseInfo.result);

		        	// Success means the JSON has a "result" key whose text contains "1000". Any
		        	// other reply, and onFailure, leave the activity open with no message.
		        	if(jsObject.containsKey("result")&&jsObject.getString("result").contains("1000")){
		        		Intent intent = new Intent();
						intent.putExtra("type", type);
						//如果类型为修改或者添加，要带上添加或者修改之后的联系人信息
						if(!type.equals("DELETE")){
							intent.putExtra("deliveryInfo", deliveryInfo);
							intent.putExtra("curPosition", curPosition);
						}else{	// 如果是删除，那么就返回一个null回去，那么这个position就会删掉列表这个position的数据
							// In this branch no "curPosition" extra is added, so the caller gets
							// only type DELETE and a null record.
							deliveryInfo = null;
							intent.putExtra("deliveryInfo", deliveryInfo);
						}
						AddDeliveryActivity.this.setResult(RESULT_OK, intent);
						AddDeliveryActivity.this.finish();
		        	}
		        }
		 
		        @Override
		        public void onFailure(HttpException error, String msg) {
		        }
		    });
		}
		
		
		//修改配送地址
	private void editDeliveryList(PCRequestParams params,String url){
		
		globalUtils.logHttpRequest(url, params);
		http.send(HttpRequest.HttpMethod.POST, url, params,
	    		new RequestCallBack<String>() {
	 
	        @Override
	        public void onSuccess(ResponseInfo<String> responseInfo) {
	        	LogUtils.e(responseInfo.result);
	        	DeliveryResponse dResp = new DeliveryResponse();
	        	JSONObject jsObject = JSONObject.parseObject(responseInfo.result);
	        	// Uses the same success test as the delete callback.
	        	if(jsObject.containsKey("result")&&jsObject.getString("result").contains("1000")){
	        		List<DeliveryInfo> deliveryList = JSONObject.parseArray(jsObject.getString("data"),DeliveryInfo.class);
	        		dResp.deliveryInfos = deliveryList;
	        		
	        		Intent intent = new Intent();
					intent.putExtra("type", type);
					//如果类型为修改或者添加，要带上添加或者修改之后的联系人信息
					if(!type.equals("DELETE")){
						// These copies make the returned record show the new values in the
						// contract* fields that init reads, so reopening the entry displays what
						// was just saved.
						deliveryInfo.contractUser = deliveryInfo.receiver;
						deliveryInfo.contractMobile = deliveryInfo.mobilePhone;
						deliveryInfo.detailedAddress = deliveryInfo.deliveryAddress;
						deliveryInfo.postcode = deliveryInfo.zipCode;
						intent.putExtra("deliveryInfo", deliveryInfo);
						intent.putExtra("curPosition", curPosition);
					}else{	// 如果是删除，那么就返回一个null回去，那么这个position就会删掉列表这个position的数据
						deliveryInfo = null;
						intent.putExtra("deliveryInfo", deliveryInfo);
					}
					AddDeliveryActivity.this.setResult(RESULT_OK, intent);
					AddDeliveryActivity.this.finish();
	        	}
	        }
	 
	        @Override
	        public void onFailure(HttpException error, String msg) {
	        }
	    });
    }
	
	
	/**
	 * Builds the same request as dealDelivery in doInBackground, bracketed by the loading layout
	 * in onPreExecute and onPostExecute.
	 */
	class HandleDeliveryTask extends AsyncTask<String, Integer, DeliveryResponse> {
		
		
		@Override
		protected DeliveryResponse doInBackground(String... params) {
			dReq = new DeliveryRequest();
			dReq.comemend = type;
			
			deliveryInfo.memberId = AppData.memberId;
			deliveryInfo.createUser = "system";
			deliveryInfo.updateUser = "system";
			deliveryInfo.remark = "test";
			dReq.deliveryInfo = deliveryInfo;
			
			return null;
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			showLoadingLayout();
		}
		
		@Override
		protected void onPostExecute(DeliveryResponse result) {
			super.onPostExecute(result);
			
			if(result != null){
				dResp = result;
				// Code "1000" returns the result like the HTTP callbacks; any other code shows the
				// server's message and keeps the screen open.
				if(dResp.code.equals("1000")){
					Intent intent = new Intent();
					intent.putExtra("type", type);
					//如果类型为修改或者添加，要带上添加或者修改之后的联系人信息
					if(!type.equals("DELETE")){
						intent.putExtra("deliveryInfo", deliveryInfo);
						intent.putExtra("curPosition", curPosition);
					}else{	// 如果是删除，那么就返回一个null回去，那么这个position就会删掉列表这个position的数据
						deliveryInfo = null;
						intent.putExtra("deliveryInfo", deliveryInfo);
					}
					AddDeliveryActivity.this.setResult(RESULT_OK, intent);
					AddDeliveryActivity.this.finish();
				}else{
					Toast.makeText(AddDeliveryActivity.this, dResp.message, Toast.LENGTH_SHORT).show();
				}
			}
			// Runs for null and non-null results alike, matching the showLoadingLayout in
			// onPreExecute.
			dismissLoadingLayout();
		}
		
	}

}
