package com.syvarex.yizhouyou.vacation.listener;

/**
 * Delivers one parsed object; transport failures go through onError instead.
 */
public interface OnDataListener<T> extends OnErrorListener {
	/**
	 * 返回数据
	 * @param success 是否返回数据，true:返回数据;false:未返回数据
	 * @param t 泛型对象
	 * @param code 返回码
	 * @param message 返回消息
	 */
	void onData(boolean success, T t, int code, String message);
}
