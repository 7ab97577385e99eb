/*
 * Price block read from JSON with unknown keys ignored; unlike most sibling beans it is not
 * Serializable, and its amounts stay text.
 */
package com.syvarex.yizhouyou.vacation.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PriceInfo {
	/** 现价 */
	public String aduPrice;
	/** 现价 */
	public String chilPrice;
	/** 门市价 */
	public String oldPrice;
	/** 优惠 */
	public String discount;
}
