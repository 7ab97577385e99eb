/*
 * Describes one bookable product. Most fields are private strings with plain getters and setters,
 * alongside an int id, a list of Policy entries, a public selection flag and a purchase count.
 * YouTicketDetailBean keeps a list of these, so a product is written along with its ticket detail
 * when that detail is serialized. Nothing is checked: every setter and the full constructor store
 * exactly what they receive.
 */
package com.syvarex.yizhouyou.you.bean;

import java.io.Serializable;
import java.util.List;

public class Product implements Serializable {
	/**
	 * Fixed version id, so serialized products stay readable while the field layout stays
	 * compatible; changing it makes older serialized data fail to load.
	 */
	private static final long serialVersionUID = -7693885893691185215L;
	
	private String supplerId;
	private String bookinfoDsc;
	private String validValue;
	/**
	 * An int, unlike the string fields around it, so it reads 0 until set.
	 */
	private int id;
	private String remarkDsc;
	/**
	 * Stored by reference, not copied, so later changes to the caller's list show through
	 * getPolicyList. Serializing a Product also writes this list, so the list and its Policy
	 * elements must be serializable, or writing fails with NotSerializableException.
	 */
	private List<Policy> policyList;
	private String validType;
	private String name;
	private String applicationTime;
	private String saleObject;
	private String payType;
	private String requiredInformation;
	private String scheduledDays;
	/**
	 * Public and without accessors, so it is read and written directly. It starts false and is not
	 * part of toString or the full constructor.
	 */
	public boolean isSeleted;
	/**
	 * Public, but also reachable through getBuynum and setBuynum; both paths touch the same field,
	 * which starts at 0.
	 */
	public int buynum; 
	
	public int getBuynum() {
		return buynum;
	}
	public void setBuynum(int buynum) {
		this.buynum = buynum;
	}
	public String getSupplerId() {
		return supplerId;
	}
	public void setSupplerId(String supplerId) {
		this.supplerId = supplerId;
	}
	public String getBookinfoDsc() {
		return bookinfoDsc;
	}
	public void setBookinfoDsc(String bookinfoDsc) {
		this.bookinfoDsc = bookinfoDsc;
	}
	
	public String getValidValue() {
		return validValue;
	}
	public void setValidValue(String validValue) {
		this.validValue = validValue;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getRemarkDsc() {
		return remarkDsc;
	}
	public void setRemarkDsc(String remarkDsc) {
		this.remarkDsc = remarkDsc;
	}
	public List<Policy> getPolicyList() {
		return policyList;
	}
	public void setPolicyList(List<Policy> policyList) {
		this.policyList = policyList;
	}
	public String getValidType() {
		return validType;
	}
	public void setValidType(String validType) {
		this.validType = validType;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getApplicationTime() {
		return applicationTime;
	}
	public void setApplicationTime(String applicationTime) {
		this.applicationTime = applicationTime;
	}
	
	public String getSaleObject() {
		return saleObject;
	}
	public void setSaleObject(String saleObject) {
		this.saleObject = saleObject;
	}
	public String getPayType() {
		return payType;
	}
	public void setPayType(String payType) {
		this.payType = payType;
	}
	
	public String getRequiredInformation() {
		return requiredInformation;
	}
	public void setRequiredInformation(String requiredInformation) {
		this.requiredInformation = requiredInformation;
	}
	public String getScheduledDays() {
		return scheduledDays;
	}
	public void setScheduledDays(String scheduledDays) {
		this.scheduledDays = scheduledDays;
	}
	/**
	 * Builds a one-line summary of every field except isSeleted. policyList is rendered by the
	 * list's own toString, and unset fields print as null.
	 */
	@Override
	public String toString() {
		return "Product [supplerId=" + supplerId + ", bookinfoDsc="
				+ bookinfoDsc + ", validValue=" + validValue + ", id=" + id
				+ ", remarkDsc=" + remarkDsc + ", policyList=" + policyList
				+ ", validType=" + validType + ", name=" + name
				+ ", applicationTime=" + applicationTime + ", saleObject="
				+ saleObject + ", payType=" + payType
				+ ", requiredInformation=" + requiredInformation
				+ ", scheduledDays=" + scheduledDays + ", buynum=" + buynum
				+ "]";
	}
	/**
	 * Leaves every reference field null, id and buynum at 0 and isSeleted false, for code that
	 * fills the object through setters.
	 */
	public Product() {
		super();
	}
	/**
	 * Assigns each argument to the field of the same name. isSeleted is not a parameter and stays
	 * false.
	 */
	public Product(String supplerId, String bookinfoDsc, String validValue,
			int id, String remarkDsc, List<Policy> policyList,
			String validType, String name, String applicationTime,
			String saleObject, String payType, String requiredInformation,
			String scheduledDays, int buynum) {
		super();
		this.supplerId = supplerId;
		this.bookinfoDsc = bookinfoDsc;
		this.validValue = validValue;
		this.id = id;
		this.remarkDsc = remarkDsc;
		this.policyList = policyList;
		this.validType = validType;
		this.name = name;
		this.applicationTime = applicationTime;
		this.saleObject = saleObject;
		this.payType = payType;
		this.requiredInformation = requiredInformation;
		this.scheduledDays = scheduledDays;
		this.buynum = buynum;
	}
	

	
}
