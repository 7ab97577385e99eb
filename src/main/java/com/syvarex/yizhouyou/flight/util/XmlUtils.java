/*
 * Turns flight-booking beans into XML request strings and turns the service's XML replies back
 * into beans and lists. Requests are built in one of two ways: two methods drive Android's
 * XmlSerializer, and the rest join strings, passing each value through escapeXml. Every parser
 * runs the same pull loop over the string's bytes, read as UTF-8. Start tags create the current
 * bean or fill it from attributes, and for most nested objects the matching end tag adds that bean
 * to its parent list, so the parsers depend on the server's element order. Parse and I/O
 * exceptions are logged or printed, and the caller gets whatever was filled in up to that point.
 */
package com.syvarex.yizhouyou.flight.util;

import android.content.Context;
import android.util.Xml;

import com.syvarex.yizhouyou.base.utils.ChannelAuth;
import com.syvarex.yizhouyou.base.utils.GlobalUtils;
import com.syvarex.yizhouyou.common.util.BaseConfig;
import com.syvarex.yizhouyou.flight.bean.AVFDRequest;
import com.syvarex.yizhouyou.flight.bean.AVFDResponse;
import com.syvarex.yizhouyou.flight.bean.AddB2cOrderRequest;
import com.syvarex.yizhouyou.flight.bean.AddB2cOrderResponse;
import com.syvarex.yizhouyou.flight.bean.AddOrderRequest;
import com.syvarex.yizhouyou.flight.bean.AddOrderResponse;
import com.syvarex.yizhouyou.flight.bean.AirPriceConfirmRequestBody;
import com.syvarex.yizhouyou.flight.bean.AirPriceConfirmResponseBody;
import com.syvarex.yizhouyou.flight.bean.AirTraveler;
import com.syvarex.yizhouyou.flight.bean.B2CAirDiscount;
import com.syvarex.yizhouyou.flight.bean.CabinInfo;
import com.syvarex.yizhouyou.flight.bean.CommonContactInfo;
import com.syvarex.yizhouyou.flight.bean.DeliveryInfo;
import com.syvarex.yizhouyou.flight.bean.DeliveryRequest;
import com.syvarex.yizhouyou.flight.bean.DeliveryResponse;
import com.syvarex.yizhouyou.flight.bean.FlightComparePricesResponse;
import com.syvarex.yizhouyou.flight.bean.FlightInfo;
import com.syvarex.yizhouyou.flight.bean.FlightPnr;
import com.syvarex.yizhouyou.flight.bean.FlightQueryRequest;
import com.syvarex.yizhouyou.flight.bean.FlightQueryResponse;
import com.syvarex.yizhouyou.flight.bean.FlightSegment;
import com.syvarex.yizhouyou.flight.bean.FlightSegmentInfo;
import com.syvarex.yizhouyou.flight.bean.InsureBean;
import com.syvarex.yizhouyou.flight.bean.IssueTkTResponse;
import com.syvarex.yizhouyou.flight.bean.OrderAndPayResponse;
import com.syvarex.yizhouyou.flight.bean.OrderInfo;
import com.syvarex.yizhouyou.flight.bean.OriginDestinationInformation;
import com.syvarex.yizhouyou.flight.bean.OriginDestinationOption;
import com.syvarex.yizhouyou.flight.bean.PassengerInfo;
import com.syvarex.yizhouyou.flight.bean.PassengerRequestBody;
import com.syvarex.yizhouyou.flight.bean.PassengerResponse;
import com.syvarex.yizhouyou.flight.bean.PaymentRequest;
import com.syvarex.yizhouyou.flight.bean.PolicyQueryRequest;
import com.syvarex.yizhouyou.flight.bean.PricingInfo;
import com.syvarex.yizhouyou.flight.bean.RedPacketOrderListBean;
import com.syvarex.yizhouyou.flight.bean.ReturnOriginDestinationInformation;
import com.syvarex.yizhouyou.flight.bean.RoundTripTransferFlight;
import com.syvarex.yizhouyou.flight.bean.SegmentInfo;
import com.syvarex.yizhouyou.flight.bean.SelectedInterFltFareBean;
import com.syvarex.yizhouyou.flight.bean.SsrInfo;
import com.syvarex.yizhouyou.flight.bean.TicketRuleBean;
import com.syvarex.yizhouyou.flight.bean.TicketRuleRequest;
import com.syvarex.yizhouyou.flight.bean.TicketRuleResponse;
import com.syvarex.yizhouyou.flight.bean.WsProductCabin;
import com.syvarex.yizhouyou.flight.bean.WsSegmentBean;
import com.lidroid.xutils.util.LogUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * Has only static methods and keeps no fields, so calls never share state; each builder returns a
 * new String and each parser a new bean or list.
 */
public class XmlUtils implements BaseConfig{

	/**
	 * Joins one self-closing ChannelAuth element with seven attributes, each read from a getter
	 * and escaped. A null getter value comes out as the text null, because escapeXml goes through
	 * String.valueOf. No XML declaration is added.
	 */
	public static String FqAuth2Xml(ChannelAuth catUser){
		
		String comemendstr="<ChannelAuth channelCode=\""+escapeXml(catUser.getChannelCode())+"\" channelPwd=\""+escapeXml(catUser.getChannelPwd())+"\" "
				+ "channelUser=\""+escapeXml(catUser.getChannelUser())+"\" clientIp=\""+escapeXml(catUser.getClientIp())+"\" clientToken=\""+escapeXml(catUser.getClientToken())+"\" "
						+ "device=\""+escapeXml(catUser.getDevice())+"\" appVersion=\""+escapeXml(catUser.getAppVersion())+"\"/>";
		
		return comemendstr;
	}
	
	/**
	 * Writes each requested leg plus cabin, flight-type, airline and passenger-count preferences
	 * through XmlSerializer, which escapes attribute text itself. The result is assigned only
	 * after endDocument, so any exception inside the try makes the method return an empty string
	 * rather than half a document.
	 */
	public static String AVFDRequest2Xml(AVFDRequest avfdReq){
		
		String xmlStr="";
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		try {
			serializer.setOutput(writer);
			// Writes an XML declaration with encoding utf-8 and standalone set to yes before the
			// root element.
			serializer.startDocument("utf-8", true);
			
			/*
			 *   AirAvailbilityRequestBody结点
			 */
			serializer.startTag(null, "AirAvailbilityRequestBody");
			// Every attribute value comes straight from a public field of the request bean; no
			// defaults are filled in here.
			serializer.attribute(null, "language", avfdReq.language);
			
			serializer.startTag(null, "AirAvailbility");
			
				// The outer element and each per-leg child share the name
				// OriginDestinationInformation. A round trip with two legs gives one wrapper
				// holding two children.
				serializer.startTag(null, "OriginDestinationInformation");
				
					// An empty list leaves the wrapper empty. A null list throws
					// NullPointerException, which the catch below handles, so the method then
					// returns an empty string.
					for(OriginDestinationInformation odi:avfdReq.originDestinationInformations){
						
						serializer.startTag(null, "OriginDestinationInformation");
						
							serializer.startTag(null, "DepartureDateTime");
								serializer.attribute(null, "departureDateTime", odi.departureDateTime);
							serializer.endTag(null, "DepartureDateTime"); 
							
							serializer.startTag(null, "OriginLocation");
								serializer.attribute(null, "locationCode", odi.originLocationCode);
							serializer.endTag(null, "OriginLocation");
							
							serializer.startTag(null, "DestinationLocation");
								serializer.attribute(null, "locationCode", odi.destinationLocationCode);
							serializer.endTag(null, "DestinationLocation");
						
						serializer.endTag(null, "OriginDestinationInformation");
						
					}
					
				serializer.endTag(null, "OriginDestinationInformation");
				
				
				// TravelPreferences always carries the three preference elements, whatever the
				// field values are.
				serializer.startTag(null, "TravelPreferences");
					serializer.startTag(null, "CabinPref");
						serializer.attribute(null, "cabin", avfdReq.cabin);
					serializer.endTag(null, "CabinPref");
					
					serializer.startTag(null, "FlightTypePref");
						serializer.attribute(null, "flightType", avfdReq.flightType);
						serializer.attribute(null, "nonStopsOnlyInd", avfdReq.nonStopsOnlyInd);
					serializer.endTag(null, "FlightTypePref");
					
					serializer.startTag(null, "VendorPref");
					
						serializer.startTag(null, "CompanyNamePrefType");
							serializer.attribute(null, "code", avfdReq.companyNamePrefTypeCode);
						serializer.endTag(null, "CompanyNamePrefType");
					
					serializer.endTag(null, "VendorPref");
				
				serializer.endTag(null, "TravelPreferences");
				
				
				serializer.startTag(null, "TravelerInfoSummary");
					serializer.startTag(null, "AirTravelerAvail");
					
						// Wrapper and entries again share one name. Both ADT and CHD entries are
						// always written, even when a quantity is zero.
						serializer.startTag(null, "PassengerTypeQuantity");
						
							serializer.startTag(null, "PassengerTypeQuantity");
								serializer.attribute(null, "code", "ADT");
								serializer.attribute(null, "quantity", avfdReq.adt);
							serializer.endTag(null, "PassengerTypeQuantity");
							
							serializer.startTag(null, "PassengerTypeQuantity");
								serializer.attribute(null, "code", "CHD");
								serializer.attribute(null, "quantity", avfdReq.chd);
							serializer.endTag(null, "PassengerTypeQuantity");
							
						serializer.endTag(null, "PassengerTypeQuantity");
						
					serializer.endTag(null, "AirTravelerAvail");
					
				serializer.endTag(null, "TravelerInfoSummary");
				
			serializer.endTag(null, "AirAvailbility");
			
			
			/*
			 *   </AirAvailbilityRequestBody>
			 */
			serializer.endTag(null, "AirAvailbilityRequestBody");
			
			serializer.endDocument();

			// Reached only when every serializer call succeeded; this is the one place xmlStr
			// stops being empty.
			xmlStr = writer.toString();
		} catch (Exception e) {
			// Only exceptions that have a message are logged; the rest are dropped without a
			// trace.
			if (e != null&&e.getMessage()!=null) {
				LogUtils.e(e.getMessage());
			}
		}
		
		return xmlStr;
	}
	
	/**
	 * Walks an availability reply as a state machine. Local cursors hold the open leg, option,
	 * segment, pricing entry, return-fare entry and round-trip transfer. A start tag replaces the
	 * matching cursor, and the matching end tag adds it to its parent, so each child must sit
	 * inside its parent. q_flightType "OW" makes one-way transfer legs go into the main leg list.
	 * site_available, chd and base_site describe the open PricingInfo, index counts legs, and tax
	 * adds up amounts inside one Taxes element.
	 */
	public static AVFDResponse parseAVFDResponse(String result,String q_flightType){
		boolean site_available=false;
		boolean base_site=false;
		boolean chd=false;
		
		// Running sum of Tax amounts for the open Taxes element; the Taxes start resets it and the
		// Taxes end copies it to the pricing entry.
		int tax=0;
		String regex = "[1-9]";
		Pattern.compile(regex);
		// Always returned non-null. code and message stay null if the AirAvResponseBody root is
		// never seen.
		AVFDResponse avfdResp=new AVFDResponse();
		OriginDestinationInformation odInfo=null;
		OriginDestinationOption odOption=null;
		FlightSegment fs=null;
		PricingInfo p_info=null;
		ReturnOriginDestinationInformation rodi_info=null;
		RoundTripTransferFlight  rrp_info=null;
		
		// This runs outside the try, so a null result throws NullPointerException straight to the
		// caller.
		InputStream inputStream = new ByteArrayInputStream(result.getBytes());
		XmlPullParser xmlParser = Xml.newPullParser();
		String node_name;
		// Starts at -1 so the first OriginDestinationInformation start tag brings it to 0, the
		// value checked when return-fare lists are created.
		int index=-1;
		try {
			xmlParser.setInput(inputStream, "utf-8");
			int evtType = xmlParser.getEventType();
			while (evtType != XmlPullParser.END_DOCUMENT) {
				switch (evtType) {
				case XmlPullParser.START_TAG:
					node_name = xmlParser.getName();
					// The leg list exists only from here on; an OriginDestinationInformation end
					// tag seen earlier would add to a null list.
					if(node_name.equalsIgnoreCase("AirAvResponseBody")){
						
						avfdResp.code = xmlParser.getAttributeValue(null, "code");
						avfdResp.message = xmlParser.getAttributeValue(null, "message");
						avfdResp.originDestinationInformations=new ArrayList<OriginDestinationInformation>();
						
					}else if(node_name.equalsIgnoreCase("OriginDestinationInformations")||(q_flightType.equals("OW")&&node_name.equalsIgnoreCase("OneWayTransferOriginDestinationInformations"))){
	
						
					}else if(node_name.equalsIgnoreCase("OriginDestinationInformation")){
						
						// Each regular leg starts a new cursor; odInfo collects the options and
						// segments read below until its end tag adds it to the response.
						odInfo=new OriginDestinationInformation();
						
						// Counts regular legs only: the first leg is 0 and the second is 1.
						// Transfer legs and round-trip legs do not move it.
						index++;
						
					}else if(node_name.equalsIgnoreCase("OneWayTransferOriginDestinationInformation")){
						
						// Built for every flight type, but its end tag adds it to the leg list
						// only when q_flightType is OW; otherwise the object is read and thrown
						// away.
						odInfo=new OriginDestinationInformation();
						
					}else if(node_name.equalsIgnoreCase("RoundTripTransferFlights")){
						
						LogUtils.d("Start RoundTripTransferFlights");
						// Round-trip transfer flights get their own list, apart from the regular
						// legs.
						avfdResp.roundTripTransferFlights=new ArrayList<RoundTripTransferFlight>();
						
					}else if(node_name.equalsIgnoreCase("RoundTripTransferFlight")){
						
						LogUtils.d("Start RoundTripTransferFlight");
						// The open transfer flight; its RtOriginDestinationInformations children
						// are gathered into it before its end tag adds it to the response.
						rrp_info=new RoundTripTransferFlight();
						
					}else if(node_name.equalsIgnoreCase("RtOriginDestinationInformations")){
						
						// rrp_info must already be open, so this element has to sit inside a
						// RoundTripTransferFlight.
						rrp_info.rtOriginDestinationInformations=new ArrayList<OriginDestinationInformation>();
						
					}else if(node_name.equalsIgnoreCase("RtOriginDestinationInformation")){
						
						// Reuses odInfo as the cursor. Options and segments nested here therefore
						// land on the round-trip leg, and its end tag adds it to rrp_info instead
						// of the main list.
						odInfo=new OriginDestinationInformation();
					}else if(node_name.equalsIgnoreCase("OriginDestinationOptions")){
						
						// Attaches to whichever leg cursor is open: regular, one-way transfer or
						// round-trip.
						odInfo.originDestinationOptions=new ArrayList<OriginDestinationOption>();
						
					}else if(node_name.equalsIgnoreCase("OriginDestinationOption")){
						
						// The option is added to odInfo on its end tag, after its segments have
						// been collected.
						odOption=new OriginDestinationOption();
						
					}else if(node_name.equalsIgnoreCase("FlightSegments")){
						
						// odOption must be open, so FlightSegments has to be nested inside an
						// OriginDestinationOption.
						odOption.flightSegments=new ArrayList<FlightSegment>();
						
					}else if(node_name.equalsIgnoreCase("FlightSegment")){
						
						// Reads the segment's attributes and starts empty adult and child pricing
						// lists; the end tag adds fs to the open option.
						fs=new FlightSegment();
						fs.FPC = xmlParser.getAttributeValue(null, "FPC");
						fs.RPH = xmlParser.getAttributeValue(null, "RPH");
						fs.airline = xmlParser.getAttributeValue(null, "airline");
						fs.arrivalDateTime = xmlParser.getAttributeValue(null, "arrivalDateTime");
						fs.asr= xmlParser.getAttributeValue(null, "asr");
						fs.codeShareInd= xmlParser.getAttributeValue(null, "codeShareInd");
						
						fs.departureDateTime= xmlParser.getAttributeValue(null, "departureDateTime");
						// Keeps only the text before the first space, so a value shaped as date,
						// space, time becomes just the date. Every segment overwrites the leg's
						// date, so the leg ends up with the last segment's date. A missing
						// attribute throws NullPointerException here.
						odInfo.departureDateTime=fs.departureDateTime.split(" ")[0];		//去掉时间，只保存日期
						fs.e_Ticket= xmlParser.getAttributeValue(null, "e_Ticket");
						fs.flightNumber= xmlParser.getAttributeValue(null, "flightNumber");
						// The share_ copy starts equal to the flight number; this parser never
						// changes it afterwards.
						fs.share_flightNumber=fs.flightNumber;
						fs.isMeal= xmlParser.getAttributeValue(null, "isMeal");
						fs.isOpen = xmlParser.getAttributeValue(null, "isOpen");
						fs.stopQuantity= xmlParser.getAttributeValue(null, "stopQuantity");
						fs.stopoverInd= xmlParser.getAttributeValue(null, "stopoverInd");
						
						fs.baggagePiece = xmlParser.getAttributeValue(null, "baggagePiece");
						fs.baggageWeight= xmlParser.getAttributeValue(null, "baggageWeight");
						fs.baggageWeightUnit= xmlParser.getAttributeValue(null, "baggageWeightUnit");
						
						fs.signature=xmlParser.getAttributeValue(null, "signature");
						fs.timestamp=xmlParser.getAttributeValue(null, "timestamp");
						
						fs.dateChangeNbr = xmlParser.getAttributeValue(null, "dateChangeNbr");
						
						// Two lists per segment. Pricing with no passenger type or with type ADT
						// goes into pricingInfos, and any other type goes into chd_pricingInfos
						// when PricingInfo ends.
						fs.pricingInfos=new ArrayList<PricingInfo>();
						fs.chd_pricingInfos=new ArrayList<PricingInfo>();
						
					}else if(node_name.equalsIgnoreCase("ArrivalAirport")){
						
						// As with the departure date, each segment overwrites the leg's
						// destination, so the leg keeps the arrival airport of the last segment
						// parsed.
						fs.arrivalAirportCode=xmlParser.getAttributeValue(null, "locationCode");
						odInfo.destinationLocationCode=fs.arrivalAirportCode;
						
						// noNull turns a missing terminal into an empty string, so callers can
						// show it without a null check.
						fs.arrivalTerm=noNull(xmlParser.getAttributeValue(null, "terminal"));
						
					}else if(node_name.equalsIgnoreCase("DepartureAirport")){
						
						// The leg's origin is overwritten by every segment as well, so it ends up
						// as the departure airport of the last segment parsed.
						fs.departureAirportCode=xmlParser.getAttributeValue(null, "locationCode");
						odInfo.originLocationCode=fs.departureAirportCode;
						
						fs.departureTerm=noNull(xmlParser.getAttributeValue(null, "terminal"));
						
					}else if(node_name.equalsIgnoreCase("Equipment")){
						
						fs.airEquipType=xmlParser.getAttributeValue(null, "airEquipType");
						
					}else if(node_name.equalsIgnoreCase("OperatingAirline")){
						
						// The OperatingAirline code fills both the marketing code and its share_
						// copy.
						fs.marketingAirlinecode= xmlParser.getAttributeValue(null, "code");
						fs.share_marketingAirlinecode=fs.marketingAirlinecode;
						
					}else if(node_name.equalsIgnoreCase("PricingInfo")){
						
						// All four attributes go through noNull, so later equals checks cannot
						// meet null; a missing passengerTypeCode becomes an empty string.
						String resBookDesigQuantity=noNull(xmlParser.getAttributeValue(null, "resBookDesigQuantity"));
						String resBookDesigCode=noNull(xmlParser.getAttributeValue(null, "resBookDesigCode"));
						String rph = noNull(xmlParser.getAttributeValue(null, "rph"));
						String passengerTypeCode=noNull(xmlParser.getAttributeValue(null, "passengerTypeCode"));
						
						// An empty passenger type still opens a pricing entry, but it has no type,
						// never sets base_site, and is always filed as adult pricing at the end
						// tag.
						if(passengerTypeCode.equals("")){
							
							site_available = true;							//true表示有信息
							p_info = new PricingInfo();
							p_info.resBookDesigCode=resBookDesigCode;
							p_info.resBookDesigQuantity=resBookDesigQuantity;
							p_info.rph = rph;
							
						}else{
							
							// Only ADT, compared without case, counts as adult; any other code
							// sets chd, which later picks the child list and the child base
							// amount.
							if(passengerTypeCode.equalsIgnoreCase("ADT"))
								chd=false;
							else
								chd=true;
							
							site_available = true;
							p_info = new PricingInfo();
							p_info.resBookDesigCode=resBookDesigCode;
							p_info.resBookDesigQuantity=resBookDesigQuantity;
							p_info.rph = rph;
							p_info.passengerTypeCode=passengerTypeCode;
							
							// The code check ignores case and the rph check does not: code "y"
							// with rph "3" sets base_site, while code "C" with rph "02" does not.
							if((resBookDesigCode.equalsIgnoreCase("Y")&&rph.equals("3"))||(resBookDesigCode.equalsIgnoreCase("C")&&rph.equals("2"))){
								
								base_site=true;
								
							}
							
						}
						
					}else if(node_name.equalsIgnoreCase("BaseFare")){
						
						// Reads BaseFare attributes into the open pricing entry. When base_site is
						// set, also copies baseAmount onto the segment as the adult or child base
						// amount.
						String amount = xmlParser.getAttributeValue(null, "amount");
						String baseAmount = xmlParser.getAttributeValue(null, "baseAmount");
						
						String fareBasis = xmlParser.getAttributeValue(null, "fareBasis");
						String specialFareInd = xmlParser.getAttributeValue(null, "specialFareInd");
						String promotionPrice = xmlParser.getAttributeValue(null, "promotionPrice");
						
						// site_available is true only between a PricingInfo start and its end tag,
						// so a BaseFare outside any PricingInfo changes nothing.
						if(site_available){
							
							p_info.amount = amount;
							p_info.currencyCode = xmlParser.getAttributeValue(null, "currencyCode");
							p_info.baseAmount = baseAmount;
							p_info.fareBasis = fareBasis;
							p_info.specialFareInd = specialFareInd;
							p_info.promotionPrice=promotionPrice;
							
						}
						
						if(base_site){
							
							if(chd)
								fs.chd_base_amount = baseAmount;
							else
								fs.base_amount = baseAmount;
							
							// Cleared right after use, so only the first BaseFare after a matching
							// PricingInfo is copied to the segment.
							base_site=false;
							
						}
						
					}else if(node_name.equals("ReturnOriginDestinationInformations")){
						
						// Only pricing entries under the first regular leg (index 0) get a
						// return-fare list. Matching here is case-sensitive, unlike most tags
						// above, and p_info must be open.
						if(index==0)
							p_info.returnOriginDestinationInformations=new ArrayList<ReturnOriginDestinationInformation>();
						
					}else if(node_name.equals("ReturnOriginDestinationInformation")){
						
						// The open return-fare entry; the text elements below fill it until its
						// end tag adds it to p_info.
						rodi_info=new ReturnOriginDestinationInformation();
						
					}else if(node_name.equals("fltNo")){
						
						// nextText moves the parser to this element's END_TAG, and the loop's
						// next() then steps past it, so the switch never sees end tags for these
						// text elements.
						rodi_info.fltNo=xmlParser.nextText();
						
					}else if(node_name.equals("cabin")){
						
						// Any element named exactly cabin writes into rodi_info, so such elements
						// are expected only inside ReturnOriginDestinationInformation.
						rodi_info.cabin=xmlParser.nextText();
						
					}else if(node_name.equals("cabinNum")){
						
						// Text content, not an attribute, like the other return-fare fields read
						// with nextText.
						rodi_info.cabinNum=xmlParser.nextText();
						
					}else if(node_name.equals("PassType")){
						
						// Stored as text; this parser gives no meaning to the value.
						rodi_info.PassType=xmlParser.nextText();
						
					}else if(node_name.equals("CurrencyCode")){
						
						// Raw currency text; unlike parsePcResponse, no symbol replacement happens
						// here.
						rodi_info.currencyCode=xmlParser.nextText();
						
					}else if(node_name.equals("FareBasisCode")){
						
						// Stored unchanged on the open return-fare entry.
						rodi_info.fareBasisCode=xmlParser.nextText();
						
					}else if(node_name.equals("Index")){
						
						// Kept as the string from the reply, not turned into a number.
						rodi_info.index=xmlParser.nextText();
						
					}else if(node_name.equals("PmPrice")){
						
						// Stored as text with no numeric check.
						rodi_info.pmPrice=xmlParser.nextText();
						
					}else if(node_name.equals("SalePrice")){
						
						// Stored as text with no numeric check.
						rodi_info.salePrice=xmlParser.nextText();
						
					}else if(node_name.equals("PromotionPrice")){
						
						// Stored as text with no numeric check.
						rodi_info.promotionPrice=xmlParser.nextText();
						
					}else if(node_name.equals("Type")){
						
						// Matched case-sensitively, so an element named type in lower case is not
						// read here.
						rodi_info.type=xmlParser.nextText();
						
					}else if(node_name.equalsIgnoreCase("Taxes")){
						
						// Resets the sum so taxes from an earlier pricing entry are not carried
						// forward.
						tax=0;
						
					}else if(node_name.equalsIgnoreCase("Tax")){
						
						// Integer.parseInt accepts whole numbers only. A decimal such as 12.5 or a
						// missing amount throws NumberFormatException, which neither catch below
						// handles, so it leaves the method.
						tax+=Integer.parseInt(xmlParser.getAttributeValue(null, "amount"));
						
					}
					
					break;
				case XmlPullParser.END_TAG:
					node_name = xmlParser.getName();
					if (node_name.equalsIgnoreCase("OriginDestinationInformation")) {
						
						// Adds the finished leg; the list made at the AirAvResponseBody start must
						// exist by now.
						avfdResp.originDestinationInformations.add(odInfo);
						
					}else if (q_flightType.equals("OW")&&node_name.equalsIgnoreCase("OneWayTransferOriginDestinationInformation")) {
						
						// The only place a one-way transfer leg joins the response, and only when
						// the query type is OW.
						avfdResp.originDestinationInformations.add(odInfo);
						
					}else if(node_name.equalsIgnoreCase("RoundTripTransferFlight")){
						
						LogUtils.d("End RoundTripTransferFlight");
						// Adds the transfer flight once all its round-trip legs are in it; the
						// list comes from the RoundTripTransferFlights start tag.
						avfdResp.roundTripTransferFlights.add(rrp_info);
						LogUtils.d("resp.roundTripTransferFlights长度："+avfdResp.roundTripTransferFlights.size());
						
					}else if(node_name.equalsIgnoreCase("RtOriginDestinationInformation")){
						
						// The round-trip leg is filed under its transfer flight, not in the main
						// leg list.
						rrp_info.rtOriginDestinationInformations.add(odInfo);
						
					}else if (node_name.equalsIgnoreCase("OriginDestinationOption")) {
						
						// Adds the finished option to the leg that was open at its start.
						odInfo.originDestinationOptions.add(odOption);
						
					}else if (node_name.equalsIgnoreCase("FlightSegment")) {
						
						// Adds the finished segment, with its pricing lists filled, to the open
						// option.
						odOption.flightSegments.add(fs);
						
					}
					else if (node_name.equalsIgnoreCase("PricingInfo")) {
						
						// For each pricing entry, decides which of the segment's lists receives
						// it.
						if (site_available) {
							
							// p_info.passengerTypeCode is set only in the typed branch above, so
							// null here means the reply gave no type.
							if (p_info.passengerTypeCode != null) {
								
								if(chd)
									fs.chd_pricingInfos.add(p_info);
								else
									fs.pricingInfos.add(p_info);
								
							} else {
								
								fs.pricingInfos.add(p_info);
								
							}
							
						}
						
						// Reset after every PricingInfo so a stray BaseFare or Taxes afterwards
						// cannot write into a finished entry.
						site_available = false;
						p_info = null;
						
					} else if (node_name.equals("ReturnOriginDestinationInformation")) {
						
						// Adds the return-fare entry to the open pricing entry and clears the
						// cursor.
						p_info.returnOriginDestinationInformations.add(rodi_info);
						rodi_info=null;
						
					}else if(node_name.equalsIgnoreCase("Taxes")){
						
						// Writes the sum as a string only inside a PricingInfo. Example: Tax
						// amounts 50 and 30 give "80".
						if(site_available)
							p_info.tax=""+tax;
						
					}
					break;
				default:
					break;
				}
				// Advances to the next event; nextText calls above have already moved the parser
				// to their end tags.
				evtType = xmlParser.next();
			}
		} catch (XmlPullParserException e) {
			// A malformed document stops the loop, and the legs gathered up to that point are
			// still returned.
			if (e != null&&e.getMessage()!=null) {
				LogUtils.e(e.getMessage());
			}
		} catch (IOException e) {
			if (e != null&&e.getMessage()!=null) {
				LogUtils.e(e.getMessage());
			}
		}
		
		return avfdResp;
		
	}
	
	/**
	 * Builds the same availability request as AVFDRequest2Xml, but with exactly one leg taken from
	 * the date and city parameters; only cabin, flight type, airline and passenger counts come
	 * from avfdReq.
	 */
	public static String ComparePriceRequestXml(AVFDRequest avfdReq,String start_date,String from_city,String destination_city){
		
		String xmlStr="";
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		try {
			serializer.setOutput(writer);
			serializer.startDocument("utf-8", true);
			
			/*
			 *   AirAvailbilityRequestBody结点
			 */
			serializer.startTag(null, "AirAvailbilityRequestBody");
			serializer.attribute(null, "language", avfdReq.language);
			
			serializer.startTag(null, "AirAvailbility");
			
				serializer.startTag(null, "OriginDestinationInformation");
					serializer.startTag(null, "OriginDestinationInformation");
					
					serializer.startTag(null, "DepartureDateTime");
						// start_date, from_city and destination_city go in as given; XmlSerializer
						// escapes them but does not check their format.
						serializer.attribute(null, "departureDateTime", start_date);
					serializer.endTag(null, "DepartureDateTime"); 
					
					serializer.startTag(null, "OriginLocation");
						serializer.attribute(null, "locationCode", from_city);
					serializer.endTag(null, "OriginLocation");
					
					serializer.startTag(null, "DestinationLocation");
						serializer.attribute(null, "locationCode", destination_city);
					serializer.endTag(null, "DestinationLocation");
					
					serializer.endTag(null, "OriginDestinationInformation");
				
				serializer.endTag(null, "OriginDestinationInformation");
				
				serializer.startTag(null, "TravelPreferences");
					serializer.startTag(null, "CabinPref");
						serializer.attribute(null, "cabin", avfdReq.cabin);
					serializer.endTag(null, "CabinPref");
					
					serializer.startTag(null, "FlightTypePref");
						serializer.attribute(null, "flightType", avfdReq.flightType);
						serializer.attribute(null, "nonStopsOnlyInd", avfdReq.nonStopsOnlyInd);
					serializer.endTag(null, "FlightTypePref");
					
					serializer.startTag(null, "VendorPref");
						serializer.startTag(null, "CompanyNamePrefType");
							serializer.attribute(null, "code", avfdReq.companyNamePrefTypeCode);
						serializer.endTag(null, "CompanyNamePrefType");
					serializer.endTag(null, "VendorPref");
				
				serializer.endTag(null, "TravelPreferences");
				
				
				serializer.startTag(null, "TravelerInfoSummary");
					serializer.startTag(null, "AirTravelerAvail");
					
						serializer.startTag(null, "PassengerTypeQuantity");
						
							serializer.startTag(null, "PassengerTypeQuantity");
								serializer.attribute(null, "code", "ADT");
								serializer.attribute(null, "quantity", avfdReq.adt);
							serializer.endTag(null, "PassengerTypeQuantity");
							
							serializer.startTag(null, "PassengerTypeQuantity");
								serializer.attribute(null, "code", "CHD");
								serializer.attribute(null, "quantity", avfdReq.chd);
							serializer.endTag(null, "PassengerTypeQuantity");
							
						serializer.endTag(null, "PassengerTypeQuantity");
						
					serializer.endTag(null, "AirTravelerAvail");
					
				serializer.endTag(null, "TravelerInfoSummary");
				
			serializer.endTag(null, "AirAvailbility");
			
			serializer.endTag(null, "AirAvailbilityRequestBody");
			
			serializer.endDocument();

			// As in AVFDRequest2Xml, a failure anywhere leaves the return value empty.
			xmlStr = writer.toString();
		} catch (Exception e) {
			if (e != null&&e.getMessage()!=null) {
				LogUtils.e(e.getMessage());
			}
		}
		
		return xmlStr;
		
	}
	
	/**
	 * Reads a price-comparison reply. Each Datas element that has attributes becomes one map of
	 * amount, day and currencyCode, added at its start tag. A Data element fills single fields on
	 * the response, and a later one overwrites an earlier one.
	 */
	public static FlightComparePricesResponse parseFcpResponse(String resp_str){
		FlightComparePricesResponse resq = new FlightComparePricesResponse();
		// The list exists before parsing, so callers get an empty list, not null, when no Datas
		// entries appear.
		resq.Datas=new ArrayList<HashMap<String,String>>();
		// Outside the try, so a null resp_str throws NullPointerException to the caller.
		InputStream inputStream = new ByteArrayInputStream(resp_str.getBytes());
		XmlPullParser xmlParser = Xml.newPullParser();
		HashMap<String, String> item = null;
		String node_name;

		try {
			xmlParser.setInput(inputStream, "utf-8");
			int evtType = xmlParser.getEventType();
			while (evtType != XmlPullParser.END_DOCUMENT) {
				switch (evtType) {
				case XmlPullParser.START_TAG:
					node_name = xmlParser.getName();
					if (node_name.equalsIgnoreCase("FlightComparePricesResponse")) {
						resq.code = xmlParser.getAttributeValue(null, "code");
						resq.message = xmlParser.getAttributeValue(null, "message");
					}else if(node_name.equalsIgnoreCase("Datas")&&xmlParser.getAttributeCount()>0){
						item = new HashMap<String, String>();
						item.put("amount", xmlParser.getAttributeValue(null, "amount"));
						item.put("day", xmlParser.getAttributeValue(null, "day"));
						item.put("currencyCode", xmlParser.getAttributeValue(null, "currencyCode"));
						resq.Datas.add(item);
					}else if(node_name.equalsIgnoreCase("Data")&&xmlParser.getAttributeCount()>0){
						
						resq.amount=xmlParser.getAttributeValue(null, "amount");
						resq.day = xmlParser.getAttributeValue(null, "day");
						resq.currencyCode=xmlParser.getAttributeValue(null, "currencyCode");
						
					}
					break;
				case XmlPullParser.END_TAG:
					node_name = xmlParser.getName();
	
					break;
				default:
					break;
				}
				evtType = xmlParser.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}  catch (IOException e) {
			e.printStackTrace();
		}
		
		return resq;
		
	}
	
	/**
	 * Builds the price-confirm request by joining strings. Segments are numbered from 0 in
	 * document order and carry their cabin lists, and only the last selected fare is sent. The
	 * segment list and fare list must not be null, and the fare list must not be empty.
	 */
	public static String pcRequestXml(AirPriceConfirmRequestBody pcReq,boolean isWithStop){
		
		String reqXml = 
						"<AirPriceConfirmRequestBody memberID=\""+escapeXml(pcReq.memberID)+"\">"+
						"<airPriceConfirm xmlns=\"http://xml.cwip.web.et.travelsky.com\">"+
						"<contextID>"+escapeXml(pcReq.contextID)+"</contextID>"+
						"<clubCode>"+escapeXml(pcReq.clubCode)+"</clubCode>"+
						"<adultNum>"+escapeXml(pcReq.adultNum)+"</adultNum>"+
						"<childNum>"+escapeXml(pcReq.childNum)+"</childNum>"+
						"<currencyCode>"+escapeXml(pcReq.currencyCode)+"</currencyCode>"+
						"<selectedWsAirSegments>";
		
		StringBuffer tempBuffer=new StringBuffer();
		int segmentIndex=-1;
		for(WsSegmentBean wsSegmentBean:pcReq.selectedWsAirSegments){
			
			// Starts at -1 so the first segment gets segmentIndex 0; three segments get 0, 1 and
			// 2.
			segmentIndex++;
			
			// equipmentType repeats planeStyle, so both elements always carry the same value.
			String temp2="<wsSegmentBean>"+
							"<airline>"+escapeXml(wsSegmentBean.airline)+"</airline>"+
							"<fltNo>"+escapeXml(wsSegmentBean.fltNo)+"</fltNo>"+
							"<org>"+escapeXml(wsSegmentBean.org)+"</org>"+
							"<dst>"+escapeXml(wsSegmentBean.dst)+"</dst>"+
							"<takeoffDateTime>"+escapeXml(wsSegmentBean.takeoffDateTime)+"</takeoffDateTime>"+
							"<arrivalDateTime>"+escapeXml(wsSegmentBean.arrivalDateTime)+"</arrivalDateTime>"+
							"<planeStyle>"+escapeXml(wsSegmentBean.planeStyle)+"</planeStyle>"+
							"<codeShare>"+escapeXml(wsSegmentBean.codeShare)+"</codeShare>"+
							"<operateCarrier>"+escapeXml(wsSegmentBean.operateCarrier)+"</operateCarrier>"+
							"<timestamp>"+escapeXml(wsSegmentBean.timestamp)+"</timestamp>"+
							"<signature>"+escapeXml(wsSegmentBean.signature)+"</signature>"+
							"<terminal>"+escapeXml(wsSegmentBean.terminal)+"</terminal>"+
							"<arriTerminal>"+escapeXml(wsSegmentBean.arriTerminal)+"</arriTerminal>"+
							"<segmentIndex>"+segmentIndex+"</segmentIndex>"+
							"<equipmentType>"+escapeXml(wsSegmentBean.planeStyle)+"</equipmentType>";
			
			temp2+="<wsProductCabins>";
			
				// Lists every offered cabin of the segment; an empty list gives an empty
				// wrapsper-free wsProductCabins element.
				for(WsProductCabin wsProductCabin:wsSegmentBean.wsProductCabins){
					
					temp2+="<wsProductCabin><cabin>"+escapeXml(wsProductCabin.cabin)+"</cabin><cabinNum>"+escapeXml(wsProductCabin.cabinNum)+"</cabinNum></wsProductCabin>";
					
				}
			
			temp2+="</wsProductCabins>";
			
			// The chosen cabin is taken from the segment bean itself, not from the cabin list
			// above.
			temp2+="<wsProductCabinSelected><cabin>"+escapeXml(wsSegmentBean.cabin)+"</cabin></wsProductCabinSelected>";
			
			temp2+="</wsSegmentBean>";
			
			tempBuffer.append(temp2);
			
		}
		
		reqXml+=tempBuffer.toString();
		
		reqXml+="</selectedWsAirSegments>";
		
		String temp3="<selectedWsFares>";
		
				// Uses only the last element of selectedWsFares. An empty list makes get(-1) throw
				// IndexOutOfBoundsException.
				temp3+="<wsFare><fareBasisCode>"+escapeXml(pcReq.selectedWsFares.get(pcReq.selectedWsFares.size()-1).fareBasisCode)+"</fareBasisCode><type>"+escapeXml(pcReq.selectedWsFares.get(pcReq.selectedWsFares.size()-1).type)+"</type></wsFare>";
		
		temp3+="</selectedWsFares>";
		
		reqXml+=temp3;
		
		reqXml+="</airPriceConfirm></AirPriceConfirmRequestBody>";
		
		return reqXml;
		
	}
	
	/**
	 * Returns null for null input. Otherwise it reads totals, discounts, fares and segments. The
	 * first SelectedInterFltFareBeans, ForwardSegment and ReturnSegment tags in the whole document
	 * are treated as wrappers and later ones as entries. Each fare entry marks the following
	 * segments as adult or child.
	 */
	public static AirPriceConfirmResponseBody parsePcResponse(String resp_str){
		
		AirPriceConfirmResponseBody pcResp = null;
		
		if(resp_str!=null){
			
			pcResp = new AirPriceConfirmResponseBody();
			
			InputStream inputStream = new ByteArrayInputStream(resp_str.getBytes());
			XmlPullParser xmlParser = Xml.newPullParser();
			SelectedInterFltFareBean forwardFareBean = null;
			B2CAirDiscount b2cAirDiscount = null;
			
			SegmentInfo returnSegmentInfo=null;
			SegmentInfo forwardSegmentInfo=null;
			
			String node_name;
			// Counts SelectedInterFltFareBeans tags: the first creates the three lists, and each
			// later one is a fare.
			int segInfoCount = 0;
			// FForwardCount and FReturnCount skip only the first ForwardSegment and ReturnSegment
			// tag in the whole reply, not the first one under each fare.
			int FForwardCount=0;
			int FReturnCount=0;
			// Set by the latest fare entry: passType "0" means adult, anything else child. Every
			// segment read after it is filed to match.
			boolean isCHD=false;
			
			try {
				xmlParser.setInput(inputStream, "utf-8");
				int evtType = xmlParser.getEventType();
				while (evtType != XmlPullParser.END_DOCUMENT) {
					
					switch (evtType) {
					case XmlPullParser.START_TAG:
						node_name = xmlParser.getName();
						if(node_name.equalsIgnoreCase("AirPriceConfirmResponseBody")){
							// noNull leaves code as an empty string when missing, so callers can
							// compare it without a null check.
							pcResp.code = noNull(xmlParser.getAttributeValue(null, "code"));
							pcResp.message = xmlParser.getAttributeValue(null, "message");
							pcResp.uniqueCode = xmlParser.getAttributeValue(null, "uniqueCode");
							
						}else if(node_name.equalsIgnoreCase("PriceConfirmResponse")){
							pcResp.bankCharge = xmlParser.getAttributeValue(null, "bankCharge");
							pcResp.currencyCode = xmlParser.getAttributeValue(null, "currencyCode");
							
							// A missing currencyCode attribute throws NullPointerException here,
							// which neither catch handles. CNY is swapped for the one-character
							// symbol U+FFE5 for display.
							if(pcResp.currencyCode.equalsIgnoreCase("CNY"))
								pcResp.currencyCode="\uffe5";
							
							pcResp.totalTaxADT = xmlParser.getAttributeValue(null, "totalTaxADT");
							pcResp.totalTaxCHD = xmlParser.getAttributeValue(null, "totalTaxCHD");
							
						}else if(node_name.equals("Discounts")){
							// Matched case-sensitively. Each B2CAirDiscount is added at its start
							// tag, so Discounts must come first or the add meets a null list.
							pcResp.b2cAirDiscounts = new ArrayList<B2CAirDiscount>();
						}else if(node_name.equalsIgnoreCase("B2CAirDiscount")){
							b2cAirDiscount = new B2CAirDiscount();
							b2cAirDiscount.discountName = xmlParser.getAttributeValue(null, "discountName");
							b2cAirDiscount.discountNum = xmlParser.getAttributeValue(null, "discountNum");
							pcResp.b2cAirDiscounts.add(b2cAirDiscount);
						}else if(node_name.equalsIgnoreCase("SelectedInterFltFareBeans")){
							// The lists exist only after this first tag, so fare and segment
							// entries must follow it.
							if(segInfoCount==0){
								pcResp.selectedInterFltFareBeans = new ArrayList<SelectedInterFltFareBean>();
								pcResp.segmentInfos = new ArrayList<SegmentInfo>();
								pcResp.chd_segmentInfos = new ArrayList<SegmentInfo>();
							}else{
								
								forwardFareBean = new SelectedInterFltFareBean();
								forwardFareBean.currencyCode = xmlParser.getAttributeValue(null, "currencyCode");
								
								// Same CNY symbol swap as above, applied to each fare; a fare
								// without currencyCode throws NullPointerException.
								if(forwardFareBean.currencyCode.equalsIgnoreCase("CNY"))
									forwardFareBean.currencyCode="\uffe5";
								
								forwardFareBean.fareBasisCode = xmlParser.getAttributeValue(null, "fareBasisCode");
								forwardFareBean.fareType = xmlParser.getAttributeValue(null, "fareType");
								forwardFareBean.passType = xmlParser.getAttributeValue(null, "passType");
								forwardFareBean.pmPrice = xmlParser.getAttributeValue(null, "pmPrice");
								forwardFareBean.salePrice = xmlParser.getAttributeValue(null, "salePrice");
								forwardFareBean.totalPrice = xmlParser.getAttributeValue(null, "totalPrice");
								
								// A missing passType throws NullPointerException. Adult and child
								// totals are written to separate response fields, so a later fare
								// of the same type overwrites them.
								if (forwardFareBean.passType.equals("0")) {
									
									isCHD=false;
									pcResp.salePriceADT = forwardFareBean.salePrice;
									pcResp.pmPriceADT = forwardFareBean.pmPrice;
									pcResp.totalPriceADT = forwardFareBean.totalPrice;
									
								} else {
									
									isCHD=true;
									pcResp.salePriceCHD = forwardFareBean.salePrice;
									pcResp.pmPriceCHD = forwardFareBean.pmPrice;
									pcResp.totalPriceCHD = forwardFareBean.totalPrice;
									
								}
								
								pcResp.selectedInterFltFareBeans.add(forwardFareBean);
								
							}
							segInfoCount++;
						}else if(node_name.equalsIgnoreCase("ForwardSegment")){
							if(FForwardCount==0){
								// The first ForwardSegment is treated as a wrapper: a bean is made
								// but neither filled nor added.
								forwardSegmentInfo = new SegmentInfo();
							}else{
								forwardSegmentInfo = new SegmentInfo();
								forwardSegmentInfo.airline = xmlParser.getAttributeValue(null, "airline");
								forwardSegmentInfo.arriTerminal = xmlParser.getAttributeValue(null, "arriTerminal");
								forwardSegmentInfo.arriveTime = xmlParser.getAttributeValue(null, "arrivalDateTime");
								forwardSegmentInfo.cabin = xmlParser.getAttributeValue(null, "cabin");
								forwardSegmentInfo.cabinNum = xmlParser.getAttributeValue(null, "cabinNum");
								forwardSegmentInfo.departure = xmlParser.getAttributeValue(null, "org");
								// actionCode holds the flight number from fltNo.
								forwardSegmentInfo.actionCode = xmlParser.getAttributeValue(null,"fltNo");
								forwardSegmentInfo.arrival = xmlParser.getAttributeValue(null, "dst");
								forwardSegmentInfo.takeoffTime = xmlParser.getAttributeValue(null, "takeoffDateTime");
								forwardSegmentInfo.terminal = xmlParser.getAttributeValue(null, "terminal");
								// "0" marks outbound segments and the ReturnSegment branch uses
								// "1", so one list can hold both directions.
								forwardSegmentInfo.flightType="0";
								// A later wrapper with no airline attribute, for example one under
								// a second fare, is read but left out by this check.
								if(forwardSegmentInfo.airline!=null){
									if(isCHD){
										
										pcResp.chd_segmentInfos.add(forwardSegmentInfo);
										
									}else{
										
										pcResp.segmentInfos.add(forwardSegmentInfo);
										
									}
								}
							}
							FForwardCount++;
						}else if(node_name.equalsIgnoreCase("ReturnSegment")){
							// As with ForwardSegment, only the very first ReturnSegment tag is
							// skipped as a wrapper.
							if(FReturnCount==0){
								returnSegmentInfo = new SegmentInfo();
							}else{
								returnSegmentInfo = new SegmentInfo();
								returnSegmentInfo.airline = xmlParser.getAttributeValue(null, "airline");
								returnSegmentInfo.arriTerminal = xmlParser.getAttributeValue(null, "arriTerminal");
								returnSegmentInfo.arriveTime = xmlParser.getAttributeValue(null, "arrivalDateTime");
								returnSegmentInfo.cabin = xmlParser.getAttributeValue(null, "cabin");
								returnSegmentInfo.cabinNum = xmlParser.getAttributeValue(null, "cabinNum");
								returnSegmentInfo.departure = xmlParser.getAttributeValue(null,"org");
								returnSegmentInfo.actionCode = xmlParser.getAttributeValue(null, "fltNo");
								returnSegmentInfo.arrival = xmlParser.getAttributeValue(null, "dst");
								returnSegmentInfo.takeoffTime = xmlParser.getAttributeValue(null, "takeoffDateTime");
								returnSegmentInfo.terminal = xmlParser.getAttributeValue(null, "terminal");
								// "1" marks return segments.
								returnSegmentInfo.flightType="1";
								//这里应该做好加入集合进行返回回来，如果空的话也就是没有信息的话就保持不加入集合，空的信息就由他们进行处理吧
								if(returnSegmentInfo.airline!=null){
									if(isCHD){
										
										pcResp.chd_segmentInfos.add(returnSegmentInfo);
										
									}else{
										
										pcResp.segmentInfos.add(returnSegmentInfo);
										
									}
								}
							}
							FReturnCount++;
						}else if(node_name.equalsIgnoreCase("RefundInfo")){
							// The latest RefundInfo desc wins if several appear.
							pcResp.refundInfo = xmlParser.getAttributeValue(null, "desc");
						}
						
						break;
					case XmlPullParser.END_TAG:
						node_name = xmlParser.getName();
						
						break;
					default:
						break;
					}
					
					evtType = xmlParser.next();
					
				}
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (IOException e) {
				
				e.printStackTrace();
				
			}
			
		}
		
		return pcResp;
		
	}
	
	/**
	 * One fixed element with the service type as its single escaped attribute.
	 */
	public static String OrHpAuthXml(String serviceType){
		
		String reqXml = "<AuthRequest><AuthBean serviceType=\""+escapeXml(serviceType)+"\"/></AuthRequest>"; 
		
		return reqXml;
		
	}
	
	/**
	 * The command is compared without case. SAVE and EDIT send the full traveler, including id,
	 * SEARCH only the member, and DELETE member plus id. Any other command sends an empty body.
	 * atl is read for every command except SEARCH and the fallback, so it must be non-null for
	 * those three.
	 */
	public static String OrHpRequestXml(String comend,String memberID,AirTraveler atl){
		
		String reqXml;
		
		if(comend.equalsIgnoreCase("SAVE")||comend.equalsIgnoreCase("EDIT")){
			
			reqXml = "<PassengerRequestBody>"+
							  "<PassengerBeans>"+
							   "<PassengerBeans MCertEffectivedate=\""+escapeXml(atl.effectiveDate)+"\" MCertExpiredate=\""+escapeXml(atl.expireDate)+"\" MCertNo=\""+escapeXml(atl.docID)+"\" MCertType=\""+escapeXml(atl.docType)+"\" passengerType=\""+escapeXml(atl.passengerTypeCode)+"\" "
							   + "MCreateUser=\""+escapeXml(memberID)+"\" MEmberID=\""+escapeXml(memberID)+"\" MPassengerBirthday=\""+ escapeXml(atl.birthDate)+"\" MPassengerGender=\""+escapeXml(atl.gender)+"\" MPassengerGivenname=\""+escapeXml(atl.givenName)+"\" "
							   + "MPassengerNamePrefix=\""+escapeXml(atl.namePrefix)+"\" MPassengerSurname=\""+escapeXml(atl.surname)+"\" MPassengerNationality=\""+escapeXml(atl.nationality)+"\" id=\""+ escapeXml(atl.id) +"\"/>"+
							  "</PassengerBeans>"+
							"</PassengerRequestBody>";
			
		}else if(comend.equalsIgnoreCase("SEARCH")){
			
			reqXml = "<PassengerRequestBody>"+
					  "<PassengerBeans><PassengerBeans MEmberID=\""+escapeXml(memberID)+"\" /></PassengerBeans>"+
					"</PassengerRequestBody>";
			
		}else if(comend.equalsIgnoreCase("DELETE")){
			
			reqXml = "<PassengerRequestBody>"+
							  "<PassengerBeans><PassengerBeans MEmberID=\""+escapeXml(memberID)+"\" id=\""+escapeXml(atl.id)+"\" /></PassengerBeans>"+
							"</PassengerRequestBody>";
			
		}else{
			
			reqXml = "<PassengerRequestBody>"+
							"</PassengerRequestBody>";
			
		}
		return reqXml; 
		
	}
	
	/**
	 * Returns an empty list for null or empty input. Collects every PassengerBeans element that
	 * has both surname and given name, so a wrapper without them is skipped, and fills in defaults
	 * for document type and passenger type.
	 */
	public static ArrayList<AirTraveler> parseHPResponse(String resp_str){
		
		ArrayList<AirTraveler> airTravelerList = new ArrayList<AirTraveler>();
		
		if(resp_str!=null&&!resp_str.equals("")){
			
			InputStream inputStream = new ByteArrayInputStream(resp_str.getBytes());
			XmlPullParser xmlParser = Xml.newPullParser();
			String node_name;

			try {
				xmlParser.setInput(inputStream, "utf-8");
				int evtType = xmlParser.getEventType();
				while (evtType != XmlPullParser.END_DOCUMENT) {
					
					switch (evtType) {
					case XmlPullParser.START_TAG:
						node_name = xmlParser.getName();
						if(node_name.equalsIgnoreCase("PassengerBeans")){
							
							String surName = xmlParser.getAttributeValue(null, "MPassengerSurname");
							String givenName = xmlParser.getAttributeValue(null, "MPassengerGivenname");
							
							if(surName!=null&&givenName!=null){
								
								AirTraveler airTraveler=new AirTraveler();
								
								airTraveler.surname = surName;
								airTraveler.givenName = givenName;
								airTraveler.id = xmlParser.getAttributeValue(null, "id");
								airTraveler.namePrefix = xmlParser.getAttributeValue(null, "MPassengerNamePrefix");
								airTraveler.gender = xmlParser.getAttributeValue(null, "MPassengerGender");
								airTraveler.birthDate = xmlParser.getAttributeValue(null, "MPassengerBirthday");
								airTraveler.docType = xmlParser.getAttributeValue(null,"MCertType");
								
								// Missing, empty, "null" or "(null)" document types all become
								// "0".
								if(airTraveler.docType==null||airTraveler.docType.equals("")||airTraveler.docType.equals("null")||airTraveler.docType.equals("(null)")){
									
									airTraveler.docType="0";
								}
								
								airTraveler.docID = xmlParser.getAttributeValue(null, "MCertNo");
								airTraveler.effectiveDate = xmlParser.getAttributeValue(null, "MCertEffectivedate");
								airTraveler.expireDate = xmlParser.getAttributeValue(null, "MCertExpiredate");
								airTraveler.passengerTypeCode = xmlParser.getAttributeValue(null, "passengerType");
								airTraveler.nationality = xmlParser.getAttributeValue(null, "MPassengerNationality");
								
								// Types other than ADT or CHD, ignoring case, fall back to ADT.
								// Example: "chd" stays "chd", and "X" or a missing type becomes
								// "ADT".
								if(airTraveler.passengerTypeCode==null||(!airTraveler.passengerTypeCode.equalsIgnoreCase("ADT")&&!airTraveler.passengerTypeCode.equalsIgnoreCase("CHD")))
									airTraveler.passengerTypeCode="ADT";
								airTravelerList.add(airTraveler);
							}
							
						}
						
						break;
					case XmlPullParser.END_TAG:
						node_name = xmlParser.getName();
		
						break;
					default:
						break;
					}
					
					evtType = xmlParser.next();
					
				}
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			}  catch (IOException e) {
				e.printStackTrace();
			}
			
		}

		return airTravelerList;
		
	}
	
	/**
	 * Same command set as OrHpRequestXml, for contacts. Each attribute piece ends with its quote
	 * still open, and the next piece begins with the closing quote, so optional attributes can be
	 * slotted in.
	 */
	public static String CommonContactRequestXml(String comend,String memberID,CommonContactInfo cc){
		
		String reqXml;
		
		if(comend.equalsIgnoreCase("SAVE")||comend.equalsIgnoreCase("EDIT")){
			
			reqXml = "<CommonContactRequestBody><CommonContactBeans>"+
					 "<CommonContactBeans  MEmberID=\""+escapeXml(memberID)+"\" MSurname=\""+escapeXml(cc.name)+"\" MMobile=\""+escapeXml(cc.phone)+"\" countryCode=\""+escapeXml(cc.areaCode)+"\" id=\""+escapeXml(cc.id);
					 
			
			// MEmail is sent only for a non-empty email; otherwise the attribute is left out, not
			// sent empty.
			if(cc.email!=null&&!cc.email.equals("")){
				
				reqXml+="\" MEmail=\""+escapeXml(cc.email);
				
			}
			
			// Closes the last open quote, whichever attribute came last, then the element and the
			// body.
			reqXml+="\" /></CommonContactBeans></CommonContactRequestBody>";
			
		}else if(comend.equalsIgnoreCase("SEARCH")){
			
			reqXml = "<CommonContactRequestBody>"+
					 "<CommonContactBeans><CommonContactBeans  MEmberID=\""+escapeXml(memberID)+"\" /></CommonContactBeans>"+
					 "</CommonContactRequestBody>";
			
		}else if(comend.equalsIgnoreCase("DELETE")){
			
			reqXml = "<CommonContactRequestBody>"+
							 "<CommonContactBeans><CommonContactBeans  MEmberID=\""+escapeXml(memberID)+"\" id=\""+escapeXml(cc.id)+"\" /></CommonContactBeans>"+
							 "</CommonContactRequestBody>";
			
		}else{
			
			reqXml = "<CommonContactRequestBody>"+
							 "</CommonContactRequestBody>";
			
		}
		
		return reqXml; 
		
	}
	
	/**
	 * Returns an empty list for null or empty input. Keeps only CommonContactBeans elements that
	 * have id, name, phone and country code, so a wrapper without them is skipped. email may be
	 * null.
	 */
	public static ArrayList<CommonContactInfo> parseCommonContactInfoResponse(String resp_str){
		
		ArrayList<CommonContactInfo> commonContactInfoList = new ArrayList<CommonContactInfo>();
		
		if(resp_str!=null&&!resp_str.equals("")){
			
			InputStream inputStream = new ByteArrayInputStream(resp_str.getBytes());
			XmlPullParser xmlParser = Xml.newPullParser();
			String node_name;

			try {
				xmlParser.setInput(inputStream, "utf-8");
				int evtType = xmlParser.getEventType();
				while (evtType != XmlPullParser.END_DOCUMENT) {
					
					switch (evtType) {
					case XmlPullParser.START_TAG:
						node_name = xmlParser.getName();
						if(node_name.equalsIgnoreCase("CommonContactBeans")){
							
							String id= xmlParser.getAttributeValue(null, "id");
							String email= xmlParser.getAttributeValue(null, "MEmail");
							String name = xmlParser.getAttributeValue(null, "MSurname");
							String phone = xmlParser.getAttributeValue(null, "MMobile");
							String areaCode = xmlParser.getAttributeValue(null, "countryCode");
							
							if(id!=null&&name!=null&&phone!=null&&areaCode!=null){
								
								CommonContactInfo cc = new CommonContactInfo();
								cc.id=id;
								cc.name=name;
								cc.email=email; 
								cc.phone= phone;
								cc.areaCode=areaCode;
								
								commonContactInfoList.add(cc);
								
							}
							
						}
						
						break;
					case XmlPullParser.END_TAG:
						node_name = xmlParser.getName();
		
						break;
					default:
						break;
					}
					
					evtType = xmlParser.next();
					
				}
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			}  catch (IOException e) {
				e.printStackTrace();
			}
			
		}

		return commonContactInfoList;
		
	}
	
	/**
	 * 生成AddB2cOrderRequest请求字符串
	 * @param aoReq AddB2cOrderRequest 对象
	 * @param isAnnual 是否是年票
	 * @return
	 */
	public static String AddB2cOrderRequestXml(AddB2cOrderRequest aoReq,boolean isAnnual){
		// Gets its full value only at the end; head is left open so the root attributes can
		// follow.
		String reqXml = null;
		String head,end;
		// isAnnual picks the root element name. end keeps the matching close tag, which is added
		// last, after the SSR section.
		if(isAnnual){
			
			head = "<AirAddOrderRequest ";
			
			end = "</AirAddOrderRequest>";
			
		}else{
			
			head = "<AirAddAmadeusOrderRequest ";
			
			end = "</AirAddAmadeusOrderRequest>";
			
		}
		// ticketChannel and fromSystem appear on the root and again on the OrderInfo and AuthHead
		// elements below.
		String xmlInd1="memberEmail=\""+escapeXml(aoReq.memberEmail)
				+"\" uniqueCode=\""+ escapeXml(aoReq.uniqueCode) 
				+"\" tripType=\""+escapeXml(aoReq.tripType)
				+"\" language=\""+escapeXml(aoReq.language)
				+"\" ticketChannel=\""+escapeXml(aoReq.orderInfo.ticketChannel)
				+"\" fromSystem=\""+escapeXml(aoReq.authHead.fromSystem)
				+"\">";
		reqXml = head+xmlInd1;
		
		String authHead="<AuthHead device=\""+escapeXml(aoReq.authHead.device)
				+"\" fromSystem=\""+escapeXml(aoReq.authHead.fromSystem)
				+"\" token=\""+escapeXml(aoReq.authHead.token)
				+"\"/>";
		reqXml += authHead;
		
		String orderInfoXml="<OrderInfo contactName=\""+escapeXml(aoReq.orderInfo.contactName)
				+"\" contactEmail=\""+escapeXml(aoReq.orderInfo.contactEmail) 
				+"\" contactMobile=\""+escapeXml(aoReq.orderInfo.contactMobile) 
				+"\" contactPhone=\""+escapeXml(aoReq.orderInfo.contactPhone)
				+"\" countryCode=\""+escapeXml(aoReq.orderInfo.countryCode)
				+"\" currencyCode=\""+escapeXml(aoReq.orderInfo.currencyCode)
				+"\" ticketChannel=\""+escapeXml(aoReq.orderInfo.ticketChannel)
				+"\" promotion=\""+escapeXml(aoReq.orderInfo.promotion)
				+"\"/>";
		reqXml +=orderInfoXml;
		
		String temp="";
		// ADT maps to "0" and CHD to "1". It sits outside the loop, so a traveler with any other
		// or null code keeps the value of the traveler before; if there was none, it is written as
		// the text null, unescaped.
		String passengeType = null;
		for (AirTraveler airTraveler : aoReq.passengerList) {
			if(airTraveler.passengerTypeCode!=null){
				 if(airTraveler.passengerTypeCode.equals("ADT")){
				
					 passengeType = "0";
					 
				 }else if(airTraveler.passengerTypeCode.equals("CHD")){
				
					 passengeType = "1";
					 
				 }
			}
			// gender keeps only its first letter in upper case, so "male" becomes "M", and null or
			// empty becomes an empty string. idType is always FOID.
			temp+="<PassengerList birthday=\""+ escapeXml(airTraveler.birthDate)
					+"\" expirationDate=\""+ escapeXml(airTraveler.expireDate)
					+"\" firstName=\""+ escapeXml(airTraveler.givenName)
					+"\" gender=\""+ escapeXml(airTraveler.gender==null||airTraveler.gender.isEmpty()?"":airTraveler.gender.substring(0, 1).toUpperCase())
					+"\" idNo=\""+ escapeXml(airTraveler.docID)
					+"\" idType=\""+ "FOID"
					+"\" lastName=\""+ escapeXml(airTraveler.surname)
					+"\" passengerType=\""+ passengeType
					+"\" effectiveDate=\""+ escapeXml(airTraveler.effectiveDate) 
					+"\" docIssueLocation=\""+escapeXml(airTraveler.docIssueLocation)
					+"\"/>";
			
		}
		// The opening PassengerList tag is put in front of the entries after the loop. The wrapper
		// and its entries share one name, and the same holds for FlightInfos.
		temp="<PassengerList>"+temp;
		temp+="</PassengerList><FlightInfos>";
		String temp1="";
		// A null segment list gives an empty FlightInfos element.
		if(aoReq.segmentInfos!=null){
			   for (SegmentInfo segmentInfo : aoReq.segmentInfos) {
					
					   // Departure and arrival use segmentInfo.departure and arrival for both city
					   // and airport. The times are split on a space into date and time, so a
					   // value without a space throws ArrayIndexOutOfBoundsException at index 1.
					   temp1+="<FlightInfos airlineCode=\""+escapeXml(segmentInfo.airline)						//航空公司
							   	+"\" departureCity=\""+ escapeXml(segmentInfo.departure) 					//出发城市
							   	+"\" arrivalCity=\""+ escapeXml(segmentInfo.arrival) 						//到达城市
							   	+"\" departureAirport=\""+ escapeXml(segmentInfo.departure) 				//出发机场
							   	+"\" arrivalAirport=\""+ escapeXml(segmentInfo.arrival) 					//到达机场
							   	+"\" flightNum=\""+escapeXml(segmentInfo.actionCode) 						//航班号
							   	+"\" departureDate=\""+ escapeXml(segmentInfo.takeoffTime.split(" ")[0])	//起飞日期
							   	+"\" departureTime=\""+ escapeXml(segmentInfo.takeoffTime.split(" ")[1])	//起飞时间
							   	+"\" arrivalDate=\""+ escapeXml(segmentInfo.arriveTime.split(" ")[0]) 		//到达日期
							   	+"\" arrivalTime=\""+ escapeXml(segmentInfo.arriveTime.split(" ")[1]) 	
							   	+"\" terminal=\""+ escapeXml(segmentInfo.terminal) 						//出发航站楼
							   	+"\" arriTerminal=\""+ escapeXml(segmentInfo.arriTerminal) 				//到达航站楼
						   	 	+"\" cabinCode=\""+ escapeXml(segmentInfo.cabin) 							//舱位
						   	 	+"\" flightType=\""+ escapeXml(segmentInfo.flightType) 					//航班类型 0：去程，1：返程
							   	+"\"/>";
			}
		}
			
		temp+=temp1;
		temp+="</FlightInfos>";
		
		String ssrInfoListXml1 = "";
		String ssrInfoListXml2 = "";
		// A null list leaves out SsrInfoList entirely. A non-null list, even an empty one, writes
		// the wrapper.
		if(aoReq.ssrInfos!=null){
			ssrInfoListXml2="<SsrInfoList>";
			for (SsrInfo ssrInfo : aoReq.ssrInfos) {
				// Entries with an empty type are skipped; a null type throws NullPointerException.
				if (!ssrInfo.type.equals("")) {
					ssrInfoListXml1 += "<SsrInfoList arrivalStation=\""+ escapeXml(ssrInfo.arrivalStation)
							+"\" departureStation=\""+ escapeXml(ssrInfo.departureStation)
							+"\" detail=\""+ escapeXml(ssrInfo.detail)
							+"\" paxIndex=\""+ escapeXml(ssrInfo.paxIndex)
							+"\" segmentIndex=\""+ escapeXml(ssrInfo.segmentIndex)
							+"\" type=\""+ escapeXml(ssrInfo.type)
							+"\"/>";
				}
			}
			ssrInfoListXml2+=ssrInfoListXml1+"</SsrInfoList>";
			ssrInfoListXml2+=end;
		}else{
			// Both branches end with the root close tag chosen from isAnnual.
			ssrInfoListXml2+=end;
		}
		temp+=ssrInfoListXml2;
		reqXml += temp;
		return reqXml;
		
	}
	
	/**
	 * 解析AddB2cOrderResponse响应字符串
	 * @param response
	 * @return AddB2cOrderResponse
	 */
	public static AddB2cOrderResponse parseAddB2cOrderResponse(String response){
		// Returns null for null input. Tag names are matched case-sensitively, and only the
		// AirAddOrderResponse root name fills code and message.
		AddB2cOrderResponse aoResp = null;
		if(response!=null){
			aoResp = new AddB2cOrderResponse();
			InputStream is = new ByteArrayInputStream(response.getBytes());
			XmlPullParser xmlPullParser = Xml.newPullParser();

			try {
				xmlPullParser.setInput(is, "utf-8");
				int evtType = xmlPullParser.getEventType();
				
				String tag = null; 
				while(evtType!=XmlPullParser.END_DOCUMENT){
					
					switch (evtType) {
					case XmlPullParser.START_TAG:
						
						tag = xmlPullParser.getName();
						
						if(tag.equals("AirAddOrderResponse")){
							
							aoResp.code = xmlPullParser.getAttributeValue(null, "code");
							aoResp.message = xmlPullParser.getAttributeValue(null, "message");
							
						}else if(tag.equals("OrderInfo")){
							
							// Order info must come before PassengerInfos and SegmentInfos, since
							// their lists hang off aoResp.orderInfo.
							aoResp.orderInfo = new OrderInfo();
							aoResp.orderInfo.currencyCode = xmlPullParser.getAttributeValue(null, "currencyCode");
							aoResp.orderInfo.orderNum = xmlPullParser.getAttributeValue(null, "orderNum");
							aoResp.orderInfo.orderStatus = xmlPullParser.getAttributeValue(null, "orderStatus");
							aoResp.orderInfo.issueTimelimit = xmlPullParser.getAttributeValue(null, "issueTimelimit");
							aoResp.orderInfo.ilimitDesc = xmlPullParser.getAttributeValue(null, "ilimitDesc");
							aoResp.orderInfo.orderTime = xmlPullParser.getAttributeValue(null, "orderTime");
							aoResp.orderInfo.totalPrice = xmlPullParser.getAttributeValue(null, "totalPrice");
							aoResp.orderInfo.totalTaxADT = xmlPullParser.getAttributeValue(null, "totalTaxADT");
							aoResp.orderInfo.totalTaxCHD = xmlPullParser.getAttributeValue(null, "totalTaxCHD");
							aoResp.orderInfo.totalPromotion = xmlPullParser.getAttributeValue(null, "totalPromotion");
							
						}else if(tag.equals("PassengerInfos")){
							
							aoResp.orderInfo.airTravelers = new ArrayList<AirTraveler>();
							
						}else if(tag.equals("PassengerInfo")){
							
							// Each passenger is added at its start tag; no end tag is needed.
							AirTraveler airTraveler = new AirTraveler();
							airTraveler.birthDate = xmlPullParser.getAttributeValue(null, "birthday");	
							airTraveler.docID = xmlPullParser.getAttributeValue(null, "idNo");			
							airTraveler.docType = xmlPullParser.getAttributeValue(null, "idType");		
							airTraveler.passengerIndex = xmlPullParser.getAttributeValue(null, "passengerIndex");
							airTraveler.passengerName = xmlPullParser.getAttributeValue(null, "passengerName");
							airTraveler.passengerTypeCode = xmlPullParser.getAttributeValue(null, "passengerType");
							aoResp.orderInfo.airTravelers.add(airTraveler);
							
						}else if(tag.equals("SegmentInfos")){
							
							aoResp.orderInfo.segmentInfos = new ArrayList<SegmentInfo>();
							
						}else if(tag.equals("SegmentInfo")){
							
							// Segments are added at their start tags too, into the list made by
							// SegmentInfos.
							SegmentInfo segmentInfo = new SegmentInfo();
							segmentInfo.actionCode = xmlPullParser.getAttributeValue(null, "actionCode");
							segmentInfo.airline = xmlPullParser.getAttributeValue(null, "airline");
							segmentInfo.arrival = xmlPullParser.getAttributeValue(null, "arrival");
							segmentInfo.arriveTime = xmlPullParser.getAttributeValue(null, "arriveTime");
							segmentInfo.cabin = xmlPullParser.getAttributeValue(null, "cabin");
							segmentInfo.departure = xmlPullParser.getAttributeValue(null, "departure");
							segmentInfo.segType = xmlPullParser.getAttributeValue(null, "segType");
							segmentInfo.takeoffTime = xmlPullParser.getAttributeValue(null, "takeoffTime");
							aoResp.orderInfo.segmentInfos.add(segmentInfo);
							
						}
						break;
					case XmlPullParser.END_TAG:
						
						break;
					default:
						break;
					}
					
					evtType = xmlPullParser.next();
					
				}
				
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return aoResp;
	}
	
	/**
	 * 创建FlightQueryRequest请求字符串
	 * @param req
	 * @return String
	 */
	public static String FqRequestXml(FlightQueryRequest req){
		// One self-closing element with six escaped attributes; null values come out as the text
		// null.
		String reqXml = 
						"<FlightQueryRequest arriveCity=\"" + escapeXml(req.getArriveCity()) + "\" " +       
						"departureCity=\"" + escapeXml(req.getDepartureCity()) + "\" " +      
						"departureDate=\"" + escapeXml(req.getDepartureDate()) + "\" " +       
						"isPolicy=\"" + escapeXml(req.getIsPolicy()) + "\" " + 
						"isShare=\"" + escapeXml(req.getIsShare()) + "\" " +        
						"version=\"" + escapeXml(req.getVersion()) + "\"/>";	
		
		return reqXml;
	}
	
	/**
	 * 产生PQ请求字符串
	 * @param policyQueryRequest
	 * @return String
	 */
	public static String PQRequestXml(PolicyQueryRequest policyQueryRequest){
		// Same form as FqRequestXml, with seven attributes.
		String xmlStr = 
						"<GetPolicyRequest arriveCity=\""+escapeXml(policyQueryRequest.getArriveCity())+"\" " +
						"departureCity=\""+escapeXml(policyQueryRequest.getDepartureCity())+"\" " +
						"departureDate=\""+escapeXml(policyQueryRequest.getDepartureDate())+"\" " +
						"flightNo=\""+escapeXml(policyQueryRequest.getFlightNo())+"\" " +
						"returnDate=\""+escapeXml(policyQueryRequest.getReturnDate())+"\" " +
						"routeType=\""+escapeXml(policyQueryRequest.getRouteType())+"\" " +
						"seatClass=\""+escapeXml(policyQueryRequest.getSeatClass())+"\"/>";
		return xmlStr;
	}
	/**
	 * 解析FlightQueryResponse响应字符串
	 * @param resp_str
	 * @return
	 */
	public static FlightQueryResponse parseFqResponse(String resp_str){
		// The first FlightInfos tag is a wrapper that creates the list; every later one is a
		// flight. A flight is added only when its ListCabins closes with at least one CabinInfo,
		// so flights without cabins are dropped.
		FlightQueryResponse fqResq = new FlightQueryResponse();
		
		FlightInfo flightInfo = null;
		List<CabinInfo> listCabins = null;
		
		// Outside the try, so a null resp_str throws NullPointerException to the caller.
		InputStream inputStream = new ByteArrayInputStream(resp_str.getBytes());
		XmlPullParser xmlParser = Xml.newPullParser();
		String node_name;
		try {
			xmlParser.setInput(inputStream, "utf-8");
			int evtType = xmlParser.getEventType();
			int flightInfosCount = 0;
			while (evtType != XmlPullParser.END_DOCUMENT) {
				
				
				
				switch (evtType) {
				case XmlPullParser.START_TAG:
					node_name = xmlParser.getName();
					if(node_name.equalsIgnoreCase("FlightQueryResponse")){
						fqResq.setCode(xmlParser.getAttributeValue(null, "code"));
						fqResq.setMessage(xmlParser.getAttributeValue(null, "message"));
						
					}else if(node_name.equalsIgnoreCase("FlightInfos")){
						// The break leaves the switch after the list is made, so wrapper
						// attributes are not read; the loop still advances.
						if(flightInfosCount==0){
							fqResq.flightInfos = new ArrayList<FlightInfo>();
							flightInfosCount++;
							break;
						}
						flightInfo = new FlightInfo();
						flightInfo.setOrgcity(xmlParser.getAttributeValue(null, "orgcity"));
						flightInfo.setDestcity(xmlParser.getAttributeValue(null, "destcity"));
						flightInfo.setOrgdate(xmlParser.getAttributeValue(null, "orgdate"));
						// trim strips spaces around the times. A missing orgtime or desttime
						// throws NullPointerException, which the catches do not handle.
						flightInfo.setOrgtime(xmlParser.getAttributeValue(null, "orgtime").trim());
						flightInfo.setDesttime(xmlParser.getAttributeValue(null, "desttime").trim());
						flightInfo.setFlightNo(xmlParser.getAttributeValue(null, "flightNo"));
						flightInfo.setPlantype(xmlParser.getAttributeValue(null, "plantype"));
						flightInfo.setFueltax(xmlParser.getAttributeValue(null, "fueltax"));
						flightInfo.setChildFueltax(xmlParser.getAttributeValue(null, "childFueltax"));
						flightInfo.setAirporttax(xmlParser.getAttributeValue(null, "airporttax"));
						flightInfo.setIsShare(xmlParser.getAttributeValue(null, "isShare"));
						flightInfo.setIsstop(xmlParser.getAttributeValue(null, "isstop"));
						flightInfo.setYprice(xmlParser.getAttributeValue(null, "yprice"));
						flightInfo.setChildYprice(xmlParser.getAttributeValue(null, "childYprice"));
						flightInfo.setAllCabinStr(xmlParser.getAttributeValue(null, "allCabinStr"));
						
						// Missing terminals become empty strings through noNull.
						String depTerm = noNull(xmlParser.getAttributeValue(null, "depTerm"));
						String arrTerm = noNull(xmlParser.getAttributeValue(null, "arrTerm"));
						flightInfo.setDepTerm(depTerm);
						flightInfo.setArrTerm(arrTerm);
					}else if(node_name.equalsIgnoreCase("ListCabins")){
						// A new list for each ListCabins, so cabins from one flight never reach
						// the next.
						listCabins = new ArrayList<CabinInfo>();
					}else if(node_name.equalsIgnoreCase("CabinInfo")){
						CabinInfo cabinInfo = new CabinInfo();
						cabinInfo.setCabinType(xmlParser.getAttributeValue(null, "cabinType"));
						cabinInfo.setCabinText(xmlParser.getAttributeValue(null, "cabinText"));
						cabinInfo.setSeatcode(xmlParser.getAttributeValue(null, "seatcode"));
						cabinInfo.setStatus(xmlParser.getAttributeValue(null, "status"));
						cabinInfo.setFprice(xmlParser.getAttributeValue(null, "fprice"));
						cabinInfo.setChildprice(xmlParser.getAttributeValue(null, "childprice"));
						cabinInfo.setIsspyseatcode(xmlParser.getAttributeValue(null, "isspyseatcode"));
						cabinInfo.setIsactivation(xmlParser.getAttributeValue(null, "isactivation"));
						cabinInfo.setPolicymargin(xmlParser.getAttributeValue(null, "policymargin"));
						cabinInfo.setPid(xmlParser.getAttributeValue(null, "pid"));
						cabinInfo.setFinalPrice(xmlParser.getAttributeValue(null, "finalPrice"));
						cabinInfo.setPromotionPrice(xmlParser.getAttributeValue(null, "promotionPrice"));
						cabinInfo.setDiscount(xmlParser.getAttributeValue(null, "discount"));
						cabinInfo.setTicketPrice(xmlParser.getAttributeValue(null, "ticketPrice"));
						cabinInfo.setThreePercentPrice(xmlParser.getAttributeValue(null, "threePercentPrice"));
						cabinInfo.setProductCode(xmlParser.getAttributeValue(null, "productCode"));
						cabinInfo.setBackPrice(xmlParser.getAttributeValue(null, "backPrice"));
						cabinInfo.setBackPriceStr(xmlParser.getAttributeValue(null, "backPriceStr"));
						// CabinInfo outside a ListCabins would add to a null list or to the
						// previous flight's list.
						listCabins.add(cabinInfo);
					}
					break;
				case XmlPullParser.END_TAG:
					node_name = xmlParser.getName();
					if("ListCabins".equalsIgnoreCase(node_name)){
						// Attaches the cabins and adds the flight together; an empty ListCabins
						// drops the flight.
						if(listCabins!=null&&!listCabins.isEmpty()){
							flightInfo.listCabins = listCabins;
							fqResq.flightInfos.add(flightInfo);
						}
					}
					
					break;
				default:
					break;
				}
				evtType = xmlParser.next();
				
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}  catch (IOException e) {
			e.printStackTrace();
		}
		return fqResq;
	}
	/**
	 * 解析PQ结果数据
	 * @param resp_str
	 * @return List<CabinInfo>
	 */
	public static List<CabinInfo> parsePQResponse(String resp_str){
		List<CabinInfo> cabinInfoList = new ArrayList<CabinInfo>();
		
		InputStream inputStream = new ByteArrayInputStream(resp_str.getBytes());
		XmlPullParser xmlParser = Xml.newPullParser();
		String node_name;
		try {
			xmlParser.setInput(inputStream, "utf-8");
			int evtType = xmlParser.getEventType();
			
			while (evtType != XmlPullParser.END_DOCUMENT) {
				
				switch (evtType) {
				case XmlPullParser.START_TAG:
					node_name = xmlParser.getName();
					if(node_name.equalsIgnoreCase("CabinInfo")){
						CabinInfo cabinInfo = new CabinInfo();
						cabinInfo.setCabinType(xmlParser.getAttributeValue(null, "cabinType"));
						cabinInfo.setCabinText(xmlParser.getAttributeValue(null, "cabinText"));
						cabinInfo.setSeatcode(xmlParser.getAttributeValue(null, "seatcode"));
						cabinInfo.setStatus(xmlParser.getAttributeValue(null, "status"));
						cabinInfo.setFprice(xmlParser.getAttributeValue(null, "fprice"));
						cabinInfo.setChildprice(xmlParser.getAttributeValue(null, "childprice"));
						cabinInfo.setIsspyseatcode(xmlParser.getAttributeValue(null, "isspyseatcode"));
						cabinInfo.setIsactivation(xmlParser.getAttributeValue(null, "isactivation"));
						cabinInfo.setPolicymargin(xmlParser.getAttributeValue(null, "policymargin"));
						cabinInfo.setPid(xmlParser.getAttributeValue(null, "pid"));
						cabinInfo.setFinalPrice(xmlParser.getAttributeValue(null, "finalPrice"));
						cabinInfo.setPromotionPrice(xmlParser.getAttributeValue(null, "promotionPrice"));
						cabinInfo.setDiscount(xmlParser.getAttributeValue(null, "discount"));
						cabinInfo.setTicketPrice(xmlParser.getAttributeValue(null, "ticketPrice"));
						cabinInfo.setThreePercentPrice(xmlParser.getAttributeValue(null, "threePercentPrice"));
						cabinInfo.setProductCode(xmlParser.getAttributeValue(null, "productCode"));
						cabinInfo.setBackPrice(xmlParser.getAttributeValue(null, "backPrice"));
						cabinInfo.setBackPriceStr(xmlParser.getAttributeValue(null, "backPriceStr"));
						cabinInfoList.add(cabinInfo);
					}
					break;
				default:
					break;
				}
				evtType = xmlParser.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}  catch (IOException e) {
			e.printStackTrace();
		}
		return cabinInfoList;
	}
	
	/**
	 * Passenger request keyed on comemend, compared case-sensitively. SAVE and EDIT send
	 * certificate and name fields, and EDIT puts id first. Birthday, gender and nationality are
	 * added only when non-null, using the open-quote pattern. SEARCH sends the member, DELETE the
	 * id.
	 */
	public static String HpRequestXml(PassengerRequestBody pReq){
		
		String reqXml;
		
		reqXml = "<PassengerRequestBody commend=\""+escapeXml(pReq.comemend)+"\">"+
				  "<PassengerBeans>";
		if(pReq.comemend.equals("SAVE")){
			reqXml += "<PassengerBeans "+
					  "MCertNo=\""+escapeXml(pReq.passengerBean.certNo)+"\" MCertType=\""+escapeXml(pReq.passengerBean.certType)+"\" MEmberID=\""+escapeXml(pReq.passengerBean.MEmberID);
			if(pReq.passengerBean.dateOfBirth!=null)
				reqXml+="\" MPassengerBirthday=\""+escapeXml(pReq.passengerBean.dateOfBirth);
			if(pReq.passengerBean.gender!=null)
				reqXml+="\" MPassengerGender=\""+escapeXml(pReq.passengerBean.gender);
			if(pReq.passengerBean.nationality!=null)
				reqXml+="\" MPassengerNationality=\""+escapeXml(pReq.passengerBean.nationality);
					  
			reqXml += "\" passengerName=\""+escapeXml(pReq.passengerBean.passengerName)+"\" passengerType=\""+escapeXml(pReq.passengerBean.passagerType)+
					  "\"/>";
		}else if(pReq.comemend.equals("SEARCH")){
			reqXml += "<PassengerBeans MEmberID=\""+escapeXml(pReq.passengerBean.MEmberID)+
					  "\"/>";
		}else if(pReq.comemend.equals("EDIT")){
			reqXml += "<PassengerBeans id=\""+escapeXml(pReq.passengerBean.id)+
					  "\" MCertNo=\""+escapeXml(pReq.passengerBean.certNo)+"\" MCertType=\""+escapeXml(pReq.passengerBean.certType)+"\" MEmberID=\""+escapeXml(pReq.passengerBean.MEmberID);
			if(pReq.passengerBean.dateOfBirth!=null)
				reqXml+="\" MPassengerBirthday=\""+escapeXml(pReq.passengerBean.dateOfBirth);
			if(pReq.passengerBean.gender!=null)
				reqXml+="\" MPassengerGender=\""+escapeXml(pReq.passengerBean.gender);
			if(pReq.passengerBean.nationality!=null)
				reqXml+="\" MPassengerNationality=\""+escapeXml(pReq.passengerBean.nationality);
					  
			reqXml += "\" passengerName=\""+escapeXml(pReq.passengerBean.passengerName)+"\" passengerType=\""+escapeXml(pReq.passengerBean.passagerType)+
					  "\"/>";
		}else if(pReq.comemend.equals("DELETE")){
			reqXml += "<PassengerBeans id=\""+escapeXml(pReq.passengerBean.id)+
					  "\"/>";
		}else{
			// Appending null adds the literal text null between the PassengerBeans tags for an
			// unknown command.
			reqXml += null;
		}
		
		reqXml +="</PassengerBeans>"+
				 "</PassengerRequestBody>";
		
		return reqXml; 
		
	}
	
	/**
	 * Returns null for null input. The first PassengerBeans tag is the wrapper that creates the
	 * list, and each later one becomes a passenger, added at its start tag.
	 */
	public static PassengerResponse parseHpResponse(Context context,String resp_str){
		
		PassengerResponse response = null;
		
		if(resp_str!=null){
			
			response=new PassengerResponse();
			
			InputStream inputStream = new ByteArrayInputStream(resp_str.getBytes());
			XmlPullParser xmlParser = Xml.newPullParser();
			String node_name;

			try {
				xmlParser.setInput(inputStream, "utf-8");
				int evtType = xmlParser.getEventType();
				int count = 0;
				while (evtType != XmlPullParser.END_DOCUMENT) {
					
					switch (evtType) {
					case XmlPullParser.START_TAG:
						node_name = xmlParser.getName();
						if(node_name.equalsIgnoreCase("PassengerResponse")){
							
							response.code = xmlParser.getAttributeValue(null,"code");
							
						}else if(node_name.equalsIgnoreCase("PassengerBeans")){
							if (count == 0) {
								response.passengerBeans = new ArrayList<PassengerInfo>();
								count++;
								// The break skips reading attributes from the wrapper; the loop
								// still advances.
								break;
							}
							
							PassengerInfo passengerBean = new PassengerInfo();
							passengerBean.id = xmlParser.getAttributeValue(null, "id");
							passengerBean.certNo = xmlParser.getAttributeValue(null, "MCertNo");
							passengerBean.certType = xmlParser.getAttributeValue(null, "MCertType");
							// certName comes from GlobalUtils.certNoToCertName, given the context
							// and the raw MCertType value.
							passengerBean.certName=GlobalUtils.certNoToCertName(context, xmlParser.getAttributeValue(null, "MCertType"));
							passengerBean.MEmberID = xmlParser.getAttributeValue(null,"MEmberID");
							passengerBean.dateOfBirth = xmlParser.getAttributeValue(null,"MPassengerBirthday");
							passengerBean.passengerName = xmlParser.getAttributeValue(null,"passengerName");
							passengerBean.passagerType = xmlParser.getAttributeValue(null,"passengerType");
							passengerBean.nationality = xmlParser.getAttributeValue(null,"MPassengerNationality");
							passengerBean.gender = xmlParser.getAttributeValue(null,"MPassengerGender");
							// Every parsed passenger gets isInsure "2"; the reply does not supply
							// this value.
							passengerBean.isInsure = "2";
							response.passengerBeans.add(passengerBean);
							
						}
						
						break;
					case XmlPullParser.END_TAG:
						node_name = xmlParser.getName();
						if("PassengerResponse".equalsIgnoreCase(node_name)){
							
							
							
						}
						break;
					default:
						break;
					}
					
					evtType = xmlParser.next();
					
				}
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			}  catch (IOException e) {
				e.printStackTrace();
			}
			
		}

		return response;
		
	}
	
	/**
	 * 对象转换成XML字符串 AddOrderRequest
	 * @param aoReq
	 * @return AddOrderRequest XML 字符串
	 */
	public static String AoRequestXml(AddOrderRequest aoReq , boolean isSelectDelivery , boolean isSelectInsurance){
		// Builds the order by joining sections in a fixed order: order info, segments, passengers,
		// contacts, then delivery, insurance and red-packet sections when they apply. Optional
		// attributes use the open-quote pattern, in which each piece leaves its quote open for the
		// next piece to close.
		String firstPart = 
						"<AddOrderRequest><OrderInfo flightType=\""+escapeXml(aoReq.orderInfo.flightType)+"\" " +
									"fprice=\""+escapeXml(aoReq.orderInfo.fprice)+"\" " +
									"memberId=\""+escapeXml(aoReq.orderInfo.memberId)+"\" " +
									"promotion=\""+escapeXml(aoReq.orderInfo.promotion);	
		// Each coupon attribute is added only when its field is non-null; an empty string is still
		// sent.
		if(aoReq.orderInfo.couponCode!=null)
			firstPart+="\" couponCode=\""+escapeXml(aoReq.orderInfo.couponCode);
		if(aoReq.orderInfo.couponAmount!=null)
			firstPart+="\" couponAmount=\""+escapeXml(aoReq.orderInfo.couponAmount);
		if(aoReq.orderInfo.cashPrice!=null)
			firstPart+="\" cashPrice=\""+escapeXml(aoReq.orderInfo.cashPrice);
		if(aoReq.orderInfo.couponType!=null)
			firstPart+="\" couponType=\""+escapeXml(aoReq.orderInfo.couponType);
								
		// Closes the last open quote and the OrderInfo element, then opens the segment wrapper.
		firstPart+="\" isSubtracting=\""+escapeXml(aoReq.orderInfo.isSubtracting)+
									"\" ticketChannel=\""+escapeXml(aoReq.orderInfo.ticketChannel)+
									"\" language=\""+escapeXml(aoReq.orderInfo.language)+
						"\"/><FlightSegmentInfos>";			
		StringBuffer temp =new StringBuffer();
		String s = null;
		for (FlightSegmentInfo info : aoReq.flightSegmentInfos) {
			s="<FlightSegmentInfos aircraftType=\""+escapeXml(info.aircraftType)+"\" " +				//机型
					"arrival=\""+escapeXml(info.arrival)+"\" " +										//到达地
					"arrivalDate=\""+escapeXml(info.arrivalDate)+"\" " +								//到达日期
					"arrivalTime=\""+escapeXml(info.arrivalTime)+"\" " +								//到达时间
					"classCode=\""+escapeXml(info.classCode)+"\" " +									//舱位代码
					"departureDate=\""+escapeXml(info.departureDate)+"\" " +							//起飞日期
					"departureTime=\""+escapeXml(info.departureTime)+"\" " +							//起飞时间
					"disparture=\""+escapeXml(info.disparture)+"\" " +									//起飞地
					"flightNo=\""+escapeXml(info.flightNo)+"\" " +										//航班号
					"adultfprice=\""+escapeXml(info.adultfprice)+"\" " +								//票价
					"childprice=\""+escapeXml(info.childprice)+"\" " +									//儿童票价
					"cabinText=\""+escapeXml(info.cabinText)+"\" " +									//舱位名称
					"discount=\""+escapeXml(info.discount);											//折扣率
					// promotionPrice is sent only when non-null; the following piece closes
					// whichever quote is open.
					if(info.promotionPrice!=null)
						s+="\" promotionPrice=\""+escapeXml(info.promotionPrice);						//抢购价格
					s+="\" pid=\""+escapeXml(info.pid)+"\" "+											//产品编号
					"plantype=\""+escapeXml(info.plantype)+"\" " +										//飞机机型
					"backPrice=\""+escapeXml(info.backPrice)+"\" " +
					"productCode=\""+escapeXml(info.productCode)+"\" "+
					"depTerm=\""+escapeXml(info.depTerm)+"\" " +
					"arrTerm=\""+escapeXml(info.arrTerm)+"\"/>";
			temp.append(s);
		}
		firstPart+=temp.toString();
		// The PassengerInfos opening tag goes on firstPart, while the passengers go into s;
		// firstPart+s at the end keeps them in order.
		firstPart+="</FlightSegmentInfos><PassengerInfos>";
		temp =new StringBuffer();
		for (PassengerInfo info : aoReq.passengerInfos) {
			s="<PassengerInfos certNo=\""+escapeXml(info.certNo)+"\" " +
					"certType=\""+escapeXml(info.certType)+"\" " +
					"dateOfBirth=\""+escapeXml(info.dateOfBirth)+"\" " +
					"passagerType=\""+escapeXml(info.passagerType)+"\" " +
					"passengerName=\""+escapeXml(info.passengerName);
			// gender is sent only when non-empty.
			if(info.gender!=null&&!info.gender.equals(""))
				s+="\" gender=\""+escapeXml(info.gender);
			s+="\"/>";
			temp.append(s);
		}
		s=temp.toString();
		s+="</PassengerInfos><FlightContactInfos>";
		temp = new StringBuffer();
		for (CommonContactInfo info : aoReq.flightContactInfos) {
			String temp2="<FlightContactInfos contactUsername=\""+escapeXml(info.name)+"\" ";
			// email is sent only when non-empty. Here each attribute is closed in place, unlike
			// the pieces above.
			if(info.email!=null&&!info.email.equals(""))
				temp2+="email=\""+escapeXml(info.email)+"\" ";
			
			temp2+="countryCode=\""+escapeXml(info.areaCode)+"\" "
					+ 		"mobilePhone=\""+escapeXml(info.phone)+"\"/>";
			temp.append(temp2);
			
		}
		s+=temp.toString();
		
		s+="</FlightContactInfos>";
		
		String temp1="";
		// With isSelectDelivery true, aoReq.deliveryInfo must be non-null.
		if(isSelectDelivery){
			
			temp1="<DeliveryInfo deliveryAddress=\""+escapeXml(aoReq.deliveryInfo.deliveryAddress)+"\" " +
							"deliveryObjects=\""+escapeXml(aoReq.deliveryInfo.deliveryObjects)+"\" " +
							"deliveryType=\""+escapeXml(aoReq.deliveryInfo.deliveryType)+"\" " +
							"mobilePhone=\""+escapeXml(aoReq.deliveryInfo.mobilePhone)+"\" " +
							"receiver=\""+escapeXml(aoReq.deliveryInfo.receiver)+"\" " +
							"zipCode=\""+escapeXml(aoReq.deliveryInfo.zipCode)+"\"/>";
			
			s+=temp1;
			
		}
		
		String temp2="";
		//保险
		if(isSelectInsurance){
			
			temp2+="<Insures>";
			for (InsureBean insureBean:aoReq.insureBeans){
				
				temp2+="<Insures passengerName=\""+escapeXml(insureBean.passengerName)+
						"\" flightNo=\""+escapeXml(insureBean.flightNo)+
						"\" insureType=\""+escapeXml(insureBean.insureType)+
				"\"/>";
				
			}
			temp2+="</Insures>";
			
		}
		
		s+=temp2;
		//红包子订单
		if(aoReq.redPacketOrderListBeans!=null&&!aoReq.redPacketOrderListBeans.isEmpty()){
			String temp_str ="<RedPacketOrderListBeans>";
			for(RedPacketOrderListBean bean:aoReq.redPacketOrderListBeans){
				
				temp_str += "<RedPacketOrderListBeans invalidDate=\""+escapeXml(bean.invalidDate)+
						"\" poolCode=\""+escapeXml(bean.poolCode)+
						"\" quotAmount=\""+escapeXml(bean.quotAmount)+
						"\" useType=\""+escapeXml(bean.useType)+
						"\"/>";
				
			}
			temp_str+="</RedPacketOrderListBeans>";
			
			s+=temp_str;
			
		}
		
		s+="</AddOrderRequest>";
		
		// The two halves are joined only here, after the root close tag has been added to s.
		return firstPart+s;
	}
	
	/**
	 * 解析AddOrderResponse
	 * @param resp_str
	 * @return AddOrderResponse
	 */
	public static AddOrderResponse parseAoResponse(String resp_str){
		// Returns null for null input. Every root attribute goes through noNull, so missing values
		// are empty strings. The first FlightPnrs tag is the wrapper that creates the list, and
		// later ones are PNR entries.
		AddOrderResponse aoResq = null;
		if(resp_str!=null){
			aoResq = new AddOrderResponse();
			InputStream inputStream = new ByteArrayInputStream(resp_str.getBytes());
			XmlPullParser xmlParser = Xml.newPullParser();
			String node_name;
			int count = 0;
			try {
				xmlParser.setInput(inputStream, "utf-8");
				int evtType = xmlParser.getEventType();
				while (evtType != XmlPullParser.END_DOCUMENT) {
					
					switch (evtType) {
					case XmlPullParser.START_TAG:
						node_name = xmlParser.getName();
						if(node_name.equalsIgnoreCase("AddOrderResponse")){
							aoResq.code = noNull(xmlParser.getAttributeValue(null,"code"));
							aoResq.orderNum = noNull(xmlParser.getAttributeValue(null, "orderNum"));
							aoResq.message = noNull(xmlParser.getAttributeValue(null,"message"));
							aoResq.totalAmount = noNull(xmlParser.getAttributeValue(null,"totalAmount"));
							aoResq.totalTaxes = noNull(xmlParser.getAttributeValue(null, "totalTaxes"));
							aoResq.totalDelivery = noNull(xmlParser.getAttributeValue(null,"totalDelivery"));
							aoResq.totalTicketPriceAdu = noNull(xmlParser.getAttributeValue(null,"totalTicketPriceAdu"));
							aoResq.totalTicketPriceChd = noNull(xmlParser.getAttributeValue(null,"totalTicketPriceChd"));
							aoResq.payUrl = noNull(xmlParser.getAttributeValue(null,"payUrl"));
							
							aoResq.discountAmount = noNull(xmlParser.getAttributeValue(null,"discountAmount"));
							aoResq.originalAmount = noNull(xmlParser.getAttributeValue(null,"originalAmount"));
						} else if(node_name.equalsIgnoreCase("FlightPnrs")){
							// Wrapper detection by count, as in the other parsers: the first
							// matching tag only creates the list.
							if (count == 0) {
								aoResq.flightPnrs = new ArrayList<FlightPnr>();
								count++;
								break;
							}
							FlightPnr flightPnr = new FlightPnr();
							flightPnr.pnr = noNull(xmlParser.getAttributeValue(null,"pnr"));
							flightPnr.apiOrderNum = noNull(xmlParser.getAttributeValue(null,"apiOrderNum"));
							aoResq.flightPnrs.add(flightPnr);
						}
						break;
					case XmlPullParser.END_TAG:
						node_name = xmlParser.getName();
						break;
					default:
						break;
					}
					evtType = xmlParser.next();
				}
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			}  catch (IOException e) {
				e.printStackTrace();
			}
		}
		return aoResq;
	}
	
	/**
	 * Ticket-rule request using the element and attribute names as spelled. productCode is sent
	 * only when non-null and non-empty, inserted with the open-quote pattern.
	 */
	public static String StrRequestXml(TicketRuleRequest req){
		String request="<TrcketRuleRequest airlineCode=\""+escapeXml(req.airlineCode)
							+"\" disparture=\""+escapeXml(req.disparture)
							+"\" arrival=\""+escapeXml(req.arrival);
		if(req.productCode!=null&&!req.productCode.equals("")){
			request+="\" productCode=\""+escapeXml(req.productCode);
		}
		request+="\" cabinNo=\""+escapeXml(req.cabinNo)
							+"\" dispartureDate=\""+escapeXml(req.dispartureDate)+"\"/>";
		return request;
	}
	
	/**
	 * Always returns a response whose list is non-null, empty for null or empty input. Each
	 * TrcketRuleBean is created at its start tag and added at its end tag.
	 */
	public static TicketRuleResponse parseTrResponseList(String resp_str){
		TicketRuleResponse trResp = new TicketRuleResponse();
		TicketRuleBean item = null;
		trResp.ticketRuleBeans = new ArrayList<TicketRuleBean>();
		if(resp_str!=null&&!resp_str.equals("")){
			InputStream inputStream = new ByteArrayInputStream(resp_str.getBytes());
			XmlPullParser xmlParser = Xml.newPullParser();
			String node_name;
			
			try {
				xmlParser.setInput(inputStream, "utf-8");
				int evtType = xmlParser.getEventType();
				
				while (evtType != XmlPullParser.END_DOCUMENT) {
					
					switch (evtType) {
					case XmlPullParser.START_TAG:
						node_name = xmlParser.getName();
						if(node_name.equalsIgnoreCase("NewTrcketRuleResponse")){
							trResp.code 	= xmlParser.getAttributeValue(null,"code");
							trResp.message 	= xmlParser.getAttributeValue(null, "message");
						}else if(node_name.equalsIgnoreCase("TrcketRuleList")){
							
						}else if(node_name.equalsIgnoreCase("TrcketRuleBean")){
							item = new TicketRuleBean();
							item.isChange  = xmlParser.getAttributeValue(null, "isChange");
							item.remark    = xmlParser.getAttributeValue(null,"remark");
							item.cabinNo   = xmlParser.getAttributeValue(null,"cabinNo");
						}
						break;
					case XmlPullParser.END_TAG:
						node_name = xmlParser.getName();
						// Each start tag makes a new item, so adding without clearing cannot add
						// the same bean twice for separate elements.
						if("TrcketRuleBean".equalsIgnoreCase(node_name)){
							if(item != null){
								trResp.ticketRuleBeans.add(item);
							}
						}
						break;
					default:
						break;
					}
					evtType = xmlParser.next();
				}
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			}  catch (IOException e) {
				e.printStackTrace();
			}
		}
		return trResp;
	}
	
	/**
	 * Delivery-address counterpart of HpRequestXml, with case-sensitive commands. EDIT adds id and
	 * updateUser to the SAVE fields. An unknown command appends the text null.
	 */
	public static String HdRequestXml(DeliveryRequest dReq){
		
		String reqXml;
		
		reqXml = "<DeliveryRequest commend=\""+escapeXml(dReq.comemend)+"\">"+
				  "<DeliveryBeans>";
		if(dReq.comemend.equals("SAVE")){
			reqXml += "<DeliveryBeans createUser=\""+escapeXml(dReq.deliveryInfo.createUser)+
					  "\" deliveryAddress=\""+escapeXml(dReq.deliveryInfo.deliveryAddress)+"\" deliveryObjects=\""+escapeXml(dReq.deliveryInfo.deliveryObjects)+"\" deliveryType=\""+escapeXml(dReq.deliveryInfo.deliveryType)+"\" "+
					  "memberId=\""+escapeXml(dReq.deliveryInfo.memberId)+"\" mobilePhone=\""+ escapeXml(dReq.deliveryInfo.mobilePhone)+"\" receiver=\""+escapeXml(dReq.deliveryInfo.receiver)+"\" "+
					  "remark=\""+escapeXml(dReq.deliveryInfo.remark)+"\" zipCode=\""+escapeXml(dReq.deliveryInfo.zipCode)+
					  "\"/>";
		}else if(dReq.comemend.equals("SEARCH")){
			reqXml += "<DeliveryBeans memberId=\""+escapeXml(dReq.deliveryInfo.memberId)+
					  "\"/>";
		}else if(dReq.comemend.equals("EDIT")){
			reqXml += "<DeliveryBeans id=\""+escapeXml(dReq.deliveryInfo.id)+"\" updateUser=\""+escapeXml(dReq.deliveryInfo.updateUser)+"\" createUser=\""+escapeXml(dReq.deliveryInfo.createUser)+
					  "\" deliveryAddress=\""+escapeXml(dReq.deliveryInfo.deliveryAddress)+"\" deliveryObjects=\""+escapeXml(dReq.deliveryInfo.deliveryObjects)+"\" deliveryType=\""+escapeXml(dReq.deliveryInfo.deliveryType)+"\" "+
					  "memberId=\""+escapeXml(dReq.deliveryInfo.memberId)+"\" mobilePhone=\""+ escapeXml(dReq.deliveryInfo.mobilePhone)+"\" receiver=\""+escapeXml(dReq.deliveryInfo.receiver)+"\" "+
					  "remark=\""+escapeXml(dReq.deliveryInfo.remark)+"\" zipCode=\""+escapeXml(dReq.deliveryInfo.zipCode)+
					  "\"/>";
		}else if(dReq.comemend.equals("DELETE")){
			reqXml += "<DeliveryBeans id=\""+escapeXml(dReq.deliveryInfo.id)+
					  "\"/>";
		}else{
			reqXml += null;
		}
		reqXml +="</DeliveryBeans>"+
				 "</DeliveryRequest>";
		
		return reqXml; 
		
	}
	
	/**
	 * Reads delivery addresses: the first DeliveryBeans tag creates the list and each later one is
	 * an address, added at its start tag. A null resp_str throws NullPointerException before the
	 * try.
	 */
	public static DeliveryResponse parseHdResponse(String resp_str){
		DeliveryResponse response=new DeliveryResponse();
		InputStream inputStream = new ByteArrayInputStream(resp_str.getBytes());
		XmlPullParser xmlParser = Xml.newPullParser();
		String node_name;

		try {
			xmlParser.setInput(inputStream, "utf-8");
			int evtType = xmlParser.getEventType();
			int count = 0;
			while (evtType != XmlPullParser.END_DOCUMENT) {
				
				switch (evtType) {
				case XmlPullParser.START_TAG:
					node_name = xmlParser.getName();
					if(node_name.equalsIgnoreCase("DeliveryResponse")){
						response.code = xmlParser.getAttributeValue(null,"code");
						response.message = xmlParser.getAttributeValue(null, "message");
						
					}else if(node_name.equalsIgnoreCase("DeliveryBeans")){
						if (count == 0) {
							response.deliveryInfos = new ArrayList<DeliveryInfo>();
							count++;
							break;
						}
						DeliveryInfo deliveryInfo = new DeliveryInfo();
						deliveryInfo.id = xmlParser.getAttributeValue(null,"id");
						deliveryInfo.createDate = xmlParser.getAttributeValue(null,"createDate");
						deliveryInfo.createUser = xmlParser.getAttributeValue(null,"createUser");
						deliveryInfo.deliveryAddress = xmlParser.getAttributeValue(null,"deliveryAddress");
						deliveryInfo.deliveryObjects = xmlParser.getAttributeValue(null,"deliveryObjects");
						deliveryInfo.deliveryPostage = xmlParser.getAttributeValue(null,"deliveryPostage");
						deliveryInfo.deliveryType = xmlParser.getAttributeValue(null,"deliveryType");
						deliveryInfo.memberId = xmlParser.getAttributeValue(null,"memberId");
						deliveryInfo.mobilePhone = xmlParser.getAttributeValue(null,"mobilePhone");
						deliveryInfo.receiver = xmlParser.getAttributeValue(null,"receiver");
						deliveryInfo.remark = xmlParser.getAttributeValue(null,"remark");
						deliveryInfo.zipCode = xmlParser.getAttributeValue(null,"zipCode");
						response.deliveryInfos.add(deliveryInfo);
						
					}
					
					break;
				case XmlPullParser.END_TAG:
					node_name = xmlParser.getName();
					if("PassengerResponse".equalsIgnoreCase(node_name)){
						
						
						
					}
					break;
				default:
					break;
				}
				
				evtType = xmlParser.next();
				
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}  catch (IOException e) {
			e.printStackTrace();
		}


		return response;
	}
	
	
	/**
	 * One self-closing element carrying the escaped order number.
	 */
	public static String OAPRequest2Xml(String order_no){
		String stand_by = "<OrderAndPayRequestBody orderNum=\""+escapeXml(order_no)+"\"/>";
		
		return stand_by;
	}
	
	/**
	 * Reads order and payment status. All attributes go through noNull, and a later
	 * OrderAndPayBean overwrites an earlier one. A null resp_str throws NullPointerException
	 * before the try.
	 */
	public static OrderAndPayResponse parseOAPResponse(String resp_str){
		OrderAndPayResponse resp=new OrderAndPayResponse();
		
		InputStream inputStream = new ByteArrayInputStream(resp_str.getBytes());
		XmlPullParser xmlParser = Xml.newPullParser();
		String node_name;
		try {
			xmlParser.setInput(inputStream, "utf-8");
			int evtType = xmlParser.getEventType();
			
			while (evtType != XmlPullParser.END_DOCUMENT) {  //开始检查文档是否通读完毕
				switch (evtType) {
				case XmlPullParser.START_TAG:    //确认节点开始
					node_name = xmlParser.getName();
					if (node_name.equalsIgnoreCase("OrderAndPayResponse")) {
						resp.code = noNull(xmlParser.getAttributeValue(null, "code"));
						resp.message = noNull(xmlParser.getAttributeValue(null, "message"));
					}else if(node_name.equalsIgnoreCase("OrderAndPayBean")){
						
						resp.MOrderStatus = noNull(xmlParser.getAttributeValue(null, "MOrderStatus"));
						resp.MOrderType = noNull(xmlParser.getAttributeValue(null, "MOrderType"));
						resp.MPayAmount = noNull(xmlParser.getAttributeValue(null, "MPayAmount"));
						resp.MTotalAirportTax = noNull(xmlParser.getAttributeValue(null, "MTotalAirportTax"));
						resp.MTotalMoney = noNull(xmlParser.getAttributeValue(null, "MTotalMoney"));
						resp.MTripNum = noNull(xmlParser.getAttributeValue(null, "MTripNum"));
						resp.MPayStatus = noNull(xmlParser.getAttributeValue(null,"MPayStatus"));
						resp.MCurrencyType = noNull(xmlParser.getAttributeValue(null, "MCurrencyType"));
						resp.arrivalAirPort = noNull(xmlParser.getAttributeValue(null,"arrivalAirPort"));
						resp.departureAriPort = noNull(xmlParser.getAttributeValue(null, "departureAriPort"));
						resp.departureDate = noNull(xmlParser.getAttributeValue(null,"departureDate"));
						resp.mTripType = noNull(xmlParser.getAttributeValue(null,"mTripType"));
						
					}
					break;
				case XmlPullParser.END_TAG:    //确认节点结束
					node_name = xmlParser.getName();
					break;
				default:
					break;
				}
				evtType = xmlParser.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}  catch (IOException e) {
			e.printStackTrace();
		}
		return resp;
	}
	/**
	 * 出票请求字符串
	 * @param paReq
	 * @return
	 */
	public static String issueTkTApplyRequestXml(PaymentRequest paReq){
		
		// One element with five escaped attributes; a null field is sent as the text null.
		String reqXml = "<PaymentRequest orderNum=\""+escapeXml(paReq.orderNum)+"\" "
				+		"ticketChannel=\""+escapeXml(paReq.ticketChannel)+"\" "
				+		"language=\""+escapeXml(paReq.language)+"\" "
				+ 		"memberId=\""+escapeXml(paReq.memberId)+"\" "
				+ 		"annualTktOrderNum=\""+escapeXml(paReq.annualTktOrderNum)
				+   "\"/>";
		
		return reqXml;
		
	}
	/**
	 * 解析issueTkTApply请求结果
	 * @param response
	 * @return
	 */
	public static IssueTkTResponse parseIssueTkTResponse(String response){
		// Returns null for null input; otherwise the traveler list is non-null even if empty. Root
		// and OrderBean attributes are passed through noNull. Each Passengers element that has
		// attributes becomes one traveler.
		IssueTkTResponse issueTkTResponse = null;
		if(response!=null){
			issueTkTResponse = new IssueTkTResponse();
			issueTkTResponse.airTravelers = new ArrayList<AirTraveler>();
			InputStream is = new ByteArrayInputStream(response.getBytes());
			XmlPullParser xmlPullParser = Xml.newPullParser();
			AirTraveler airTraveler = null;
			try {
				xmlPullParser.setInput(is, "utf-8");
				int evtType = xmlPullParser.getEventType();
				
				String tag = null;
				while(evtType!=XmlPullParser.END_DOCUMENT){
					
					switch (evtType) {
					case XmlPullParser.START_TAG:
						
						tag = xmlPullParser.getName();
						
						if(tag.equals("IssueTkTResponse")){
							
							issueTkTResponse.code = noNull(xmlPullParser.getAttributeValue(null, "code"));
							issueTkTResponse.message = noNull(xmlPullParser.getAttributeValue(null, "message"));
							issueTkTResponse.validFrom = noNull(xmlPullParser.getAttributeValue(null, "validFrom"));
							issueTkTResponse.validTo = noNull(xmlPullParser.getAttributeValue(null, "validTo"));
							issueTkTResponse.totalCount = noNull(xmlPullParser.getAttributeValue(null, "totalCount"));
							issueTkTResponse.useCount = noNull(xmlPullParser.getAttributeValue(null, "useCount"));
							issueTkTResponse.remainingNum = noNull(xmlPullParser.getAttributeValue(null, "remainingNum"));
							
						}else if(tag.equals("OrderBean")){
							
							issueTkTResponse.etNum = noNull(xmlPullParser.getAttributeValue(null, "etNum"));
							issueTkTResponse.contactName = noNull(xmlPullParser.getAttributeValue(null, "contactName"));
							issueTkTResponse.countryCode = noNull(xmlPullParser.getAttributeValue(null, "countryCode"));
							issueTkTResponse.contactMobile = noNull(xmlPullParser.getAttributeValue(null, "contactMobile"));
							issueTkTResponse.currencyType = noNull(xmlPullParser.getAttributeValue(null, "currencyType"));
							issueTkTResponse.departure = noNull(xmlPullParser.getAttributeValue(null, "departure"));
							issueTkTResponse.arrival = noNull(xmlPullParser.getAttributeValue(null, "arrival"));
							issueTkTResponse.departureDate = noNull(xmlPullParser.getAttributeValue(null, "departureDate"));
							issueTkTResponse.departureTime = noNull(xmlPullParser.getAttributeValue(null, "departureTime"));
							issueTkTResponse.flightNum = noNull(xmlPullParser.getAttributeValue(null, "flightNum"));
							issueTkTResponse.roundDepartureDate = noNull(xmlPullParser.getAttributeValue(null, "roundDepartureDate"));
							issueTkTResponse.roundDepartureTime = noNull(xmlPullParser.getAttributeValue(null, "roundDepartureTime"));
							issueTkTResponse.roundFlightNum = noNull(xmlPullParser.getAttributeValue(null, "roundFlightNum"));
							issueTkTResponse.trip_type = noNull(xmlPullParser.getAttributeValue(null, "trip_type"));
							
						}else if(tag.equals("Passengers")&&xmlPullParser.getAttributeCount()>0){
							
							// Only Passengers elements with attributes create a traveler, so an
							// attribute-free wrapper of the same name is ignored.
							airTraveler = new AirTraveler();
							airTraveler.surname = noNull(xmlPullParser.getAttributeValue(null, "MPassengerSurname"));
							airTraveler.givenName = noNull(xmlPullParser.getAttributeValue(null, "MPassengerFirstname"));
							airTraveler.annualOrderNum = noNull(xmlPullParser.getAttributeValue(null, "tktNum"));
							
						}
						
						break;
					case XmlPullParser.END_TAG:
						
						// tag still holds the name of the last start tag, so the traveler is added
						// on the first end tag that follows its Passengers start with no other
						// start tag in between, which is the element's own end when it has no
						// children.
						if(tag.equals("Passengers")&&airTraveler!=null){
							
							issueTkTResponse.airTravelers.add(airTraveler);
							airTraveler = null;
							
						}
						
						break;
					default:
						break;
					}
					
					evtType = xmlPullParser.next();
					
				}
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		return issueTkTResponse;
		
	}
	
	
	/**
	 * Every value goes through String.valueOf, so a null field is written as the four letters null
	 * rather than left out. The ampersand is replaced first; replacing it later would re-escape
	 * the entities made by the other replacements. Example: a<b&"c" becomes
	 * a&lt;b&amp;&quot;c&quot;.
	 */
	private static String escapeXml(Object value){
		
		String str = String.valueOf(value);
		
		return str.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&apos;");
		
	}
	
	/**
	 * Returns "" for null, the text "null" or the text "(null)"; any other value, including
	 * whitespace, comes back unchanged. Example: "(null)" becomes "" and " " stays " ".
	 */
	public static String noNull(String str){
		
		if(str==null||str.equals("null")||str.equals("(null)"))
			str="";	
		
		return str;
		
	}
	
}
