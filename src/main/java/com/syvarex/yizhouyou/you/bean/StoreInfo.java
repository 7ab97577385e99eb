/*
 * Holds a store's full detail record. id is an int, while every other field, including flags such
 * as isRecommend and counts such as showNum, is a string that starts null.
 */
package com.syvarex.yizhouyou.you.bean;

import java.io.Serializable;

/**
 * 店铺实体类
 *
 */
public class StoreInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	public int id;
	public String storeIdentify;
	public String storeName;
	public String localCity;
	public String tel;
	public String position;
	public String address;
	public String majorBusiness;
	public String evaluateGrade;
	public String evaluateNum;
	public String characteristics;
	public String type;
	public String isEntertainment;
	public String image;
	public String introduction;
	public String discount;
	public String isRecommend;
	public String showNum;

}
