/*
 * Gathers what a ticket screen's top menu needs: string flags that switch sections on or off, and
 * lists of theme, type, sale, city-area and level entries. It is filled through the constructor or
 * the setters and read back through the getters. Nothing here validates the flags or copies the
 * lists, so each getter returns the caller's own list or null.
 */
package com.syvarex.yizhouyou.piao.bean;

import java.util.List;

/**
 * 门票顶部菜单对象的bean
 * 
 *
 */
public class TicketTopBean {
	  /**
	   * Plain level names as strings, separate from levelList1, which holds Level objects. Neither
	   * the constructor nor toString touches this list.
	   */
	  private List<String> levelList;//星级的列表
	  /**
	   * Flags are stored as strings such as "1" or "0", not as booleans, so a reader must compare
	   * text; null means the flag was never set.
	   */
	  private String channelState;//门票 ：显示 1，不显示0 | 一起购：显示 1，不显示0
	  private String isDisplayActivity;//优惠活动：显示 1，不显示0
	  private String isDisplaySale;//国际特卖：显示 1，不显示 0
	  private String isDisplayConnection;//交通衔接：显示 1，不显示0
	  private List<LabelMenu> labelMenuList;//主题菜单列表
	  private List<TypeMenu> typeMenuList;//分类菜单列表
	  private List<SaleMenu> saleMenuList;//国际特卖菜单列表
	  private List<CityArea> cityAreaList;//城市的列表
	  private List<Level> levelList1;//级别对象的列表
	public List<String> getLevelList() {
		return levelList;
	}
	public void setLevelList(List<String> levelList) {
		this.levelList = levelList;
	}
	public String getChannelState() {
		return channelState;
	}
	public void setChannelState(String channelState) {
		this.channelState = channelState;
	}
	public String getIsDisplayActivity() {
		return isDisplayActivity;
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
	public List<LabelMenu> getLabelMenuList() {
		return labelMenuList;
	}
	public void setLabelMenuList(List<LabelMenu> labelMenuList) {
		this.labelMenuList = labelMenuList;
	}
	public List<TypeMenu> getTypeMenuList() {
		return typeMenuList;
	}
	public void setTypeMenuList(List<TypeMenu> typeMenuList) {
		this.typeMenuList = typeMenuList;
	}
	public List<SaleMenu> getSaleMenuList() {
		return saleMenuList;
	}
	public void setSaleMenuList(List<SaleMenu> saleMenuList) {
		this.saleMenuList = saleMenuList;
	}
	public List<CityArea> getCityAreaList() {
		return cityAreaList;
	}
	public void setCityAreaList(List<CityArea> cityAreaList) {
		this.cityAreaList = cityAreaList;
	}


	public List<Level> getLevelList1() {
		return levelList1;
	}

	/**
	 * Despite the parameter name, this writes levelList1, the Level list, and leaves the string
	 * levelList unchanged.
	 */
	public void setLevelList1(List<Level> levelList) {
		this.levelList1 = levelList;
	}

	/**
	 * Prints levelList1 under the label levelList and leaves out the string list, so the output
	 * shows only the Level objects.
	 */
	@Override
	public String toString() {
		return "TicketTopBean [channelState="
				+ channelState + ", isDisplayActivity=" + isDisplayActivity
				+ ", isDisplaySale=" + isDisplaySale
				+ ", isDisplayConnection=" + isDisplayConnection
				+ ", labelMenuList=" + labelMenuList + ", typeMenuList="
				+ typeMenuList + ", saleMenuList=" + saleMenuList
				+ ", cityAreaList=" + cityAreaList + ", levelList=" + levelList1 + "]";
	}
	/**
	 * The final levelList argument is stored into levelList1; the string levelList stays null
	 * after this constructor.
	 */
	public TicketTopBean(
			String channelState, String isDisplayActivity,
			String isDisplaySale, String isDisplayConnection,
			List<LabelMenu> labelMenuList, List<TypeMenu> typeMenuList,
			List<SaleMenu> saleMenuList, List<CityArea> cityAreaList,
			List<Level> levelList) {
		super();
		this.channelState = channelState;
		this.isDisplayActivity = isDisplayActivity;
		this.isDisplaySale = isDisplaySale;
		this.isDisplayConnection = isDisplayConnection;
		this.labelMenuList = labelMenuList;
		this.typeMenuList = typeMenuList;
		this.saleMenuList = saleMenuList;
		this.cityAreaList = cityAreaList;
		this.levelList1 = levelList;
	}
	/**
	 * Leaves every field null, so each getter returns null until its setter runs.
	 */
	public TicketTopBean() {
		super();
	}

}
