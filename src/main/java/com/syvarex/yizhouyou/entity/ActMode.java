/*
 * Holds one activity entry: a title, a photo path and a target path, exposed through plain
 * accessors with no checks.
 */
package com.syvarex.yizhouyou.entity;

/**
 * Activity entry of the ticket home page.
 */
public class ActMode {
	private String homeTitle;
	private String photoPath;
	private String path;

	public String getHomeTitle() {
		return homeTitle;
	}

	public void setHomeTitle(String homeTitle) {
		this.homeTitle = homeTitle;
	}

	public String getPhotoPath() {
		return photoPath;
	}

	public void setPhotoPath(String photoPath) {
		this.photoPath = photoPath;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}
}
