/*
 * Serializable bean for a home screen: three display flags kept as Strings, four menu lists, one
 * MayLikeMode object and a channelState string, each behind a getter and setter with no checks.
 * Lists are stored and returned by reference, so a caller that edits a returned list edits this
 * object's content. Nothing here enforces that a flag and its matching menu agree; readers must
 * check both.
 */
package com.syvarex.yizhouyou.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HomeTicket implements Serializable {
	/**
	 * 首页门票数据实体
	 */
	private static final long serialVersionUID = -8767064700827006108L;
	
	/** 是否显示活动 */
	private String isDisplayActivity;
	/** 是否显示限时抢购 */
	private String isDisplaySale;
	/** 是否显示旅行结伴 */
	private String isDisplayConnection;
	/** 活动菜单栏 */
	private List<ActMode> activityMenuList;
	/** 限时抢购 */
	private List<Sale> saleMenuList;
	/** 旅行结伴菜单栏 */
	private MayLikeMode connectionMenuList;
	/** 热门推荐菜单栏 */
	private List<LabelMode> labelMenuList;
	/** 主题菜单栏 */
	private ArrayList<TopicMode> typeMenuList;
	/** 前台绑定 */
	private String channelState; 

	/**
	 * The flag is text, not a boolean, so its accepted values depend on whoever fills the object.
	 */
	public String getIsDisplayActivity() {
		return isDisplayActivity;
	}
	
	public String getChannelState() {
		return channelState;
	}
	public void setChannelState(String channelState) {
		this.channelState = channelState;
	}

	public void setIsDisplayActivity(String isDisplayActivity) {
		this.isDisplayActivity = isDisplayActivity;
	}

	public String getIsDisplaySale() {
		return isDisplaySale;
	}

	public void setIsDisplaySale(String isDisplaySale) {
		this.isDisplaySale = isDisplaySale;
	}

	public String getIsDisplayConnection() {
		return isDisplayConnection;
	}

	public void setIsDisplayConnection(String isDisplayConnection) {
		this.isDisplayConnection = isDisplayConnection;
	}

	public List<ActMode> getActivityMenuList() {
		return activityMenuList;
	}

	public void setActivityMenuList(List<ActMode> activityMenuList) {
		this.activityMenuList = activityMenuList;
	}

	public List<Sale> getSaleMenuList() {
		return saleMenuList;
	}

	public void setSaleMenuList(List<Sale> saleMenuList) {
		this.saleMenuList = saleMenuList;
	}
	/**
	 * Takes one MayLikeMode object rather than a collection, unlike the other menu setters.
	 */
	public void setConnectionMenuList(MayLikeMode connectionMenuList) {
		this.connectionMenuList = connectionMenuList;
	}
	
	public MayLikeMode getConnectionMenuList() {
		return connectionMenuList;
	}

	public List<LabelMode> getLabelMenuList() {
		return labelMenuList;
	}

	public void setLabelMenuList(List<LabelMode> labelMenuList) {
		this.labelMenuList = labelMenuList;
	}

	/**
	 * Typed as ArrayList rather than List, so the setter accepts only ArrayList instances and the
	 * getter exposes ArrayList-specific methods.
	 */
	public ArrayList<TopicMode> getTypeMenuList() {
		return typeMenuList;
	}

	public void setTypeMenuList(ArrayList<TopicMode> typeMenuList) {
		this.typeMenuList = typeMenuList;
	}

	
}
