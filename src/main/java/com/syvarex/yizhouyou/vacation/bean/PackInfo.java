/*
 * Holds a pack or sale record read from JSON, with unknown keys ignored. Every value, including
 * counts, prices and times, is text and must be parsed by callers. TourPackInfo keeps several of
 * the same names as ints.
 */
package com.syvarex.yizhouyou.vacation.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PackInfo implements Serializable {
	
	public String id;
	public String prodType;
	public String prodId;
	public String seckillTime;
	public String isHot;//是否秒杀'0':未秒杀，1：已秒杀
	public String reductionAmount;
	public String seatCount;
	public String marketPrice;
	public String saleNum;
	public String createTime;
	public String updateTime;
	public String updateUser;
	public String sts;
	public String seckillStarttime;
	
}
