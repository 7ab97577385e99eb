/*
 * A ticket type listed on the detail page and carried to the order page. It holds its id, name,
 * type code, policy, two prices, supplier code and the quantity bought. It is Serializable for
 * passing between screens. buynum is public and also has accessors, so it can be changed either
 * way.
 */
package com.syvarex.yizhouyou.piao.bean;

import java.io.Serializable;

/**
 * 门票票型bean类（详情页的票型列表，下单页的所购门票）
 *
 */
public class TicketTypeBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;//门票id
	private String name;//票名
	private String type;//票型："1"成人 "2"儿童 "3"学生 "4"情侣 "5"老年 "6"套票 "7"联票 "8"特价
	private String policyid;//政策id
	/**
	 * Both prices are strings as received, so totals need parsing, for example "45" times buynum 2
	 * gives 90.
	 */
	private String lowestprice;//优惠价
	private String dailyprice;//门市价
	private String supplierCode;//供应商代码
	/**
	 * Starts at 0 until set, so a ticket type nobody changed counts as not bought.
	 */
	public int buynum;//购买数量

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
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getPolicyid() {
		return policyid;
	}
	public void setPolicyid(String policyid) {
		this.policyid = policyid;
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
	public String getSupplierCode() {
		return supplierCode;
	}
	public void setSupplierCode(String supplierCode) {
		this.supplierCode = supplierCode;
	}
	public int getBuynum() {
		return buynum;
	}
	public void setBuynum(int buynum) {
		this.buynum = buynum;
	}
	@Override
	public String toString() {
		// Leaves out dailyprice and supplierCode.
		return "TicketTypeBean [id=" + id + ", name=" + name + ", type=" + type
				+ ", policyid=" + policyid + ", lowestprice=" + lowestprice
				+ ", buynum=" + buynum + "]";
	}
}
