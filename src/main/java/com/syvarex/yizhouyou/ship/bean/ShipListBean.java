/*
 * Holds one cruise list entry, with every field, prices and ids included, kept as a public String.
 */
package com.syvarex.yizhouyou.ship.bean;

public class ShipListBean{
	public String photoPath;
	public String title;
	public String marketPrice;
	public String settlementPrice;
	public String purchaseNum;
	public String id;
	public String bookTime;
	public String originId;
	
}
