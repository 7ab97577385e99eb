/*
 * Flight timetable entry parsed with unknown fields ignored. The fields ending in Back mirror the
 * outbound flight number, times and stop flag. All values, including the validity window dates,
 * are plain strings.
 */
package com.syvarex.yizhouyou.vacation.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class FlightDetail implements Serializable{
	public String id;
	public String flightNo;
	public String flightId;
	public String departureTime;
	public String arriveTime;
	public String isGoStop;
	public String departureTimeBack;
	public String arriveTimeBack;
	public String isBackStop;
	public String flightNoBack;
	public String deptCode;
	public String deptPlace;
	public String destination;
	public String destinationCode;
	public String validStartDate;
	public String validEndDate;
	public String updateUser;
	public String createTime;
	public String updateTime;
}
