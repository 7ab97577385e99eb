/*
 * Holds the recommendation groups for the home page. Because it is Serializable, the whole object
 * can also be written to the local cache and read back later, so its field names and
 * serialVersionUID must stay unchanged for older cached copies to load.
 */
package com.syvarex.yizhouyou.common.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 游首页的推荐数据：三组推荐产品，字段名与接口返回的 data 一致；整个对象也作为本地缓存
 */
public class RecommandAndHostAndGuessBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The outer list holds the groups, and each inner list holds the products of one group.
	 */
	private List<List<Recommand>> recommends;

	public List<List<Recommand>> getRecommends() {
		return recommends;
	}

	/** 推荐产品 */
	public static class Recommand implements Serializable {

		private static final long serialVersionUID = 1L;

		private String productId;
		private String title;
		private String pic;
		private String soldOut;
		private String marketPrice;
		private String sellingPrice;
		private String discount;

		public String getProductId() {
			return productId;
		}

		public String getTitle() {
			return title;
		}

		public String getPic() {
			return pic;
		}

		public String getSoldOut() {
			return soldOut;
		}

		public String getMarketPrice() {
			return marketPrice;
		}

		public String getSellingPrice() {
			return sellingPrice;
		}

		public String getDiscount() {
			return discount;
		}
	}
}
