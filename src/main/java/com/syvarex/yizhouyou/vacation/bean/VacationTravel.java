/*
 * Carries the descriptive text of one itinerary entry as private strings behind plain getters and
 * setters, with the day number also stored as a string; the object can be serialized whole.
 */
package com.syvarex.yizhouyou.vacation.bean;

import java.io.Serializable;

/**
 * 行程实体类
 * @category 行程实体类
 */
public class VacationTravel implements Serializable {
	/**
	 * 住宿描述
	 */
	private String stayDsc;
	/**
	 * 交通描述
	 */
	private String traffDsc;
	/**
	 * 早餐描述
	 */
	private String breakfastDsc;
	/**
	 * 天数
	 */
	private String dayNo;
	/**
	 * 住宿类型
	 */
	private String stayType;
	/**
	 * 行程描述
	 */
	private String tripDsc;
	/**
	 * 交通方式
	 */
	private String traffMode;
	/**
	 * 晚餐描述
	 */
	private String dinnerDsc;
	/**
	 * 午餐描述
	 */
	private String funchDsc;
	
	/**
	 * Every accessor passes its field through unchanged, so null stays null.
	 */
	public String getStayDsc() {
		return stayDsc;
	}
	public void setStayDsc(String stayDsc) {
		this.stayDsc = stayDsc;
	}
	public String getTraffDsc() {
		return traffDsc;
	}
	public void setTraffDsc(String traffDsc) {
		this.traffDsc = traffDsc;
	}
	public String getBreakfastDsc() {
		return breakfastDsc;
	}
	public void setBreakfastDsc(String breakfastDsc) {
		this.breakfastDsc = breakfastDsc;
	}
	/**
	 * dayNo is a string, so sorting entries by it compares text: "10" sorts before "2" unless
	 * callers parse it first.
	 */
	public String getDayNo() {
		return dayNo;
	}
	public void setDayNo(String dayNo) {
		this.dayNo = dayNo;
	}
	public String getStayType() {
		return stayType;
	}
	public void setStayType(String stayType) {
		this.stayType = stayType;
	}
	public String getTripDsc() {
		return tripDsc;
	}
	public void setTripDsc(String tripDsc) {
		this.tripDsc = tripDsc;
	}
	public String getDinnerDsc() {
		return dinnerDsc;
	}
	public void setDinnerDsc(String dinnerDsc) {
		this.dinnerDsc = dinnerDsc;
	}
	public String getFunchDsc() {
		return funchDsc;
	}
	public void setFunchDsc(String funchDsc) {
		this.funchDsc = funchDsc;
	}
	public String getTraffMode() {
		return traffMode;
	}
	public void setTraffMode(String traffMode) {
		this.traffMode = traffMode;
	}
	
	
}
