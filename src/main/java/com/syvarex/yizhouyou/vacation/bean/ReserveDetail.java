/*
 * Serializable holder for one reservable tour: id, name, adult sale price and sale count as text,
 * plus a nested VacationImage and TourPackInfo, all through plain getters and setters.
 */
package com.syvarex.yizhouyou.vacation.bean;

import java.io.Serializable;

/**
 * 预约旅游产品 (newquerytourpre page.data)。
 */
public class ReserveDetail implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String name;
	private String adultSalePrice;
	private String saleNum;
	/**
	 * Nested objects are null until set, so reading tourImg.getPicPath() needs tourImg checked for
	 * null first.
	 */
	private VacationImage tourImg;
	private TourPackInfo tourPackInfo;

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

	public String getAdultSalePrice() {
		return adultSalePrice;
	}

	public void setAdultSalePrice(String adultSalePrice) {
		this.adultSalePrice = adultSalePrice;
	}

	public String getSaleNum() {
		return saleNum;
	}

	public void setSaleNum(String saleNum) {
		this.saleNum = saleNum;
	}

	public VacationImage getTourImg() {
		return tourImg;
	}

	public void setTourImg(VacationImage tourImg) {
		this.tourImg = tourImg;
	}

	public TourPackInfo getTourPackInfo() {
		return tourPackInfo;
	}

	public void setTourPackInfo(TourPackInfo tourPackInfo) {
		this.tourPackInfo = tourPackInfo;
	}
}
