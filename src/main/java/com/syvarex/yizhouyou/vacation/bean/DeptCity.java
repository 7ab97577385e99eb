/*
 * Departure place with a stock count and a code. The fields are private with accessors, except
 * isSelected, which is public. There is no ignoreUnknown annotation, so a default Jackson mapper
 * fails on extra JSON fields.
 */
package com.syvarex.yizhouyou.vacation.bean;

import java.io.Serializable;

public class DeptCity implements Serializable {
	private static final long serialVersionUID = -5178335447290755783L;
	/**
	 * 库存
	 */
	private int repertoryNum;
	/**
	 * 出发地三字码
	 */
	private String deptCode;
	/**
	 * 出发地
	 */
	private String deptPlace;
	
	/**
	 * Public, so it is read and written directly. Jackson also sees it as the property isSelected.
	 */
	public boolean isSelected;

	public DeptCity() {
	}

	/**
	 * Sets all four values at once. The no-argument constructor leaves the count at 0 and the
	 * strings null.
	 */
	public DeptCity(int repertoryNum, String deptCode, String deptPlace,
			boolean isSelected) {
		this.repertoryNum = repertoryNum;
		this.deptCode = deptCode;
		this.deptPlace = deptPlace;
		this.isSelected = isSelected;
	}

	/**
	 * 获得库存
	 * 
	 * @return
	 */
	public int getRepertoryNum() {
		return repertoryNum;
	}

	/**
	 * 设置库存
	 * 
	 * @param repertoryNum
	 */
	public void setRepertoryNum(int repertoryNum) {
		this.repertoryNum = repertoryNum;
	}

	/**
	 * 获得出发地三字码
	 * 
	 * @return
	 */
	public String getDeptCode() {
		return deptCode;
	}

	/**
	 * 设置出发地三字码
	 * 
	 * @param deptCode
	 */
	public void setDeptCode(String deptCode) {
		this.deptCode = deptCode;
	}

	/**
	 * 获得出发地
	 * 
	 * @return
	 */
	public String getDeptPlace() {
		return deptPlace;
	}

	/**
	 * 设置出发地
	 * 
	 * @param deptPlace
	 */
	public void setDeptPlace(String deptPlace) {
		this.deptPlace = deptPlace;
	}
}
