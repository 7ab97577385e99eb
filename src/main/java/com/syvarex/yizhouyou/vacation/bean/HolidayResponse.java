/*
 * Carries the result of a holiday product query: status code and message, paging, the product
 * list, and lists of departure, destination and topic entries.
 */
package com.syvarex.yizhouyou.vacation.bean;

import com.syvarex.yizhouyou.order.bean.PageInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HolidayResponse implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * The result code is kept as text. The lists below start empty, so they can be iterated
	 * without a null check unless something assigns null to them.
	 */
	public String code;
	/** 信息 */
	public String message;
	/** 分页信息 */
	public PageInfo pageInfo;
	/** 所有的产品 */
	public List<HolidayDetail> holidayGroups = new ArrayList<HolidayDetail>();
	/**出发城市*/
	public List<Departures> departureses=new ArrayList<Departures>();
	/**目的城市*/
	public List<Departures> destinations=new ArrayList<Departures>();
	/**专题*/
	public List<TopicBean> topics=new ArrayList<TopicBean>();
	/**搜索结果总数*/
	public String total;
}
