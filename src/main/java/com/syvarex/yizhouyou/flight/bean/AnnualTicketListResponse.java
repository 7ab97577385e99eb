/*
 * Returns annual ticket groups with paging info, a code and a message. The group list starts empty
 * rather than null, so a reply without groups iterates as nothing.
 */
package com.syvarex.yizhouyou.flight.bean;

import com.syvarex.yizhouyou.order.bean.PageInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 年票搜索响应信息
 * 
 */
public class AnnualTicketListResponse implements Serializable {

	private static final long serialVersionUID = 1L;
	public List<AnnualTicketGroup> annualTicketGroups = new ArrayList<AnnualTicketGroup>();

	public PageInfo pageInfo;

	public String code;

	public String message;

}
