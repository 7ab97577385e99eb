/*
 * Serializable bean carrying three strings through plain getter and setter pairs, with no checks
 * or conversion; ActivityTitle holds one of these in its androidupdate field.
 */
package com.syvarex.yizhouyou.entity;

import java.io.Serializable;

public class ApkUpdateInfo implements Serializable {
	/**
	 * 是否强制更新
	 */
	private String isfocusupdate;
	/**
	 * 更新说明
	 */
	private String isfocusupdatemessage;
	/**
	 * 最新版本
	 */
	private String latestversion;
	/**
	 * Returns the stored text as is; the flag is a String, so readers must compare its text rather
	 * than treat it as a boolean.
	 */
	public String getIsfocusupdate() {
		return isfocusupdate;
	}
	public void setIsfocusupdate(String isfocusupdate) {
		this.isfocusupdate = isfocusupdate;
	}
	public String getIsfocusupdatemessage() {
		return isfocusupdatemessage;
	}
	public void setIsfocusupdatemessage(String isfocusupdatemessage) {
		this.isfocusupdatemessage = isfocusupdatemessage;
	}
	public String getLatestversion() {
		return latestversion;
	}
	public void setLatestversion(String latestversion) {
		this.latestversion = latestversion;
	}
}
