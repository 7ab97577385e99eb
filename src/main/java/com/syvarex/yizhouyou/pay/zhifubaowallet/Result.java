/*
 * Splits the raw payment string into resultStatus and result by key, and a null input leaves both
 * null.
 */
package com.syvarex.yizhouyou.pay.zhifubaowallet;

/**
 * 支付宝客户端返回的支付结果，格式为 resultStatus={..};memo={..};result={..}
 */
public class Result {

	/** 9000 成功，8000 确认中，其他为失败 */
	public String resultStatus;
	public String result;

	public Result(String rawResult) {
		if (rawResult == null) {
			return;
		}
		resultStatus = valueOf(rawResult, "resultStatus");
		result = valueOf(rawResult, "result");
	}

	/** key={value} 中花括号里的值；值里可能含有分号 */
	private static String valueOf(String raw, String key) {
		String prefix = key + "={";
		int start = raw.indexOf(prefix);
		if (start < 0) {
			return null;
		}
		start += prefix.length();
		// A value ends at the first "};" after its start, so
		// "resultStatus={9000};memo={};result={x}" gives "9000". The last part has no ";", so it
		// falls back to the final "}" and gives "x".
		int end = raw.indexOf("};", start);
		if (end < 0) {
			end = raw.lastIndexOf('}');
		}
		// A closing brace before the value's start gives null.
		return end < start ? null : raw.substring(start, end);
	}
}
