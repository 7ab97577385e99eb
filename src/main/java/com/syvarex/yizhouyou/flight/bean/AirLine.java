/*
 * Describes one airline: identifier, name, code, check-in site, language flag, status, content and
 * image URL, all as strings.
 */
package com.syvarex.yizhouyou.flight.bean;

import java.io.Serializable;

public class AirLine implements Serializable {
	private static final long serialVersionUID = 1L;

	public String id;
	public String name;
	public String code;
	public String checkinWebsite;
	public String languageFlag;
	public String airlinesStatus;
	public String airlinesContent;
	public String imageUrl;
}
