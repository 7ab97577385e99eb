/*
 * Wraps one page of stores with a result code, a message and paging counters; the store list
 * starts empty rather than null.
 */
package com.syvarex.yizhouyou.you.bean;

import java.util.ArrayList;

public class StoreBeanResponse {
	public String resultCode;
	public String message;
	public int totalPage;
	public int currentPage;
	public ArrayList<StoreBean> storeBeans = new ArrayList<StoreBean>();
	
	
	
}
