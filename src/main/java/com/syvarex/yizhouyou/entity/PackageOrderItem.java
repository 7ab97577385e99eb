/*
 * Serializable order summary with a code, an int total, a numeric sts status, a name, a count and
 * two time strings.
 */
package com.syvarex.yizhouyou.entity;

import java.io.Serializable;

public class PackageOrderItem implements Serializable{
	private static final long serialVersionUID = -5120618412273972920L;
	public String code;
	public int totalMoney;
	/**订单状态*/
	public int sts;
	public String packageName;
	public int num;
	public String createTime;
	public String useTime;
}
