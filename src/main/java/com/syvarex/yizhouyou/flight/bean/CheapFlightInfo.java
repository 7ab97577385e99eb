package com.syvarex.yizhouyou.flight.bean;

import java.io.Serializable;

/**
 * 国内和香港特价票
 * 
 */
public class CheapFlightInfo implements Serializable {
	/**
	 * All values, including prices, day counts and coded flags, are strings; decode the codes
	 * listed beside each field.
	 */
	private static final long serialVersionUID = 1L;

	public String advanceSaleDays; // 提前多少天预定
	public String arrivalName; // 到達城市名字
	public String currencyType; // 航班的所属货币 1-人民币 2-美元 3-港币
	public String designationCustomerNum; // 是否支持指名购票 0-否 1-是
	public String invalidDate; // 结束日期
	public String lastTicketTime; // 出票限制日期
	/**
	 * Paired with oneWayPriceText, as roundTripPrice is with roundTripPriceText. Each number and
	 * its label are set separately.
	 */
	public String oneWayPrice; // 折後單程價錢
	public String oneWayPriceText; // 單程或全程
	public String perWeek; // 每周飞的天数
	public String validDate; // 有效日期
	public String cabin;// 舱位
	public String arrivalCode;// 到达城市三字码
	public String longStay;// 最长停留日期
	public String shortStay;// 最短停留日期
	public String dispartureCode;// 出发城市三字码
	public String dispartureName;// 出发城市名字
	public String roundTripPrice;// 已折後舱位全程价格
	public String roundTripPriceText;// 全程X欧
	public String productType;// 产品类型
	public String routeType;// 航线类型:0-单程 1-全程

}
