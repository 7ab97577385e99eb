/*
 * Declares an empty class; its instances carry no data.
 */
package com.syvarex.yizhouyou.piao.bean;

public class ConnectionMenu {
	
}
