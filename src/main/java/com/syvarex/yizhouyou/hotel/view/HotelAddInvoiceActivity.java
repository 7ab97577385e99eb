/*
 * Screen where the user types a new invoice title and saves it. Tapping the 完成 button reads and
 * trims the text into headlineStr, and queryContent then posts it with the member id to the
 * invoice save endpoint. The request is asynchronous. The screen closes only when the result block
 * in the server reply reports code 1000. It stays open on any other code, on a JSON error or on a
 * network failure.
 */
package com.syvarex.yizhouyou.hotel.view;

import android.net.ParseException;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.base.BaseActivity;
import com.syvarex.yizhouyou.common.bean.AppData;
import com.syvarex.yizhouyou.common.bean.PCRequestParams;
import com.syvarex.yizhouyou.hotel.util.HotelServerConfig;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.IOException;

import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加常用发票抬头的界面
 *
 */
@ContentView(R.layout.hotel_add_invoice_layout)
public class HotelAddInvoiceActivity extends BaseActivity {
    /**
     * Trimmed title last read from the input box; the click handler writes it right before
     * queryContent reads it.
     */
    private String headlineStr;
    private String invoiceAddress = "";
    
    @ViewInject(R.id.et_add_headline) private EditText addHeadlineAdd;
    @ViewInject(R.id.iv_clear) private ImageView clearIv;
    
    @Override
    protected void onCreate(Bundle saveInstance) {
        super.onCreate(saveInstance);
        // Binds the @ViewInject fields; this must run before the click handler reads
        // addHeadlineAdd.
        ViewUtils.inject(this); 
        setTitle("添加常用抬头");
        initGoBack();
        enableRightButton("完成", new OnClickListener() {
            
            @Override
            public void onClick(View arg0) {
                headlineStr = addHeadlineAdd.getText().toString().trim();
                queryContent();
            }
        });
    }
    
    
  
    /**
     * 提交新的发票抬头，成功后关闭界面
     */
    
    private void queryContent(){
    	HttpUtils_2 http = new HttpUtils_2(30000);
      	PCRequestParams param = new PCRequestParams(this);
        
      	// The other invoice fields are sent as empty strings; only the title, the member id and
      	// type carry values.
      	param.addBodyParameter("id", ""); 
      	param.addBodyParameter("invoiceAddress.invoiceType", ""); 
      	param.addBodyParameter("invoiceAddress.invoiceTitle", headlineStr); 
      	param.addBodyParameter("invoiceAddress.contractMobile", ""); 
      	param.addBodyParameter("invoiceAddress.contractUser", ""); 
      	param.addBodyParameter("invoiceAddress.detailedAddress", ""); 
      	param.addBodyParameter("invoiceAddress.postcode", ""); 
      	param.addBodyParameter("invoiceAddress.memberId", AppData.memberId); 
      	param.addBodyParameter("invoiceAddress.deliveryType", ""); 
      	param.addBodyParameter("invoiceAddress.area", ""); 
      	param.addBodyParameter("invoiceAddress.deliveryValue", ""); 
        param.addBodyParameter("type", "1"); 
        // The signature is computed only after every other field is in place, so it receives the
        // full set; a field added below this line would be left out of it.
        param.addBodyParameter("sign", globalUtils.requestParams2EncryptString(param));
        String url = HotelServerConfig.HOTELINVOICEHEADLINE;
        try {
			 // The query string built here is used only for the debug log; the actual request
			 // sends param as the POST body to the bare constant.
			 url += "?" + EntityUtils.toString(param.getEntity()) ;
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
        LogUtils.d("添加的链接---"+url);
        http.send(HttpRequest.HttpMethod.POST, HotelServerConfig.HOTELINVOICEHEADLINE, param, new RequestCallBack<String>(){

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LogUtils.d("ttttt查询的结果----"+responseInfo.result);
            	JSONObject obj;
				try {
					// Expects a body shaped like {"result":{"resultCode":"1000"}}; a missing key
					// or non-JSON text throws JSONException, which is printed and leaves the
					// screen open.
					obj = new JSONObject(responseInfo.result);
					JSONObject resultObj = obj.getJSONObject("result");
            		String resultCode = resultObj.getString("resultCode");
            		if("1000".equals(resultCode)){
            			finish();
            		}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
            	}
			@Override
			public void onStart() {
				
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				
			}
		});
    }
    
}
