/*
 * Serializable app entry with name, image, separate iOS and Android links, add time, last operate
 * time and operator, all as strings.
 */
package com.syvarex.yizhouyou.member.bean;

import java.io.Serializable;

public class TuijianBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public String id;
	public String appImage;
	public String iosLink;
	public String androidLink;
	public String appName;
	public String addTime;
	public String lastOperateTime;
	public String operater;
	
}
