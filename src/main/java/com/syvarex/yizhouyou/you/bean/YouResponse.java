/*
 * Pairs an MResult with an untyped payload in obj, so a caller must know the payload's type and
 * cast obj when reading it.
 */
package com.syvarex.yizhouyou.you.bean;

import com.syvarex.yizhouyou.piao.bean.MResult;

public class YouResponse {
	private MResult mResult;
	/**
	 * A wrong cast of this value fails only at run time, with ClassCastException.
	 */
	private Object obj;
	public MResult getmResult() {
		return mResult;
	}
	public void setmResult(MResult mResult) {
		this.mResult = mResult;
	}
	public Object getObj() {
		return obj;
	}
	public void setObj(Object obj) {
		this.obj = obj;
	}
	@Override
	public String toString() {
		return "YouResponse [mResult=" + mResult + ", obj=" + obj + "]";
	}
	public YouResponse(MResult mResult, Object obj) {
		super();
		this.mResult = mResult;
		this.obj = obj;
	}
	public YouResponse() {
		super();
	}
	
}
