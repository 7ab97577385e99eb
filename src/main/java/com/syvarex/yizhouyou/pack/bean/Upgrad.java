/*
 * Pack bean shared by the pack list, pack detail and owned-pack views. It holds the texts, prices,
 * stock, validity and included items. It is Serializable so it can be carried between screens. The
 * show flag marks the package displayed in the gallery, which the more-packages list then
 * highlights.
 */
package com.syvarex.yizhouyou.pack.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 大礼包(升级套餐)的bean：列表、详情和我的礼包共用
 */
public class Upgrad implements Serializable {

	/**
	 * A fixed id keeps serialized copies readable by the same class even if its members are later
	 * changed in a compatible way.
	 */
	private static final long serialVersionUID = 3275130126734802401L;

	private String id;
	private String name;
	private String title;
	/** 0:免费礼包 其他:收费礼包 */
	private String type;
	private String brief;
	/**
	 * A double, shown by the select list with Java's default formatting.
	 */
	private double price;
	/**
	 * The market price is stored separately from the selling price.
	 */
	private double marketPrice;
	/**
	 * An int that stays 0 when never set.
	 */
	private int stockNum;
	private String useMethod;
	private String bookMethod;
	private String importInfo;
	private String retreatInfo;
	/** 有效期(毫秒) */
	private long validityTime;
	/**
	 * Serializing the pack also serializes this list, so its elements must be serializable too.
	 */
	private List<Upgradeinfo> upgradeinfoList;
	/** 是否在画廊里显示 */
	private boolean show;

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

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getBrief() {
		return brief;
	}

	public void setBrief(String brief) {
		this.brief = brief;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public double getMarketPrice() {
		return marketPrice;
	}

	public void setMarketPrice(double marketPrice) {
		this.marketPrice = marketPrice;
	}

	public int getStockNum() {
		return stockNum;
	}

	public void setStockNum(int stockNum) {
		this.stockNum = stockNum;
	}

	public String getUseMethod() {
		return useMethod;
	}

	public void setUseMethod(String useMethod) {
		this.useMethod = useMethod;
	}

	public String getBookMethod() {
		return bookMethod;
	}

	public void setBookMethod(String bookMethod) {
		this.bookMethod = bookMethod;
	}

	public String getImportInfo() {
		return importInfo;
	}

	public void setImportInfo(String importInfo) {
		this.importInfo = importInfo;
	}

	public String getRetreatInfo() {
		return retreatInfo;
	}

	public void setRetreatInfo(String retreatInfo) {
		this.retreatInfo = retreatInfo;
	}

	public long getValidityTime() {
		return validityTime;
	}

	public void setValidityTime(long validityTime) {
		this.validityTime = validityTime;
	}

	/**
	 * May be null if never set, so callers should check before iterating.
	 */
	public List<Upgradeinfo> getUpgradeinfoList() {
		return upgradeinfoList;
	}

	public void setUpgradeinfoList(List<Upgradeinfo> upgradeinfoList) {
		this.upgradeinfoList = upgradeinfoList;
	}

	/**
	 * Read by PackFeeSelectAdapter to mark the selected row and color its title.
	 */
	public boolean isShow() {
		return show;
	}

	/**
	 * Setting it on one package does not clear it on the others, so every bean with the flag set
	 * is highlighted.
	 */
	public void setShow(boolean show) {
		this.show = show;
	}

}
