/*
 * Review response with code, message and grouped review summaries.
 */
package com.syvarex.yizhouyou.member.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：获取评价返回的bean类
 */
public class ReviewResponse {
	public String message;
	public String code;
	public List<ReviewSummaryBean> reviewGroups;
	
	/**
	 * Starts reviewGroups as an empty list, so it stays non-null unless it is replaced.
	 */
	public ReviewResponse(){
		reviewGroups = new ArrayList<ReviewSummaryBean>();
	}
}
