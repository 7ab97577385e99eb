/*
 * Holds one entry of the ship or crew introduction: name, type, image path, description and sort
 * key, each a String with a getter and setter. It is Serializable and is carried as a list in
 * ShipDetail.
 */
package com.syvarex.yizhouyou.ship.bean;

import java.io.Serializable;

public class TourShipInfo implements Serializable {

	/**
	 * 邮轮介绍，船员介绍
	 */
	private static final long serialVersionUID = -3417433348782572268L;
	private String infoName;
	private String infoType;
	private String infoImgPath;
	private String infoDesc;
	/**
	 * The sort key is a String, so any ordering done on it compares text, not numbers.
	 */
	private String sort;

	public String getInfoName() {
		return infoName;
	}

	public void setInfoName(String infoName) {
		this.infoName = infoName;
	}

	public String getInfoType() {
		return infoType;
	}

	public void setInfoType(String infoType) {
		this.infoType = infoType;
	}

	public String getInfoImgPath() {
		return infoImgPath;
	}

	public void setInfoImgPath(String infoImgPath) {
		this.infoImgPath = infoImgPath;
	}

	public String getInfoDesc() {
		return infoDesc;
	}

	public void setInfoDesc(String infoDesc) {
		this.infoDesc = infoDesc;
	}

	public String getSort() {
		return sort;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}
}
