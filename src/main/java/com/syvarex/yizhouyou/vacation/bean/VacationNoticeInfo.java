/*
 * Three text notices for a vacation product, read from JSON with unknown keys ignored. They are
 * reachable as public fields or through matching getters and setters that do nothing else.
 */
package com.syvarex.yizhouyou.vacation.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class VacationNoticeInfo implements Serializable {

	/**
	 * 重要事项
	 */
	public String importantDsc;
	/**
	 * 温馨提示
	 */
	public String promptDsc;
	/**
	 * 退还标准
	 */
	public String refundDsc;

	public String getImportantDsc() {
		return importantDsc;
	}

	public void setImportantDsc(String importantDsc) {
		this.importantDsc = importantDsc;
	}

	public String getPromptDsc() {
		return promptDsc;
	}

	public void setPromptDsc(String promptDsc) {
		this.promptDsc = promptDsc;
	}

	public String getRefundDsc() {
		return refundDsc;
	}

	public void setRefundDsc(String refundDsc) {
		this.refundDsc = refundDsc;
	}

}
