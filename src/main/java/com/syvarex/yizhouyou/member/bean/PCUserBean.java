package com.syvarex.yizhouyou.member.bean;

import java.io.Serializable;

/**
 * The member's profile as the member API returns it (dataMember): mobile, sex (0 male, 1
 * female), e-mail, address, and isFirst ("0" on the first login, when the welcome voucher is
 * given).
 */
public class PCUserBean implements Serializable {
	private static final long serialVersionUID = 1L;

	public String memberId;
	public String code;
	public String mobile;
	public String sex;
	public String email;
	public String address;
	public String isFirst;
}
