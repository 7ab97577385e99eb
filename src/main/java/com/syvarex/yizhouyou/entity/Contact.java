/*
 * Serializable record of an integer id plus name, phone and card id strings, built empty or by one
 * four-argument constructor and read through public fields.
 */
package com.syvarex.yizhouyou.entity;

import java.io.Serializable;

public class Contact implements Serializable {
	private static final long serialVersionUID = 9070208135980436636L;
	public int id;
	public String name;
	public String phone;
	public String cardid;
	
	public Contact(){}
	public Contact(int id, String name, String phone, String cardid){
		this.id = id;
		this.name = name;
		this.phone = phone;
		this.cardid = cardid;
	}
	/**
	 * Labels differ from field names here: name prints as contact and phone as tel.
	 */
	@Override
	public String toString() {
		return "Contact [id=" + id + ", contact=" + name + ", tel=" + phone
				+ ", cardid=" + cardid + "]";
	}
	
}
