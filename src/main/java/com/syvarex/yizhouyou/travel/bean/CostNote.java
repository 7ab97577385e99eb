/*
 * One spending record of a card, with time, card number, amount, order, remark and the balance
 * left; unknown JSON properties are ignored.
 */
package com.syvarex.yizhouyou.travel.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CostNote implements Serializable {
	public String consumeTime;
	public String cardNo;
	public String consumeMoney;
	public String orderType;
	public String orderNo;
	public String remark;
	public String balance;
}
