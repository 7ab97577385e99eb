/*
 * Describes one hotel option read from JSON, with unknown keys skipped. Every value is text except
 * isSelect and size, which default to false and 0.
 */
package com.syvarex.yizhouyou.vacation.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Hotel implements Serializable {
	public String id;
	public String destinationCode;
	public String hotelLevCode;
	public String hotelDesc;
	public String hotelStantDesc;
	public String hotelStar;
	public String hotelStarStr;// 几钻
	public String sts;
	public String isRecommend;// 是否首推
	/**
	 * Prices are Strings, so unitDiffPrice is not computed here from unitPrice and unitOldPrice.
	 * Whatever fills them must keep the three consistent.
	 */
	public String unitPrice;// 会员价
	public String unitDiffPrice;// 会员相差价格
	public String unitOldPrice;// 门市价

	public boolean isSelect;
	public int size; // 酒店游玩几天
	public String picPath;

}
