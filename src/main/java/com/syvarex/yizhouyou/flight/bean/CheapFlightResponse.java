/*
 * Returns special-fare flights in two lists, split by region, with a code and message, an image
 * URL, and the validity and ticketing-limit dates, all as strings.
 */
package com.syvarex.yizhouyou.flight.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 国内和香港去特价机票response
 * 
 */
public class CheapFlightResponse implements Serializable {
	private static final long serialVersionUID = 1L;

	public ArrayList<CheapFlightInfo> cheapFlightInfos_hk; // 香港往返的特价航班
	public ArrayList<CheapFlightInfo> cheapFlightInfos_inland; // 大陆往返的特价航班
	public String code;
	public String imageUrl; // 特价图片
	public String invalidDate; // 失效日期
	public String lastTicketTime; // 出票限制日期
	public String message;
	public String validDate; // 生效日期
}
