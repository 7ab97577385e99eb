/*
 * Shows the details of one holiday order. onCreate injects the annotated views, sets the title and
 * back navigation, then calls getInformation. getInformation reads the order id from the launching
 * Intent and posts a signed request carrying that id and the member id. When the response is valid
 * and holds a detail bean, the callback fills the text views and reveals the hint and cancel/pay
 * sections. On a network failure it only hides the loading layout and logs; on a rejected response
 * it shows a toast with the server message when there is one.
 */
package com.syvarex.yizhouyou.order.view;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.base.BaseActivity;
import com.syvarex.yizhouyou.common.bean.AppData;
import com.syvarex.yizhouyou.common.bean.PCRequestParams;
import com.syvarex.yizhouyou.common.util.StringUtil;
import com.syvarex.yizhouyou.member.bean.MemberResponse;
import com.syvarex.yizhouyou.member.util.JsonUtil;
import com.syvarex.yizhouyou.order.bean.HolidayDetailBean;
import com.syvarex.yizhouyou.order.util.OrderUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

@ContentView(R.layout.holiday_order_detail_layout)
public class HolidayOrderDetailActivity extends BaseActivity{
	
	@ViewInject(R.id.tv_common_head_bottom)
	TextView tv_common_head_bottom;
	
	@ViewInject(R.id.tv_orderdetail_productname)
	TextView tv_orderdetail_productname;
	
	@ViewInject(R.id.tv_orderdetail_paystate)
	TextView tv_orderdetail_paystate;
	
	@ViewInject(R.id.tv_orderdetail_state)
	TextView tv_orderdetail_state;
	
	@ViewInject(R.id.detail_hint)
	LinearLayout detail_hint;
	
	@ViewInject(R.id.tv_orderdetail_hint)
	TextView tv_orderdetail_hint;
	
	@ViewInject(R.id.tv_orderdetail_hint_time)
	TextView tv_orderdetail_hint_time;
	
	@ViewInject(R.id.tv_orderdetail_totalnum)
	TextView tv_orderdetail_totalnum;
	
	@ViewInject(R.id.tv_orderdetail_departtime)
	TextView tv_orderdetail_departtime;
	
	@ViewInject(R.id.tv_orderdetail_people)
	TextView tv_orderdetail_people;
	
	@ViewInject(R.id.tv_orderdetail_ordertime)
	TextView tv_orderdetail_ordertime;
	
	@ViewInject(R.id.detail_cancelpay)
	LinearLayout detail_cancelpay;
	
	@ViewInject(R.id.tv_orderdetial_unsubscribe)
	TextView tv_orderdetial_unsubscribe;
	
	/**
	 * JsonUtil.json2RB takes this key to choose how the response JSON is parsed into a
	 * MemberResponse.
	 */
	private String type = "HOLIDAYDETAIL";//产品类型
	private String orderId;//订单号
	String url;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Injection must run before getInformation, because the request callback writes into these
		// injected views.
		ViewUtils.inject(this);
		setTitle("度假订单详情");
		initGoBack();
		getInformation();
	}
	
	private void getInformation() {
		showLoadingLayout();
		PCRequestParams params = new PCRequestParams(getApplicationContext());
		// If the Intent has no "orderId" extra, this is null and is sent as it is.
		orderId = getIntent().getStringExtra("orderId");
		
		params.addBodyParameter("orderId",orderId);
		params.addBodyParameter("memberId",AppData.memberId);
		// The signature is computed from the parameters added so far (orderId and memberId). A
		// parameter added after this line would not feed into the signature string.
		params.addBodyParameter("sign",globalUtils.requestParams2EncryptString(params));
		sendHttpPost("http://203.0.113.10:8818/web/phone/prod/hotelNew/order/queryOrder.jsp?", params, new RequestCallBack<String>() {
			
			// These fields live on the callback object and keep the last values written in
			// onSuccess.
			private String prodTourId = "";
			private String payStsName = "";
			private String stsName = "";
			private String actualPay = "";
			private String departureDate = "";
			private String passengerNum = "";
			private String createTime = "";
			private String title = "";
			
			@Override
			public void onFailure(HttpException e, String msg) {
				dismissLoadingLayout();
				LogUtils.e(msg,e);
			}
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dismissLoadingLayout();
				MemberResponse response = JsonUtil.json2RB(responseInfo.result, type);
				if(response.operationValid()){
					HolidayDetailBean result = (HolidayDetailBean) response.get("holidayDetailList");
					// A missing detail bean ends here, leaving the views as the layout defines
					// them; the loading layout has already been dismissed above.
					if (result == null) {
						return;
					}
					prodTourId = result.productId;
					// Both the pay status and the order status go through the same
					// holidayOrderStateN2S mapping.
					payStsName = OrderUtils.holidayOrderStateN2S(result.payStatus);
					stsName = OrderUtils.holidayOrderStateN2S(result.orderStatus);
					actualPay = result.payAmount;
					departureDate = result.playTime;
					// Shows the number of travelers as text, e.g. a list of 3 travelers gives "3";
					// a null list gives an empty string.
					passengerNum = result.travelerList == null ? "" : result.travelerList.size() + "";
					createTime = result.createDate;
					title = result.tourName;
					tv_common_head_bottom.setText(prodTourId);
					tv_orderdetail_paystate.setText(payStsName);
					tv_orderdetail_state.setText(stsName);
					// The hint section is made visible, but both of its texts are set to empty
					// strings.
					detail_hint.setVisibility(View.VISIBLE);
					tv_orderdetail_hint.setText("");
					tv_orderdetail_hint_time.setText("");
					tv_orderdetail_totalnum.setText(actualPay);
					tv_orderdetail_departtime.setText(departureDate);
					tv_orderdetail_people.setText(passengerNum);
					tv_orderdetail_ordertime.setText(createTime);
					tv_orderdetail_productname.setText(title);
					detail_cancelpay.setVisibility(View.VISIBLE);
					tv_orderdetial_unsubscribe.setVisibility(View.VISIBLE);
				}else{
					// The toast appears only when StringUtil.valid accepts the message; otherwise
					// a rejected response gives no feedback.
					if(StringUtil.valid(response.message)){
						toast(response.message);
					}
				}
			}
		});
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@OnClick({R.id.ll_orderreward})
	public void onItemClick(View v){
		switch(v.getId()){
		case R.id.ll_orderreward:
			
			break;
		}
	}
}
