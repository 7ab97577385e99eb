/*
 * A plain serializable travel record with public fields for its numeric id, nid, title,
 * description, cover image, creation time, status, picture and read counts, completion and pause
 * flags, a timestamp and a tag; toString prints every field.
 */
package com.syvarex.yizhouyou.travel.bean;

import java.io.Serializable;

public class Travel implements Serializable {
	private static final long serialVersionUID = 1L;
	public int id;
	public String nid;
	public String title;
	public String description;
	public String indexImage;
	public long createDate;
	public int status;
	public int picNum;
	public int totalRead;
	public boolean completed;
	public boolean paused;

	public long timestamp;
	public String tag;

	@Override
	public String toString() {
		return "Travel [id=" + id + ", nid=" + nid + ", title=" + title
				+ ", description=" + description + ", indexImage=" + indexImage
				+ ", createDate=" + createDate + ", status=" + status
				+ ", picNum=" + picNum + ", totalRead=" + totalRead
				+ ", completed=" + completed + ", paused=" + paused
				+ ", timestamp=" + timestamp + ", tag=" + tag + "]";
	}
}
