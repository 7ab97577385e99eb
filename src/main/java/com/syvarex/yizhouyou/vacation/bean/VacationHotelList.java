/*
 * Serializable holder for one hotel: name, address, star, grade and description, all kept as text
 * behind getters and setters.
 */
package com.syvarex.yizhouyou.vacation.bean;

import java.io.Serializable;

/**
 * 度假产品酒店 (tour/detail data.costInfo.hotelList)。
 */
public class VacationHotelList implements Serializable {
	private static final long serialVersionUID = 1L;
	private String hotelName;
	private String address;
	/**
	 * star and grade stay the text they were given; nothing here parses or checks them, so numeric
	 * use needs a conversion.
	 */
	private String star;
	private String grade;
	private String hotelDsc;

	public String getHotelName() {
		return hotelName;
	}

	public void setHotelName(String hotelName) {
		this.hotelName = hotelName;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getStar() {
		return star;
	}

	public void setStar(String star) {
		this.star = star;
	}

	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public String getHotelDsc() {
		return hotelDsc;
	}

	public void setHotelDsc(String hotelDsc) {
		this.hotelDsc = hotelDsc;
	}
}
