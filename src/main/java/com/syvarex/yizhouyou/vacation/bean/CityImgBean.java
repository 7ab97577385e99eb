/*
 * Serializable image entry for a city: a flag, a name and a URL, all strings, with a fixed
 * serialVersionUID.
 */
package com.syvarex.yizhouyou.vacation.bean;

import java.io.Serializable;

public class CityImgBean implements Serializable {
	public String isHomeImage;
	public String imageName;
	public String imageUrl;
	private static final long serialVersionUID = 1546488305978402324L;
}
