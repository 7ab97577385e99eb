/*
 * Serializable record for one detail row of a package: ids, ticket name and count, and the service
 * type, title, brief and two prices. It can be built empty and filled through setters, or in one
 * step with the ten-argument constructor. toString prints every field.
 */
package com.syvarex.yizhouyou.pack.bean;

import java.io.Serializable;

/**
 * 点击门票主套餐，列表的详情bean
 *
 */
public class Upgradeinfo implements Serializable {
	/**
	 * Fixed version number for Java serialization. Keep it unchanged, or data serialized earlier
	 * with this class fails to read back with InvalidClassException.
	 */
	private static final long serialVersionUID = -6599641962167921625L;

	private String id;
	private String upgradeId;
	private String ticketName;
	/**
	 * ticketNum is the only numeric field. It stays 0 when the empty constructor is used and no
	 * setter is called.
	 */
	private int ticketNum;
	private String productId;
	/**
	 * Service type and both prices are kept as strings, so any arithmetic needs parsing first, for
	 * example Integer.parseInt on servePrice.
	 */
	private String serveType;
	private String serveTitle;
	private String serveBrief;
	private String servePrice;
	private String serveMarketPrice;

	public Upgradeinfo() {
		super();
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUpgradeId() {
		return upgradeId;
	}

	public void setUpgradeId(String upgradeId) {
		this.upgradeId = upgradeId;
	}

	public String getTicketName() {
		return ticketName;
	}

	public void setTicketName(String ticketName) {
		this.ticketName = ticketName;
	}

	public int getTicketNum() {
		return ticketNum;
	}

	public void setTicketNum(int ticketNum) {
		this.ticketNum = ticketNum;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getServeType() {
		return serveType;
	}

	public void setServeType(String serveType) {
		this.serveType = serveType;
	}

	public String getServeTitle() {
		return serveTitle;
	}

	public void setServeTitle(String serveTitle) {
		this.serveTitle = serveTitle;
	}

	public String getServeBrief() {
		return serveBrief;
	}

	public void setServeBrief(String serveBrief) {
		this.serveBrief = serveBrief;
	}

	public String getServePrice() {
		return servePrice;
	}

	public void setServePrice(String servePrice) {
		this.servePrice = servePrice;
	}

	public String getServeMarketPrice() {
		return serveMarketPrice;
	}

	public void setServeMarketPrice(String serveMarketPrice) {
		this.serveMarketPrice = serveMarketPrice;
	}

	/**
	 * Static accessor for the serialization version; it returns the same constant whatever the
	 * instance.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	@Override
	public String toString() {
		return "Upgradeinfo [id=" + id + ", upgradeId=" + upgradeId + ", ticketName=" + ticketName + ", ticketNum=" + ticketNum + ", productId=" + productId
				+ ", serveType=" + serveType + ", serveTitle=" + serveTitle + ", serveBrief=" + serveBrief + ", servePrice=" + servePrice + ", serveMarketPrice="
				+ serveMarketPrice + "]";
	}

	/**
	 * Arguments are assigned in declaration order. Most are String, so swapping, say, servePrice
	 * and serveMarketPrice still compiles and silently stores them in the wrong fields.
	 */
	public Upgradeinfo(String id, String upgradeId, String ticketName, int ticketNum, String productId, String serveType, String serveTitle, String serveBrief,
			String servePrice, String serveMarketPrice) {
		super();
		this.id = id;
		this.upgradeId = upgradeId;
		this.ticketName = ticketName;
		this.ticketNum = ticketNum;
		this.productId = productId;
		this.serveType = serveType;
		this.serveTitle = serveTitle;
		this.serveBrief = serveBrief;
		this.servePrice = servePrice;
		this.serveMarketPrice = serveMarketPrice;
	}

}
