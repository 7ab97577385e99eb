/*
 * Common response fields plus a name-to-value map: put overwrites any value under the same name,
 * and get returns null for an unknown name. operationValid is true only when code equals "1000",
 * so a null code gives false.
 */
package com.syvarex.yizhouyou.common.bean;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 开放平台接口返回的公共部分：result.resultCode、result.message，以及按名字存放的解析结果。
 */
public class PCBaseResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	/** result.resultCode */
	public String code;
	/** result.message */
	public String message;
	public String vmsg;

	private HashMap<String, Object> values = new HashMap<String, Object>();

	/**
	 * 返回码为 1000 时操作成功
	 */
	public boolean operationValid() {
		return "1000".equals(code);
	}

	public void put(String key, Object value) {
		values.put(key, value);
	}

	public Object get(String key) {
		return values.get(key);
	}
}
