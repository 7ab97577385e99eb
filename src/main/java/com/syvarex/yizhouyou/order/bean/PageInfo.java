/*
 * Carries paging counters from a list response as strings, so callers must parse curPage,
 * pageSize, totalPage or totalRecord before comparing or computing with them.
 */
package com.syvarex.yizhouyou.order.bean;

import java.io.Serializable;

public class PageInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	public String curPage;
	public String pageSize;
	public String toPage;
	public String totalPage;
	public String totalRecord;
}
