/*
 * Serializable pairing of a date string with an integer price and a stock count that is 0 unless
 * set.
 */
package com.syvarex.yizhouyou.entity;

import java.io.Serializable;

public class DatePrice implements Serializable {//通用日期价格
	private static final long serialVersionUID = 6091953829058025354L;
	public String date;						//日期
	public int price;						//价格
	public int saleamount = 0;			//库存
	
	/**
	 * Prints only date and price; saleamount is left out, so entries differing only in stock print
	 * alike.
	 */
	@Override
	public String toString() {
		return "["+date+"-"+price+"]";
	}
}
