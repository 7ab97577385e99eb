/*
 * Holds a store summary as public strings, including distance, discount and evaluation figures;
 * StoreBeanResponse carries a list of these.
 */
package com.syvarex.yizhouyou.you.bean;

import java.io.Serializable;

/**
 * 店铺实体类
 *
 */
public class StoreBean implements Serializable {

	private static final long serialVersionUID = 1L;

	public String storeId;
	public String storeName;
	public String localCity;
	public String address;
	public String image;
	public String distance;
	public String discount;
	public String majorBusiness;
	public String evaluateNum;
	public String evaluateGrade;
	
	public StoreBean() {
		super();
	}

	/**
	 * Sets only id, name, city, image and address, leaving distance, discount, majorBusiness and
	 * both evaluate fields null; note that image comes before address.
	 */
	public StoreBean(String storeId, String storeName, String localCity,
			String image, String address) {
		super();
		this.storeId = storeId;
		this.storeName = storeName;
		this.localCity = localCity;
		this.image = image;
		this.address = address;
	}
	
	
}
