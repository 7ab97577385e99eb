/*
 * Serializable pair of two private strings filled by the two-argument constructor or setters. It
 * defines no equals or hashCode, so two Regions with the same values are still unequal under
 * equals.
 */
package com.syvarex.yizhouyou.entity;

import java.io.Serializable;

public class Region implements Serializable{
	
	private static final long serialVersionUID = -6939972192507253839L;
	private String areaid;
	private String areanamecn;
	
	public Region(){}
	
	public Region(String areaid, String areanamecn){
		this.areaid = areaid;
		this.areanamecn = areanamecn;
	}
	
	public String getAreaid() {
		return areaid;
	}
	public void setAreaid(String areaid) {
		this.areaid = areaid;
	}
	public String getAreanamecn() {
		return areanamecn;
	}
	public void setAreanamecn(String areanamecn) {
		this.areanamecn = areanamecn;
	}
	
	

}
