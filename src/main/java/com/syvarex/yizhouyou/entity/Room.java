package com.syvarex.yizhouyou.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A room offer of a hotel (old API).
 */
public class Room implements Serializable {
	private static final long serialVersionUID = 1L;

	public String id;
	public String hotelid;
	public String policyid;
	public String name;
	public int price;
	public double cashback;
	public String breakfast;
	public String others;
	public String bed;
	public String floor;
	public String network;
	public String size;
	private List<String> imageurlList;

	public List<String> getImageurlList() {
		return imageurlList;
	}

	public void setImageurlList(List<String> imageurlList) {
		this.imageurlList = imageurlList;
	}
}
