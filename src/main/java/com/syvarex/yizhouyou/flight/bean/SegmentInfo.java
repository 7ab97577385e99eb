/*
 * Plain serializable record of one flight segment; times, terminals and seat counts are all
 * Strings, so formatting and parsing are left to whoever reads them.
 */
package com.syvarex.yizhouyou.flight.bean;

import java.io.Serializable;

public class SegmentInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	public String segType;// 航段类型
	public String airline;
	public String actionCode;
	public String departure;
	public String arrival;
	public String takeoffTime;
	public String arriveTime;
	public String terminal;// 出发航站楼
	public String arriTerminal;// 抵达航站楼
	public String cabin;
	public String cabinNum;// 舱位数
	public String flightType;
}
