/*
 * One refund and change rule for a cabin; isChange is a String code, so checks against it are text
 * comparisons.
 */
package com.syvarex.yizhouyou.flight.bean;

import java.io.Serializable;

/**
 * Title:退改签规则信息响应实体类
 */
public class TicketRuleBean implements Serializable{
	private static final long serialVersionUID = 1L;
	public String cabinNo;//舱位
	public String isChange;//是否可改退 0：可改签；1：可退票；2：可签转；3：不可改退签
	public String remark;//具体文字说明
}
