/*
 * Serializable bean for a whole note, so it can travel as an Intent extra. It has no setters, so
 * its fields are only filled by Gson.
 */
package com.syvarex.yizhouyou.travel.bean;

import java.io.Serializable;

/**
 * A travel note with its days and pictures (notes/detail.json data, mapped with Gson).
 */
public class NoteDetail implements Serializable {
	private static final long serialVersionUID = -4185029964416823920L;
	private String id;
	private String title;
	private String description;
	private String mName;
	private String mIcon;
	private String gmtCreate;
	private String topImage;
	private String indexImage;
	/**
	 * Holds the days in the order of the JSON array; it is null when the JSON has no days key, so
	 * getDays() may return null.
	 */
	private Day[] days;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public String getmName() {
		return mName;
	}

	public String getmIcon() {
		return mIcon;
	}

	public String getGmtCreate() {
		return gmtCreate;
	}

	public String getTopImage() {
		return topImage;
	}

	public String getIndexImage() {
		return indexImage;
	}

	public Day[] getDays() {
		return days;
	}
}
