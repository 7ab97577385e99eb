/*
 * Holds the headline data of a cruise product: image path, product and ship names, market and
 * settlement prices, purchase count, booking time, feature and ship descriptions, and the product
 * id. Every field is a plain property with a getter and setter and no checks. It is Serializable
 * and nested in ShipDetail as shipImportInfo.
 */
package com.syvarex.yizhouyou.ship.bean;

import java.io.Serializable;

public class ShipBaseInfo implements Serializable{
	
	/**
	 * 邮轮旅游基本信息类
	 */
	private static final long serialVersionUID = -7417121255780404300L;
	
	private String shipImgPath;
	
	private String productName;
	
	private String shipName;
	
	/**
	 * Prices here are ints, while ShipListBean carries the same kinds of prices as Strings, so
	 * moving values between the two needs a conversion.
	 */
	private int marketPrice;
	
	private int settlementPrice;
	
	private int purchaseNum;
	
	/**
	 * The booking time is kept as an unparsed String; no format is enforced here.
	 */
	private String bookTime;
	
	private String featuresdsc;
	
	private String shipdes;

	/**
	 * The product id is a String, not a number, so it is passed along as given.
	 */
	private String productId;
	
	public String getShipImgPath() {
		return shipImgPath;
	}

	public void setShipImgPath(String shipImgPath) {
		this.shipImgPath = shipImgPath;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getShipName() {
		return shipName;
	}

	public void setShipName(String shipName) {
		this.shipName = shipName;
	}

	public int getMarketPrice() {
		return marketPrice;
	}

	public void setMarketPrice(int marketPrice) {
		this.marketPrice = marketPrice;
	}

	public int getSettlementPrice() {
		return settlementPrice;
	}

	public void setSettlementPrice(int settlementPrice) {
		this.settlementPrice = settlementPrice;
	}

	public int getPurchaseNum() {
		return purchaseNum;
	}

	public void setPurchaseNum(int purchaseNum) {
		this.purchaseNum = purchaseNum;
	}

	public String getBookTime() {
		return bookTime;
	}

	public void setBookTime(String bookTime) {
		this.bookTime = bookTime;
	}

	public String getFeaturesdsc() {
		return featuresdsc;
	}

	public void setFeaturesdsc(String featuresdsc) {
		this.featuresdsc = featuresdsc;
	}

	public String getShipdes() {
		return shipdes;
	}

	public void setShipdes(String shipdes) {
		this.shipdes = shipdes;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}
	
	

}
