/*
 * One ticket special-offer entry: attraction id, description, current and original price, and
 * image path. All are kept as strings as received.
 */
package com.syvarex.yizhouyou.piao.bean;

/**
 * 门票特卖菜单bean类
 *
 */
public class SaleMenu {
	private String attractionsId;//景点id
	private String content;//描述
	/**
	 * Prices are text, so any sum or comparison needs parsing first. Null means the value was
	 * missing.
	 */
	private String currentPrice;//现价
	private String originalPrice;//原价
	private String photoPath;//图片地址

	public String getAttractionsId() {
		return attractionsId;
	}
	public void setAttractionsId(String attractionsId) {
		this.attractionsId = attractionsId;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getCurrentPrice() {
		return currentPrice;
	}
	public void setCurrentPrice(String currentPrice) {
		this.currentPrice = currentPrice;
	}
	public String getOriginalPrice() {
		return originalPrice;
	}
	public void setOriginalPrice(String originalPrice) {
		this.originalPrice = originalPrice;
	}
	public String getPhotoPath() {
		return photoPath;
	}
	public void setPhotoPath(String photoPath) {
		this.photoPath = photoPath;
	}
	@Override
	public String toString() {
		// Leaves out photoPath, so the printed line names the offer and its prices only.
		return "SaleMenu [attractionsId=" + attractionsId + ", content="
				+ content + ", currentPrice=" + currentPrice
				+ ", originalPrice=" + originalPrice + "]";
	}
}
