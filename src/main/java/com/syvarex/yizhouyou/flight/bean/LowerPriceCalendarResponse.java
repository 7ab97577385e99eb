/*
 * Adds to PCBaseResponse a list of LowerPriceCalendarBean entries, which stays null until filled.
 */
package com.syvarex.yizhouyou.flight.bean;

import com.syvarex.yizhouyou.common.bean.PCBaseResponse;

import java.util.List;

public class LowerPriceCalendarResponse extends PCBaseResponse {
	public List<LowerPriceCalendarBean> calendarBeans;
}
