/*
 * A scenic-area star level with a name, id and selected flag. The flag is public and also has
 * accessors, so a menu can toggle it either way.
 */
package com.syvarex.yizhouyou.piao.bean;

/**
 * 景区星级bean类
 *
 */
public class Level {
	private String levelName;//星级名称
	private String levelid;//星级id
	public boolean isSelected;//判断是否选中

	public boolean isSelected() {
		return isSelected;
	}
	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
	public String getLevelName() {
		return levelName;
	}
	public void setLevelName(String levelName) {
		this.levelName = levelName;
	}
	public String getLevelid() {
		return levelid;
	}
	public void setLevelid(String levelid) {
		this.levelid = levelid;
	}
	@Override
	public String toString() {
		// Includes all three fields, for logging.
		return "Level [levelName=" + levelName + ", levelid=" + levelid
				+ ", isSelected=" + isSelected + "]";
	}
	/**
	 * Fills every field. The no-arg constructor leaves the strings null and the flag false.
	 */
	public Level(String levelName, String levelid, boolean isSelected) {
		super();
		this.levelName = levelName;
		this.levelid = levelid;
		this.isSelected = isSelected;
	}
	public Level() {
		super();
	}
}
