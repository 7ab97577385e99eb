/*
 * Serializable target of PackageTicket.getPackageHotel, whose fastjson parsing fills these public
 * fields by name; amounts and counts are ints, codes and names Strings.
 */
package com.syvarex.yizhouyou.entity;

import java.io.Serializable;

public class PackageHotel implements Serializable {
	private static final long serialVersionUID = 2512571921773310971L;
	
	public int price;
	public int unit;
	public String name;
	public String type;
	
	public String prodName;
	public String prodType;
	public String policyName;
	public String prodCode;
	public String id;
	public String packageSubId;
	public int discountAmount;
	
	public int count;
	public int grade;
	public String policyCode;
}
