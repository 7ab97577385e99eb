/*
 * Serializable record for one line of balance detail, with amount, content, status and use type as
 * strings and a Long Id.
 */
package com.syvarex.yizhouyou.member.bean;

import java.io.Serializable;

//账户余额明细
public class CashDetailBean implements Serializable { 

	private static final long serialVersionUID = 1L;
	public Long Id;
	public String external;
	public String createdate;
	
	public String amount;
	public String content;
		
	public String createuser;
	public String remark;
	
	public String useType;
	public String status;
}
