/*
 * Holds six lists of the same item type A, one per special-offer category, each with its own
 * getter. There are getters but no setters, so values arrive by writing the fields directly.
 */
package com.syvarex.yizhouyou.spsale.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 特价首页数据：六类特价产品列表，字段名与接口返回的data一致
 */
public class SpecialLowBean implements Serializable {

	/**
	 * Any category missing from the data stays null, so callers check before iterating.
	 */
	private List<A> tickets;
	private List<A> hotels;
	private List<A> nearbys;
	private List<A> freetravels;
	private List<A> locate;
	private List<A> abroads;

	public List<A> getTickets() {
		return tickets;
	}

	public List<A> getHotels() {
		return hotels;
	}

	public List<A> getNearbys() {
		return nearbys;
	}

	public List<A> getFreetravels() {
		return freetravels;
	}

	public List<A> getLocate() {
		return locate;
	}

	public List<A> getAbroads() {
		return abroads;
	}

	/**
	 * 单个特价产品
	 */
	public static class A implements Serializable {
		/**
		 * Prices and the sold count are Strings, so a caller parses them before comparing or
		 * adding. As text, "99" sorts after "120".
		 */
		private String productId;
		private String productType;
		private String title;
		private String imageUrl;
		private String price;
		private String specialPrice;
		private String marketPrice;
		private String selledNum;

		public String getProductId() {
			return productId;
		}

		public String getProductType() {
			return productType;
		}

		public String getTitle() {
			return title;
		}

		public String getImageUrl() {
			return imageUrl;
		}

		public String getPrice() {
			return price;
		}

		public String getSpecialPrice() {
			return specialPrice;
		}

		public String getMarketPrice() {
			return marketPrice;
		}

		public String getSelledNum() {
			return selledNum;
		}
	}
}
