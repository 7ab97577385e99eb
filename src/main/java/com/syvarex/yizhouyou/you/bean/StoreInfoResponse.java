/*
 * Pairs one StoreInfo with that store's Goods list, a result code and a message; the goods list
 * starts empty, not null.
 */
package com.syvarex.yizhouyou.you.bean;

import java.util.ArrayList;

/**
 * 
 * @description：店铺详情响应数据实体类
 */
public class StoreInfoResponse {
	public String resultCode;
	public String message;
	public StoreInfo storeInfo;
	public ArrayList<Goods> goodsArrayList = new ArrayList<Goods>();
	
}
