/*
 * Result of a reserve listing query: code, message, paging, the product list and two city lists.
 */
package com.syvarex.yizhouyou.vacation.bean;

import com.syvarex.yizhouyou.order.bean.PageInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ReserveResponse implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * reserveGroups starts as an empty list, but deptCitys and destinationCitys start null, so
	 * only the first can be iterated without a null check.
	 */
	public String code;
	/** 信息 */
	public String message;
	/** 分页信息 */
	public PageInfo pageInfo;
	/** 所有的产品 */
	public List<ReserveDetail> reserveGroups = new ArrayList<ReserveDetail>();
	/** 起飞城市 */
	public List<DeptCity> deptCitys;
	/** 目的地城市 */
	public List<DestinationCity> destinationCitys;
}
