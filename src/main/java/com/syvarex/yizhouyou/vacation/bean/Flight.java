/*
 * Flight package row parsed with unknown fields ignored. All values are strings, including prices,
 * fees and daysNum, so numbers must be parsed by the caller.
 */
package com.syvarex.yizhouyou.vacation.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Flight implements Serializable{
	
	public String id;
	public String hotType;
	public String flightType;
	public String deptCode;// CKG
	public String deptPlace;// 重庆
	public String destination;// 邦比夏宫
	public String destinationCode;//CZIB_190686_HFC
	public String discount;
	/**
	 * Money values are kept as strings, so empty or non-numeric text must be handled when
	 * converting.
	 */
	public String costPrice;
	public String price;
	public String oil;
	public String airco;
	public String build;
	public String daysNum;// 3
	public String updateUser;
	public String includeOilBuild;
	public String sts;
	public String createTime;
	public String updateTime;
	public String packageType;//HOLIDAY
}
