/*
 * Serializable share payload with public fields, built empty or by a six-argument constructor that
 * assigns type, title, subtitle, detail, imageurl and link in that order.
 */
package com.syvarex.yizhouyou.entity;

import java.io.Serializable;

public class ShareContent implements Serializable {
	private static final long serialVersionUID = 4871814752545140243L;
	
	public int type;					//类型
	public String title;
	public String subtitle;
	public String detail;				//分享描述
	public String imageurl;
	public String link;
	
	public ShareContent(){}
	
	public ShareContent(int type, String title, String subtitle, String detail, String imageurl, String link){
		this.type = type;
		this.title = title;
		this.subtitle = subtitle;
		this.detail = detail;
		this.imageurl = imageurl;
		this.link = link;
	}
}
