/*
 * Holds one selectable area entry: an id, a display name and a selection flag. The flag is also a
 * public field, so callers can read or flip it directly as well as through isSelected and
 * setSelected.
 */
package com.syvarex.yizhouyou.piao.bean;

/**
 * 景区地区bean类
 * 
 *
 */
public class CityArea {
	private String areaid;
	private String areanamecn;
	public  boolean isSelected; //判断是否选中
	public boolean isSelected() {
		return isSelected;
	}
	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
	
	public String getAreaid() {
		return areaid;
	}
	public void setAreaid(String areaid) {
		this.areaid = areaid;
	}
	public String getAreanamecn() {
		return areanamecn;
	}
	public void setAreanamecn(String areanamecn) {
		this.areanamecn = areanamecn;
	}
	
	@Override
	public String toString() {
		return "CityArea [areaid=" + areaid + ", areanamecn=" + areanamecn
				+ ", isSelected=" + isSelected + "]";
	}
	/**
	 * Sets all three fields in one call. The no-argument constructor below leaves both strings
	 * null and the flag false.
	 */
	public CityArea(String areaid, String areanamecn, boolean isSelected) {
		super();
		this.areaid = areaid;
		this.areanamecn = areanamecn;
		this.isSelected = isSelected;
	}
	public CityArea() {
		super();
	}
	
	
	
}
