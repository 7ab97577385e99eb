/*
 * Serializable pairing of one refund or change rule with the traveler index, flight index and seat
 * class it applies to; the indexes are strings.
 */
package com.syvarex.yizhouyou.member.bean;

import java.io.Serializable;

/**
 * 退改签提交时需要传送的每条机票信息，其实就是退改签规则那个bean + 它属于的乘客索引 + 它属于的航班索引 + 舱位等级
 */
public class ReturnOrChangBookingInDetail implements Serializable {

	public ReturnOrChangBookingBean returnOrChangBookingBean;
	
	public String traveler_index;//这个vo属于哪个乘客
	
	public String flight_index;//这个vo针对哪个航班
	
	public String seat_class;//这个箱位的退改签vo
	
	private static final long serialVersionUID = 1L;

}
