/*
 * Describes one bookable cabin of a flight: seat code, status, remaining seats, several prices and
 * the price id, kept in private fields behind getters and setters. Every value, prices included,
 * is a String, so callers must parse numbers before comparing or adding them. toString prints all
 * nineteen fields as name=value pairs.
 */
package com.syvarex.yizhouyou.flight.bean;

import java.io.Serializable;

/**
 * 
 * 舱位信息
 * 
 */
public class CabinInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * These accessors sit above the field declarations; that placement does not change behaviour,
	 * because Java fields are visible throughout the class.
	 */
	public String getThreePercentPrice() {
		return threePercentPrice;
	}

	public void setThreePercentPrice(String threePercentPrice) {
		this.threePercentPrice = threePercentPrice;
	}

	private String cabinText; // 舱位文字描述

	private String ticketPrice; // 票价
	private String discount; // 折扣

	private String seatcode; // 舱位
	private String status; // 舱位状态:A-可定,B-缺编,C-缺票
	private String remainingNum; // 舱位剩余位置数

	private String fprice; // 基础票价
	private String childprice; // 头等、商务舱儿童价
	private String isspyseatcode; // 如果是间夜特价,特价舱位
	private String isactivation;// 是否激活
	private String policymargin; // 政策限制
	private String pid; // 价格id号，价格唯一标识，购买时传送参数
	private String finalPrice; // 网络价格
	private String promotionPrice;// 折扣价格
	private String cabinType;// 舱位类型
	private String threePercentPrice;// 三个点的钱

	private String productCode;
	private String backPrice;
	private String backPriceStr;

	public String getCabinText() {
		return cabinText;
	}

	public void setCabinText(String cabinText) {
		this.cabinText = cabinText;
	}

	/**
	 * Returns the stored text unchanged; it is null until setTicketPrice runs, since the field has
	 * no initial value.
	 */
	public String getTicketPrice() {
		return ticketPrice;
	}

	public void setTicketPrice(String ticketPrice) {
		this.ticketPrice = ticketPrice;
	}

	public String getDiscount() {
		return discount;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public String getSeatcode() {
		return seatcode;
	}

	public void setSeatcode(String seatcode) {
		this.seatcode = seatcode;
	}

	public String getStatus() {
		return status;
	}

	/**
	 * Stores any string as given; nothing limits it to the codes listed on the field or checks for
	 * null.
	 */
	public void setStatus(String status) {
		this.status = status;
	}

	public String getRemainingNum() {
		return remainingNum;
	}

	/**
	 * Takes the count as text, with no check that it is numeric or non-negative.
	 */
	public void setRemainingNum(String remainingNum) {
		this.remainingNum = remainingNum;
	}

	public String getFprice() {
		return fprice;
	}

	public void setFprice(String fprice) {
		this.fprice = fprice;
	}

	public String getIsspyseatcode() {
		return isspyseatcode;
	}

	public void setIsspyseatcode(String isspyseatcode) {
		this.isspyseatcode = isspyseatcode;
	}

	public String getIsactivation() {
		return isactivation;
	}

	public void setIsactivation(String isactivation) {
		this.isactivation = isactivation;
	}

	public String getPolicymargin() {
		return policymargin;
	}

	public void setPolicymargin(String policymargin) {
		this.policymargin = policymargin;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getFinalPrice() {
		return finalPrice;
	}

	public void setFinalPrice(String finalPrice) {
		this.finalPrice = finalPrice;
	}

	public String getChildprice() {
		return childprice;
	}

	public void setChildprice(String childprice) {
		this.childprice = childprice;
	}

	public String getPromotionPrice() {
		return promotionPrice;
	}

	public void setPromotionPrice(String promotionPrice) {
		this.promotionPrice = promotionPrice;
	}

	public String getCabinType() {
		return cabinType;
	}

	public void setCabinType(String cabinType) {
		this.cabinType = cabinType;
	}

	public String getProductCode() {
		return productCode;
	}

	/**
	 * Like every setter here it only replaces its own field; nothing derives backPrice or
	 * backPriceStr from it.
	 */
	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}

	public String getBackPrice() {
		return backPrice;
	}

	public void setBackPrice(String backPrice) {
		this.backPrice = backPrice;
	}

	public String getBackPriceStr() {
		return backPriceStr;
	}

	public void setBackPriceStr(String backPriceStr) {
		this.backPriceStr = backPriceStr;
	}

	/**
	 * String concatenation prints unset fields as null. For example, a cabin with only seatcode
	 * "Y" and status "A" set prints CabinInfo [seatcode=Y, status=A, remainingNum=null, ...
	 * backPriceStr=null]. The order starts at seatcode rather than following declaration order.
	 */
	@Override
	public String toString() {
		return "CabinInfo [seatcode=" + seatcode + ", status=" + status + ", remainingNum=" + remainingNum + ", fprice=" + fprice + ", childprice="
				+ childprice + ", isspyseatcode=" + isspyseatcode + ", isactivation=" + isactivation + ", policymargin=" + policymargin + ", pid=" + pid
				+ ", finalPrice=" + finalPrice + ", promotionPrice=" + promotionPrice + ", cabinType=" + cabinType + ", discount=" + discount
				+ ", ticketPrice=" + ticketPrice + ", cabinText=" + cabinText + ", threePercentPrice=" + threePercentPrice + ", productCode=" + productCode
				+ ", backPrice=" + backPrice + ", backPriceStr=" + backPriceStr + "]";
	}

}
