/*
 * Serializable type that declares only a serialVersionUID and no data fields.
 */
package com.syvarex.yizhouyou.vacation.bean;

import java.io.Serializable;

//线路详情
public class HelicoptersDetail implements Serializable {
	private static final long serialVersionUID = 1L;
}
