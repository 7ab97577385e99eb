package com.syvarex.yizhouyou.you.bean;

import java.io.Serializable;

/**
 * Coordinates, distance and price are Strings; parse them before comparing or sorting.
 */
public class LiJiangHotelListBean implements Serializable {

	public String hotelId;
	public String hotelName; //酒店名称
	public String level;    //酒店等级 
	public String distance; //距离
	public String price;   //价格
	public String img;     //酒店图片 
	public String lat;     //纬度
	public String lon;     //经度
}
