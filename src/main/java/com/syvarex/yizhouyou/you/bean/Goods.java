/*
 * Carries one goods item as public strings, including its price and the storeId that ties it to a
 * store; every field starts null.
 */
package com.syvarex.yizhouyou.you.bean;

import java.io.Serializable;

/**
 * 商品实体类
 *
 */
public class Goods implements Serializable {

	private static final long serialVersionUID = 1L;

	public String id;
	public String goodsName;
	public String storeId;
	public String image;
	public String introduction;
	public String quantifier;
	public String goodsPrice;
	
}
