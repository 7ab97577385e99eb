/*
 * Turns JSON replies for flight features into response beans. Those features are annual tickets
 * (list, rule, detail and orders), a low-price calendar, an airport list, coupons, cash-back
 * scores and red-packet orders. Each parse method works the same way: a null reply gives null, and
 * otherwise it creates the response, parses the text as a JSONObject and copies the top-level code
 * and message, plus vmsg for the later ones. It then walks optional nested objects and arrays,
 * building new beans and lists. Every scalar goes through getJsonStringByKey and noNull, so it
 * arrives as a non-null string, "" when missing. A JSONException is printed and swallowed, so
 * callers get whatever was filled before it.
 */
package com.syvarex.yizhouyou.flight.util;

import android.content.Context;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.order.bean.PageInfo;
import com.syvarex.yizhouyou.flight.bean.AirportBean;
import com.syvarex.yizhouyou.flight.bean.AirportResponse;
import com.syvarex.yizhouyou.flight.bean.AnnualTicket;
import com.syvarex.yizhouyou.flight.bean.AnnualTicketCount;
import com.syvarex.yizhouyou.flight.bean.AnnualTicketDetailResponse;
import com.syvarex.yizhouyou.flight.bean.AnnualTicketGroup;
import com.syvarex.yizhouyou.flight.bean.AnnualTicketListResponse;
import com.syvarex.yizhouyou.flight.bean.AnnualTicketOrder;
import com.syvarex.yizhouyou.flight.bean.AnnualTicketOrderListResponse;
import com.syvarex.yizhouyou.flight.bean.AnnualTicketRule;
import com.syvarex.yizhouyou.flight.bean.CashBean;
import com.syvarex.yizhouyou.flight.bean.CashResponse;
import com.syvarex.yizhouyou.flight.bean.CouponBean;
import com.syvarex.yizhouyou.flight.bean.CouponProductBean;
import com.syvarex.yizhouyou.flight.bean.CouponResponse;
import com.syvarex.yizhouyou.flight.bean.LowerPriceCalendarBean;
import com.syvarex.yizhouyou.flight.bean.LowerPriceCalendarResponse;
import com.syvarex.yizhouyou.flight.bean.RedPacketOrderListBean;
import com.syvarex.yizhouyou.flight.bean.RedPacketOrderListResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Json解析需要检查异常情况，是否会返回｛｝，导致解析异常情况
 * 
 */
public class JsonUtils {

	/**
	 * Reads one value as text and never returns null. A null object, a missing key or a JSON null
	 * all give "", and any other value goes through getString and noNull. Android's org.json
	 * getString renders numbers and booleans as text, so {"code":0} gives "0" and {"code":null}
	 * gives "". Because every parse method reads its scalars here, callers can call equals on
	 * those fields without null checks.
	 */
	public static String getJsonStringByKey(JSONObject jsonObject, String key) {
		String str = "";
		// parseAirportResponse can pass null here when the reply has no "result" object, and this
		// check turns that into "".
		if (jsonObject == null) {
			return str;
		}
		// isNull is true both for an absent key and for an explicit JSON null, so neither reaches
		// getString, which throws for a missing key.
		if (!jsonObject.isNull(key)) {
			try {
				// noNull also maps the literal texts "null" and "(null)" to "", so
				// {"message":"null"} yields "" rather than the word.
				str = noNull(jsonObject.getString(key));
			} catch (JSONException e) {
				// The exception is only printed; str stays "" so the caller still receives an
				// empty value.
				e.printStackTrace();
			}
		}
		return str;
	}

	/**
	 * 年票查询
	 * 
	 * **/
	public static AnnualTicketListResponse parseAtResp(String response) {
		// Returns null only for a null response; any other input yields a response object, even
		// when parsing fails part way. In that case fields set before the failure keep their
		// values and later ones are never assigned here. pageInfo, the groups list and each nested
		// list are created only when their key is present and non-null, so callers must null-check
		// them before use.
		AnnualTicketListResponse annualTicketListResponse = null;
		if (response != null) {
			// The raw reply is written to standard output before parsing.
			System.out.println("年票查询结果：" + response);
			annualTicketListResponse = new AnnualTicketListResponse();
			try {
				// Throws JSONException for text that is not a JSON object, such as "" or "[]". The
				// catch below then returns the object with none of its fields assigned here.
				JSONObject jsonObject = new JSONObject(response);
				annualTicketListResponse.code = JsonUtils
						.getJsonStringByKey(jsonObject, "code");
				annualTicketListResponse.message = JsonUtils
						.getJsonStringByKey(jsonObject, "message");
				// 获取分页信息
				if (!jsonObject.isNull("pageInfo")) {
					annualTicketListResponse.pageInfo = new PageInfo();
					JSONObject pageInfoJo = jsonObject
							.getJSONObject("pageInfo");
					annualTicketListResponse.pageInfo.pageSize = JsonUtils
							.getJsonStringByKey(pageInfoJo, "pageSize");
					annualTicketListResponse.pageInfo.toPage = JsonUtils
							.getJsonStringByKey(pageInfoJo, "toPage");
					annualTicketListResponse.pageInfo.totalRecord = JsonUtils
							.getJsonStringByKey(pageInfoJo, "totalRecord");
					annualTicketListResponse.pageInfo.totalPage = JsonUtils
							.getJsonStringByKey(pageInfoJo, "totalPage");
					annualTicketListResponse.pageInfo.curPage = JsonUtils
							.getJsonStringByKey(pageInfoJo, "curPage");
				}
				// Three levels nest here: each group (a departure and arrival city pair) holds
				// counts, and each count holds tickets. A group without "annualTicketCounts", or a
				// count without "annualTickets", keeps that list null rather than empty.
				if (!jsonObject.isNull("annualTicketGroups")) {
					annualTicketListResponse.annualTicketGroups = new ArrayList<AnnualTicketGroup>();
					JSONArray annualTicketGroupsJa = jsonObject
							.getJSONArray("annualTicketGroups");
					for (int i = 0; i < annualTicketGroupsJa.length(); i++) {
						AnnualTicketGroup annualTicketGroup = new AnnualTicketGroup();
						// getJSONObject throws if an element is not an object, such as a number in
						// the array. The outer catch then ends the whole parse, and the groups
						// already added stay in the list.
						JSONObject annualTicketRuleJo = annualTicketGroupsJa
								.getJSONObject(i);
						annualTicketGroup.departureCity = JsonUtils
								.getJsonStringByKey(annualTicketRuleJo,
										"departureCity");
						annualTicketGroup.arrivalCity = JsonUtils
								.getJsonStringByKey(annualTicketRuleJo,
										"arrivalCity");
						if (!annualTicketRuleJo.isNull("annualTicketCounts")) {
							annualTicketGroup.annualTicketCounts = new ArrayList<AnnualTicketCount>();
							JSONArray annualTicketCountsJa = annualTicketRuleJo
									.getJSONArray("annualTicketCounts");
							for (int j = 0; j < annualTicketCountsJa.length(); j++) {
								AnnualTicketCount annualTicketCount = new AnnualTicketCount();
								JSONObject annualTicketCountsJo = annualTicketCountsJa
										.getJSONObject(j);
								// ticketCount is read at this level and again inside each ticket
								// from a separate key, and the two values are not compared.
								annualTicketCount.ticketCount = JsonUtils
										.getJsonStringByKey(
												annualTicketCountsJo,
												"ticketCount");
								if (!annualTicketCountsJo
										.isNull("annualTickets")) {
									annualTicketCount.annualTickets = new ArrayList<AnnualTicket>();
									JSONArray annualTicketsJa = annualTicketCountsJo
											.getJSONArray("annualTickets");
									for (int k = 0; k < annualTicketsJa.length(); k++) {
										AnnualTicket annualTicket = new AnnualTicket();
										JSONObject annualTicketsJo = annualTicketsJa
												.getJSONObject(k);
										annualTicket.id = JsonUtils
												.getJsonStringByKey(
														annualTicketsJo, "id");
										annualTicket.yearTicketCode = JsonUtils
												.getJsonStringByKey(
														annualTicketsJo,
														"yearTicketCode");
										annualTicket.departureCity = JsonUtils
												.getJsonStringByKey(
														annualTicketsJo,
														"departureCity");
										annualTicket.arrivalCity = JsonUtils
												.getJsonStringByKey(
														annualTicketsJo,
														"arrivalCity");
										annualTicket.classType = JsonUtils
												.getJsonStringByKey(
														annualTicketsJo,
														"classType");
										annualTicket.travelType = JsonUtils
												.getJsonStringByKey(
														annualTicketsJo,
														"travelType");
										annualTicket.currencyCode = JsonUtils
												.getJsonStringByKey(
														annualTicketsJo,
														"currencyCode");
										annualTicket.price = JsonUtils
												.getJsonStringByKey(
														annualTicketsJo,
														"price");
										annualTicket.discount = JsonUtils
												.getJsonStringByKey(
														annualTicketsJo,
														"discount");
										annualTicket.ticketCount = JsonUtils
												.getJsonStringByKey(
														annualTicketsJo,
														"ticketCount");
										annualTicketCount.annualTickets
												.add(annualTicket);
									}
								}
								// The count is appended only after its tickets are read. An
								// exception while reading tickets jumps to the outer catch, so
								// neither this count nor its group is added.
								annualTicketGroup.annualTicketCounts
										.add(annualTicketCount);
							}
						}
						annualTicketListResponse.annualTicketGroups
								.add(annualTicketGroup);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return annualTicketListResponse;
	}

	/**
	 * 年票规则查询
	 * */
	public static AnnualTicketRule parseAtRuleResp(String response) {
		// Follows the same null and partial-result rules as parseAtResp. code and message come
		// from the top level, while id, yearTicketCode, condition and describe come from the
		// nested "rule" object. Without "rule" those four fields are not assigned here.
		AnnualTicketRule annualTicketRule = null;
		if (response != null) {
			System.out.println("年票票规查询结果：" + response);
			annualTicketRule = new AnnualTicketRule();
			try {
				JSONObject jsonObject = new JSONObject(response);
				annualTicketRule.code = JsonUtils.getJsonStringByKey(
						jsonObject, "code");
				annualTicketRule.message = JsonUtils.getJsonStringByKey(
						jsonObject, "message");
				// A "rule" value that is not an object makes getJSONObject throw, and the catch
				// leaves code and message set but the rule fields unassigned.
				if (!jsonObject.isNull("rule")) {
					JSONObject annualTicketRuleJo = jsonObject
							.getJSONObject("rule");

					annualTicketRule.id = JsonUtils.getJsonStringByKey(
							annualTicketRuleJo, "id");
					annualTicketRule.yearTicketCode = JsonUtils
							.getJsonStringByKey(annualTicketRuleJo,
									"yearTicketCode");
					annualTicketRule.condition = JsonUtils.getJsonStringByKey(
							annualTicketRuleJo, "condition");
					annualTicketRule.describe = JsonUtils.getJsonStringByKey(
							annualTicketRuleJo, "describe");
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return annualTicketRule;
	}

	/**
	 * 年票详情查询
	 * */
	public static AnnualTicketDetailResponse parseAtDetailResp(String response) {
		// Copies the nested "annualTicket" object into one AnnualTicket and attaches it only after
		// every field is read. annualTicket therefore stays unassigned both when the key is absent
		// and when parsing fails inside it. Null input returns null.
		AnnualTicketDetailResponse annualTicketDetailResponse = null;
		if (response != null) {
			System.out.println("年票明細查询结果：" + response);
			annualTicketDetailResponse = new AnnualTicketDetailResponse();
			try {
				JSONObject jsonObject = new JSONObject(response);
				annualTicketDetailResponse.code = JsonUtils
						.getJsonStringByKey(jsonObject, "code");
				annualTicketDetailResponse.message = JsonUtils
						.getJsonStringByKey(jsonObject, "message");
				if (!jsonObject.isNull("annualTicket")) {
					// More fields are read here than in parseAtResp, including sale and return
					// validity, flight numbers, price codes, fees, tax and total, so tickets built
					// by parseAtResp leave these fields unassigned.
					AnnualTicket annualTicket = new AnnualTicket();
					JSONObject annualTicketJo = jsonObject
							.getJSONObject("annualTicket");
					annualTicket.id = JsonUtils.getJsonStringByKey(
							annualTicketJo, "id");
					annualTicket.yearTicketCode = JsonUtils.getJsonStringByKey(
							annualTicketJo, "yearTicketCode");
					annualTicket.departureCity = JsonUtils.getJsonStringByKey(
							annualTicketJo, "departureCity");
					annualTicket.arrivalCity = JsonUtils.getJsonStringByKey(
							annualTicketJo, "arrivalCity");
					annualTicket.classType = JsonUtils.getJsonStringByKey(
							annualTicketJo, "classType");
					annualTicket.classCode = JsonUtils.getJsonStringByKey(
							annualTicketJo, "classCode");
					annualTicket.travelType = JsonUtils.getJsonStringByKey(
							annualTicketJo, "travelType");
					annualTicket.saleValidFrom = JsonUtils.getJsonStringByKey(
							annualTicketJo, "saleValidFrom");
					annualTicket.saleValidTo = JsonUtils.getJsonStringByKey(
							annualTicketJo, "saleValidTo");
					annualTicket.currencyCode = JsonUtils.getJsonStringByKey(
							annualTicketJo, "currencyCode");
					annualTicket.price = JsonUtils.getJsonStringByKey(
							annualTicketJo, "price");
					annualTicket.discount = JsonUtils.getJsonStringByKey(
							annualTicketJo, "discount");
					annualTicket.status = JsonUtils.getJsonStringByKey(
							annualTicketJo, "status");
					annualTicket.cooperrationAccountNo = JsonUtils
							.getJsonStringByKey(annualTicketJo,
									"cooperrationAccountNo");
					annualTicket.ticketCount = JsonUtils.getJsonStringByKey(
							annualTicketJo, "ticketCount");
					annualTicket.passengerCount = JsonUtils.getJsonStringByKey(
							annualTicketJo, "passengerCount");
					annualTicket.returnValidFrom = JsonUtils
							.getJsonStringByKey(annualTicketJo,
									"returnValidFrom");
					annualTicket.returnValidTo = JsonUtils.getJsonStringByKey(
							annualTicketJo, "returnValidTo");
					annualTicket.validFltno = JsonUtils.getJsonStringByKey(
							annualTicketJo, "validFltno");
					annualTicket.unvalidFltno = JsonUtils.getJsonStringByKey(
							annualTicketJo, "unvalidFltno");
					annualTicket.applicableDay = JsonUtils
							.getJsonStringByKey(annualTicketJo, "applicableDay");
					annualTicket.standardCode = JsonUtils.getJsonStringByKey(
							annualTicketJo, "standardCode");
					annualTicket.priceBase = JsonUtils.getJsonStringByKey(
							annualTicketJo, "priceBase");
					annualTicket.priceCode = JsonUtils.getJsonStringByKey(
							annualTicketJo, "priceCode");
					annualTicket.osiRemark = JsonUtils.getJsonStringByKey(
							annualTicketJo, "osiRemark");
					annualTicket.refundFee = JsonUtils.getJsonStringByKey(
							annualTicketJo, "refundFee");
					annualTicket.priceListCode = JsonUtils.getJsonStringByKey(
							annualTicketJo, "priceListCode");
					annualTicket.tax = JsonUtils.getJsonStringByKey(
							annualTicketJo, "tax");
					annualTicket.totalAmount = JsonUtils.getJsonStringByKey(
							annualTicketJo, "totalAmount");
					// Assigning last means a partly read ticket is never attached to the response.
					annualTicketDetailResponse.annualTicket = annualTicket;
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return annualTicketDetailResponse;
	}

	/**
	 * 订单列表查询的解析
	 * */
	public static AnnualTicketOrderListResponse parseAtOrderListResp(
			String response) {
		// Unlike the annual ticket queries above, this reply is not logged. The same null and
		// partial-result rules apply: pageInfo and annualTicketOrders are only created when their
		// keys are present and non-null.
		AnnualTicketOrderListResponse annualTicketOrderListResponse = null;
		if (response != null) {
			annualTicketOrderListResponse = new AnnualTicketOrderListResponse();
			try {
				JSONObject jsonObject = new JSONObject(response);
				annualTicketOrderListResponse.code = JsonUtils
						.getJsonStringByKey(jsonObject, "code");
				annualTicketOrderListResponse.message = JsonUtils
						.getJsonStringByKey(jsonObject, "message");
				// 获取分页信息
				if (!jsonObject.isNull("pageInfo")) {
					annualTicketOrderListResponse.pageInfo = new PageInfo();
					JSONObject pageInfoJo = jsonObject
							.getJSONObject("pageInfo");
					annualTicketOrderListResponse.pageInfo.pageSize = JsonUtils
							.getJsonStringByKey(pageInfoJo, "pageSize");
					annualTicketOrderListResponse.pageInfo.toPage = JsonUtils
							.getJsonStringByKey(pageInfoJo, "toPage");
					annualTicketOrderListResponse.pageInfo.totalRecord = JsonUtils
							.getJsonStringByKey(pageInfoJo, "totalRecord");
					annualTicketOrderListResponse.pageInfo.totalPage = JsonUtils
							.getJsonStringByKey(pageInfoJo, "totalPage");
					annualTicketOrderListResponse.pageInfo.curPage = JsonUtils
							.getJsonStringByKey(pageInfoJo, "curPage");
				}

				if (!jsonObject.isNull("annualTicketOrders")) {
					annualTicketOrderListResponse.annualTicketOrders = new ArrayList<AnnualTicketOrder>();
					JSONArray jsonArray = jsonObject
							.getJSONArray("annualTicketOrders");
					for (int i = 0; i < jsonArray.length(); i++) {
						// Each order object is read into a new AnnualTicketOrder and appended in
						// array order, so list positions match the reply. A non-object element
						// stops the parse, and the orders read so far are kept.
						JSONObject jsonObject2 = jsonArray.getJSONObject(i);
						AnnualTicketOrder annualTicketOrder = new AnnualTicketOrder();
						annualTicketOrder.id = JsonUtils.getJsonStringByKey(
								jsonObject2, "id");
						annualTicketOrder.annualOrderNum = JsonUtils
								.getJsonStringByKey(jsonObject2,
										"annualOrderNum");
						annualTicketOrder.yearTicketCode = JsonUtils
								.getJsonStringByKey(jsonObject2,
										"yearTicketCode");
						annualTicketOrder.departureCity = JsonUtils
								.getJsonStringByKey(jsonObject2, "departureCity");
						annualTicketOrder.arrivalCity = JsonUtils
								.getJsonStringByKey(jsonObject2, "arrivalCity");
						annualTicketOrder.classType = JsonUtils
								.getJsonStringByKey(jsonObject2, "classType");
						annualTicketOrder.classCode = JsonUtils
								.getJsonStringByKey(jsonObject2, "classCode");
						annualTicketOrder.travelType = JsonUtils
								.getJsonStringByKey(jsonObject2, "travelType");
						annualTicketOrder.validFrom = JsonUtils
								.getJsonStringByKey(jsonObject2, "validFrom");
						annualTicketOrder.validTo = JsonUtils
								.getJsonStringByKey(jsonObject2, "validTo");
						annualTicketOrder.currencyCode = JsonUtils
								.getJsonStringByKey(jsonObject2, "currencyCode");
						annualTicketOrder.price = JsonUtils
								.getJsonStringByKey(jsonObject2, "price");
						annualTicketOrder.orderStatus = JsonUtils
								.getJsonStringByKey(jsonObject2, "orderStatus");
						annualTicketOrder.payStatus = JsonUtils
								.getJsonStringByKey(jsonObject2, "payStatus");
						annualTicketOrder.bookingTime = JsonUtils
								.getJsonStringByKey(jsonObject2, "bookingTime");
						annualTicketOrder.ticketCount = JsonUtils
								.getJsonStringByKey(jsonObject2, "ticketCount");
						// remainingNum, expired and the status fields are kept as raw strings; no
						// comparison or arithmetic is done on them here.
						annualTicketOrder.remainingNum = JsonUtils
								.getJsonStringByKey(jsonObject2, "remainingNum");
						annualTicketOrder.passengerCount = JsonUtils
								.getJsonStringByKey(jsonObject2,
										"passengerCount");
						annualTicketOrder.device = JsonUtils
								.getJsonStringByKey(jsonObject2, "device");
						annualTicketOrder.totalAmount = JsonUtils
								.getJsonStringByKey(jsonObject2, "totalAmount");
						annualTicketOrder.memberId = JsonUtils
								.getJsonStringByKey(jsonObject2, "memberId");
						annualTicketOrder.tax = JsonUtils.getJsonStringByKey(
								jsonObject2, "tax");
						annualTicketOrder.expired = JsonUtils
								.getJsonStringByKey(jsonObject2, "expired");
						annualTicketOrder.origin = JsonUtils
								.getJsonStringByKey(jsonObject2, "origin");
						annualTicketOrderListResponse.annualTicketOrders
								.add(annualTicketOrder);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return annualTicketOrderListResponse;
	}

	/**
	 * 解析某年某月--某年某月的降价日历格子信息
	 * **/
	public static LowerPriceCalendarResponse parseLowerPriceCalendarResponse(
			String response) {
		// Builds one LowerPriceCalendarBean per element of "lowerPriceList", and calendarBeans
		// stays null when that key is missing. Besides code and message, vmsg is also copied. Null
		// input returns null.
		LowerPriceCalendarResponse lowerPriceCalendarResponse = null;
		if (response != null) {
			lowerPriceCalendarResponse = new LowerPriceCalendarResponse();
			try {
				JSONObject jsonObject = new JSONObject(response);
				lowerPriceCalendarResponse.code = JsonUtils
						.getJsonStringByKey(jsonObject, "code");
				lowerPriceCalendarResponse.message = JsonUtils
						.getJsonStringByKey(jsonObject, "message");
				lowerPriceCalendarResponse.vmsg = JsonUtils
						.getJsonStringByKey(jsonObject, "vmsg");
				if (!jsonObject.isNull("lowerPriceList")) {
					lowerPriceCalendarResponse.calendarBeans = new ArrayList<LowerPriceCalendarBean>();
					JSONArray jsonArray = jsonObject
							.getJSONArray("lowerPriceList");
					for (int i = 0; i < jsonArray.length(); i++) {
						LowerPriceCalendarBean lowerPriceCalendarBean = new LowerPriceCalendarBean();
						JSONObject jsonObject2 = jsonArray.getJSONObject(i);
						lowerPriceCalendarBean.amount = JsonUtils
								.getJsonStringByKey(jsonObject2, "amount");
						lowerPriceCalendarBean.arrAirport = JsonUtils
								.getJsonStringByKey(jsonObject2, "arrAirport");
						lowerPriceCalendarBean.deptAirport = JsonUtils
								.getJsonStringByKey(jsonObject2, "deptAirport");
						lowerPriceCalendarBean.deptDate = JsonUtils
								.getJsonStringByKey(jsonObject2, "deptDate");
						lowerPriceCalendarBean.createDate = JsonUtils
								.getJsonStringByKey(jsonObject2, "createDate");
						lowerPriceCalendarBean.currencyCode = JsonUtils
								.getJsonStringByKey(jsonObject2, "currencyCode");
						// price is plain string concatenation with no separator or number
						// formatting. currencyCode "CNY" with amount "680" gives "CNY680", and
						// amount "680.5" gives "CNY680.5". If both keys are missing, price is "".
						lowerPriceCalendarBean.price = lowerPriceCalendarBean.currencyCode
								+ lowerPriceCalendarBean.amount;
						lowerPriceCalendarResponse.calendarBeans
								.add(lowerPriceCalendarBean);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return lowerPriceCalendarResponse;
	}

	/**
	 * 解析国际机票航班搜索获取机场列表
	 * **/
	public static AirportResponse parseAirportResponse(Context context,
			String response) {
		// Sorts every airport in "data" into lists. airportBeans gets every entry, domAirportBeans
		// and interAirportBeans split them by countryType, and the two hot lists receive new beans
		// for entries whose cityType is not "0". The context is used only to load the hot-city
		// label text from resources.
		AirportResponse airportResponse = null;
		if (response != null) {
			airportResponse = new AirportResponse();
			try {
				JSONObject jsonObject = new JSONObject(response);
				// The result code comes from the nested "result" object's "resultCode", not from a
				// top-level "code". opt gives null when "result" is missing, and
				// getJsonStringByKey then returns "".
				airportResponse.code = JsonUtils.getJsonStringByKey(
						(JSONObject) jsonObject.opt("result"), "resultCode");
				airportResponse.message = JsonUtils.getJsonStringByKey(
						jsonObject, "message");
				airportResponse.vmsg = JsonUtils.getJsonStringByKey(jsonObject,
						"vmsg");
				if (!jsonObject.isNull("data")) {
					JSONArray jsonArray = jsonObject.getJSONArray("data");
					// The five lists are allocated together and only when "data" is non-null; when
					// it is missing, every list is null rather than empty.
					airportResponse.airportBeans = new ArrayList<AirportBean>();
					airportResponse.hotDomAirportBeans = new ArrayList<AirportBean>();
					airportResponse.domAirportBeans = new ArrayList<AirportBean>();
					airportResponse.hotInterAirportBeans = new ArrayList<AirportBean>();
					airportResponse.interAirportBeans = new ArrayList<AirportBean>();

					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject2 = jsonArray.getJSONObject(i);
						AirportBean airportBean = new AirportBean();
						airportBean.id = JsonUtils.getJsonStringByKey(
								jsonObject2, "id");
						airportBean.cityName = JsonUtils.getJsonStringByKey(
								jsonObject2, "cityName");
						airportBean.airportName = JsonUtils.getJsonStringByKey(
								jsonObject2, "airportName");
						airportBean.airportCode = JsonUtils.getJsonStringByKey(
								jsonObject2, "airportCode");
						airportBean.pinYinJ = JsonUtils.getJsonStringByKey(
								jsonObject2, "pinYinJ");
						airportBean.pinYinQ = JsonUtils.getJsonStringByKey(
								jsonObject2, "pinYinQ");
						// Must run after pinYinQ is read, since the name is derived from it.
						// pinYinQ is never null here because getJsonStringByKey returns "" at
						// worst.
						airportBean.englishName = getEnglishName(airportBean.pinYinQ);
						// The first letter of the full pinyin, upper-cased, for example "beijing"
						// gives "B". An empty pinYinQ gives an empty letter.
						airportBean.firstLetter = airportBean.pinYinQ.length() > 0 ? airportBean.pinYinQ
								.substring(0, 1).toUpperCase() : "";
						airportBean.cityType = JsonUtils.getJsonStringByKey(
								jsonObject2, "cityType");
						airportBean.countryType = JsonUtils.getJsonStringByKey(
								jsonObject2, "countryType");
						// Every entry is added here before classification, so an entry whose
						// countryType is neither "D" nor "I" (including "") appears only in
						// airportBeans.
						airportResponse.airportBeans.add(airportBean);
						// countryType is compared ignoring case, so "d" counts as domestic and "i"
						// as international. cityType is compared exactly, so any value but "0",
						// even "" for a missing key, marks the airport as hot. For example,
						// countryType "D" with cityType "1" puts the bean in domAirportBeans and a
						// second bean in hotDomAirportBeans.
						if (airportBean.countryType.equalsIgnoreCase("D")) {
							airportBean.isInter = false;
							airportResponse.domAirportBeans.add(airportBean);
							if (!airportBean.cityType.equals("0")) {
								// The hot entry is a separate object built from the parsed fields
								// plus the hot-city resource text, so setting a field on it does
								// not change the bean in the domestic list.
								AirportBean airportBean2 = new AirportBean(
										airportBean.id, airportBean.cityName,
										airportBean.airportName,
										airportBean.airportCode,
										airportBean.pinYinQ,
										airportBean.englishName,
										airportBean.pinYinJ, context
												.getString(R.string.schedule_hot_city),
										airportBean.cityType,
										airportBean.languageFlag,
										airportBean.countryType, false);
								airportBean2.isInter = false;
								airportResponse.hotDomAirportBeans
										.add(airportBean2);
							}
						} else if (airportBean.countryType.equalsIgnoreCase("I")) {
							// International entries are flagged isInter true, and their hot copy
							// receives true as the final constructor argument, where the domestic
							// copy receives false.
							airportBean.isInter = true;
							airportResponse.interAirportBeans.add(airportBean);
							if (!airportBean.cityType.equals("0")) {
								AirportBean airportBean2 = new AirportBean(
										airportBean.id, airportBean.cityName,
										airportBean.airportName,
										airportBean.airportCode,
										airportBean.pinYinQ, airportBean.pinYinJ,
										airportBean.englishName, context
												.getString(R.string.schedule_hot_city),
										airportBean.cityType,
										airportBean.languageFlag,
										airportBean.countryType, true);
								airportResponse.hotInterAirportBeans
										.add(airportBean2);
							}
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return airportResponse;
	}

	/**
	 * Maps a full pinyin to a display name for a fixed set of places, ignoring case, so "TaiBei"
	 * gives "Taipei". Any other input, such as "shanghai", is returned unchanged. pinYinQ must not
	 * be null, since equalsIgnoreCase is called on it.
	 */
	private static String getEnglishName(String pinYinQ) {
		String englishName = pinYinQ;
		if (pinYinQ.equalsIgnoreCase("xianggang")) {
			englishName = "Hong Kong";
		} else if (pinYinQ.equalsIgnoreCase("balidao")) {
			englishName = "Bali";
		} else if (pinYinQ.equalsIgnoreCase("mangu")) {
			englishName = "Bangkok";
		} else if (pinYinQ.equalsIgnoreCase("chongsheng")) {
			englishName = "Okinawa";
		} else if (pinYinQ.equalsIgnoreCase("huzhiming")) {
			englishName = "胡志明市";
		} else if (pinYinQ.equalsIgnoreCase("henei")) {
			englishName = "Hanoi";
		} else if (pinYinQ.equalsIgnoreCase("taibei")) {
			englishName = "Taipei";
		} else if (pinYinQ.equalsIgnoreCase("male")) {
			englishName = "Male";
		} else if (pinYinQ.equalsIgnoreCase("luerdao")) {
			englishName = "Kagoshima";
		}

		return englishName;
	}

	/**
	 * 解析3份多份机票抵用券
	 * **/
	public static CouponResponse parseCouponProductResponse(String response) {
		// Reads "productBeans" into couponProductBeans in array order, and also into
		// threeCouponProductBeans, which holds at most the first three. Both lists are created
		// together and stay null when that key is missing. Null input returns null.
		CouponResponse couponResponse = null;
		if (response != null) {
			couponResponse = new CouponResponse();
			try {
				JSONObject jsonObject = new JSONObject(response);
				couponResponse.code = JsonUtils.getJsonStringByKey(jsonObject,
						"code");
				couponResponse.message = JsonUtils.getJsonStringByKey(
						jsonObject, "message");
				couponResponse.vmsg = JsonUtils.getJsonStringByKey(jsonObject,
						"vmsg");
				if (!jsonObject.isNull("productBeans")) {
					JSONArray jsonArray = jsonObject
							.getJSONArray("productBeans");
					couponResponse.couponProductBeans = new ArrayList<CouponProductBean>();
					couponResponse.threeCouponProductBeans = new ArrayList<CouponProductBean>();
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject2 = jsonArray.getJSONObject(i);
						CouponProductBean couponProductBean = new CouponProductBean();
						couponProductBean.id = JsonUtils.getJsonStringByKey(
								jsonObject2, "id");
						couponProductBean.memberId = JsonUtils
								.getJsonStringByKey(jsonObject2, "memberId");
						couponProductBean.productcode = JsonUtils
								.getJsonStringByKey(jsonObject2, "productcode");
						couponProductBean.createdate = JsonUtils
								.getJsonStringByKey(jsonObject2, "createdate");
						couponProductBean.outdate = JsonUtils
								.getJsonStringByKey(jsonObject2, "outdate");
						couponProductBean.isused = JsonUtils
								.getJsonStringByKey(jsonObject2, "isused");
						couponProductBean.source = JsonUtils
								.getJsonStringByKey(jsonObject2, "source");
						couponProductBean.type = JsonUtils
								.getJsonStringByKey(jsonObject2, "type");
						couponProductBean.couponsCode = JsonUtils
								.getJsonStringByKey(jsonObject2, "couponsCode");
						couponProductBean.amount = JsonUtils
								.getJsonStringByKey(jsonObject2, "amount");
						couponProductBean.productName = JsonUtils
								.getJsonStringByKey(jsonObject2, "productName");
						couponProductBean.price = JsonUtils
								.getJsonStringByKey(jsonObject2, "price");

						couponResponse.couponProductBeans.add(couponProductBean);
						// The cut is by index. With five products, indices 0, 1 and 2 go into both
						// lists and 3 and 4 only into the full list; with two products, both lists
						// hold the same two beans. The same instances sit in both lists, not
						// copies.
						if (i < 3) {
							couponResponse.threeCouponProductBeans
									.add(couponProductBean);
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return couponResponse;
	}

	/**
	 * 解析国际机票校验抵用券
	 * **/
	public static CouponResponse parseVerifyCouponResponse(String response) {
		// Fills couponBean from the "planeCouponBean" object when present; otherwise only code,
		// message and vmsg are assigned. The bean's own "code" is read from the nested object and
		// is separate from the response's top-level code.
		CouponResponse couponResponse = null;
		if (response != null) {
			couponResponse = new CouponResponse();
			try {
				JSONObject jsonObject = new JSONObject(response);
				couponResponse.code = JsonUtils.getJsonStringByKey(jsonObject,
						"code");
				couponResponse.message = JsonUtils.getJsonStringByKey(
						jsonObject, "message");
				couponResponse.vmsg = JsonUtils.getJsonStringByKey(jsonObject,
						"vmsg");
				if (!jsonObject.isNull("planeCouponBean")) {
					// The bean is attached before its fields are read, so a failure inside leaves
					// a couponBean with only some fields assigned.
					couponResponse.couponBean = new CouponBean();
					JSONObject jsonObject2 = jsonObject
							.getJSONObject("planeCouponBean");
					couponResponse.couponBean.code = JsonUtils
							.getJsonStringByKey(jsonObject2, "code");
					couponResponse.couponBean.couponName = JsonUtils
							.getJsonStringByKey(jsonObject2, "couponName");
					couponResponse.couponBean.couponMoney = JsonUtils
							.getJsonStringByKey(jsonObject2, "couponMoney");
					couponResponse.couponBean.couponType = JsonUtils
							.getJsonStringByKey(jsonObject2, "couponType");
					couponResponse.couponBean.endTime = JsonUtils
							.getJsonStringByKey(jsonObject2, "endTime");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return couponResponse;
	}

	/**
	 * 返现查询
	 * 
	 * **/
	public static CashResponse parseCashResponse(String response) {
		// Copies the "score" object into cashBean. Totals and balances are kept as strings exactly
		// as sent, so a caller doing arithmetic must parse them and handle "" for missing keys.
		CashResponse cashResponse = null;
		if (response != null) {
			cashResponse = new CashResponse();
			try {
				JSONObject jsonObject = new JSONObject(response);
				cashResponse.code = JsonUtils
						.getJsonStringByKey(jsonObject, "code");
				cashResponse.message = JsonUtils.getJsonStringByKey(jsonObject,
						"message");
				cashResponse.vmsg = JsonUtils
						.getJsonStringByKey(jsonObject, "vmsg");
				if (!jsonObject.isNull("score")) {
					// As with the coupon bean, cashBean is attached first, so a failure partway
					// through leaves it partly filled.
					cashResponse.cashBean = new CashBean();
					JSONObject jsonObject2 = jsonObject
							.getJSONObject("score");
					cashResponse.cashBean.id = JsonUtils
							.getJsonStringByKey(jsonObject2, "id");
					cashResponse.cashBean.memberId = JsonUtils
							.getJsonStringByKey(jsonObject2, "memberId");
					cashResponse.cashBean.totalScore = JsonUtils
							.getJsonStringByKey(jsonObject2, "totalScore");
					cashResponse.cashBean.inuseScore = JsonUtils
							.getJsonStringByKey(jsonObject2, "inuseScore");
					cashResponse.cashBean.rednvelopeTotalMoney = JsonUtils
							.getJsonStringByKey(jsonObject2, "rednvelopeTotalMoney");
					cashResponse.cashBean.inuserednvelopeMoney = JsonUtils
							.getJsonStringByKey(jsonObject2, "inuserednvelopeMoney");
					cashResponse.cashBean.grade = JsonUtils.getJsonStringByKey(
							jsonObject2, "grade");
					cashResponse.cashBean.scoreType = JsonUtils.getJsonStringByKey(
							jsonObject2, "scoreType");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return cashResponse;
	}
	
	/**
	 * 红包订单
	 * 
	 * **/
	public static RedPacketOrderListResponse parseRedPacketOrderListResponse(String response) {
		// Builds one bean per element of "redPacketOrderListBean", keeping poolCode, invalidDate
		// and quotAmount. The list stays null when the key is missing, and null input returns
		// null.
		RedPacketOrderListResponse RedPacketOrderListResponse = null;
		if (response != null) {
			// The local variable shares its class's name. In these expressions Java resolves the
			// name to the variable, so the assignments below set fields of this instance.
			RedPacketOrderListResponse = new RedPacketOrderListResponse();
			try {
				JSONObject jsonObject = new JSONObject(response);
				RedPacketOrderListResponse.code = JsonUtils
						.getJsonStringByKey(jsonObject, "code");
				RedPacketOrderListResponse.message = JsonUtils.getJsonStringByKey(jsonObject,
						"message");
				RedPacketOrderListResponse.vmsg = JsonUtils
						.getJsonStringByKey(jsonObject, "vmsg");
				if (!jsonObject.isNull("redPacketOrderListBean")) {
					JSONArray jsonArray = jsonObject
							.getJSONArray("redPacketOrderListBean");
					RedPacketOrderListResponse.redPacketOrderListBeans = new ArrayList<RedPacketOrderListBean>();
					// Elements are appended in array order; a non-object element stops the loop
					// through the catch, and the beans read so far remain.
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject2 = jsonArray.getJSONObject(i);
						RedPacketOrderListBean redPacketOrderListBean = new RedPacketOrderListBean();
						redPacketOrderListBean.poolCode = JsonUtils
								.getJsonStringByKey(jsonObject2, "poolCode");
						redPacketOrderListBean.invalidDate = JsonUtils
								.getJsonStringByKey(jsonObject2, "invalidDate");
						redPacketOrderListBean.quotAmount = JsonUtils
								.getJsonStringByKey(jsonObject2, "quotAmount");
						RedPacketOrderListResponse.redPacketOrderListBeans.add(redPacketOrderListBean);

					}

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return RedPacketOrderListResponse;
	}

	/**
	 * Turns null and the exact texts "null" and "(null)" into "", and returns everything else as
	 * is. The check is case-sensitive, so "NULL" or " null" pass through unchanged.
	 */
	public static String noNull(String str) {
		if (str == null || str.equals("null") || str.equals("(null)")) {

			return "";
		}
		return str;
	}

}
