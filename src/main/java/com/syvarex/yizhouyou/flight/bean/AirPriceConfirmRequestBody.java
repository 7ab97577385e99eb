/*
 * Asks for a price confirmation on the chosen fares and air segments, with the context ID,
 * currency, club and member identifiers, and the adult and child counts.
 */
package com.syvarex.yizhouyou.flight.bean;

import java.io.Serializable;
import java.util.List;

public class AirPriceConfirmRequestBody implements Serializable {

	private static final long serialVersionUID = 1L;

	public String contextID;
	public String currencyCode;
	public String clubCode;
	public String memberID;
	public String adultNum;
	public String childNum;
	public List<WsFare> selectedWsFares;
	public List<WsSegmentBean> selectedWsAirSegments;

}
