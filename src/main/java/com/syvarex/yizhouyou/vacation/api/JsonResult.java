/*
 * Holds one parsed reply: status code, message, data text and error fields.
 */
package com.syvarex.yizhouyou.vacation.api;

public class JsonResult {
	public int resultCode;
	public String message;
	public String returnValue;

	public int errorCode;
	public String errorMessage;
}
