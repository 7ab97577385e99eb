/*
 * Serializable picture bean whose fields are public, so they are read directly as well as through
 * the three getters.
 */
package com.syvarex.yizhouyou.travel.bean;

import java.io.Serializable;

/**
 * One picture of a travel note, as notes/detail.json lists it under days[].images[] (mapped with
 * Gson, so the field names are the JSON keys). takeDate is "yyyy-MM-dd HH:mm:ss".
 */
public class Image implements Serializable {
	private static final long serialVersionUID = -2651480117425764702L;
	public String id;
	public String pid;
	public String imagePath;
	public String description;
	public String takeDate;
	public String scenicId;
	public String scenicName;
	/**
	 * Gson leaves these numbers at 0 when their keys are absent, so a missing size or like count
	 * reads as 0.
	 */
	public int totalGood;
	public float imageWidth;
	public float imageHeight;
	public int orderNo;

	public String getId() {
		return id;
	}

	public String getImagePath() {
		return imagePath;
	}

	public String getDescription() {
		return description;
	}
}
