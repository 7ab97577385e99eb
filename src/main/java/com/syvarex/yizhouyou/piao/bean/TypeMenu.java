/*
 * Ticket category menu item with a code, name, icon and selected flag. The flag is public as well
 * as behind accessors, so either path changes the same state.
 */
package com.syvarex.yizhouyou.piao.bean;

/**
 * 门票分类菜单bean类
 *
 */
public class TypeMenu {
	private String typeCode;//分类代码
	private String typeName;//分类名称
	private String typeIcon;//分类图标
	public boolean isSelected;//判断是否选中

	public boolean isSelected() {
		return isSelected;
	}
	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
	public String getTypeCode() {
		return typeCode;
	}
	public void setTypeCode(String typeCode) {
		this.typeCode = typeCode;
	}
	public String getTypeName() {
		return typeName;
	}
	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}
	public String getTypeIcon() {
		return typeIcon;
	}
	public void setTypeIcon(String typeIcon) {
		this.typeIcon = typeIcon;
	}
	@Override
	public String toString() {
		// Leaves out the icon.
		return "TypeMenu [typeCode=" + typeCode + ", typeName=" + typeName
				+ ", isSelected=" + isSelected + "]";
	}
	/**
	 * Fills every field. The no-arg constructor leaves the strings null and the flag false.
	 */
	public TypeMenu(String typeCode, String typeName, String typeIcon,
			boolean isSelected) {
		super();
		this.typeCode = typeCode;
		this.typeName = typeName;
		this.typeIcon = typeIcon;
		this.isSelected = isSelected;
	}
	public TypeMenu() {
		super();
	}
}
