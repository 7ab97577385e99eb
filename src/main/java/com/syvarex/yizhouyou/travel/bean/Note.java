/*
 * A serializable travel note summary. Private fields with getters and setters hold its id, title,
 * cover image, author data, creation time and counts. Public fields track local state such as
 * publishing, finishing, pausing, upload progress and the storage tag. The @Expose marks only take
 * effect in a Gson instance built to require them, and then only the public fields are written and
 * read.
 */
package com.syvarex.yizhouyou.travel.bean;

import com.google.gson.annotations.Expose;
import com.syvarex.yizhouyou.db.TravelDBHelper;

import java.io.Serializable;

public class Note implements Serializable {
	private static final long serialVersionUID = -867927811412023176L;
	private String id;
	private String title;
	private String indexImage;
	private String mIcon;
	private String gmtCreate;
	private String mId;
	/**
	 * Fixed placeholder author name for notes built with the no-argument constructor; the full
	 * constructor overwrites it, even with null.
	 */
	private String mName = "匿名";
	private int totalImage;
	private int totalRead;

	private String recommendMark;

	@Expose
	public boolean isFromDB = false;

	@Expose
	public boolean isPublish = false;

	@Expose
	public boolean isFinish = false;
	
	@Expose
	public boolean isPaused = false;
	
	@Expose
	public boolean isComplete = false;
	@Expose
	public String tag = TravelDBHelper.TagMode.local.name();

	@Expose
	public String nid;

	/**
	 * Upload progress value; no range is enforced here.
	 */
	@Expose
	public int progress;
	
	@Expose
	public String desc;
	
	public Note() {
	}

	/**
	 * Arguments come in a different order from the field declarations, so callers must match
	 * positions exactly: indexImage, totalImage, mIcon, title, mName, totalRead, id, gmtCreate,
	 * mId.
	 */
	public Note(String indexImage, int totalImage, String mIcon, String title,
			String mName, int totalRead, String id, String gmtCreate, String mId) {
		this.id = id;
		this.title = title;
		this.indexImage = indexImage;
		this.mIcon = mIcon;
		this.gmtCreate = gmtCreate;
		this.mId = mId;
		this.totalImage = totalImage;
		this.totalRead = totalRead;
		this.mName = mName;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getIndexImage() {
		return indexImage;
	}

	public void setIndexImage(String indexImage) {
		this.indexImage = indexImage;
	}

	public String getmIcon() {
		return mIcon;
	}

	public void setmIcon(String mIcon) {
		this.mIcon = mIcon;
	}

	public String getmName() {
		return mName;
	}

	public void setmName(String mName) {
		this.mName = mName;
	}

	public String getmId() {
		return mId;
	}

	public void setmId(String mId) {
		this.mId = mId;
	}

	public int getTotalImage() {
		return totalImage;
	}

	public void setTotalImage(int totalImage) {
		this.totalImage = totalImage;
	}

	public int getTotalRead() {
		return totalRead;
	}

	public void setTotalRead(int totalRead) {
		this.totalRead = totalRead;
	}

	public String getGmtCreate() {
		return gmtCreate;
	}

	public void setGmtCreate(String gmtCreate) {
		this.gmtCreate = gmtCreate;
	}

	public String getRecommendMark() {
		return recommendMark;
	}

	public void setRecommendMark(String recommendMark) {
		this.recommendMark = recommendMark;
	}

	@Override
	public String toString() {
		return "Note [id=" + id + ", title=" + title + ", indexImage="
				+ indexImage + ", mIcon=" + mIcon + ", gmtCreate=" + gmtCreate
				+ ", mId=" + mId + ", totalImage=" + totalImage
				+ ", totalRead=" + totalRead + ", recommendMark="
				+ recommendMark + ", desc=" + desc + ", isFromDB=" + isFromDB
				+ ", isPublish=" + isPublish + ", isFinish=" + isFinish
				+ ", isPaused=" + isPaused + ", isComplete=" + isComplete
				+ ", tag=" + tag + ", nid=" + nid + ", progress=" + progress
				+ ", mName=" + mName + "]";
	}
	
}
