/*
 * Holds a price-comparison reply with day, code, message, a total amount and detail rows as a list
 * of string-to-string maps; currencyCode starts as "CNY" and the other fields start null.
 */
package com.syvarex.yizhouyou.flight.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 航班对比信息类
 */
public class FlightComparePricesResponse implements Serializable {

	private static final long serialVersionUID = 1L;
	/*
	 * 天数
	 */
	public String day;
	/*
	 * 返回码
	 */
	public String code;

	/*
	 * 返回信息
	 */
	public String message;
	/*
	 * 币种:人民币code为CNY
	 */
	public String currencyCode = "CNY";
	/*
	 * 总价格
	 */
	public String amount;
	/*
	 * 详细数据
	 */
	public ArrayList<HashMap<String, String>> Datas;
}
