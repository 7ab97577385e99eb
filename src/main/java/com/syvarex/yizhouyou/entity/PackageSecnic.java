/*
 * Serializable target of PackageTicket.getPackageSecnic, carrying the same fields as PackageHotel
 * except that it has no policyName.
 */
package com.syvarex.yizhouyou.entity;

import java.io.Serializable;

public class PackageSecnic  implements Serializable {
	private static final long serialVersionUID = 2512571921773310971L;
	
	public int price;
	public int unit;
	public String name;
	public String type;
	
	public String prodName;
	public String prodType;
	public String prodCode;
	public String id;
	public String packageSubId;
	public int discountAmount;
	
	public int count;
	public int grade;
	public String policyCode;
}
