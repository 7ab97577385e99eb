/*
 * Serializable room entry whose photos are a string array and whose bookable rate plans are
 * PolicyListBean items; it matches RoomListBean except for picList and bedDesc.
 */
package com.syvarex.yizhouyou.hotel.bean;

import java.io.Serializable;
import java.util.List;

public class HotelListRoomBean implements Serializable{

	public String code;
	public String name;
	public String floor;
	public String area;
	public String bedType;
	public String bedTypeDesc;
	public String bedDesc;
	public String netDesc;
	public String desc;
	public String[] picList;
	public List<PolicyListBean> policyList;
	
}
