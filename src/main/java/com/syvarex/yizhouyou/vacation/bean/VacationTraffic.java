/*
 * Carries the transport details of a vacation product as private strings behind plain getters and
 * setters, and can be serialized whole. No value is converted, defaulted or checked, so a null
 * that is set stays null when read.
 */
package com.syvarex.yizhouyou.vacation.bean;

import java.io.Serializable;

/**
 * 交通实体类
 * @category 交通实体类
 */
public class VacationTraffic implements Serializable {
	/**
	 * （交通）送达方式
	 */
	private String arriveType;
	/**
	 * （交通）舱等编码
	 */
	private String modelCode;
	/**
	 * （交通）下段交通方式
	 */
	private String nextMode;
	/**
	 * （交通）座位等级
	 */
	private String seatType;
	/**
	 * （交通）最晚出发时间
	 */
	private String takeEndTime;
	/**
	 * （交通）最早出发时间
	 */
	private String takeStartTime;
	/**
	 * 交通id
	 */
	private String traffId;
	/**
	 * （交通）交通方式
	 */
	private String traffMode;
	/**
	 * （交通）抵离类型
	 */
	private String traffType;
	public String getArriveType() {
		return arriveType;
	}
	public void setArriveType(String arriveType) {
		this.arriveType = arriveType;
	}
	public String getModelCode() {
		return modelCode;
	}
	public void setModelCode(String modelCode) {
		this.modelCode = modelCode;
	}
	public String getNextMode() {
		return nextMode;
	}
	public void setNextMode(String nextMode) {
		this.nextMode = nextMode;
	}
	public String getSeatType() {
		return seatType;
	}
	public void setSeatType(String seatType) {
		this.seatType = seatType;
	}
	/**
	 * The departure window is two free-form strings. Nothing here compares takeStartTime with
	 * takeEndTime or checks their format, so whoever fills them must keep any ordering rule.
	 */
	public String getTakeEndTime() {
		return takeEndTime;
	}
	public void setTakeEndTime(String takeEndTime) {
		this.takeEndTime = takeEndTime;
	}
	public String getTakeStartTime() {
		return takeStartTime;
	}
	public void setTakeStartTime(String takeStartTime) {
		this.takeStartTime = takeStartTime;
	}
	public String getTraffId() {
		return traffId;
	}
	public void setTraffId(String traffId) {
		this.traffId = traffId;
	}
	public String getTraffMode() {
		return traffMode;
	}
	public void setTraffMode(String traffMode) {
		this.traffMode = traffMode;
	}
	public String getTraffType() {
		return traffType;
	}
	public void setTraffType(String traffType) {
		this.traffType = traffType;
	}
	
	
}
