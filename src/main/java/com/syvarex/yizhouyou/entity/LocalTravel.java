package com.syvarex.yizhouyou.entity;

import java.io.Serializable;

/**
 * Local-travel link on the home page.
 */
public class LocalTravel implements Serializable {
	private String pictureurl;
	private String requesturl;
	private LocalParam param;

	public String getPictureurl() {
		return pictureurl;
	}

	public void setPictureurl(String pictureurl) {
		this.pictureurl = pictureurl;
	}

	public String getRequesturl() {
		return requesturl;
	}

	public void setRequesturl(String requesturl) {
		this.requesturl = requesturl;
	}

	public LocalParam getParam() {
		return param;
	}

	public void setParam(LocalParam param) {
		this.param = param;
	}
}
