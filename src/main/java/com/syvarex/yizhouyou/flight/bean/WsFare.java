/*
 * One fare option: source type, sale price, fuel surcharge and fare-basis code, all Strings, so
 * price arithmetic needs parsing.
 */
package com.syvarex.yizhouyou.flight.bean;

import java.io.Serializable;

/**
 * @Description:国际机票
 */

public class WsFare implements Serializable {
	private static final long serialVersionUID = 1L;
	public String type;// 代表航空公司的运价来源（BSP、BSP+、SPEC、CHINA、USOT）
	/**
	 * 销售价格
	 */
	public String salePrice;
	/**
	 * 燃油费
	 */
	public String pmPrice;
	/**
	 * 运价基础代码
	 */
	public String fareBasisCode;
}
