/*
 * Groups a product's images, detail entries and price block read from JSON; no field has an
 * initial value, so each is null until set.
 */
package com.syvarex.yizhouyou.vacation.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ProductInfo implements Serializable {
	public List<ImageInfo> img;
	public List<DetailInfo> data;
	public PriceInfo price;
}
