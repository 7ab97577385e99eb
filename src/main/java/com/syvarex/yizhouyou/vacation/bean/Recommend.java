/*
 * One recommended product entry read from JSON, with extra keys ignored. All fields except
 * timeLeft are text.
 */
package com.syvarex.yizhouyou.vacation.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Recommend implements Serializable {

	/**
	 * The version id is fixed so that serialized copies stay readable across builds that keep the
	 * same fields.
	 */
	private static final long serialVersionUID = -8648188053948653677L;
	public String productType;
	public String productId;
	public String pic;
	public String title;
	public String remark;
	public String tag;
	public String city;
	public String sortNum;
	public String sharedPic;
	public String sharedTitle;
	public String sharedRemark;
	public String discount;
	public String marketPrice;
	public String distance;
	public String soldOut;
	public String sellingPrice; // 售价
	public String tripType;
	public String appraise;
	public String arrival;
	public String departure;
	/**
	 * Each new instance gets a random whole number from 0 to 99. For example, Math.random()
	 * returning 0.437 gives 43.7, which the cast truncates to 43. A timeLeft value in the JSON
	 * replaces it after construction.
	 */
	public long timeLeft = (long) (Math.random() * 100); // 距离活动结束还剩下的时间

}
