/*
 * Serializable holder for one return-segment row referenced from PricingInfo's list; every value,
 * prices and seat counts included, is a String, so sums or comparisons need parsing, and unset
 * fields stay null.
 */
package com.syvarex.yizhouyou.flight.bean;

import java.io.Serializable;

public class ReturnOriginDestinationInformation implements Serializable {
	private static final long serialVersionUID = 1L;
	public String index;//对应航段总的航段索引，索引值不能相同
	public String type;
	public String PassType;//对应的旅客类型
	public String cabin;
	public String fltNo;//航班号
	/** 
	 * 补贴价格 
	 */
	public String promotionPrice;
	/** 
	 * 销售价格 
	 */
	public String salePrice;
	/** 
	 * 基建燃油费
	 */
	public String pmPrice;
	/** 
	 * 运价基础代码 
	 */
	public String fareBasisCode;
	/** 
	 * 舱位数 
	 */
	public String cabinNum;
	/** 
	 * 货币代码 
	 */
	public String currencyCode;
}
