/*
 * Callback contract for a request's three outcomes: failure, a delivered ResponseInfo, or
 * cancellation.
 */
package com.syvarex.yizhouyou.request;

public interface IResponse {

	public void handleException();

	public void handleMessage(ResponseInfo response);

	public void actionCancel();
}
