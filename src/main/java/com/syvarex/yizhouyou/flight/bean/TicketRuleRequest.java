/*
 * Serializable query for ticket rules by product, route, departure date, cabin and airline, all
 * passed as Strings.
 */
package com.syvarex.yizhouyou.flight.bean;

import java.io.Serializable;

public class TicketRuleRequest implements Serializable{
	private static final long serialVersionUID = 1L;
	public String productCode;//产品代码
	public String disparture;//出发代码
	public String arrival;//达到代码
	public String dispartureDate;//出发日期
	public String cabinNo;//舱位
	public String airlineCode;//航空公司代码
}
