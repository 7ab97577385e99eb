/*
 * Holds one page of a category list: a PageInfo with the current and total page numbers, and that
 * page's items as type A.
 */
package com.syvarex.yizhouyou.spsale.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 分类特价列表的一页：分页信息和产品列表，字段名与接口返回的data一致（同SellData）
 */
public class sellListBean implements Serializable {

	private PageInfo pageInfo;
	private List<A> sellListBeans;

	public PageInfo getPageInfo() {
		return pageInfo;
	}

	public List<A> getSellListBeans() {
		return sellListBeans;
	}

	public static class PageInfo implements Serializable {
		/**
		 * Both page numbers are Strings, so comparing them needs parsing first: as text, "9" sorts
		 * after "10".
		 */
		private String curPage;
		private String totalPage;

		public String getCurPage() {
			return curPage;
		}

		public String getTotalPage() {
			return totalPage;
		}
	}

	/**
	 * 单个特价产品
	 */
	public static class A implements Serializable {
		/**
		 * A narrower item than SpecialLowBean.A, with no special price or sold count.
		 */
		private String productId;
		private String productType;
		private String title;
		private String imageUrl;
		private String price;
		private String marketPrice;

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

		public String getMarketPrice() {
			return marketPrice;
		}
	}
}
