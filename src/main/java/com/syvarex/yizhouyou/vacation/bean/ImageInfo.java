/*
 * Holds the name and path of one image, read from JSON with any extra keys ignored.
 */
package com.syvarex.yizhouyou.vacation.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ImageInfo implements Serializable {
	public String picPath;
	public String picName;
}
