/*
 * Holds one fare-pricing entry as public String fields, amounts included, so any arithmetic needs
 * parsing first; the nested list carries per-return-segment details, and the fixed
 * serialVersionUID lets serialized copies survive compatible field changes.
 */
package com.syvarex.yizhouyou.flight.bean;

import java.io.Serializable;
import java.util.List;

public class PricingInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	public String promotionPrice;// 补贴金额
	public String fareBasis;// 运价基础：根据这个和共享程序来机票上的表名机票的类别
	public String fareType;// 代表在航空公司的运价来源
	public String currencyCode;// 货币代码
	public String baseAmount;// 销售价
	public String amount;// 预订含税
	public String passengerTypeCode;// 旅客类型
	public String rph;// 多航段关联
	public String resBookDesigCode;// 订座代码
	public String resBookDesigQuantity;// 舱位销售数
	public String specialFareInd;// 特别优先运价指标
	public String tax; 
	public List<ReturnOriginDestinationInformation> returnOriginDestinationInformations;// 返程航段信息
}
