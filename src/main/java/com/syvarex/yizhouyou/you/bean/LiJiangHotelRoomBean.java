package com.syvarex.yizhouyou.you.bean;

import java.io.Serializable;
import java.util.List;

public class LiJiangHotelRoomBean implements Serializable {

	public String name;   //名称
	public String roomId;    //房间Id 
	public String floor;    //楼 
	public String area;     //面积
	public String bedType;  //床型
	public String bedLength;   //床长
	public String bedWidth;    //床宽

	public String pepolesnum; //入住数 
	public String saleEndTime; //销售结束时间 
	public String saleStartTime; //销售开始时间 
	public String status;   //状态
	public String isWlanfee;
	public String isWlan;    //是否提供wlan
	public String sale;
	public String isHaswindow;   //是否有窗
	public String introductionDsc; //房型介绍 
	public String isAddbed;      //是否有加床房
	public String isHandleSmoke; //是否有无烟房

	/**
	 * Both element types implement Serializable, so these lists serialize with the room when the
	 * List implementation does; both stay null until assigned.
	 */
	public List<LijiangRoomImgList> roomImgList;
	public List<LiJiangHotelRoomPolicyBean> policyList;
}
