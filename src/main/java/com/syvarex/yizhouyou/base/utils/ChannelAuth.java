/*
 * Holds the seven channel-authentication values for ticket requests. They are set once in the
 * constructor and only read through getters, since there are no setters.
 */
package com.syvarex.yizhouyou.base.utils;

/**
 * 机票接口的渠道认证信息（写入请求 XML 的 ChannelAuth 节点）
 */
public class ChannelAuth {

	private String channelCode;
	private String channelUser;
	private String channelPwd;
	private String clientIp;
	private String clientToken;
	private String device;
	private String appVersion;

	/**
	 * Takes seven Strings in field order with no checks, so nulls are kept and two swapped
	 * arguments would not be caught by the compiler.
	 */
	public ChannelAuth(String channelCode, String channelUser, String channelPwd, String clientIp,
			String clientToken, String device, String appVersion) {
		this.channelCode = channelCode;
		this.channelUser = channelUser;
		this.channelPwd = channelPwd;
		this.clientIp = clientIp;
		this.clientToken = clientToken;
		this.device = device;
		this.appVersion = appVersion;
	}

	public String getChannelCode() {
		return channelCode;
	}

	public String getChannelUser() {
		return channelUser;
	}

	public String getChannelPwd() {
		return channelPwd;
	}

	public String getClientIp() {
		return clientIp;
	}

	public String getClientToken() {
		return clientToken;
	}

	public String getDevice() {
		return device;
	}

	public String getAppVersion() {
		return appVersion;
	}
}
