/*
 * Carries one golf package as deserialized from JSON, with its per-date inventory and its booking
 * notes. The fields are public and are read directly by GolfClubPackageDetailActivity.
 */
package com.syvarex.yizhouyou.golf.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;

/**
 * Jackson skips JSON keys that have no matching field instead of throwing during deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GolfPackageDetail implements Serializable {
	public String id;
	public String packName;//套餐名称
	public String useDays;//使用日期
	public String startTime;//开始时间
	public String endTime;//结束时间
	public String bookDays;//提前几天预定
	public String packContains;//套餐包含项目
	public String feeContains;//课场费包含
	public String feeNoContains;//课场费不包含
	public String payMode;//支付方式
	public String backNote;//退换票须知

	/**
	 * Null or empty means no stock; the package screen then shows no price and disables reserving.
	 */
	public List<Inventory> inventoryList;
	/**
	 * Each entry pairs a note title with its content.
	 */
	public List<BookNoteBean> bookNoteList;

	public static class BookNoteBean implements Serializable {
		//预定须知内容主题
		public String noteTitle;
		//预定须知
		public String noteContent;
	}
}
