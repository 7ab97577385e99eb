/*
 * Kinds of request failure passed to onError: network, server reply, parsing.
 */
package com.syvarex.yizhouyou.vacation.api;

public enum ErrorCode {
	/**
	 * 网络错误
	 */
	NetworkError,
	/**
	 * 服务器错误
	 */
	ServerError,
	/**
	 * Json解析错误
	 */
	DataError;
}
