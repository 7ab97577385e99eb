/*
 * One dated stock and price row of a golf package, mapped from JSON.
 */
package com.syvarex.yizhouyou.golf.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * Unknown JSON keys are ignored rather than failing the parse.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Inventory implements Serializable {
	public String id;
	public String packDate;//套餐日期
	/**
	 * Spelled starTime, so the JSON key must use the same spelling.
	 */
	public String starTime;// 开始时间
	public String endTime;// 结束时间
	public String salePrice;// 销售价格
	public String payPrice;// 支付价格
	public String num;// 套餐库存
	public String note;// 套餐预定须知
}
