/*
 * Bean filled from a reply's result object. MJsonUtils compares resultCode as a string with
 * "1000".
 */
package com.syvarex.yizhouyou.piao.bean;

/**
 * 接口返回的 result 部分：resultCode（"1000" 成功，"9999" 失败）与提示信息。
 */
public class MResult {
	private String resultCode;
	private String message;

	public String getResultCode() {
		return resultCode;
	}

	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
