/*
 * Two text values, a person count and a percentage, stored with no parsing or checks.
 */
package com.syvarex.yizhouyou.vacation.bean;

import java.io.Serializable;

public class RecommendCount implements Serializable {

	public String personNum;
	public String recommendPercent;

}
