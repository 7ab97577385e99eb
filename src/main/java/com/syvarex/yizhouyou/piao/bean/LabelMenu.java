/*
 * Ticket theme menu item with an alias id and a selected flag. The flag is public and also
 * reachable through its accessors, so both paths change the same state.
 */
package com.syvarex.yizhouyou.piao.bean;

/**
 * 门票主题菜单bean类
 *
 */
public class LabelMenu {
	private String aliasId;//主题名
	public boolean isSelected;//判断是否选中

	public boolean isSelected() {
		return isSelected;
	}
	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
	public String getAliasId() {
		return aliasId;
	}
	public void setAliasId(String aliasId) {
		this.aliasId = aliasId;
	}
	@Override
	public String toString() {
		// Shows both fields for logging.
		return "LabelMenu [aliasId=" + aliasId + ", isSelected=" + isSelected + "]";
	}
	/**
	 * The no-arg constructor leaves the alias null and the flag false.
	 */
	public LabelMenu(String aliasId, boolean isSelected) {
		super();
		this.aliasId = aliasId;
		this.isSelected = isSelected;
	}
	public LabelMenu() {
		super();
	}
}
