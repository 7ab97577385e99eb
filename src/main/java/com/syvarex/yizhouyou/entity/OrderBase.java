package com.syvarex.yizhouyou.entity;

import java.io.Serializable;

/**
 * Common fields of an order of the old API (ticket and hotel orders extend it).
 */
public class OrderBase implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private int userid;
	private String createdate;
	private String charge;
	private int total;
	private int status;
	private String contact;
	private String phone;
	private String cardid;
	private double actualprice;

	public OrderBase() {
	}

	public OrderBase(String id, int userid, String createdate, String charge,
			int total, int status, String contact, String phone, String cardid) {
		this.id = id;
		this.userid = userid;
		this.createdate = createdate;
		this.charge = charge;
		this.total = total;
		this.status = status;
		this.contact = contact;
		this.phone = phone;
		this.cardid = cardid;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getUserid() {
		return userid;
	}

	public void setUserid(int userid) {
		this.userid = userid;
	}

	public String getCreatedate() {
		return createdate;
	}

	public void setCreatedate(String createdate) {
		this.createdate = createdate;
	}

	public String getCharge() {
		return charge;
	}

	public void setCharge(String charge) {
		this.charge = charge;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getContact() {
		return contact;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getCardid() {
		return cardid;
	}

	public void setCardid(String cardid) {
		this.cardid = cardid;
	}

	public double getActualprice() {
		return actualprice;
	}

	public void setActualprice(double actualprice) {
		this.actualprice = actualprice;
	}
}
