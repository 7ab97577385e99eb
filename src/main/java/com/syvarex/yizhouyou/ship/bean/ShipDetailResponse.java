/*
 * Carries a cruise-detail reply in public fields: a status code and message as Strings, paging
 * info and the ShipDetail payload.
 */
package com.syvarex.yizhouyou.ship.bean;

import com.syvarex.yizhouyou.order.bean.PageInfo;

import java.io.Serializable;

public class ShipDetailResponse implements Serializable{
	
	/**
	 * 邮轮详细页面Response响应中的数据
	 */
	private static final long serialVersionUID = 1L;
	
	public String  code;
	public String  message;
	public PageInfo pageInfo;
	public ShipDetail shipDetail;
	
}
