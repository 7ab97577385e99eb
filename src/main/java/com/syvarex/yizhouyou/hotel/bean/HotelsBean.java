/*
 * Serializable hotel summary holding display, location and price fields as strings, with its rooms
 * nested as RoomListBean items, which in turn nest PolicyListBean rate plans.
 */
package com.syvarex.yizhouyou.hotel.bean;

import java.io.Serializable;
import java.util.List;

public class HotelsBean implements Serializable{

	public String code;
	public String name;
	public String star;
	public String oneModule;
	public String twoModule;
	public String threeModule;
	public String govarea;
	public String brandCode;
	public String brandCodeDesc;
	public String picpath;
	public String sellPoint;
	public String price;
	public String addr;
	public String longitude;
	public String latitude;
	public String hotelEquip;
	public String distance;
	public String govareaCode;
	public List<RoomListBean> roomList;
}
