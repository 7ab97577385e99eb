/*
 * One row of a golf court listing, holding a single image, distance, price and stock next to the
 * basic club fields. Every field is a String with a plain getter and setter and no validation, and
 * the class is Serializable so a row can be passed between screens.
 */
package com.syvarex.yizhouyou.golf.bean;

import java.io.Serializable;

/**
 * 高尔夫球场列表
 */
public class GolfCourtBean implements Serializable {
	//高尔夫球场编码id
	private String golfId;
	/**
	 * Display name, the same role as golfName in GolfClubDetailBean.
	 */
	private String golfName;
	private String glGrass;
	private String qdGrass;
	private String golfHoles;
	private String golfMode;
	private String payMode;
	private String golfTel;
	private String golfFacility;
	/**
	 * A single image string, unlike the imageList of the detail bean.
	 */
	private String img;
	/**
	 * Shares its name with GolfPackageDetail.packContains, which the package screen scans for the
	 * characters 0 to 3.
	 */
	private String packContains;
	/**
	 * Distance kept as text; sorting by it needs parsing, or "10" sorts before "9".
	 */
	private String distance;
	/**
	 * Sale price, pay price and stock are strings; convert them before comparing or adding.
	 */
	private String salePrice;
	private String payPrice;
	private String num;
	/**
	 * Accessors only copy references in and out, with no null handling.
	 */
	public String getGolfId() {
		return golfId;
	}
	public void setGolfId(String golfId) {
		this.golfId = golfId;
	}
	public String getGolfName() {
		return golfName;
	}
	public void setGolfName(String golfName) {
		this.golfName = golfName;
	}
	public String getGlGrass() {
		return glGrass;
	}
	public void setGlGrass(String glGrass) {
		this.glGrass = glGrass;
	}
	public String getQdGrass() {
		return qdGrass;
	}
	public void setQdGrass(String qdGrass) {
		this.qdGrass = qdGrass;
	}
	public String getGolfHoles() {
		return golfHoles;
	}
	public void setGolfHoles(String golfHoles) {
		this.golfHoles = golfHoles;
	}
	public String getGolfMode() {
		return golfMode;
	}
	public void setGolfMode(String golfMode) {
		this.golfMode = golfMode;
	}
	public String getGolfFacility() {
		return golfFacility;
	}
	public void setGolfFacility(String golfFacility) {
		this.golfFacility = golfFacility;
	}
	public String getPayMode() {
		return payMode;
	}
	public void setPayMode(String payMode) {
		this.payMode = payMode;
	}
	public String getDistance() {
		return distance;
	}
	public void setDistance(String distance) {
		this.distance = distance;
	}
	public String getSalePrice() {
		return salePrice;
	}
	public void setSalePrice(String salePrice) {
		this.salePrice = salePrice;
	}
	public String getPayPrice() {
		return payPrice;
	}
	public void setPayPrice(String payPrice) {
		this.payPrice = payPrice;
	}
	public String getNum() {
		return num;
	}
	public void setNum(String num) {
		this.num = num;
	}
	public String getPackContains() {
		return packContains;
	}
	public void setPackContains(String packContains) {
		this.packContains = packContains;
	}
	public String getGolfTel() {
		return golfTel;
	}
	public void setGolfTel(String golfTel) {
		this.golfTel = golfTel;
	}
	public String getImg() {
		return img;
	}
	public void setImg(String img) {
		this.img = img;
	}

}
