/*
 * Holds one day of the reference itinerary: the day number, the trip description and image, the
 * transport text, and the breakfast, funchDsc and dinner texts. It is Serializable and is carried
 * as a list in ShipDetail. No field is checked, so the day numbers and their order depend entirely
 * on how the list is filled.
 */
package com.syvarex.yizhouyou.ship.bean;

import java.io.Serializable;

public class TravelItem implements Serializable{
	
	/**
	 * 参考行程类
	 */
	private static final long serialVersionUID = -4877234581997188628L;
	
	/**
	 * The day number is the only int; every other field is free text that may be null.
	 */
	private int dayNo;
	
	private String tripDsc;
	
	private String tripImgPath;
	
	private String traffDsc;
	
	private String breakfastDsc;
	
	private String funchDsc;
	
	private String dinnerDsc;

	public int getDayNo() {
		return dayNo;
	}

	public void setDayNo(int dayNo) {
		this.dayNo = dayNo;
	}

	public String getBreakfastDsc() {
		return breakfastDsc;
	}

	public void setBreakfastDsc(String breakfastDsc) {
		this.breakfastDsc = breakfastDsc;
	}

	public String getFunchDsc() {
		return funchDsc;
	}

	public void setFunchDsc(String funchDsc) {
		this.funchDsc = funchDsc;
	}

	public String getDinnerDsc() {
		return dinnerDsc;
	}

	public void setDinnerDsc(String dinnerDsc) {
		this.dinnerDsc = dinnerDsc;
	}

	public String getTripImgPath() {
		return tripImgPath;
	}

	public void setTripImgPath(String tripImgPath) {
		this.tripImgPath = tripImgPath;
	}

	public String getTraffDsc() {
		return traffDsc;
	}

	public void setTraffDsc(String traffDsc) {
		this.traffDsc = traffDsc;
	}

	public String getTripDsc() {
		return tripDsc;
	}

	public void setTripDsc(String tripDsc) {
		this.tripDsc = tripDsc;
	}
	
	
}
