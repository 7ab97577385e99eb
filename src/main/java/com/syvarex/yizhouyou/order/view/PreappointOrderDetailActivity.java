/*
 * Loads one preappointment order, identified by the code extra that the list screen passes in, and
 * fills the detail layout with it. onCreate reads the code and calls getInformation, which posts a
 * signed request. The success callback parses the response under the PREAPOINT_ORDERINFO key into
 * order, contact and passenger objects. It formats each shown value into a field of the callback,
 * then writes those strings into the injected text views. A failed request shows nothing to the
 * user; an invalid response only toasts the server message.
 */
package com.syvarex.yizhouyou.order.view;

import android.os.Bundle;
import android.widget.TextView;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.base.BaseActivity;
import com.syvarex.yizhouyou.common.bean.PCRequestParams;
import com.syvarex.yizhouyou.common.util.StringUtil;
import com.syvarex.yizhouyou.member.bean.MemberResponse;
import com.syvarex.yizhouyou.member.util.JsonUtil;
import com.syvarex.yizhouyou.order.bean.FlightContact;
import com.syvarex.yizhouyou.order.bean.FlightDelivery;
import com.syvarex.yizhouyou.order.bean.FlightOrder;
import com.syvarex.yizhouyou.order.bean.FlightPassenger;
import com.syvarex.yizhouyou.order.util.OrderUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

@ContentView(R.layout.order_detail_layout)
public class PreappointOrderDetailActivity extends BaseActivity {

	@ViewInject(R.id.tv_orderdetail_state)
	TextView tv_orderdetail_state;
	// 产品名称
	@ViewInject(R.id.tv_orderdetail_name)
	TextView tv_orderdetail_name;
	// 订单号
	@ViewInject(R.id.tv_orderdetail_no)
	TextView tv_orderdetail_no;
	// 下单时间
	@ViewInject(R.id.tv_orderdetail_time)
	TextView tv_orderdetail_time;

	// 付款保留时间 订单取消
	@ViewInject(R.id.tv_orderdetail_keeptime)
	TextView tv_orderdetail_keeptime;
	// 到店时间
	@ViewInject(R.id.tv_orderdetail_departtime)
	TextView tv_orderdetail_departtime;
	// 房间类型
	@ViewInject(R.id.tv_orderdetail_type)
	TextView tv_orderdetail_type;
	// 住宿的人数
	@ViewInject(R.id.tv_orderdetail_travelnum)
	TextView tv_orderdetail_travelnum;

	// 住客姓名
	@ViewInject(R.id.tv_orderdetail_contactname)
	TextView tv_orderdetail_contactname;
	// 通讯方式
	@ViewInject(R.id.tv_orderdetail_contactphone)
	TextView tv_orderdetail_contactphone;

	// 房费折算
	@ViewInject(R.id.tv_orderdetail_adult)
	TextView tv_orderdetail_adult;

	@ViewInject(R.id.tv_orderdetail_insure)
	TextView tv_orderdetail_insure;


	private String orderName;
	private String code;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		setTitle("订单详情");
		initGoBack();
		// A missing extra leaves code null, and that null is still sent as the request's code
		// parameter.
		code = getIntent().getStringExtra("code");
		getInformation();
	}

	String url;

	private void getInformation() {
		showLoadingLayout();
		PCRequestParams params = new PCRequestParams(getApplicationContext());
		params.addBodyParameter("code", code);
		url = "http://bus.tours.example/tourpre/preAppointmentDetail.jsp";
		// The sign is computed over params as they stand at this point, so code must be added
		// before it.
		params.addBodyParameter("sign",
				globalUtils.requestParams2EncryptString(params));
		// These fields hold the formatted strings between parsing and display. Each request gets a
		// new callback, so they start as null.
		sendHttpPost(url, params, new RequestCallBack<String>() {
			// 订单状态
			private String orderState;
			// 订单号字符串
			private String orderNum;
			// 下单时间
			private String orderTime;
			// 订单保留时间
			private String orderCancelTime;
			// 到店时间
			private String departTime;
			// 房间类型
			private String departType;
			// 住宿人数
			private String travelNum;
			// 住客
			private String contactName;
			// 住客手机
			private String contactPhone;
			// 房费
			private String TicketPriceAdult;

			// 保险
			private String InsurePrice;

			@Override
			public void onFailure(HttpException arg0, String s) {
				// This logs the error and hides the loading layout.
				LogUtils.e(s, arg0);
				dismissLoadingLayout();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dismissLoadingLayout();
				MemberResponse rb = JsonUtil.json2RB(responseInfo.result,
						"PREAPOINT_ORDERINFO");
				// A valid response must carry flightOrder, flightPassengers and flightContacts,
				// because all three are dereferenced below without a null check.
				if (rb.operationValid()) {
					FlightOrder flightOrder = (FlightOrder) rb
							.get("flightOrder");
					@SuppressWarnings("unchecked")
					List<FlightPassenger> FlightPassengers = (List<FlightPassenger>) rb
							.get("flightPassengers");
					@SuppressWarnings("unchecked")
					List<FlightContact> flightContacts = (List<FlightContact>) rb
							.get("flightContacts");
					List tktInfos = (List) rb
							.get("tktInfos");
					FlightDelivery flightDelivery = (FlightDelivery) rb
							.get("flightDelivery");
					// OrderUtils turns orderStatus into display text. The other order fields pass
					// through trimAllNull.
					orderState = OrderUtils
							.orderStateN2S(flightOrder.orderStatus);
					orderNum = StringUtil.trimAllNull(flightOrder.orderNum);
					// 下单时间
					orderTime = StringUtil.trimAllNull(flightOrder.orderTime);
					// 订单保留时间
					orderCancelTime = StringUtil
							.trimAllNull(flightOrder.ticketCancelTime);
					// The get(0) calls need at least one flight segment, one contact and one
					// passenger. An empty list throws IndexOutOfBoundsException. A passenger
					// without insures shows an empty insure price.
					departTime = StringUtil
							.trimAllNull(flightOrder.flightSegmentInfos.get(0).departureDate);
					departType = StringUtil
							.trimAllNull(flightOrder.flightSegmentInfos.get(0).departureDate);

					// totalPerson is turned into a string before trimming, and the unit is
					// appended afterwards, so a total of 3 shows as "3人".
					travelNum = StringUtil.trimAllNull(flightOrder.totalPerson
							+ "")
							+ "人";
					contactName = StringUtil.trimAllNull(flightContacts.get(0).contactUsername
							+ "");
					contactPhone = StringUtil.trimAllNull(flightContacts.get(0).mobilePhone
							+ "");
					// The currency prefix is joined before trimAllNull, so a price of 120 becomes
					// "￥ 120".
					TicketPriceAdult = StringUtil
							.trimAllNull("￥ "
									+ flightOrder.totalTicketPriceAdu);

					// Only the first passenger's first insure is shown: a price of 30 there gives
					// "￥ 30".
					InsurePrice = (FlightPassengers.get(0).orderInsures == null
							|| FlightPassengers.get(0).orderInsures.isEmpty()) ? ""
							: StringUtil.trimAllNull("￥ "
							+ FlightPassengers.get(0).orderInsures.get(0).insurePrice);

					// Every string is computed before any view is set, so an exception while
					// parsing leaves all the text views unchanged.
					tv_orderdetail_state.setText(orderState);
					tv_orderdetail_name.setText(orderName);
					tv_orderdetail_no.setText(orderNum);
					tv_orderdetail_time.setText(orderTime);
					tv_orderdetail_keeptime.setText(orderCancelTime);
					tv_orderdetail_departtime.setText(departTime);
					tv_orderdetail_type.setText(departType);
					tv_orderdetail_travelnum.setText(travelNum);

					tv_orderdetail_contactname.setText(contactName);
					tv_orderdetail_contactphone.setText(contactPhone);
					tv_orderdetail_adult.setText(TicketPriceAdult);
					tv_orderdetail_insure.setText(InsurePrice);
				} else {
					if (StringUtil.valid(rb.message)) {
						toast(rb.message);
					}
				}
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
