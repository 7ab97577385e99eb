/*
 * Shows the detail page for one of six order kinds, chosen by the "TYPE" intent extra. init picks
 * the endpoint and body parameters for that kind, then appends a sign computed from them. Each
 * onResume posts the request. On success the response is parsed per kind: setStateView draws the
 * status labels, setView sets up the pay button, and seven shared strings are filled and written
 * into seven fixed TextViews. The five caption views tv_orderdetail_1 to 5 are relabelled per kind
 * to say what those seven views mean. displayPayDetail runs only for holiday orders.
 */
package com.syvarex.yizhouyou.order.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.base.BaseActivity;
import com.syvarex.yizhouyou.common.bean.AppData;
import com.syvarex.yizhouyou.common.bean.PCRequestParams;
import com.syvarex.yizhouyou.common.util.StringUtil;
import com.syvarex.yizhouyou.member.bean.MemberResponse;
import com.syvarex.yizhouyou.member.util.JsonUtil;
import com.syvarex.yizhouyou.order.bean.HolidayDetailBean;
import com.syvarex.yizhouyou.order.bean.HotelBean;
import com.syvarex.yizhouyou.order.bean.PackDetailBean;
import com.syvarex.yizhouyou.order.bean.PiapBeanDetail;
import com.syvarex.yizhouyou.order.bean.PreappointDetailBean;
import com.syvarex.yizhouyou.order.bean.TravelCardBean;
import com.syvarex.yizhouyou.order.util.OrderUtils;
import com.syvarex.yizhouyou.pay.OrderPayActivity;
import com.syvarex.yizhouyou.pay.OrderPayBean;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 各类订单详情（旅游卡、酒店、门票、度假、大礼包、预约游）
 */
@ContentView(R.layout.holiday_order_detail_layout)
public class HotelOrderDetailActivity extends BaseActivity {
	/**
	 * Full server timestamp pattern; values parsed with it are then reformatted with MD to show
	 * only month and day.
	 */
	private static final String YMDHMS = "yyyy-MM-dd HH:mm:ss";
	@ViewInject(R.id.tv_common_head_bottom)
	TextView tv_common_head_bottom;
	// 产品名称 联系人
	@ViewInject(R.id.tv_orderdetail_content)
	TextView tv_orderdetail_content;
	@ViewInject(R.id.tv_orderdetail_hint_time)
	TextView tv_orderdetail_hint_time;
	// 出行人数 联系人
	@ViewInject(R.id.tv_orderdetail_people)
	TextView tv_orderdetail_people;
	// 下单时间 预约 出行时间
	@ViewInject(R.id.tv_orderdetail_ordertime)
	TextView tv_orderdetail_ordertime;
	@ViewInject(R.id.tv_orderdetail_productname)
	TextView tv_orderdetail_productname;
	// 总价 价格
	@ViewInject(R.id.tv_orderdetail_totalnum)
	TextView tv_orderdetail_totalnum;
	@ViewInject(R.id.tv_orderdetail_departtime)
	TextView tv_orderdetail_departtime;
	@ViewInject(R.id.tv_orderdetail_setindate)
	TextView tv_orderdetail_setindate;
	@ViewInject(R.id.tv_orderdetail_setunindate)
	TextView tv_orderdetail_setunindate;
	@ViewInject(R.id.tv_orderdetail_1)
	TextView tv_orderdetail_1;
	@ViewInject(R.id.tv_orderdetail_2)
	TextView tv_orderdetail_2;
	@ViewInject(R.id.tv_orderdetail_3)
	TextView tv_orderdetail_3;
	@ViewInject(R.id.tv_orderdetail_4)
	TextView tv_orderdetail_4;
	@ViewInject(R.id.tv_orderdetail_5)
	TextView tv_orderdetail_5;
	@ViewInject(R.id.tv_orderdetail_hint)
	TextView tv_orderdetail_hint;
	@ViewInject(R.id.rl_orderdetail_s)
	RelativeLayout rl_orderdetail_s;
	// 去支付
	@ViewInject(R.id.tv_orderdetial_unsubscribe)
	TextView tv_orderdetial_unsubscribe;
	@ViewInject(R.id.v_orderdatail_line)
	View v_orderdatail_line;
	@ViewInject(R.id.ll_orderdetail_date)
	LinearLayout ll_orderdetail_date;

	@ViewInject(R.id.detail_state)
	LinearLayout detail_paystate;
	@ViewInject(R.id.detail_hint)
	LinearLayout detail_hint;
	@ViewInject(R.id.detail_cancelpay)
	LinearLayout detail_cancelpay;
	@ViewInject(R.id.detail_list)
	LinearLayout detail_list;
	/**
	 * type drives both the request in init and the parsing in the response handler. orderType and
	 * id are set only for ticket orders and are read again after the response to choose which
	 * ticket fields to show.
	 */
	private String MD = "MM月dd日", type, url,orderType,id,orderName;
	/**
	 * Built once in init and reused by every onResume request, so the sign parameter is computed
	 * only once.
	 */
	private PCRequestParams requestParams;
	/**
	 * One formatter is shared by all branches and switched with applyPattern before each parse or
	 * format, so a branch that applies no pattern formats with whatever pattern was set last.
	 */
	SimpleDateFormat sdf = new SimpleDateFormat();

	@ViewInject(R.id.ll_orderdetail_coupon_used)
	LinearLayout couponUsedLl;
	@ViewInject(R.id.tv_orderdetail_coupon_used)
	TextView couponUsedTv;
	@ViewInject(R.id.ll_orderdetail_travel_used)
	LinearLayout travelUsedLl;
	@ViewInject(R.id.tv_orderdetail_travel_used)
	TextView travelUsedTv;
	@ViewInject(R.id.ll_orderdetail_pay_detail)
	LinearLayout payDetailLl;
	@ViewInject(R.id.tv_orderdetail_real_pay_title)
	TextView payDetailTitleTv;
	@ViewInject(R.id.tv_orderdetail_real_pay)
	TextView realPayDetailTv;
	@ViewInject(R.id.ll_real_pay)
	LinearLayout realPayLl;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before init, because the injected view fields are null until this call fills
		// them.
		ViewUtils.inject(this);
		initGoBack();
		init();
	}

	private void init() {
		// A missing or unknown TYPE matches no branch below, leaving url null and the request
		// holding only the sign.
		type = getIntent().getStringExtra("TYPE");
		LogUtils.e("type= " + type);
		requestParams = new PCRequestParams(getApplicationContext());
		// Each branch sets the title, the endpoint and the key it sends the order id under:
		// orderNo, orderNum, id, upgradeCode or code, depending on kind.
		if ("TRAVELCARDDETAIL".equals(type)) {// 旅游卡
			setTitle("旅游卡订单详情");
			url = "https://open.booking.example/api/travelCard/queryOrderDetail";
			String orderNo = getIntent().getStringExtra("orderNo");
			requestParams.addBodyParameter("orderNo", orderNo);
			requestParams.addBodyParameter("memberId", AppData.memberId);
		} else if ("HOTELDETAIL".equals(type)) {
			setTitle("酒店订单详情");
			String code = getIntent().getStringExtra("code");
			getIntent().getStringExtra("HOTELTYPE");
			url = "https://open.booking.example/api/b2b/hotel/orderDetail";
			requestParams.addBodyParameter("orderNum", code);
			requestParams.addBodyParameter("memberId", AppData.memberId);
		} else if ("PIAODETAIL".equals(type)) {// 门票
			setTitle("门票订单详情");
			orderType=getIntent().getStringExtra("ORDER_TYPE");
			id=getIntent().getStringExtra("id");
			// "6-2" ticket orders use a separate endpoint keyed by orderNum with no member id;
			// other ticket orders send id plus userid.
			if ("6-2".equals(orderType)) {
				url = "https://open.booking.example/api/b2b/ticket/orderDetail";
				requestParams.addBodyParameter("orderNum", id);
			}else{
				url = "https://open.booking.example/api/yzy/ticket/orderinfo";
				requestParams.addBodyParameter("id", id);
				requestParams.addBodyParameter("userid", AppData.memberId);
			}
		} else if ("HOLIDAYDETAIL".equals(type)) {// 度假
			setTitle("度假订单详情");
			url = "https://open.booking.example/api/b2b/tour/orderDetail";
			String orderId = getIntent().getStringExtra("orderId");
			requestParams.addBodyParameter("orderNum", orderId);
			requestParams.addBodyParameter("memberId", AppData.memberId);
		} else if ("PACKDETAIL".equals(type)) {// 礼包
			setTitle("大礼包订单详情");
			url = "https://open.booking.example/api/yzy/upgrade/queryUpgradeOrderDetail";
			String orderId = getIntent().getStringExtra("orderId");
			requestParams.addBodyParameter("upgradeCode", orderId);
			requestParams.addBodyParameter("memberId", AppData.memberId);
		} else if ("TRIPDETAIL".equals(type)) {// 预约游
			setTitle("预约游订单详情");
			url = "https://open.booking.example/api/base/tourpre/rightsDetail";
			String code = getIntent().getStringExtra("code");
			// Strips every "RT" from the code, so "RT1024" is sent as "1024"; the response branch
			// adds the prefix back for display. The code extra must be present, since a null code
			// throws here.
			requestParams.addBodyParameter("code", code.replaceAll("RT", ""));
			requestParams.addBodyParameter("memberId", AppData.memberId);
		}
		// The sign must stay the last parameter added, because it is computed from the parameters
		// already in requestParams; anything added after this line is not covered by it.
		requestParams.addBodyParameter("sign", globalUtils.requestParams2EncryptString(requestParams));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on every resume refreshes the status after the user returns, for example from
		// OrderPayActivity.
		getInformation();
	}

	private void getInformation() {
		showLoadingLayout();
		globalUtils.logHttpRequest(url, requestParams);
		sendHttpPost(url, requestParams, new RequestCallBack<String>() {
			// A new callback, and so a fresh set of strings, is created for each request. Strings
			// default to "", so a kind that never sets one shows empty text; the hotel branch, for
			// instance, leaves card empty.
			private ArrayList<String> states;
			private String orderState="",totalMoney="",orderTime="",
					departTime="",productname="",travelNum="",orderNum="",card="";
			@Override
			public void onFailure(HttpException e, String msg) {
				LogUtils.e(msg, e);
				dismissLoadingLayout();
				toast("网络异常，请稍后重试");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dismissLoadingLayout();

				// The type is passed to the parser, and each kind's bean is then read under its
				// own key: resultList, resultBean, holidayDetailList, PACKDETAIL or DATAMEMBER.
				MemberResponse responseBase = JsonUtil.json2RB(responseInfo.result, type);
				if (responseBase.operationValid()) {// 数据获取成功
					detail_hint.setVisibility(View.GONE);
					states = new ArrayList<String>();
					states.clear();
					if ("TRAVELCARDDETAIL".equals(type)) {
						TravelCardBean resultBean = (TravelCardBean) responseBase.get("resultList");
						// A null bean returns with the hint already hidden, leaving the views with
						// whatever text they held before.
						if (resultBean == null) {
							return;
						}
						// Appending "" turns the status into a String, so a null status becomes
						// the text "null" before it is mapped.
						orderState = OrderUtils.travelCardOrderStateN2S(resultBean.orderStatus + "");
						states.addAll(OrderUtils.travelCardOrderStates(resultBean.orderStatus + ""));
						// Status labels are drawn first; setView then decides whether the pay
						// button appears for status "1".
						setStateView(states);
						// 设置退订/支付状态，订单是待支付"1"状态时显示去支付
						setView("TRAVELCARDDETAIL", resultBean);
						orderNum="订单编号"+resultBean.orderNo;
						totalMoney="￥"+resultBean.payMoney;// 总价
						// Falls back to a label built from the face value when productName is not
						// valid; for example, a value of 100 gives "面值100元示例旅游卡".
						card=StringUtil.valid(resultBean.productName)?resultBean.productName:"面值"+resultBean.value+"元示例旅游卡";
						departTime="￥"+resultBean.value;// 面值
						travelNum=resultBean.cardNum+"";
						try {
							// Parses the full timestamp and reformats it as month and day only.
							sdf.applyPattern(YMDHMS);
							Date parse = sdf.parse(resultBean.createDate);
							sdf.applyPattern(MD);
							orderTime = sdf.format(parse);
							// The bound user shown is the logged-in member's mobile, not a value
							// from the order. Because this line sits inside the try, a createDate
							// parse failure also leaves productname empty.
							productname=memberState.getPCUserBean().mobile+"";
						} catch (Exception e) {
							e.printStackTrace();
						}
						// The captions map to the value views in order: 1 to content (card), 2 to
						// departtime, 3 to people, 4 to ordertime and 5 to productname, which
						// explains the mismatched variable names.
						rl_orderdetail_s.setVisibility(View.VISIBLE);
						tv_orderdetail_1.setText("旅游卡名称");
						tv_orderdetail_2.setText("面值");
						tv_orderdetail_3.setText("数量");
						tv_orderdetail_4.setText("下单日期");
						tv_orderdetail_5.setText("绑定用户");
					} else if ("HOTELDETAIL".equals(type)) {// 酒店
						HotelBean resultBean = (HotelBean) responseBase.get("resultBean");
						if (resultBean == null) {
							return;
						}
						setView("HOTELDETAIL", resultBean);
						states.addAll(OrderUtils.hotelOrderStates(resultBean.orderStatus + ""));
						setStateView(states);
						// The order number always comes from the "code" extra, replacing whatever
						// the response held.
						resultBean.orderNum = getIntent().getStringExtra("code");
						if (StringUtil.valid(resultBean.orderNum)) {
							orderNum="订单编号"+resultBean.orderNum;
						}
						orderState = resultBean.orderStatus;
						totalMoney="￥"+resultBean.totalAmount;// 总价
						try {
							// Shows the first traveller's name. An empty or null list throws here,
							// the exception is caught, and departTime stays "".
							departTime=resultBean.travelerList.get(0).userName;
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Keeps the text before the first space, that is, the date part of a "date
						// time" value.
						travelNum=resultBean.createDate.split(" ")[0]+"";
						orderTime=resultBean.hotelName;
						productname=resultBean.hotelAddress;
						try {
							// Check-in and check-out dates appear only for hotels; setView makes
							// their row visible only in the hotel branch.
							tv_orderdetail_setindate.setText(resultBean.checkinDate.split(" ")[0]+"");
							tv_orderdetail_setunindate.setText(resultBean.checkoutDate.split(" ")[0]+"");
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Caption 1 is not relabelled here, and card stays "" for hotels.
						tv_orderdetail_2.setText("入住人");
						tv_orderdetail_3.setText("预订日期");
						tv_orderdetail_4.setText("酒店名称");
						tv_orderdetail_5.setText("酒店地址");
					} else if ("PIAODETAIL".equals(type)) {// 门票
						PiapBeanDetail resultBean = (PiapBeanDetail) responseBase.get("resultList");
						if (resultBean == null) {
							return;
						}
						resultBean.status = getIntent().getStringExtra("STATE");
						states.addAll(OrderUtils.piaoOrderStates(resultBean.status + ""));
						setStateView(states);
						setView("PIAODETAIL", resultBean);
						orderState = resultBean.status;
						// orderType was saved in init and selects between the two ticket response
						// shapes.
						if ("6-2".equals(orderType)) {
							orderNum="订单编号"+id;
							totalMoney="￥"+resultBean.totalAmount;// 总价
							card=resultBean.productName;
							departTime=resultBean.productNum;// 数量
							travelNum=resultBean.contactUser;
							try {
								orderTime=resultBean.userDate;
								// This branch applies no pattern of its own, so createTime is
								// formatted with the formatter's current pattern.
								productname=sdf.format(resultBean.createTime);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}else{
							orderNum="订单编号"+resultBean.id;
							totalMoney="￥"+resultBean.total;// 总价
							card=resultBean.name;
							departTime=resultBean.count;// 数量
							travelNum=resultBean.contact;
							try {
								sdf.applyPattern(YMDHMS);
								Date createdate = sdf.parse(resultBean.createdate);
								sdf.applyPattern(MD);
								// Splits date on "-" and uses parts 1 and 2 as month and day; for
								// example, month "07" and day "15" give "07月15日". If this split
								// fails, productname stays "" even though createdate parsed.
								orderTime=resultBean.date.split("-")[1]+"月"+resultBean.date.split("-")[2]+"日";
								productname = sdf.format(createdate);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						tv_orderdetail_1.setText("产品名称");
						tv_orderdetail_2.setText("数量");
						tv_orderdetail_3.setText("联系人");
						tv_orderdetail_4.setText("出行日期");
						tv_orderdetail_5.setText("预订日期");
					} else if ("HOLIDAYDETAIL".equals(type)) {// 度假
						HolidayDetailBean resultList = (HolidayDetailBean) responseBase.get("holidayDetailList");
						if (resultList == null) {
							return;
						}
						// Holiday status labels are built with the same mapping as travel card
						// orders.
						states.addAll(OrderUtils.travelCardOrderStates(resultList.orderStatus+""));
						setStateView(states);
						// 设置退订/支付状态，订单是待支付"1"状态时显示去支付
						setView("HOLIDAYDETAIL", resultList);
						// Only holiday orders show the coupon, travel card and actual-pay
						// breakdown.
						displayPayDetail(resultList);
						orderNum="订单编号"+resultList.orderNum;
						totalMoney="￥"+resultList.totalAmount;// 总价
						card=resultList.tourName+"";
						// Shows the traveller count; three travellers give "3人".
						departTime=resultList.travelerList.size()+"人";// 出行人数量
						try {
							// playTime is expected in year/month/day form; if parsing fails,
							// travelNum stays "".
							sdf.applyPattern("yyyy/MM/dd");
							Date parse = sdf.parse(resultList.playTime+"");
							sdf.applyPattern(MD);
							travelNum=sdf.format(parse);
						} catch (Exception e) {
							e.printStackTrace();
						}
						orderTime=resultList.contactUser+"";
						productname=resultList.createDate.split(" ")[0]+"";
						rl_orderdetail_s.setVisibility(View.VISIBLE);
						tv_orderdetail_1.setText("产品名称");
						tv_orderdetail_2.setText("出行人数量");
						tv_orderdetail_3.setText("出行日期");
						tv_orderdetail_4.setText("出行人");
						tv_orderdetail_5.setText("预定日期");
					} else if ("PACKDETAIL".equals(type)) {// 大礼包
						PackDetailBean resultList = (PackDetailBean) responseBase.get("PACKDETAIL");
						if (resultList == null) {
							return;
						}
						states.addAll(OrderUtils.travelCardOrderStates(resultList.status+""));
						setStateView(states);
						// 设置退订/支付状态，订单是待支付"1"状态时显示去支付
						setView("PACKDETAIL", resultList);
						// For gift packs, caption 2 labels the pack name, 3 and 4 both show the
						// creation date, and 5 shows the fixed quantity "1". card is cleared
						// because caption 1 is not relabelled.
						orderNum="订单编号"+resultList.code;
						totalMoney="￥"+resultList.totelMoney;// 总价
						departTime=resultList.name;
						card="";
						travelNum=resultList.createTime.split(" ")[0];
						orderTime=resultList.createTime.split(" ")[0]+"";
						productname="1";
						tv_orderdetail_2.setText("礼包名称");
						tv_orderdetail_3.setText("预定日期");
						tv_orderdetail_4.setText("出行日期");
						tv_orderdetail_5.setText("数量");
					} else if ("TRIPDETAIL".equals(type)) {//预约游
						PreappointDetailBean resultList = (PreappointDetailBean) responseBase.get("DATAMEMBER");
						if (resultList == null) {
							return;
						}
						states.addAll(OrderUtils.preappointOrderStates(resultList.sts+""));
						setStateView(states);
						// 设置退订/支付状态，订单是待支付"1"状态时显示去支付
						setView("TRIPDETAIL", resultList);
						// Adds back the "RT" prefix that init stripped from the request code.
						orderNum="订单编号RT"+resultList.rightsCode;
						totalMoney="￥"+resultList.actualPay;// 总价
						card=resultList.orderContact.name+"";
						// Uses the first appointment's title as the trip name. The contact name
						// fills both card and travelNum.
						departTime=resultList.appointmentList.get(0).title+"";// 预约旅游名称
						travelNum=resultList.orderContact.name+"";
						orderTime=resultList.orderContact.mobile+"";
						productname=resultList.createTime.split(" ")[0];
						tv_orderdetail_2.setText("预约旅游名称");
						tv_orderdetail_3.setText("姓名");
						tv_orderdetail_4.setText("电话");
						tv_orderdetail_5.setText("预定日期");
					}
					
					// Every kind that reaches this point overwrites all seven value views, so a
					// field the branch left unset shows "".
					tv_common_head_bottom.setText(orderNum);
					tv_orderdetail_totalnum.setText(totalMoney);// 总价
					tv_orderdetail_content.setText(card);
					tv_orderdetail_departtime.setText(departTime);
					tv_orderdetail_people.setText(travelNum);
					tv_orderdetail_ordertime.setText(orderTime);
					tv_orderdetail_productname.setText(productname);
					
				} else {
					// An invalid response leaves the page unchanged and shows a toast only when
					// the server sent a valid message.
					if (StringUtil.valid(responseBase.message)) {
						toast(responseBase.message);
					}

				}
			}
		});
	}

	/**
	 * 根据订单状态设置底部按钮（去支付）显示状态
	 * 
	 * @param type 订单类型
	 * @param string 订单数据
	 */
	private void setView(String type, Object string) {
		// Each branch hides the pay button and shows it only when the status is "1". Its click
		// opens OrderPayActivity with an OrderPayBean built from the order id and a kind code: "9"
		// card, "2" ticket, "3" hotel, "6" holiday, "4" pack, "7" trip.
		if("TRAVELCARDDETAIL".equals(type)){//旅游卡
			// Travel card orders have no stay dates or cancel area, so both are hidden.
			ll_orderdetail_date.setVisibility(View.GONE);
			v_orderdatail_line.setVisibility(View.VISIBLE);
			detail_cancelpay.setVisibility(View.GONE);
			tv_orderdetial_unsubscribe.setVisibility(View.GONE);
			final TravelCardBean travelCardBean = (TravelCardBean) string;
			if (("1").equals(travelCardBean.orderStatus)) {
				tv_orderdetial_unsubscribe.setVisibility(View.VISIBLE);
				tv_orderdetial_unsubscribe.setText("去支付");
				tv_orderdetial_unsubscribe.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(HotelOrderDetailActivity.this,
								OrderPayActivity.class);
						OrderPayBean orderPayBean = new OrderPayBean(travelCardBean.orderNo, "9");
						intent.putExtra("from", "MEMBERCENTER");
						intent.putExtra("orderPayBean", orderPayBean);
						startActivity(intent);
					}
				});
			} else {
				tv_orderdetial_unsubscribe.setVisibility(View.GONE);
			}
			// Cleared before refilling, so each reload on resume rebuilds one grey label per card
			// number instead of appending duplicates.
			detail_list.removeAllViews();
			if (travelCardBean.cardNoList!=null) {
				for (String s : travelCardBean.cardNoList) {
					TextView tView=new TextView(this);
					tView.setText(s+"");
					tView.setBackgroundColor(Color.GRAY);
					tView.setTextColor(Color.WHITE);
					tView.setPadding(2, 2, 2, 2);
					tView.setGravity(Gravity.CENTER);
					detail_list.addView(tView);
				}
			}
			// The card number list starts hidden; tapping the quantity view toggles it.
			detail_list.setVisibility(View.GONE);
			tv_orderdetail_people.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// With no card numbers, a tap keeps the list hidden and shows a toast instead.
					if (travelCardBean.cardNoList!=null && travelCardBean.cardNoList.size()>0) {
						if (detail_list.getVisibility()==View.VISIBLE) {
							detail_list.setVisibility(View.GONE);
						} else {
							detail_list.setVisibility(View.VISIBLE);
						}
					}else{
						detail_list.setVisibility(View.GONE);
						toast("还没有旅游卡");
					}
				}
			});
		}else if("PIAODETAIL".equals(type)){//门票
			// Ticket orders hide the stay-date row but show the rl_orderdetail_s block.
			ll_orderdetail_date.setVisibility(View.GONE);
			rl_orderdetail_s.setVisibility(View.VISIBLE);
			v_orderdatail_line.setVisibility(View.VISIBLE);
			detail_cancelpay.setVisibility(View.GONE);
			tv_orderdetial_unsubscribe.setVisibility(View.GONE);
			final PiapBeanDetail pbd = (PiapBeanDetail) string;
			if ("1".equals(pbd.status)) {
				tv_orderdetial_unsubscribe.setVisibility(View.VISIBLE);
				tv_orderdetial_unsubscribe.setText("去支付");
				tv_orderdetial_unsubscribe.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(HotelOrderDetailActivity.this, OrderPayActivity.class);
						OrderPayBean orderPayBean = new OrderPayBean(pbd.id, "2");
						intent.putExtra("from", "MEMBERCENTER");
						intent.putExtra("orderPayBean", orderPayBean);
						startActivity(intent);
					}
				});
			}
		}else if("HOTELDETAIL".equals(type)){//酒店
			// Only hotel orders show the check-in and check-out row filled in onSuccess.
			ll_orderdetail_date.setVisibility(View.VISIBLE);
			v_orderdatail_line.setVisibility(View.VISIBLE);
			final HotelBean pbd = (HotelBean) string;
			tv_orderdetial_unsubscribe.setVisibility(View.GONE);
			if ("1".equals(pbd.orderStatus)) {//待支付
				tv_orderdetial_unsubscribe.setVisibility(View.VISIBLE);
				tv_orderdetial_unsubscribe.setText("去支付");
				tv_orderdetial_unsubscribe.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(HotelOrderDetailActivity.this, OrderPayActivity.class);
						OrderPayBean orderPayBean = new OrderPayBean(pbd.orderNum, "3");
						intent.putExtra("from", "MEMBERCENTER");
						intent.putExtra("orderPayBean", orderPayBean);
						startActivity(intent);
					}
				});
			}
		}else if("HOLIDAYDETAIL".equals(type)){//度假
			// Holiday orders leave the date row and cancel area as the layout or an earlier call
			// set them.
			final HolidayDetailBean pbd = (HolidayDetailBean) string;
			tv_orderdetial_unsubscribe.setVisibility(View.GONE);
			v_orderdatail_line.setVisibility(View.VISIBLE);
			if ("1".equals(pbd.orderStatus)) {//待支付
				tv_orderdetial_unsubscribe.setVisibility(View.VISIBLE);
				tv_orderdetial_unsubscribe.setText("去支付");
				tv_orderdetial_unsubscribe.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(HotelOrderDetailActivity.this, OrderPayActivity.class);
						OrderPayBean orderPayBean = new OrderPayBean(pbd.orderNum, "6");
						intent.putExtra("from", "MEMBERCENTER");
						intent.putExtra("orderPayBean", orderPayBean);
						startActivity(intent);
					}
				});
			}
		}else if("PACKDETAIL".equals(type)){//大礼包
			PackDetailBean pbd = (PackDetailBean) string;
			tv_orderdetial_unsubscribe.setVisibility(View.GONE);
			if ("1".equals(pbd.status)) {//待支付
				tv_orderdetial_unsubscribe.setVisibility(View.VISIBLE);
				tv_orderdetial_unsubscribe.setText("去支付");
				final PackDetailBean pdb = pbd;
				tv_orderdetial_unsubscribe.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(HotelOrderDetailActivity.this,
								OrderPayActivity.class);
						OrderPayBean orderPayBean = new OrderPayBean(pdb.code, "4");
						intent.putExtra("from", "MEMBERCENTER");
						intent.putExtra("orderPayBean", orderPayBean);
						startActivity(intent);
					}
				});
			} else {
				tv_orderdetial_unsubscribe.setVisibility(View.GONE);
			}
		}else if("TRIPDETAIL".equals(type)){//预约游
			final PreappointDetailBean pbd = (PreappointDetailBean) string;
			tv_orderdetial_unsubscribe.setVisibility(View.GONE);
			v_orderdatail_line.setVisibility(View.VISIBLE);
			if ("1".equals(pbd.sts)) {//待支付
				tv_orderdetial_unsubscribe.setVisibility(View.VISIBLE);
				tv_orderdetial_unsubscribe.setText("去支付");
				tv_orderdetial_unsubscribe.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(HotelOrderDetailActivity.this, OrderPayActivity.class);
						// Appending "" converts rightsCode to the String that OrderPayBean
						// receives.
						OrderPayBean orderPayBean = new OrderPayBean(pbd.rightsCode + "", "7");
						intent.putExtra("from", "MEMBERCENTER");
						intent.putExtra("orderPayBean", orderPayBean);
						startActivity(intent);
					}
				});
			} else {
				tv_orderdetial_unsubscribe.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 设置订单的状态标签
	 */
	private void setStateView(List<String> orderStatus) {
		// Labels are drawn only while the container is empty, so later reloads keep the first set
		// of labels even if the status has changed.
		if (detail_paystate.getChildAt(0) == null) {
			for (int i = 0; i < orderStatus.size(); i++) {
				View stateView = mInflater.inflate(R.layout.holiday_item_state, null);
				View v_l = stateView.findViewById(R.id.v_l);
				TextView content = (TextView) stateView.findViewById(R.id.tv_orderdetail_state);
				View v_r = stateView.findViewById(R.id.v_r);
				// The first label hides its left connector (INVISIBLE keeps the space) and the
				// last removes its right one (GONE). With a single label only the first case
				// applies, so its right connector stays visible.
				if (i == 0) {
					v_l.setVisibility(View.INVISIBLE);
				} else if (i == orderStatus.size() - 1) {
					v_r.setVisibility(View.GONE);
				}
				content.setBackgroundColor(Color.parseColor("#04c39a"));
				content.setText(orderStatus.get(i));
				detail_paystate.addView(stateView);
			}
		}
	}
	
	private void displayPayDetail(HolidayDetailBean holidayDetailBean) {
		// Returns without changes for any kind other than holiday.
		if ("HOLIDAYDETAIL".equals(type)) {
			payDetailLl.setVisibility(View.VISIBLE);
			realPayDetailTv.setText("￥" + holidayDetailBean.payAmount);
			// The coupon row appears only for a non-empty amount that parses above zero: "0" or
			// "0.00" stays hidden, while "5" shows "￥5". A non-numeric amount makes
			// Float.parseFloat throw.
			if (!TextUtils.isEmpty(holidayDetailBean.couponAmount)
					&& Float.parseFloat(holidayDetailBean.couponAmount) > 0) {
				couponUsedLl.setVisibility(View.VISIBLE);
				couponUsedTv.setText("￥" + holidayDetailBean.couponAmount);
			}
			// The travel card deduction row follows the same rule as the coupon row.
			if (!TextUtils.isEmpty(holidayDetailBean.prodcardAmount)
					&& Float.parseFloat(holidayDetailBean.prodcardAmount) > 0) {
				travelUsedLl.setVisibility(View.VISIBLE);
				travelUsedTv.setText("￥" + holidayDetailBean.prodcardAmount);
			}
			// Status "1" labels the amount as still to pay and "2" as actually paid; any other
			// status hides the whole pay block.
			if ("1".equals(holidayDetailBean.orderStatus)) {
				payDetailTitleTv.setText("还需支付");
			} else if ("2".equals(holidayDetailBean.orderStatus)) {
				payDetailTitleTv.setText("实际支付");
			} else {
				payDetailLl.setVisibility(View.GONE);
			}
		}
	}
}
