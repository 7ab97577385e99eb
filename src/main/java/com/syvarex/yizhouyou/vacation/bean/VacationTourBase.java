/*
 * Serializable holder for a product's base data: name, product and tour types, price, market
 * price, and the issale, stork, distant and purchaserNum values, all kept as text behind getters
 * and setters.
 */
package com.syvarex.yizhouyou.vacation.bean;

import java.io.Serializable;

/**
 * 度假产品基本信息 (tour/detail data.tourBase)。
 */
public class VacationTourBase implements Serializable {
	private static final long serialVersionUID = 1L;
	private String productName;
	/**
	 * The types here are strings, unlike the int types in HolidayDetail, so comparing the two
	 * needs a conversion.
	 */
	private String productType;
	private String tourType;
	/**
	 * Prices are text; Utility.getTwoPoint(String) accepts them as they are, so "128" shows as
	 * "128.00" and an empty price as "0.00".
	 */
	private String price;
	private String marketprice;
	private String issale;
	private String stork;
	private String distant;
	private String purchaserNum;

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getProductType() {
		return productType;
	}

	public void setProductType(String productType) {
		this.productType = productType;
	}

	public String getTourType() {
		return tourType;
	}

	public void setTourType(String tourType) {
		this.tourType = tourType;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getMarketprice() {
		return marketprice;
	}

	public void setMarketprice(String marketprice) {
		this.marketprice = marketprice;
	}

	public String getIssale() {
		return issale;
	}

	public void setIssale(String issale) {
		this.issale = issale;
	}

	public String getStork() {
		return stork;
	}

	public void setStork(String stork) {
		this.stork = stork;
	}

	public String getDistant() {
		return distant;
	}

	public void setDistant(String distant) {
		this.distant = distant;
	}

	public String getPurchaserNum() {
		return purchaserNum;
	}

	public void setPurchaserNum(String purchaserNum) {
		this.purchaserNum = purchaserNum;
	}
}
