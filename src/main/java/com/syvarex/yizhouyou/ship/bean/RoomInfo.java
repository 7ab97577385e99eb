/*
 * Holds one cabin type of a cruise ship, with getters and setters for its data fields plus two
 * public fields for what the user picked. Because the object is Serializable and those fields are
 * not transient, the selection is passed along with the data fields.
 */
package com.syvarex.yizhouyou.ship.bean;

import java.io.Serializable;

/**
 * 邮轮舱房房型；isSelected 和 selectPNum 是页面上的选择状态，随 ShipDetail 一起传到填写订单页
 */
public class RoomInfo implements Serializable {

	/**
	 * Fixed so serialized objects still read back after compatible changes to the class; changing
	 * it makes old serialized data unreadable.
	 */
	private static final long serialVersionUID = 5121356478813460027L;

	/**
	 * The String fields stay null until they are set.
	 */
	private String shipRoomId;
	private String roomTypeName;
	private String area;
	private String floor;
	private String installationDsc;
	/** 最多入住人数 */
	private int pepolesnum;
	/**
	 * settlementPrice and stockNum are plain ints and default to 0 when never set.
	 */
	private int settlementPrice;
	private int stockNum;

	/** 是否已选择 */
	public boolean isSelected;
	/** 选择的人数 */
	public int selectPNum;

	public String getShipRoomId() {
		return shipRoomId;
	}

	public void setShipRoomId(String shipRoomId) {
		this.shipRoomId = shipRoomId;
	}

	public String getRoomTypeName() {
		return roomTypeName;
	}

	public void setRoomTypeName(String roomTypeName) {
		this.roomTypeName = roomTypeName;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getFloor() {
		return floor;
	}

	public void setFloor(String floor) {
		this.floor = floor;
	}

	public String getInstallationDsc() {
		return installationDsc;
	}

	public void setInstallationDsc(String installationDsc) {
		this.installationDsc = installationDsc;
	}

	public int getPepolesnum() {
		return pepolesnum;
	}

	public void setPepolesnum(int pepolesnum) {
		this.pepolesnum = pepolesnum;
	}

	public int getSettlementPrice() {
		return settlementPrice;
	}

	public void setSettlementPrice(int settlementPrice) {
		this.settlementPrice = settlementPrice;
	}

	public int getStockNum() {
		return stockNum;
	}

	public void setStockNum(int stockNum) {
		this.stockNum = stockNum;
	}

}
