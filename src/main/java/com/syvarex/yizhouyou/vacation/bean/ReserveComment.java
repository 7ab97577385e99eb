/*
 * One comment record read from JSON with unknown keys ignored; every value, including the time and
 * the evaluation, is kept as text.
 */
package com.syvarex.yizhouyou.vacation.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ReserveComment {

	public String id;
	public String createTime;
	public String overallEvaluation;
	public String mobile;
	public String content;
	public String rebate;
}
