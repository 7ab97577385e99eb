/*
 * Cost section of a vacation detail: hotel and traffic arrays plus included and excluded cost
 * text. The fields are public and also reached through getters and setters, so both routes read
 * and write the same values.
 */
package com.syvarex.yizhouyou.vacation.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class VacationConstInfo implements Serializable {

	public VacationHotelList[] hotelList;
	/**
	 * 费用包含
	 */
	public String costIncludeDsc;
	/**
	 * 费用不包含
	 */
	public String costNotIncludeDsc;
	/**
	 * 交通
	 */
	public VacationTraffic[] traffic;

	/**
	 * Returns the array itself, so changing an element through it changes this object; getTraffic
	 * behaves the same way.
	 */
	public VacationHotelList[] getHotelList() {
		return hotelList;
	}

	public void setHotelList(VacationHotelList[] hotelList) {
		this.hotelList = hotelList;
	}

	public String getCostIncludeDsc() {
		return costIncludeDsc;
	}

	public void setCostIncludeDsc(String costIncludeDsc) {
		this.costIncludeDsc = costIncludeDsc;
	}

	public String getCostNotIncludeDsc() {
		return costNotIncludeDsc;
	}

	public void setCostNotIncludeDsc(String costNotIncludeDsc) {
		this.costNotIncludeDsc = costNotIncludeDsc;
	}

	public VacationTraffic[] getTraffic() {
		return traffic;
	}

	public void setTraffic(VacationTraffic[] traffic) {
		this.traffic = traffic;
	}

}
