/*
 * Serializable record of three public strings: a date, a description and a type.
 */
package com.syvarex.yizhouyou.entity;

import java.io.Serializable;

public class PointsDetail implements Serializable {

	/**
	 * 积分明细
	 */
	private static final long serialVersionUID = 2139230539679235235L;

	public String date;//积分日期
	public String des;//描述
	public String type;//类型
}
