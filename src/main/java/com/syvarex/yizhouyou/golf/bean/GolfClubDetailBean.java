/*
 * Holds the full detail record of one golf club as strings, with the club's packages and image
 * list. Each package is a GolfPackageDetail, and each package carries its own Inventory list. The
 * class is Serializable, so a whole instance can travel as an Intent extra;
 * GolfClubPackageDetailActivity reads one back under the key "bean" and shows its golfName. The
 * nested InventoryBean and PackageBean repeat the shapes of Inventory and GolfPackageDetail, but
 * use private fields with accessors. The outer packageList is typed with GolfPackageDetail, not
 * with PackageBean.
 */
package com.syvarex.yizhouyou.golf.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 高尔夫球场详情
 */
public class GolfClubDetailBean implements Serializable {
	/**
	 * Club identifier, kept as a string like every other scalar field here, so it is compared and
	 * passed on as text.
	 */
	private String id;
	private String golfName;
	/**
	 * Stored as text, so a caller doing arithmetic must parse it first and handle null or
	 * non-numeric values.
	 */
	private String golfLength;
	private String glGrass;
	private String qdGrass;
	/**
	 * Hole count as a string; parse it before any numeric comparison.
	 */
	private String golfHoles;
	private String golfCity;
	private String golfProvince;
	private String golfMode;
	private String payMode;
	private String golfArea;
	private String golfCounty;
	private String golfFacility;
	private String golfTel;
	/**
	 * Longitude and latitude are strings; a map or distance calculation has to parse both and cope
	 * with either being null.
	 */
	private String golfLng;
	private String golfLat;
	private String golfAddress;
	private String golfDes;

	/**
	 * Packages of this club; each entry's inventoryList decides whether the package screen shows a
	 * price and enables booking.
	 */
	private List<GolfPackageDetail> packageList;
	/**
	 * Null until set; callers should check before iterating.
	 */
	private List<String> imageList;// 图片

	/**
	 * Field-for-field the same data as Inventory (including the starTime spelling), but with
	 * private fields and getters and setters.
	 */
	public static class InventoryBean implements Serializable {
		// 主键编号
		private String id;
		// 套餐日期
		private String packDate;
		// 开始时间
		private String starTime;
		// 结束时间
		private String endTime;
		// 销售价格
		private String salePrice;
		// 支付价格
		private String payPrice;
		// 套餐库存
		private String num;
		// 套餐预定须知
		private String note;

		/**
		 * Plain accessors follow; none validates, trims or converts its value.
		 */
		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getNum() {
			return num;
		}

		public void setNum(String num) {
			this.num = num;
		}

		public String getPackDate() {
			return packDate;
		}

		public void setPackDate(String packDate) {
			this.packDate = packDate;
		}

		public String getPayPrice() {
			return payPrice;
		}

		public void setPayPrice(String payPrice) {
			this.payPrice = payPrice;
		}

		public String getStarTime() {
			return starTime;
		}

		public void setStarTime(String starTime) {
			this.starTime = starTime;
		}

		public String getSalePrice() {
			return salePrice;
		}

		public void setSalePrice(String salePrice) {
			this.salePrice = salePrice;
		}

		public String getEndTime() {
			return endTime;
		}

		public void setEndTime(String endTime) {
			this.endTime = endTime;
		}

		public String getNote() {
			return note;
		}

		public void setNote(String note) {
			this.note = note;
		}

	}

	/**
	 * Same package data as GolfPackageDetail, except that it has no id, holds booking notes as one
	 * bookNote string instead of a list of title and content pairs, and lists InventoryBean
	 * entries.
	 */
	public static class PackageBean implements Serializable {
		// 球场套餐名称
		private String packName;
		/**
		 * Matches GolfPackageDetail.bookDays, documented there as how many days ahead a booking
		 * must be made.
		 */
		private String bookDays;
		// 使用日期
		private String useDays;
		// 套餐包含项目
		private String packContains;
		// 课场费包含
		private String feeContains;
		// 课场费不含
		private String feeNoContains;
		// 预定须知
		private String bookNote;
		// 退换票须知
		private String backNote;

		/**
		 * Payment mode and the package's own start and end times, with the same meaning as the
		 * same-named fields of GolfPackageDetail.
		 */
		private String payMode;
		private String startTime;
		private String endTime;

		/**
		 * Per-date stock and price rows for this package; null until set.
		 */
		private List<InventoryBean> inventoryList;

		public String getPackContains() {
			return packContains;
		}

		public void setPackContains(String packContains) {
			this.packContains = packContains;
		}

		public String getStartTime() {
			return startTime;
		}

		public void setStartTime(String startTime) {
			this.startTime = startTime;
		}

		public String getFeeContains() {
			return feeContains;
		}

		public void setFeeContains(String feeContains) {
			this.feeContains = feeContains;
		}

		public String getFeeNoContains() {
			return feeNoContains;
		}

		public void setFeeNoContains(String feeNoContains) {
			this.feeNoContains = feeNoContains;
		}

		public String getPayMode() {
			return payMode;
		}

		public void setPayMode(String payMode) {
			this.payMode = payMode;
		}

		public String getBackNote() {
			return backNote;
		}

		public void setBackNote(String backNote) {
			this.backNote = backNote;
		}

		/**
		 * Returns the stored list itself, so changes made by the caller show up in this bean.
		 */
		public List<InventoryBean> getInventoryList() {
			return inventoryList;
		}

		public void setInventoryList(List<InventoryBean> inventoryList) {
			this.inventoryList = inventoryList;
		}

		public String getPackName() {
			return packName;
		}

		public void setPackName(String packName) {
			this.packName = packName;
		}

		public String getUseDays() {
			return useDays;
		}

		public void setUseDays(String useDays) {
			this.useDays = useDays;
		}

		public String getEndTime() {
			return endTime;
		}

		public void setEndTime(String endTime) {
			this.endTime = endTime;
		}

		public String getBookNote() {
			return bookNote;
		}

		public void setBookNote(String bookNote) {
			this.bookNote = bookNote;
		}

		public String getBookDays() {
			return bookDays;
		}

		public void setBookDays(String bookDays) {
			this.bookDays = bookDays;
		}

	}

	public String getGolfName() {
		return golfName;
	}

	public void setGolfName(String golfName) {
		this.golfName = golfName;
	}

	public String getGolfLength() {
		return golfLength;
	}

	public void setGolfLength(String golfLength) {
		this.golfLength = golfLength;
	}

	public String getGolfTel() {
		return golfTel;
	}

	public void setGolfTel(String golfTel) {
		this.golfTel = golfTel;
	}

	/**
	 * Returns the stored list reference, not a copy; adding or removing entries changes this
	 * bean's package list.
	 */
	public List<GolfPackageDetail> getPackageList() {
		return packageList;
	}

	public void setPackageList(List<GolfPackageDetail> packageList) {
		this.packageList = packageList;
	}

	public String getGolfHoles() {
		return golfHoles;
	}

	public void setGolfHoles(String golfHoles) {
		this.golfHoles = golfHoles;
	}

	public String getGolfAddress() {
		return golfAddress;
	}

	public void setGolfAddress(String golfAddress) {
		this.golfAddress = golfAddress;
	}

	public String getGolfLng() {
		return golfLng;
	}

	public void setGolfLng(String golfLng) {
		this.golfLng = golfLng;
	}

	public String getGolfFacility() {
		return golfFacility;
	}

	public void setGolfFacility(String golfFacility) {
		this.golfFacility = golfFacility;
	}

	public String getGolfArea() {
		return golfArea;
	}

	public void setGolfArea(String golfArea) {
		this.golfArea = golfArea;
	}

	/**
	 * Identifier accessors; no format is enforced.
	 */
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPayMode() {
		return payMode;
	}

	public void setPayMode(String payMode) {
		this.payMode = payMode;
	}

	public String getGolfCounty() {
		return golfCounty;
	}

	public void setGolfCounty(String golfCounty) {
		this.golfCounty = golfCounty;
	}

	public String getQdGrass() {
		return qdGrass;
	}

	public void setQdGrass(String qdGrass) {
		this.qdGrass = qdGrass;
	}

	public String getGolfDes() {
		return golfDes;
	}

	public void setGolfDes(String golfDes) {
		this.golfDes = golfDes;
	}

	/**
	 * Returns the stored list reference; it may be null if never set.
	 */
	public List<String> getImageList() {
		return imageList;
	}

	public void setImageList(List<String> imageList) {
		this.imageList = imageList;
	}

	public String getGlGrass() {
		return glGrass;
	}

	public void setGlGrass(String glGrass) {
		this.glGrass = glGrass;
	}

	public String getGolfCity() {
		return golfCity;
	}

	public void setGolfCity(String golfCity) {
		this.golfCity = golfCity;
	}

	public String getGolfProvince() {
		return golfProvince;
	}

	public void setGolfProvince(String golfProvince) {
		this.golfProvince = golfProvince;
	}

	public String getGolfMode() {
		return golfMode;
	}

	public void setGolfMode(String golfMode) {
		this.golfMode = golfMode;
	}

	public String getGolfLat() {
		return golfLat;
	}

	public void setGolfLat(String golfLat) {
		this.golfLat = golfLat;
	}

}
