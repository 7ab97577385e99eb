/*
 * Carries the home page's hot, guess and grouped recommendation lists as parsed from the response,
 * and the whole object is serialized as an offline copy. None of these classes declares a
 * serialVersionUID, so Java derives one from each class's fields and methods. Adding or removing a
 * field changes it and makes copies cached earlier unreadable.
 */
package com.syvarex.yizhouyou.common.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 首页推荐数据（热门、猜你喜欢、三组推荐），字段名与接口返回的data一致；
 * 整个对象序列化后作为无网络时的本地缓存
 */
public class RecommandAndHostAndGuessDBBean implements Serializable {

	private List<Hot> hots;
	/**
	 * Guesse adds nothing to Hot, so every guess item has exactly the same fields and getters as a
	 * hot item.
	 */
	private List<Guesse> guesses;
	/** 三组推荐：亲子游、精品酒店、门票优惠 */
	private List<List<Recommand>> recommends;

	public List<Hot> getHots() {
		return hots;
	}

	public List<Guesse> getGuesses() {
		return guesses;
	}

	public List<List<Recommand>> getRecommends() {
		return recommends;
	}

	/** 热门产品 */
	public static class Hot implements Serializable {
		private String productId;
		private String title;
		private String pic;
		private String tag;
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

		public String getTag() {
			return tag;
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

	/** 猜你喜欢 */
	public static class Guesse extends Hot {
	}

	/** 推荐产品 */
	public static class Recommand implements Serializable {
		/**
		 * This field is public and has no getter, unlike the others, so callers read productId
		 * directly.
		 */
		public String productId;
		private String title;
		private String pic;
		private String soldOut;
		private String marketPrice;
		private String sellingPrice;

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
	}
}
