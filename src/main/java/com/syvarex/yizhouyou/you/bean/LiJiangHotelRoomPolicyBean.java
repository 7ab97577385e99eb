package com.syvarex.yizhouyou.you.bean;

import java.io.Serializable;

/**
 * Prices and stock are all Strings; parse them before comparing or summing.
 */
public class LiJiangHotelRoomPolicyBean implements Serializable {

	public String hotelRoomId; //房间类别 
	public String hdate;   //房态日期 
	public String bookinfoDsc;  //备注 
	public String marketPrice; //门市价格 
	public String suggestPrice; //建议零售价 
	public String roomBadPrice;   //房差 
	public String supplerId;    //供应商ID
	public String stock;       //库存 
	public String addBedPrice; //加床费用 
	public String settlementPrice; //结算价格 
}
