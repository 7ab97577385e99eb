/*
 * Holds one passenger's identity, certificate, birth date, type, names, nationality, gender and
 * order link, plus a selection flag and a list of OrderInfo.
 */
package com.syvarex.yizhouyou.flight.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class PassengerInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	public String id;
	public String MEmberID;
	public String certNo;
	public String certType;
	public String certName;
	public String dateOfBirth;
	public String isInsure;
	public String passagerType;
	public String passengerName;
	public String firstName;
	public String lastName;
	public String nationality;
	public String gender;
	public String createDate;
	public String orderNum;
	public String passengerCode;
	public boolean isSelected = false;

	//所选保险的信息
	public ArrayList<OrderInfo> orderInsures;

	/**
	 * Joins every field into one string, and null fields print as "null". orderInsures prints
	 * through ArrayList's toString, which shows each OrderInfo in Object's class-name-and-hash
	 * form because OrderInfo has no toString of its own. The output includes certNo and
	 * dateOfBirth.
	 */
	@Override
	public String toString() {
		return "PassengerInfo [id=" + id + ", MEmberID=" + MEmberID
				+ ", certNo=" + certNo + ", certType=" + certType
				+ ", certName=" + certName + ", dateOfBirth=" + dateOfBirth
				+ ", isInsure=" + isInsure + ", passagerType=" + passagerType
				+ ", passengerName=" + passengerName + ", firstName="
				+ firstName + ", lastName=" + lastName + ", nationality="
				+ nationality + ", gender=" + gender + ", createDate="
				+ createDate + ", orderNum=" + orderNum + ", passengerCode="
				+ passengerCode + ", isSelected=" + isSelected
				+ ", orderInsures=" + orderInsures + "]";
	}

}
