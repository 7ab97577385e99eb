/*
 * Serializable bean for one day of a note. Gson leaves id, takeDate or images null when the JSON
 * omits them, so getImages() can return null.
 */
package com.syvarex.yizhouyou.travel.bean;

import java.io.Serializable;

/**
 * One day of a travel note (notes/detail.json days[]): the day's date and its pictures.
 */
public class Day implements Serializable {
	private static final long serialVersionUID = 3160218830477421093L;
	private String id;
	private String takeDate;
	private Image[] images;

	public String getId() {
		return id;
	}

	public String getTakeDate() {
		return takeDate;
	}

	public Image[] getImages() {
		return images;
	}
}
