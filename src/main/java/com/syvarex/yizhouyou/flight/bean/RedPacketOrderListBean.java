package com.syvarex.yizhouyou.flight.bean;

import java.io.Serializable;

/**
 * Title:国际机票红包列表
 * Description: 国际机票红包列表
 */
public class RedPacketOrderListBean implements Serializable{
	public String quotAmount; // 金额
	public String invalidDate; // 失效日期
	public String poolCode; // 红包编码
	/**
	 * New instances start unused and uninitialized until the response fills these.
	 */
	public String useStatus = "0"; // 状态 =0未使用；=1已使用
	public String useType = "0"; // 1是抵扣金额,2是返现,0是未初始化
}
