/*
 * Destination with a stock count and a code, shaped like DeptCity. The place name's property is
 * spelled desination, taken from its field, getter and setter, so any JSON for it must use that
 * key.
 */
package com.syvarex.yizhouyou.vacation.bean;

import java.io.Serializable;

public class DestinationCity implements Serializable {
	private static final long serialVersionUID = 6853928928752407399L;
	/**
	 * 库存
	 */
	private int repertoryNum;
	/**
	 * 目的三字码
	 */
	private String destinationCode;
	/**
	 * 目的地
	 */
	private String desination;
	
	public boolean isSelected;

	public DestinationCity() {
	}

	/**
	 * The parameter desinationCode is stored in destinationCode.
	 */
	public DestinationCity(int repertoryNum, String desinationCode,
			String desination, boolean isSelected) {
		this.repertoryNum = repertoryNum;
		this.destinationCode = desinationCode;
		this.desination = desination;
		this.isSelected = isSelected;
	}

	/**
	 * 获得库存
	 * 
	 * @return
	 */
	public int getRepertoryNum() {
		// Starts at 0 unless set through the constructor or the setter.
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
	 * 获得目的地三字码
	 * 
	 * @return
	 */
	public String getDestinationCode() {
		return destinationCode;
	}

	/**
	 * 设置目的地三字码
	 * 
	 * @param destinationCode
	 */
	public void setDestinationCode(String destinationCode) {
		this.destinationCode = destinationCode;
	}

	/**
	 * 获得目的地
	 * 
	 * @return
	 */
	public String getDesination() {
		return desination;
	}

	/**
	 * 设置目的地
	 * 
	 * @param desination
	 */
	public void setDesination(String desination) {
		this.desination = desination;
	}
}
