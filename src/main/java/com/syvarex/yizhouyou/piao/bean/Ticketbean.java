/*
 * One row of the ticket list, parsed by MJsonUtils.getTicketListFromJson. It holds attraction id,
 * name, image, lowest and door price, hot, distance and a cash-back tag, all as strings.
 */
package com.syvarex.yizhouyou.piao.bean;

/**
 * 门票列表项bean类
 *
 */
public class Ticketbean {
	private String id;//景点id
	private String name;//景点名字
	private String imageurl;//图片地址
	private String lowestprice;//最低价
	private String dailyprice;//门市价
	private String hot;//热度
	/**
	 * Text as sent, so any sort by distance needs parsing first. Null means the value was missing.
	 */
	private String distance;//距离
	/**
	 * Shown as a tag only when present. Null means no cash-back.
	 */
	private String cashsub;//返现标签

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getImageurl() {
		return imageurl;
	}
	public void setImageurl(String imageurl) {
		this.imageurl = imageurl;
	}
	public String getLowestprice() {
		return lowestprice;
	}
	public void setLowestprice(String lowestprice) {
		this.lowestprice = lowestprice;
	}
	public String getDailyprice() {
		return dailyprice;
	}
	public void setDailyprice(String dailyprice) {
		this.dailyprice = dailyprice;
	}
	public String getHot() {
		return hot;
	}
	public void setHot(String hot) {
		this.hot = hot;
	}
	public String getDistance() {
		return distance;
	}
	public void setDistance(String distance) {
		this.distance = distance;
	}
	public String getCashsub() {
		return cashsub;
	}
	public void setCashsub(String cashsub) {
		this.cashsub = cashsub;
	}
	@Override
	public String toString() {
		// Prints only id, name and the two prices.
		return "Ticketbean [id=" + id + ", name=" + name + ", lowestprice="
				+ lowestprice + ", dailyprice=" + dailyprice + "]";
	}
}
