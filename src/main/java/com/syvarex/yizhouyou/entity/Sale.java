package com.syvarex.yizhouyou.entity;

import java.io.Serializable;

/**
 * Special-sale entry of the ticket home page.
 */
public class Sale implements Serializable {
	private static final long serialVersionUID = 1L;

	private String attractionsId;
	private String content;
	private String currentPrice;
	private String photoPath;

	public String getAttractionsId() {
		return attractionsId;
	}

	public void setAttractionsId(String attractionsId) {
		this.attractionsId = attractionsId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCurrentPrice() {
		return currentPrice;
	}

	public void setCurrentPrice(String currentPrice) {
		this.currentPrice = currentPrice;
	}

	public String getPhotoPath() {
		return photoPath;
	}

	public void setPhotoPath(String photoPath) {
		this.photoPath = photoPath;
	}
}
