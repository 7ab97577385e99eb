/*
 * Response holding destination and departure lists, helicopter entries and PageInfo paging data.
 */
package com.syvarex.yizhouyou.vacation.bean;

import com.syvarex.yizhouyou.order.bean.PageInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HelicoptersResponse implements Serializable {
	private static final long serialVersionUID = 1L;
	public String code;
	public String message;
	
	public List<DestinationCity> destinationCitys;
	public List<DeptCity> deptCitys;
	/**
	 * Starts as an empty list, while the two city lists start as null.
	 */
	public List<HelicoptersDetail> helicoptersGroups = new ArrayList<HelicoptersDetail>();
	public PageInfo pageInfo;
}
