/*
 * Callback for an HTTP string response or for a failed request.
 */
package com.syvarex.yizhouyou.hotel.weight;

import com.lidroid.xutils.http.ResponseInfo;

public interface IResponse {
	
	/**
	 * 处理响应的信息
	 */
	public void handleMessage(ResponseInfo<String> response);
	
	/**
	 * 处理异常信息
	 */
	public void handleException();
	
}
