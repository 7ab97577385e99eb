package com.syvarex.yizhouyou.you.bean;

import java.io.Serializable;

/**
 * 目的地门票列表项 (b2b/ticket/queryScenics data.tickets)。
 */
public class YouTicketBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String scenicId;
	private String scenicName;
	private String imgPath;
	private String price;
	private String marketPrice;
	private String distance;
	private String saleNum;

	public String getScenicId() {
		return scenicId;
	}

	public void setScenicId(String scenicId) {
		this.scenicId = scenicId;
	}

	public String getScenicName() {
		return scenicName;
	}

	public void setScenicName(String scenicName) {
		this.scenicName = scenicName;
	}

	public String getImgPath() {
		return imgPath;
	}

	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getMarketPrice() {
		return marketPrice;
	}

	public void setMarketPrice(String marketPrice) {
		this.marketPrice = marketPrice;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getSaleNum() {
		return saleNum;
	}

	public void setSaleNum(String saleNum) {
		this.saleNum = saleNum;
	}
}
