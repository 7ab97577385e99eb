/*
 * Holds a package id with its list of Upgrad entries, and orders packages by that id.
 */
package com.syvarex.yizhouyou.pack.bean;

import java.util.List;

/**
 * 门票主的bean
 *
 */
public class PackMainBean implements Comparable<PackMainBean> {
	private String id;
	private List<Upgrad> upgradList;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public List<Upgrad> getUpgradList() {
		return upgradList;
	}

	public void setUpgradList(List<Upgrad> upgradList) {
		this.upgradList = upgradList;
	}

	@Override
	public String toString() {
		return "PackMainBean [id=" + id + ", upgradList=" + upgradList + "]";
	}

	@Override
	public int compareTo(PackMainBean another) {
		String oneTimeStr =this.getId();
		String twoTimeStr = another.getId();
		// Ids compare as strings, character by character, so a sort puts "10" before "9".
		return oneTimeStr.compareTo(twoTimeStr);
	}

}
