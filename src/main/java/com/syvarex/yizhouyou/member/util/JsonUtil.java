/*
 * Turns server JSON responses into response objects for the member and order screens. json2RB
 * expects a top-level result object carrying resultCode and message. Only when resultCode is empty
 * or 1000 does it branch on the call name and parse the body, usually the data field, into beans
 * with fastjson. It stores them in the MemberResponse map under per-call keys that callers must
 * read back by the same name. parseReviewResponse does the same job for review summaries, and
 * getJsonStringByKey reads a single string field. Parse errors are caught and printed rather than
 * thrown, so callers get a partly filled or default object instead of an exception.
 */
package com.syvarex.yizhouyou.member.util;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.syvarex.yizhouyou.common.util.StringUtil;
import com.syvarex.yizhouyou.flight.bean.NewAddPassengerBean;
import com.syvarex.yizhouyou.member.bean.CashDetailBean;
import com.syvarex.yizhouyou.member.bean.CommonFlightBean;
import com.syvarex.yizhouyou.member.bean.CouponBean;
import com.syvarex.yizhouyou.member.bean.DataMoney;
import com.syvarex.yizhouyou.member.bean.InvoiceAddress;
import com.syvarex.yizhouyou.member.bean.MemberResponse;
import com.syvarex.yizhouyou.member.bean.PCUserBean;
import com.syvarex.yizhouyou.member.bean.ReviewResponse;
import com.syvarex.yizhouyou.member.bean.ReviewSummaryBean;
import com.syvarex.yizhouyou.member.bean.TuijianBean;
import com.syvarex.yizhouyou.order.bean.CommentBean;
import com.syvarex.yizhouyou.order.bean.FlightContact;
import com.syvarex.yizhouyou.order.bean.FlightOrder;
import com.syvarex.yizhouyou.order.bean.FlightPassenger;
import com.syvarex.yizhouyou.order.bean.FlightSegment;
import com.syvarex.yizhouyou.order.bean.HolidayBean;
import com.syvarex.yizhouyou.order.bean.HolidayDetailBean;
import com.syvarex.yizhouyou.order.bean.HotelBean;
import com.syvarex.yizhouyou.order.bean.PackBean;
import com.syvarex.yizhouyou.order.bean.PackDetailBean;
import com.syvarex.yizhouyou.order.bean.PageInfo;
import com.syvarex.yizhouyou.order.bean.PiapBean;
import com.syvarex.yizhouyou.order.bean.PiapBeanDetail;
import com.syvarex.yizhouyou.order.bean.PreappointDetailBean;
import com.syvarex.yizhouyou.order.bean.TktInfo;
import com.syvarex.yizhouyou.order.bean.TravelCardBean;
import com.syvarex.yizhouyou.order.bean.UnStartBean;
import com.syvarex.yizhouyou.travel.bean.CostNote;
import com.lidroid.xutils.util.LogUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Json辅助类
 *
 *
 */
public class JsonUtil {
    /**
     * 按key取字符串值,值为空或解析出错时返回空串
     **/
    public static String getJsonStringByKey(JSONObject json, String key) {
        String result = "";
            // isNull is true both for an absent key and for an explicit JSON null, so either case
            // returns the empty string without calling getString.
            if ( ! json.isNull(key)) {
                try {
                    result = StringUtil.trimAllNull(json.getString(key));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        return result;
    }
    /**
     * json格式转换数据类 注意后台约定俗成的东西是 数据在data总 提示在message中
     * 如果不是类似的格式请自己定义.
     *
     * @param str
     *            json数据
     * @param callname
     *            接口类型
     */
    public static MemberResponse json2RB(String str, String callname) {
        // Returned in every case, so callers must check code rather than expect an exception or a
        // null.
        MemberResponse rBase = new MemberResponse();
        try {
            // 解析返回的json数据
            LogUtils.v("<<<<<<<<<<<<<<--" + callname + "\n" + str);
            LogUtils.v(">>>>>>>>>>>>>>");

            JSONObject jsonObject = new JSONObject(str);
            // getJSONObject throws when result is missing or is not an object; control then jumps
            // to the catch, so neither code nor message is assigned.
            JSONObject resultObject = jsonObject.getJSONObject("result");
            // 可能有message也可能没有
            String message = resultObject.optString("message", "");
            // The null fallback means a missing resultCode matches neither success value, so no
            // branch runs and code ends up null.
            String resultCode = resultObject.optString("resultCode", null);
            // 空串或1000视为成功
            if ("".equals(resultCode) || "1000".equals(resultCode)) {
                // Each branch below matches one call name. An unmatched name, or one of the empty
                // branches, leaves the map empty while code and message are still filled in.
                if ("LOGIN".equals(callname)) {
                    // 可能会有数据
                    String data = jsonObject.optString("data", "");
                    // LOGIN stores data as a plain string, which is empty when the field is
                    // absent.
                    rBase.put("memberId", data);
                } else if("COUPON".equals(callname)||"REDBAG".equals(callname)){
                    // Unlike the guarded branches, this reads data without an isNull check, so a
                    // missing data object throws and the response comes back with no code or
                    // message. SEARCHSCORE, SEARCHCASHACCOUNT, FLIGHTDETAIL and MEMBER_INFO_SEARCH
                    // read data the same way.
                    JSONObject object = jsonObject.getJSONObject("data");
                    String total = object.optString("coupons", "");
                    List<CouponBean> dataMembers = JSON.parseArray(total,CouponBean.class);
                    rBase.put("resultList", dataMembers);
                }else if("SENDVALIDAMSG".equals(callname)){

                }else if("PACKDETAIL".equals(callname)){
                    // A missing data field is not skipped here; it is passed to parseObject as an
                    // empty string.
                    String total = jsonObject.optString("data","");
                    PackDetailBean tripdetailBean = JSON.parseObject(total,PackDetailBean.class);
                    rBase.put("PACKDETAIL", tripdetailBean);
                }else if("SEARCHNOTTRAVELORDERS".equals(callname)){
                    JSONObject object = jsonObject.getJSONObject("data");
                    String total = object.optString("orders", "");
                    List<CouponBean> dataMembers = JSON.parseArray(total,CouponBean.class);
                    // Only the size of the orders array is kept, stored as an Integer.
                    // TOTALORDERLIST stores its count as a String instead, so three orders give 3
                    // here but "3" there, and readers of NUM must cast by call name.
                    rBase.put("NUM", dataMembers.size());
                }else if("TRAVELCARD".equals(callname)){
                    if(!jsonObject.isNull("data")){
                    String total = jsonObject.optString("data");
                    // TRAVELCARD and TRAVELCARDDETAIL share the resultList key, but this one holds
                    // a list and the detail branch holds a single bean.
                    List<TravelCardBean> resultList = JSON.parseArray(total,TravelCardBean.class);
                    rBase.put("resultList", resultList);
                    }
                }else if("TRAVELCARDDETAIL".equals(callname)){
                        if(!jsonObject.isNull("data")){
                            String total = jsonObject.optString("data");
                            TravelCardBean resultList = JSON.parseObject(total,TravelCardBean.class);
                            rBase.put("resultList", resultList);
                        }
                }else if("TOTALORDERLIST".equals(callname)){
                    if(!jsonObject.isNull("data")){
                        String total = jsonObject.optString("data","");
                        List<CommonFlightBean> list = JSON.parseArray(total,CommonFlightBean.class);
                        rBase.put("NUM", list.size()+"");
                    }
                }else if("HOLIDAYDETAIL".equals(callname)){
                    String total = jsonObject.optString("data","");
                    HolidayDetailBean holidayDetailList = JSON.parseObject(total,HolidayDetailBean.class);
                    rBase.put("holidayDetailList", holidayDetailList);
                }else if("PIAO".equals(callname)){
                    if(!jsonObject.isNull("data")){
                        String total = jsonObject.optString("data");
                        List<PiapBean> resultList = JSON.parseArray(total,PiapBean.class);
                        rBase.put("resultList", resultList);
                    }
                }else if("PIAODETAIL".equals(callname)){
                    if(!jsonObject.isNull("data")){
                        String total = jsonObject.optString("data");
                        PiapBeanDetail resultList = JSON.parseObject(total,PiapBeanDetail.class);
                        rBase.put("resultList", resultList);
                    }
                }else if("HOLIDAY".equals(callname)){
                    // When both orderList and data are present, the data list parsed second
                    // replaces the orderList one under resultList.
                    if(!jsonObject.isNull("orderList")){
                        String total = jsonObject.optString("orderList", "");
                        List<HolidayBean> resultList = JSON.parseArray(total,HolidayBean.class);
                        rBase.put("resultList", resultList);
                    }
                    if(!jsonObject.isNull("data")){
                        String total = jsonObject.optString("data", "");
                        List<HolidayBean> resultList = JSON.parseArray(total,HolidayBean.class);
                        rBase.put("resultList", resultList);
                    }
                }else if("PACK".equals(callname)){
                    if(!jsonObject.isNull("data")){
                        String total = jsonObject.optString("data", "");
                        List<PackBean> resultList = JSON.parseArray(total,PackBean.class);
                        rBase.put("resultList", resultList);
                    }
                }else if("ADDRESS_SAVEORUPDATE".equals(callname)){
                }else if("ADDRESS_SEARCH".equals(callname)){
                    if(!jsonObject.isNull("data")){
                        String total = jsonObject.optString("data", "");
                        List<InvoiceAddress> dataMembers = JSON.parseArray(total,InvoiceAddress.class);
                        // The address list goes under the key data, the same key the comment
                        // branches use for their own bean lists.
                        rBase.put("data", dataMembers);
                    }
                }else if("TRIPDETAIL".equals(callname)){
                    // Parses the whole response string rather than the data field, so the bean is
                    // mapped from the top-level object.
                    PreappointDetailBean dataMember = JSON.parseObject(str, PreappointDetailBean.class);
                    rBase.put("DATAMEMBER", dataMember);
                }else if("TRAVELCARDCANCEL".equals(callname)){
                }else if("FROM".equals(callname)) { //点评订单
                    if(!jsonObject.isNull("data")){
                        String total = jsonObject.optString("data", "");
                        List<CommentBean> dataMembers = JSON.parseArray(total,CommentBean.class);
                        rBase.put("data", dataMembers);
                    }
                }else if("FROM_UNSTART".equals(callname)) { //点评未开始
                    if(!jsonObject.isNull("data")){
                        JSONObject object = jsonObject.getJSONObject("data");
                        String total = object.optString("orders", "");
                        List<UnStartBean> dataMembers = JSON.parseArray(total,UnStartBean.class);
                        rBase.put("data", dataMembers);
                    }
                }else if("TRIP".equals(callname)){//行程
                    if(!jsonObject.isNull("data")){
                        String total = jsonObject.optString("data","");
                        // Trip entries are parsed as CommentBean, the same type the FROM branch
                        // uses, but stored under appointmentList.
                        List<CommentBean> appointmentList = JSON.parseArray(total,CommentBean.class);
                        rBase.put("appointmentList", appointmentList);
                    }
                }else if("HOTELDETAIL".equals(callname)){
                    String total = jsonObject.optString("data","");
                    HotelBean resultBean = JSON.parseObject(total,HotelBean.class);
                    rBase.put("resultBean", resultBean);
                }else if("HOTEL".equals(callname)){
                    if(!jsonObject.isNull("data")){
                        String total = jsonObject.optString("data","");
                        List<HotelBean> resultList = JSON.parseArray(total,HotelBean.class);
                        rBase.put("resultList", resultList);
                    }
                }else if("TUIJIAN".equals(callname)){
                    if(!jsonObject.isNull("data")){
                        String total = jsonObject.optString("data","");
                        List<TuijianBean> resultList = JSON.parseArray(total,TuijianBean.class);
                        rBase.put("resultList", resultList);
                    }

                }else if("SEARCHSCORE".equals(callname)){//积分
                    // Both score values are stored as strings and are empty when the field is
                    // absent.
                    JSONObject object = jsonObject.getJSONObject("data");
                    rBase.put("totalScore",object.optString("totalScore", ""));
                    rBase.put("score",object.optString("score", ""));
                }else if("SEARCHCASHACCOUNTDETAIL".equals(callname)){//消费
                    if(!jsonObject.isNull("data")){
                        String total = jsonObject.optString("data","");
                        List<CashDetailBean> CashDetailBeans = JSON.parseArray(total,CashDetailBean.class);
                        rBase.put("CashDetailBeans",CashDetailBeans);
                    }
                }else if("SEARCHCASHACCOUNTDETAIL_COST_NOTES".equals(callname)) {
                    try {
                        // This branch has its own try, so a missing or malformed records field is
                        // printed here while code and message are still set afterwards.
                        if (!jsonObject.isNull("data")) {
                            String total = jsonObject.getJSONObject("data").optString("records");
                            List<CostNote> costNotes = JSON.parseArray(total, CostNote.class);
                            rBase.put("costNotes",costNotes);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }else if("SEARCHCASHACCOUNT".equals(callname)){//现金账户

                    JSONObject object = jsonObject.getJSONObject("data");
                    // Amounts are kept as the raw strings from the server and are not converted to
                    // numbers; absent fields give empty strings.
                    rBase.put("totalCashAccountAmount", object.optString("totalCashAccountAmount", ""));
                    rBase.put("totalTravelCardAmount", object.optString("totalTravelCardAmount", ""));

                }else if("GETHEADIMG".equals(callname)){//头像
                    rBase.put("data",jsonObject.optString("data", ""));
                }else if("FLIGHTDETAIL".equals(callname)){
                    JSONObject object = jsonObject.getJSONObject("data");
                    // The five parts of the detail come from separate fields of one data object,
                    // and each missing field reaches the parser as an empty string.
                    FlightOrder flightOrder = JSON.parseObject(object.optString("flightOrder", ""), FlightOrder.class);
                    rBase.put("flightOrder", flightOrder);

                    List<FlightPassenger> flightPassengers = JSON.parseArray(object.optString("flightPassengers", ""), FlightPassenger.class);
                    rBase.put("flightPassengers", flightPassengers);

                    List<FlightSegment> flightSegments = JSON.parseArray(object.optString("flightSegments", ""), FlightSegment.class);
                    rBase.put("flightSegments", flightSegments);

                    List<FlightContact> flightContacts = JSON.parseArray(object.optString("flightContacts", ""), FlightContact.class);
                    rBase.put("flightContacts", flightContacts);

                    List<TktInfo> tktInfos = JSON.parseArray(object.optString("tktInfos", ""), TktInfo.class);
                    rBase.put("tktInfos", tktInfos);

                }else if("FLIGHT".equals(callname)){//机票订单列表
                    if(!jsonObject.isNull("data")){
                        List<FlightOrder> flightOrders = JSON.parseArray(jsonObject.getJSONObject("data").optString("flightOrders", ""), FlightOrder.class);
                        rBase.put("flightOrders", flightOrders);
                        // Under the same isNull guard: a null or absent data (no orders) puts neither.
                        PageInfo pageInfo = JSON.parseObject(jsonObject.getJSONObject("data").optString("pageInfo", ""), PageInfo.class);
                        rBase.put("pageInfo", pageInfo);
                    }
                }
                else if ("MEMBERPASSENGERSEARCH".equals(callname)) {

                    // The passenger list stays out of the map when data is null or absent.
                    if(!jsonObject.isNull("data")){
                        String total = jsonObject.optString("data","");
                        List<NewAddPassengerBean> PassengerList = JSON.parseArray(total,NewAddPassengerBean.class);
                        rBase.put("PassengerList", PassengerList);
                    }
                } else if ("MEMBER_INFO_SEARCH".equals(callname)) {
                    JSONObject object = jsonObject.getJSONObject("data");
                    // dataMember and dataMoney are optional and are simply left out of the map
                    // when null, while HEADIMGPATH and COUNT are put whenever data exists.
                    if(!object.isNull("dataMember")){
                        PCUserBean dataMember = JSON.parseObject(object.optString("dataMember", ""), PCUserBean.class);
                        rBase.put("DATAMEMBER", dataMember);
                    }
                    rBase.put("HEADIMGPATH",object.optString("headImgPath"));
                    rBase.put("COUNT",object.optString("count"));
                    if(!object.isNull("dataMoney")){
                        DataMoney dataMoney = JSON.parseObject(object.optString("dataMoney","") ,DataMoney.class);
                        rBase.put("DATAMONEY", dataMoney);
                    }
                }else if("FIND_PWD".equals(callname)){
                    // FIND_PWD reads its fields from a top-level resultBean object rather than
                    // from data, and throws to the catch when resultBean is missing.
                    JSONObject obj = jsonObject.getJSONObject("resultBean");
                    rBase.put("type",obj.optString("type"));
                    rBase.put("code",obj.optString("code"));
                } else if ("REGISTER".equals(callname)) {
                    // REGISTER stores data under memberId, the same key LOGIN uses.
                    rBase.put("memberId", jsonObject.optString("data"));
                } else if ("ListOfMemberProductBean".equals(callname)) {
                    // 可能会有数据
                    if(!jsonObject.isNull("products")){
                        new Gson();
                    }
                } else if ("PCUserBean".equals(callname)) {
                    if (!jsonObject.isNull("user")) {
                        PCUserBean user = new PCUserBean();
                        jsonObject.getJSONObject("user");
                        rBase.put("user", user);
                    }
                } else if ("User".equals(callname)) {
                    jsonObject.isNull("user");
                }
            }
            // 无论成功与否都写入code和message
            rBase.code = resultCode;
            rBase.message = message;
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rBase;
    }
    /**订单评价信息解析
     * @param context
     * @param cr     具体内容
     */
    public static ReviewResponse parseReviewResponse(Context context,String cr){
        // Null input gives a null result, while any other input returns a non-null ReviewResponse
        // even when parsing fails.
        ReviewResponse cRB = null;
        // 首先判断是否为空
        if (cr != null) {
            cRB = new ReviewResponse();
            try {
                com.alibaba.fastjson.JSONObject mJsonObject = com.alibaba.fastjson.JSONObject.parseObject(cr);
                String resultString = mJsonObject.getString("result");
                // resultCode is taken from inside the result object, but message and data are read
                // from the top level, unlike json2RB, which reads message from result.
                cRB.code = com.alibaba.fastjson.JSONObject.parseObject(resultString).getString("resultCode");
                cRB.message = mJsonObject.getString("message");
                // Each element of the data array becomes one ReviewSummaryBean in reviewGroups.
                cRB.reviewGroups = JSON.parseArray(mJsonObject.getString("data"), ReviewSummaryBean.class);
            } catch (Exception ex) {
                // A failure leaves the fields assigned before it, so code can be set while message
                // or reviewGroups stay unset.
                ex.printStackTrace();
            }
        }
        return cRB;
    }

}
