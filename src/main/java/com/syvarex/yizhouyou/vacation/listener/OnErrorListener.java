package com.syvarex.yizhouyou.vacation.listener;

import com.syvarex.yizhouyou.vacation.api.ErrorCode;

/**
 * Shared failure callback inherited by OnDataListener and OnListListener.
 */
public interface OnErrorListener {
	/**
	 * 访问网络失败
	 * @param error 错误信息
	 */
	void onError(ErrorCode error);
}
