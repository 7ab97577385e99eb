/*
 * Holds one hotel's detail record as thirty-one public string fields with no methods, so callers
 * read and write them directly, and any field left unset stays null.
 */
package com.syvarex.yizhouyou.you.bean;

import java.io.Serializable;

/**
 * @description:丽江酒店详情
 */
public class LiJiangHotelBean implements Serializable{

	public String hotelId;
	public String name;
	public String level;
	public String opendate;
	public String repairdate;
	public String area;
	public String businessArea;
	/**
	 * Coordinates are kept as text, so a caller must parse lon and lat before using them as
	 * numbers.
	 */
	public String lon;
	public String lat;
	public String service;
	public String hotelIntrDsc;
	public String unbookInfoDsc;
	public String hotelFacilities;
	public String roomNum;
	public String leadingOfficial;
	public String province;
	public String city;
	public String country;
	public String hotelBrand;
	public String railway;
	public String bookType;
	public String email;
	public String roomFacilities;
	public String imagePath;
	public String contactPhone;
	public String supplierId;
	/**
	 * isUnbook is a string rather than a boolean, so any check has to compare its text.
	 */
	public String isUnbook;
	public String contactPnoneNext;
	public String trafficInfoDsc;
	public String status;
	public String fax;
}
