/*
 * Holds the criteria for a flight search request; every value is a string, and cabin and
 * companyNamePrefTypeCode start with defaults that callers may overwrite.
 */
package com.syvarex.yizhouyou.flight.bean;

import java.io.Serializable;
import java.util.List;

public class AVFDRequest implements Serializable{

	private static final long serialVersionUID = 1L;
	
	public String flightType;
	public List<OriginDestinationInformation> originDestinationInformations;
	public String adt;
	public String chd;
	public String nonStopsOnlyInd;
	public String cabin = "ECONOMY";	//经济舱
	public String companyNamePrefTypeCode = "HX";
	public String language;

}
