/*
 * Plain holder for a response's code, message and body text.
 */
package com.syvarex.yizhouyou.request;

public class HttpResponseX {
	/** 返回码 */
	public int resCode;
	/** 返回的信息 */
	public String resMsg;
	/** 返回的内容 */
	public String content;
}
