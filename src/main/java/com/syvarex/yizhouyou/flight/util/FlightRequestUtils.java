/*
 * Turns a delivery-address request into form body parameters on the supplied params object,
 * picking which parameters to add from the request's command string. SAVE adds seven
 * invoiceAddress fields, EDIT adds the same seven plus the record id, DELETE adds only the id, and
 * SEARCH adds none. An XML string mirroring the address fields is assembled alongside. The same
 * params instance passed in is returned.
 */
package com.syvarex.yizhouyou.flight.util;

import com.syvarex.yizhouyou.common.bean.PCRequestParams;
import com.syvarex.yizhouyou.flight.bean.DeliveryRequest;

public class FlightRequestUtils {

	/**
	 * Mutates params in place; dReq and dReq.comemend must be non-null because comemend.equals is
	 * called directly and would throw NullPointerException, and dReq.deliveryInfo must be non-null
	 * for all four recognised commands.
	 */
	public static PCRequestParams HdRequestXml(DeliveryRequest dReq,
			PCRequestParams params) {
		String deliveryRequest = "<DeliveryRequest commend=\"" + dReq.comemend
				+ "\">";
		deliveryRequest += "<DeliveryBeans>";
		
			// Commands match exact, case-sensitive literals; the checks are separate ifs, but the
			// literals differ, so at most one branch runs and any other value leaves params
			// unchanged.
			if (dReq.comemend.equals("SAVE")) {
				// invoiceType and deliveryType below are both filled from
				// deliveryInfo.deliveryType, so here the two parameters carry the same value.
				params.addBodyParameter("invoiceAddress.invoiceType",
						dReq.deliveryInfo.deliveryType);
				//手机号
				params.addBodyParameter("invoiceAddress.contractMobile",
						dReq.deliveryInfo.mobilePhone);
				//收件人名字
				params.addBodyParameter("invoiceAddress.contractUser",
						dReq.deliveryInfo.receiver);
				// 详情地址
				params.addBodyParameter("invoiceAddress.detailedAddress",
						dReq.deliveryInfo.deliveryAddress);
				// 邮编
				params.addBodyParameter("invoiceAddress.postcode",
						dReq.deliveryInfo.zipCode);
				params.addBodyParameter("invoiceAddress.memberId",
						dReq.deliveryInfo.memberId);
				params.addBodyParameter("invoiceAddress.deliveryType",
						dReq.deliveryInfo.deliveryType);
				
				
				deliveryRequest += "<DeliveryBeans createUser=\""
						+ dReq.deliveryInfo.createUser + "\" deliveryAddress=\""
						+ dReq.deliveryInfo.deliveryAddress + "\" deliveryObjects=\""
						+ dReq.deliveryInfo.deliveryObjects + "\" deliveryType=\""
						+ dReq.deliveryInfo.deliveryType + "\" memberId=\""
						+ dReq.deliveryInfo.memberId + "\" mobilePhone=\""
						+ dReq.deliveryInfo.mobilePhone + "\" receiver=\""
						+ dReq.deliveryInfo.receiver + "\" remark=\""
						+ dReq.deliveryInfo.remark + "\" zipCode=\""
						+ dReq.deliveryInfo.zipCode + "\"/>";
			}

			// SEARCH adds no body parameters; only the memberId attribute goes into the XML
			// string.
			if (dReq.comemend.equals("SEARCH")) {
				deliveryRequest += "<DeliveryBeans memberId=\""
						+ dReq.deliveryInfo.memberId + "\"/>";
				
			}

			if (dReq.comemend.equals("EDIT")) {
				
				// EDIT sends everything SAVE sends, plus invoiceAddress.id taken from
				// deliveryInfo.id.
				params.addBodyParameter("invoiceAddress.id",dReq.deliveryInfo.id);
				
				params.addBodyParameter("invoiceAddress.invoiceType",
						dReq.deliveryInfo.deliveryType);
				//手机号
				params.addBodyParameter("invoiceAddress.contractMobile",
						dReq.deliveryInfo.mobilePhone);
				//收件人名字
				params.addBodyParameter("invoiceAddress.contractUser",
						dReq.deliveryInfo.receiver);
				// 详情地址
				params.addBodyParameter("invoiceAddress.detailedAddress",
						dReq.deliveryInfo.deliveryAddress);
				// 邮编
				params.addBodyParameter("invoiceAddress.postcode",
						dReq.deliveryInfo.zipCode);
				params.addBodyParameter("invoiceAddress.memberId",
						dReq.deliveryInfo.memberId);
				params.addBodyParameter("invoiceAddress.deliveryType",
						dReq.deliveryInfo.deliveryType);
				
				deliveryRequest += "<DeliveryBeans id=\""+dReq.deliveryInfo.id+"\" updateUser=\""+dReq.deliveryInfo.updateUser+"\" createUser=\""
						+ dReq.deliveryInfo.createUser + "\" deliveryAddress=\""
						+ dReq.deliveryInfo.deliveryAddress + "\" deliveryObjects=\""
						+ dReq.deliveryInfo.deliveryObjects + "\" deliveryType=\""
						+ dReq.deliveryInfo.deliveryType + "\" memberId=\""
						+ dReq.deliveryInfo.memberId + "\" mobilePhone=\""
						+ dReq.deliveryInfo.mobilePhone + "\" receiver=\""
						+ dReq.deliveryInfo.receiver + "\" remark=\""
						+ dReq.deliveryInfo.remark + "\" zipCode=\""
						+ dReq.deliveryInfo.zipCode + "\"/>";
			}

			// DELETE sends only invoiceAddress.id; no other deliveryInfo field is read.
			if (dReq.comemend.equals("DELETE")) {
				
				params.addBodyParameter("invoiceAddress.id",dReq.deliveryInfo.id);
				}
			
		// Returns the object that was passed in, now holding whatever parameters the matched
		// command added.
		return params;
	}

	

}
