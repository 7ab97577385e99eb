/*
 * Plain data holder for one ticket entry of a package. It carries ids linking it to an upgrade and
 * a product, the ticket name and count, a service type and two prices. It has no logic beyond
 * getters and setters. Prices and service type are ints here, unlike the string fields of
 * Upgradeinfo.
 */
package com.syvarex.yizhouyou.pack.bean;

/**
 * 门票的组And城市的子
 *
 */
public class PackItemBean {

	private int servePrice;
	private int serveMarketPrice;
    private String id;
    private String upgradeId;
    private String ticketName;
    private int ticketNum;
    private String productId;
    private int serveType;
	public int getServePrice() {
		return servePrice;
	}
	public void setServePrice(int servePrice) {
		this.servePrice = servePrice;
	}
	public int getServeMarketPrice() {
		return serveMarketPrice;
	}
	public void setServeMarketPrice(int serveMarketPrice) {
		this.serveMarketPrice = serveMarketPrice;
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
	public int getServeType() {
		return serveType;
	}
	public void setServeType(int serveType) {
		this.serveType = serveType;
	}

}
