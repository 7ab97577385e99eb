/*
 * Carries an order number, its status and total amount as strings.
 */
package com.syvarex.yizhouyou.golf.bean;

import java.io.Serializable;

public class OderStatusBean implements Serializable{
	public String orderNum;
	public String orderStatus;
	public String totalAmout;

}
