package com.syvarex.yizhouyou.member.bean;

import java.io.Serializable;

/**
 * A product the member can review or has reviewed (type "0" not yet, "1" reviewed).
 */
public class ReviewSummaryBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private String productId;
	private String productName;
	private String type;

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
