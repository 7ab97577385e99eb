/*
 * Serializable holder for one product list entry: id, title, image address, price, market price,
 * and product and tour types, each behind a getter and setter with no checks.
 */
package com.syvarex.yizhouyou.vacation.bean;

import java.io.Serializable;

/**
 * 度假产品列表项 (queryTours data.products)。
 */
public class HolidayDetail implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * id is an Integer and stays null when unset, while productType and tourType are ints that
	 * default to 0.
	 */
	private Integer id;
	private String title;
	private String img;
	private String price;
	private String marketPrice;
	private int productType;
	private int tourType;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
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

	public int getProductType() {
		return productType;
	}

	public void setProductType(int productType) {
		this.productType = productType;
	}

	public int getTourType() {
		return tourType;
	}

	public void setTourType(int tourType) {
		this.tourType = tourType;
	}
}
