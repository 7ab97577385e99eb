/*
 * Serializable picture entry with an address and a title in public fields; it has only getters, so
 * values are written straight into the fields.
 */
package com.syvarex.yizhouyou.vacation.bean;

import java.io.Serializable;

/**
 * 度假产品图片 (tour/detail data.imgList, newquerytourpre tourImg)。
 */
public class VacationImage implements Serializable {
	private static final long serialVersionUID = 1L;
	/** 图片地址 */
	public String picPath;
	/** 图片标题 */
	public String picName;

	public String getPicPath() {
		return picPath;
	}

	public String getPicName() {
		return picName;
	}
}
