/*
 * One titled text section of a card detail, with its type.
 */
package com.syvarex.yizhouyou.travel.bean;

import java.io.Serializable;

public class Introduction implements Serializable {
	public String id;
	public String title;
	public String intro;
	public String type;
}
