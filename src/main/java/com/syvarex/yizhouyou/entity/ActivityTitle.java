/*
 * Serializable holder whose public fields group a title, several string lists, message texts,
 * LocalTravel entries and an ApkUpdateInfo, read and written directly without accessor methods.
 */
package com.syvarex.yizhouyou.entity;

import java.io.Serializable;
import java.util.List;

public class ActivityTitle implements Serializable {
	private static final long serialVersionUID = 1673248949931234743L;
	public String title;
	public List<String> award;
	public List<String> share;
	public List<String> sharetitle;
	public String smsaward;
	public String smsshare;
	public String smsinvite;
	public List<LocalTravel> localtour;
	public ApkUpdateInfo androidupdate;
}
