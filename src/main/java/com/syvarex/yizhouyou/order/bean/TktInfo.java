package com.syvarex.yizhouyou.order.bean;

import java.io.Serializable;

/**
 * Serializable holder for one flight ticket: ticket state, flight, route, passenger and
 * certificate data.
 */
public class TktInfo implements Serializable { 
		public String tktNumber;	//票号
		public String tktStatus;	//票务状态
		public String pnr;
		public String departureDate;//起飞日期
		public String departureTime;//起飞时间
		public String arrivalDate;	//到达日期
		public String arrivalTime;	//到达时间
		public String flightNo;		//航班号
		public String disparture;	//出发机场
		public String arrival;		//到达机场
		public String aircraftType;	//飞机机型
		public String passagerType;	//乘客类型
		/**
		 * Prices and taxes are boxed Long values, so any of them can be null when no value was
		 * set.
		 */
		public Long tktPrice;		//机票原价
		public String discount;	//折扣
		
		public String cabinOrderRemark;
		
		public String classCode;
		public String cabinText;
		
		public String certNo;
		public String certType;
		public String passengerName;
		
		public String tktRemark;
		
		public Long flightIndex;
		public Long paymentPrice;
		public Long promotionAmount;
		public Long airportTax;
		public Long fuelTax;
		
		/**
		 * Declared at the end of the class; its position does not affect serialization.
		 */
		private static final long serialVersionUID = 1L;
}
