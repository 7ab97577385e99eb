/*
 * Full vacation product detail built from JSON with extra keys ignored. It groups the summary,
 * itinerary, costs, tour base, signup policies, images and notices. Each part is a separate bean
 * or array and is null until set. Fields are public, and accessors exist for every part except
 * childPolicy, which is reached only as a field.
 */
package com.syvarex.yizhouyou.vacation.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class VacationDetail implements Serializable {
	/**
	 * 概要说明
	 */
	public VacationSummary summary;
	/**
	 * 具体行程
	 */
	public VacationTravel[] travel;
	/**
	 * 报价详情
	 */
	public VacationConstInfo costInfo;
	/**
	 * 行程基本信息
	 */
	public VacationTourBase tourBase;
	/**
	 * 报名政策
	 */
	public VacationTourPolicy[] tourPolicy;
	/**
	 * 产品图片
	 */
	public VacationImage[] imgList;
	/**
	 * 其它信息
	 */
	public VacationNoticeInfo noticeInfo;
	/**
	 * 儿童报名政策
	 */
	public VacationTourPolicy[] childPolicy;

	public VacationNoticeInfo getNoticeInfo() {
		return noticeInfo;
	}

	public void setNoticeInfo(VacationNoticeInfo noticeInfo) {
		this.noticeInfo = noticeInfo;
	}

	public VacationImage[] getImgList() {
		return imgList;
	}

	public void setImgList(VacationImage[] imgList) {
		this.imgList = imgList;
	}

	public VacationSummary getSummary() {
		return summary;
	}

	public void setSummary(VacationSummary summary) {
		this.summary = summary;
	}

	public VacationTourBase getTourBase() {
		return tourBase;
	}

	public void setTourBase(VacationTourBase tourBase) {
		this.tourBase = tourBase;
	}

	public VacationTourPolicy[] getTourPolicy() {
		return tourPolicy;
	}

	public void setTourPolicy(VacationTourPolicy[] tourPolicy) {
		this.tourPolicy = tourPolicy;
	}

	/**
	 * Returns the stored array itself, so edits through it change this detail; the other array
	 * getters behave the same way.
	 */
	public VacationTravel[] getTravel() {
		return travel;
	}

	public void setTravel(VacationTravel[] travel) {
		this.travel = travel;
	}

	public VacationConstInfo getCostInfo() {
		return costInfo;
	}

	public void setCostInfo(VacationConstInfo costInfo) {
		this.costInfo = costInfo;
	}
}
