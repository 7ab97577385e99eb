package com.syvarex.yizhouyou.flight.bean;

import java.io.Serializable;

/**
 * 常用乘机人 (a member's saved passenger), as the passenger list service returns it.
 */
public class NewAddPassengerBean implements Serializable {

	private static final long serialVersionUID = 1L;

	public String id;
	public String memberId;
	public String name;
	public String userName;
	public String fristName;
	public String lastName;
	public String sex;
	public String birthday;
	public String birthPlace;
	public String birthPlaceName;
	public String country;
	public String countryName;
	public String certType;
	public String certName;
	public String certNo;
	public String certEndDate;
	public String phone;
	/** 1 成人 2 儿童 */
	public String type;
	/** 1 国内 2 国际 */
	public String source;
	public String integrity;
	public String createDate;
	public String updateDate;
	public boolean isSelect = false;

	public NewAddPassengerBean copy() {
		NewAddPassengerBean bean = new NewAddPassengerBean();
		bean.id = id;
		bean.memberId = memberId;
		bean.name = name;
		bean.userName = userName;
		bean.fristName = fristName;
		bean.lastName = lastName;
		bean.sex = sex;
		bean.birthday = birthday;
		bean.birthPlace = birthPlace;
		bean.birthPlaceName = birthPlaceName;
		bean.country = country;
		bean.countryName = countryName;
		bean.certType = certType;
		bean.certName = certName;
		bean.certNo = certNo;
		bean.certEndDate = certEndDate;
		bean.phone = phone;
		bean.type = type;
		bean.source = source;
		bean.integrity = integrity;
		bean.createDate = createDate;
		bean.updateDate = updateDate;
		bean.isSelect = isSelect;
		return bean;
	}
}
