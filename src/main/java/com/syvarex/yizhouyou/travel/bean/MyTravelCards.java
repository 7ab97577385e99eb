/*
 * The user's travel cards together with their total balance, kept as a string; unknown JSON
 * properties are ignored.
 */
package com.syvarex.yizhouyou.travel.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MyTravelCards implements Serializable {
	public String totalBalance;
	public List<TravelCard> myTravelCards;
}
