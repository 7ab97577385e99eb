package com.syvarex.yizhouyou.vacation.listener;

import java.util.List;

/**
 * Delivers a parsed list; transport failures go through onError instead.
 */
public interface OnListListener<T> extends OnErrorListener {
	/**
	 * 返回数据
	 * @param success 是否返回数据，true:返回数据;false:未返回数据
	 * @param data 泛型对象
	 * @param code 返回码
	 * @param message 返回消息
	 */
	void onList(boolean success, List<T> data, int code, String message);
}
