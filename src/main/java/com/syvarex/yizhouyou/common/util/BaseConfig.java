package com.syvarex.yizhouyou.common.util;

/**
 * 网络请求的公共配置
 */
public interface BaseConfig {

	/** 请求头 User-Agent */
	public static final String HTTP_USER_AGENT = "PCANDROID";
}
