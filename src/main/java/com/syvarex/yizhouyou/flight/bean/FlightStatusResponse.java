/*
 * Holds a flight status reply in three groups of string fields. The first group uses upper-case
 * names such as FLTID, STD and ETA. The second is a flight-prefixed group with company, number,
 * codes, state and terminals. The third is a dept/arr group with cities, airports, scheduled,
 * expected and real times, and time zones.
 */
package com.syvarex.yizhouyou.flight.bean;

import java.io.Serializable;

public class FlightStatusResponse implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * None of these fields has a default, so any value the reply leaves out stays null.
	 */
	public String FLTID;
	public String DEPSTN;
	public String ARRSTN;
	public String STD;
	public String ETD;
	public String STA;
	public String ETA;
	public String GATE;
	public String STATUS;
	public String TOFF;
	public String TDWN;
	public String LEGNO;

	public String flightCompany;
	public String flightNum;
	public String flightArrcode;
	public String flightDepcode;
	public String flightState;
	public String flightTerminal;
	public String flightHTerminal;

	public String deptDate;
	public String deptTime;
	public String deptCity;
	public String deptAirport;
	public String arrTime;
	public String expectedDeptTime;
	public String expectedArrTime;
	public String realDeptTime;
	public String realArrTime;
	public String arrCity;
	public String arrAirport;
	public String orgTimezone;
	public String dstTimezone;

}
