/*
 * Describes one flight segment with its airline, flight number, airports, times, terminals,
 * baggage allowance and adult fares, plus a parallel set of chd_ fields for the child fare. Yes/no
 * values such as codeshareInd, smokingAllowed and stopoverInd are strings that default to "false",
 * while share is a real boolean that starts false.
 */
package com.syvarex.yizhouyou.flight.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 航班段
 */
public class FlightSegment implements Serializable {
	private static final long serialVersionUID = 1L;

	public String stopQuantity;
	public String amount;
	/**
	 * tax and chd_tax start empty rather than null, unlike the other fare strings.
	 */
	public String tax = "";
	public String base_amount;
	public String chd_currencyCode;
	public String chd_amount;
	public String chd_resBookDesigCode;
	public String chd_resBookDesigQuantity;
	public String chd_base_amount;
	public String chd_tax = "";
	public String total;
	public String chd_total;
	public String rate;
	public String chd_rate;
	public String currencyCode;
	public String fareBasis;
	public String resBookDesigCode;
	public String codeShareInd;
	public String resBookDesigQuantity;
	public String flightType;
	public String FPC;
	public String fltNo;
	public String rph;
	public String timestamp;
	public String marketingAirlinecode;
	public String flightNumber;
	/**
	 * numberInParty and sequenceNumber both start at "1"; status and lineNumber start at "0".
	 */
	public String numberInParty = "1";
	public String sequenceNumber = "1";
	public String departureDateTime;
	public String arrivalDateTime;
	public String airline;

	// 出发机场三字码
	public String departureAirportCode;
	// 抵达机场三字码
	public String arrivalAirportCode;
	// 行李额
	public String baggageWeight;
	public String baggagePiece;
	public String baggageWeightUnit;
	public String chd_fareBasis;
	public String e_Ticket;
	public List<PricingInfo> pricingInfos;
	public String airEquipType;
	public String departureTerm;
	public String arrivalTerm;
	/**
	 * RPH and rph are two separate fields because Java names are case-sensitive. The same holds
	 * for codeShareInd and codeshareInd, and only codeshareInd has a default.
	 */
	public String RPH;

	public String codeshareInd = "false";
	public String isOpen;
	public String smokingAllowed = "false";
	public String status = "0";
	public String stopoverInd = "false";
	public String isMeal;
	public String lineNumber = "0";
	public String asr;
	public boolean share = false;
	public List<PricingInfo> chd_pricingInfos;
	public String chd_rph;
	public String promotionPrice;
	/**
	 * Set to null explicitly, which is the same as leaving it unset.
	 */
	public String dateChangeNbr = null;
	public String signature;
	public String share_marketingAirlinecode;
	public String share_flightNumber;
	public String share_number;
}
