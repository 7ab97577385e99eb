/*
 * Serializable banner entry whose public fields also have getter and setter pairs, so it can be
 * filled by direct writes, by the seven-argument constructor, or through setters. newImgUrl is the
 * exception to the constructor: it stays null until setNewImgUrl or a direct write sets it, though
 * toString still prints it with the other seven fields.
 */
package com.syvarex.yizhouyou.entity;

import java.io.Serializable;

public class Banner implements Serializable {
	private static final long serialVersionUID = -8051541013198281596L;
	/**
	 * 产品类型
	 */
	public int prodType;
	/**
	 * 图片地址
	 */
	public String imgUrl;
	/**
	 * 小图地址
	 */
	public String smallImgUrl;
	/**
	 * 产品ID
	 */
	public String prodId;
	/**
	 * 顺序
	 */
	public int orderNo;
	/**
	 * 外部链接
	 */
	public String outUrl;
	/**
	 * 产品名称
	 */
	public String prodName;
	
	public String newImgUrl;
	
	/**
	 * Leaves prodType and orderNo at 0 and every String field null until they are set later.
	 */
	public Banner() {}	
	/**
	 * Assigns seven fields in parameter order; newImgUrl is not among them and remains null.
	 */
	public Banner(int prodType, String imgUrl, String smallImgUrl, String prodId, int orderNo, String outUrl, String prodName){
		this.prodType = prodType;
		this.imgUrl = imgUrl;
		this.smallImgUrl = smallImgUrl;
		this.prodId = prodId;
		this.orderNo = orderNo;
		this.outUrl = outUrl;
		this.prodName = prodName;
	}
	public int getProdType() {
		return prodType;
	}
	public void setProdType(int prodType) {
		this.prodType = prodType;
	}
	public String getImgUrl() {
		return imgUrl;
	}
	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
	public String getSmallImgUrl() {
		return smallImgUrl;
	}
	public void setSmallImgUrl(String smallImgUrl) {
		this.smallImgUrl = smallImgUrl;
	}
	public String getProdId() {
		return prodId;
	}
	public void setProdId(String prodId) {
		this.prodId = prodId;
	}
	public int getOrderNo() {
		return orderNo;
	}
	public void setOrderNo(int orderNo) {
		this.orderNo = orderNo;
	}
	public String getOutUrl() {
		return outUrl;
	}
	public void setOutUrl(String outUrl) {
		this.outUrl = outUrl;
	}
	public String getProdName() {
		return prodName;
	}
	public void setProdName(String prodName) {
		this.prodName = prodName;
	}
	public String getNewImgUrl() {
		return newImgUrl;
	}
	public void setNewImgUrl(String newImgUrl) {
		this.newImgUrl = newImgUrl;
	}
	/**
	 * Joins all eight fields into one line for display; any null String field prints as the text
	 * null.
	 */
	@Override
	public String toString() {
		return "Banner [prodType=" + prodType + ", imgUrl=" + imgUrl
				+ ", smallImgUrl=" + smallImgUrl + ", prodId=" + prodId
				+ ", orderNo=" + orderNo + ", outUrl=" + outUrl + ", prodName="
				+ prodName + ", newImgUrl=" + newImgUrl + "]";
	}
	
}
