/*
 * Describes one traveler for booking: identity document, names, contact details, passenger type
 * and reference numbers. All are held as strings, and many start as "" rather than null. Only
 * isSelected is a real boolean; accompaniedByInfant stores its flag as the text "false".
 */
package com.syvarex.yizhouyou.flight.bean;

import java.io.Serializable;

public class AirTraveler implements Serializable {

	private static final long serialVersionUID = 1L;

	public String id;

	public String effectiveDate = "";

	public String docType = "0";// 1护照 2 港澳居住证 3 台湾居住证 4 回乡证

	public String docHolderName;

	public String gender = "male";// male female unknown

	public String birthDate = "";

	public String email;

	public String docID = "";

	public String accompaniedByInfant = "false";

	public String docIssueLocation = "";

	public String passengerName;

	public String expireDate = "";

	public String docSurname;

	public String countryAccessCode;

	public String docGivenName;

	public String phoneNumber;

	public String RPH;

	public String nationality = "";

	public String areaCityCode;

	public String surnameRefNumber;

	public String passengerIndex;

	public String docNamePrefix;

	public String tktNo = "";

	public String passengerTypeCode = "ADT"; // ADT CHD

	public String annualOrderNum = "";

	public String docLimitations = "Used to indicate any limitations on the document (e.g. as a person may only be allowed to spend a max of 30 days in country on a visitor's visa).";

	public String addressLine;

	public String travelerRefNumberRPH;

	public String givenName = "";

	public String namePrefix = "Mr."; // Mr Mrs Ms

	public String emailType;

	public String surname = "";
	
	/**
	 * As a primitive this can never be null and starts false, so callers can flip it without
	 * parsing text.
	 */
	public boolean isSelected = false;

}
