/*
 * Response pairing a code and a message with one HelicoptersDetail and PageInfo paging data.
 */
package com.syvarex.yizhouyou.vacation.bean;

import com.syvarex.yizhouyou.order.bean.PageInfo;

import java.io.Serializable;

public class HelicoptersDetailResponse implements Serializable{

	private static final long serialVersionUID = 1L;

	public String code;
	public String message;
	public HelicoptersDetail helicoptersDetail;
	public PageInfo pageInfo;
	
}
