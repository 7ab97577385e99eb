/*
 * Member API response whose operation counts as valid when its inherited code is empty or 1000.
 */
package com.syvarex.yizhouyou.member.bean;

import com.syvarex.yizhouyou.common.bean.PCBaseResponse;

public class MemberResponse extends PCBaseResponse {

	private static final long serialVersionUID = 1L;

	/**
	 * 返回:判断是否返回操作:1000 
	 */
	@Override
	public boolean operationValid() {
		// The literal comes first, so a null code returns false instead of throwing.
		return "".equals(code) || "1000".equals(code);
	}
}
