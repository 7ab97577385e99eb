/*
 * Wraps the raw string from the Alipay pay call. It parses the string once through Result and
 * exposes only the status and result parts.
 */
package com.syvarex.yizhouyou.pay;

import com.syvarex.yizhouyou.pay.zhifubaowallet.Result;

/**
 * 支付宝 PayTask.pay 的返回结果，按 resultStatus={..};memo={..};result={..} 解析
 */
public class AliPayResult {

	private final Result parsed;

	public AliPayResult(String rawResult) {
		parsed = new Result(rawResult);
	}

	public String getResultStatus() {
		return parsed.resultStatus;
	}

	public String getResult() {
		return parsed.result;
	}
}
