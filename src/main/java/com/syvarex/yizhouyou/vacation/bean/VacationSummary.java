/*
 * Two text sections of a vacation summary with plain accessors. It has no JSON annotations, so how
 * unknown keys are handled depends on the mapper's own settings.
 */
package com.syvarex.yizhouyou.vacation.bean;

import java.io.Serializable;

public class VacationSummary implements Serializable {
	/**
	 * 产品特点
	 */
	public String featuresDsc;
	/**
	 * 签证
	 */
	public String visa;

	public String getFeaturesDsc() {
		return featuresDsc;
	}

	public void setFeaturesDsc(String featuresDsc) {
		this.featuresDsc = featuresDsc;
	}

	public String getVisa() {
		return visa;
	}

	public void setVisa(String visa) {
		this.visa = visa;
	}

}
