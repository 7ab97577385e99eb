/*
 * Serializable message record filled by a six-argument constructor or through public fields;
 * timestamp is a long, and opened is false when the empty constructor is used.
 */
package com.syvarex.yizhouyou.entity;

import java.io.Serializable;

public class PushMessage implements Serializable {
	private static final long serialVersionUID = -3555484622249906661L;
	public String id;			//id
	/**
	 * 信息类型
	 */
	public int type;
	/**
	 * 信息内容
	 */
	public String content;
	/**
	 * 消息内容id 
	 */
	public String related_id;	
	public long timestamp;							
	public boolean opened;		//是否已打开

	public PushMessage() {}	
	public PushMessage(String id, int type, String content, String related_id, long timestamp, boolean opened){
		this.id = id;
		this.type = type;
		this.content = content;
		this.related_id = related_id;
		this.timestamp = timestamp;
		this.opened = opened;
	}

}
