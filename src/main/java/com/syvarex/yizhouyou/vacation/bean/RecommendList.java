/*
 * Groups recommendation entries read from JSON: one todaySale item and four lists of Recommend,
 * each null when the JSON omits it.
 */
package com.syvarex.yizhouyou.vacation.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RecommendList implements Serializable {
	public Recommend todaySale;
	public List<Recommend> sales;
	public List<Recommend> recommends;
	public List<Recommend> moodZYs;
	public List<Recommend> moodGTs;
}
