/*
 * Pairs one Flight with a list of FlightDetail entries read from JSON; extra keys are ignored.
 */
package com.syvarex.yizhouyou.vacation.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ProductFlight implements Serializable {
	public Flight flight;
	public List<FlightDetail> flightDetail;
}
