/*
 * Serializable room type inside HotelsBean.roomList, carrying bed and network descriptions and its
 * PolicyListBean rate plans.
 */
package com.syvarex.yizhouyou.hotel.bean;

import java.io.Serializable;
import java.util.List;

public class RoomListBean implements Serializable{

	public String code;
	public String name;
	public String floor;
	public String area;
	public String bedType;
	public String bedTypeDesc;
	public String bedInfo;
	public String netDesc;
	public String desc;
	public List<PolicyListBean> policyList;
	
}
