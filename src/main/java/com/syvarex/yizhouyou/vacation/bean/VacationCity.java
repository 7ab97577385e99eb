/*
 * Holds the origin and destination city lists read from JSON, with unknown keys ignored; both are
 * null until set.
 */
package com.syvarex.yizhouyou.vacation.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class VacationCity implements Serializable {
	// 出发城市
	public List<City> originCitys;
	// 目的城市
	public List<City> destinationCitys;

	
}
