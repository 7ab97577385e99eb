/*
 * Ticket-rule reply: a code and message plus the list of TicketRuleBean entries, null until
 * assigned.
 */
package com.syvarex.yizhouyou.flight.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Title:退改签规则信息响应实体类
 */
public class TicketRuleResponse implements Serializable{
	private static final long serialVersionUID = 1L;
	public String code;
	public String message;
	public ArrayList<TicketRuleBean> ticketRuleBeans;
}
