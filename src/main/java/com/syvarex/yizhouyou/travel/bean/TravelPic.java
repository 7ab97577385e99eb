/*
 * A serializable record of one travel picture, tied to a note by nid. It carries the scenic spot,
 * image data location, description, take time, coordinates, size, like count and upload state.
 * TravelPicEngine turns it into an ImageItem, using imageData as the path and takeDate as
 * dateTaken.
 */
package com.syvarex.yizhouyou.travel.bean;

import java.io.Serializable;

public class TravelPic implements Serializable {
	private static final long serialVersionUID = 1L;

	public int id;
	public int fid;
	public String pid;
	public String nid;
	public String scenicId;
	public String scenicName;
	public String imageData;
	public String description;
	public long takeDate;
	public float lon;
	public float lat;
	public String locfrom;
	public float imageWidth;
	public float imageHeight;

	public int totalGood;
	public String opType;
	public boolean completed;
	public boolean paused;
	public long timestamp;
	public boolean isFromWeb;
	public TravelPic() {

	}
	
	
	/**
	 * Leaves lon, lat, locfrom, imageWidth, imageHeight, totalGood and isFromWeb at their
	 * defaults, so these must be set separately.
	 */
	public TravelPic(int id, int fid, String pid, String nid, String scenicId,
			String scenicName, String imageData, String description,
			long takeDate, String opType, boolean completed, boolean paused,
			long timestamp) {
		super();
		this.id = id;
		this.fid = fid;
		this.pid = pid;
		this.nid = nid;
		this.scenicId = scenicId;
		this.scenicName = scenicName;
		this.imageData = imageData;
		this.description = description;
		this.takeDate = takeDate;
		this.opType = opType;
		this.completed = completed;
		this.paused = paused;
		this.timestamp = timestamp;
	}

	/**
	 * Omits the coordinates, size, locfrom and like count.
	 */
	@Override
	public String toString() {
		return "TravelPic [id=" + id + ", fid=" + fid + ", pid=" + pid
				+ ", nid=" + nid + ", scenicId=" + scenicId + ", scenicName="
				+ scenicName + ", imageData=" + imageData + ", description="
				+ description + ", takeDate=" + takeDate + ", opType="
				+ opType + ", completed=" + completed + ", paused=" + paused
				+ ", isFromWeb=" + isFromWeb + ", timestamp=" + timestamp + "]";
	}
	

}
