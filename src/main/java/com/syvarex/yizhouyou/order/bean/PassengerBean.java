/*
 * Describes one traveler, with name parts, gender, contact and certificate data, and is used as
 * the element type of the traveler lists in HolidayDetailBean and HotelBean, which is why it must
 * be Serializable.
 */
package com.syvarex.yizhouyou.order.bean;

import java.io.Serializable;

public class PassengerBean implements Serializable {
	private static final long serialVersionUID = 1L;

	public String certEndDate;
	public String mobile;
	public String genderType;
	public String name;// 姓名
	public String id;
	public String type;
	public String orderType;
	public String orderNum;
	public String sex;// 性别
	public String certNo;// 证件证号
	public String phone;
	public String userName;
	public String birthPlace;
	public String certType;// 证件类型
	public String country;// 国籍
	public String lastName;
	public String fristName;
	public String birthday;
}
