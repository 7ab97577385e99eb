/*
 * Response wrapper whose rightOrderBean starts null, unlike orderBean in OrderResponse, so callers
 * must check it.
 */
package com.syvarex.yizhouyou.vacation.bean;

import java.io.Serializable;

public class RightOrderResponse implements Serializable{
	public String resultCode;
    /**
     * 返回信息
     */
    public String message;
    /**
     * 数据信息
     */
    public RightOrderBean rightOrderBean;
}
