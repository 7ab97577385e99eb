/*
 * Serializable contact details of one traveller: name, mobile number and email address.
 */
package com.syvarex.yizhouyou.order.bean;

import java.io.Serializable;

public class UseMemberInfo implements Serializable{
	private static final long serialVersionUID = 1L;
	public String name; // 出行人名字
	public String mobile; 
	public String email; 
}
