/*
 * Adds one CashBean to the fields of the base response.
 */
package com.syvarex.yizhouyou.flight.bean;

import com.syvarex.yizhouyou.common.bean.PCBaseResponse;

/**
 * Cash回应消息
 * 
 */
public class CashResponse extends PCBaseResponse {

	public CashBean cashBean;

}
