package com.syvarex.yizhouyou.order.bean;

import java.io.Serializable;

public class FlightSegment implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Every field is stored as text, including times, dates and discount, so callers must parse
	 * values before comparing them.
	 */
	public String 
	carrier,//航空公司
	flightNo,//航班号
	aircraftType,//机型
	disparture,//起飞城市
	arrival,//达到城市
	departureTime,//起飞时间
	departureDate,//起飞日期
	arrivalTime,//达到时间
	arrivalDate,//达到日期
	discount,//折扣率
	classCode,//舱位等级
	flightIndex,//航班顺序
	segmentCode,//航段顺序
	productCode,//产品编码
	policyDesc,//退改签摘要
	changeRuleDesc,//更改规定描述
	cabinText,//舱位文本
	depTerm, //起飞航站楼
	arrTerm, //达到航站楼
	policyCanEndorsable;//是否可以签转
	

}
