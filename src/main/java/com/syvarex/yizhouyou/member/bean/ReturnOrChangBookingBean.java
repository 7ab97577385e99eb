/*
 * Serializable refund and change rules for one fare, with default values already filled in.
 */
package com.syvarex.yizhouyou.member.bean;

import java.io.Serializable;

public class ReturnOrChangBookingBean implements Serializable {
	 
	/**
	 * 退改签具体费用详情
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Text defaults list four comma-separated variants of one phrase in different scripts and
	 * languages. mileAcc is a plain number string, and orig and dest are airport codes.
	 */
	public String eroutable = "不允许,不允許,No,不可";//是否可以变更：可以／不允许
	
	public String refundCharge = "可以 (人民币 300元),可以 (人民幣 300元),Yes (CNY 300),可（CNY300）";//手续费：单位 人民币／美金
	
	public String noShowCharge = "可以 (免费),可以 (免費),Yes (Free),可（無料）";//登机超时手续费：不需要/需要 (金额 人民币／美金)
	
	public String rebookCharge = "可以 (免费),可以 (免費),Yes (Free),可（無料）";//更改时改差价（单位 人民币／美金）
	
	public String mileAcc = "3987";//里程累计
	
	public String isMileAcc = "可以,可以,Yes,可";//是否可以累计飞行里程
	
	public String brandNameDesc = "商务客舱,商務客艙,Business Plus,ビジネスプラス";//跟客人来说的叫法
	
	public String orig = "PEK";
	
	public String dest = "HKG";
	
}
