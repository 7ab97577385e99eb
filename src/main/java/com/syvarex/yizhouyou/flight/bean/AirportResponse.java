/*
 * Adds five airport lists to the base response (all, dom, inter, and the hot dom and hot inter
 * picks), plus the version number of the data.
 */
package com.syvarex.yizhouyou.flight.bean;

import com.syvarex.yizhouyou.common.bean.PCBaseResponse;

import java.util.ArrayList;

public class AirportResponse extends PCBaseResponse {

	public ArrayList<AirportBean> airportBeans;

	public ArrayList<AirportBean> domAirportBeans;

	public ArrayList<AirportBean> interAirportBeans;

	public ArrayList<AirportBean> hotDomAirportBeans;

	public ArrayList<AirportBean> hotInterAirportBeans;

	public String versionNo;

}
