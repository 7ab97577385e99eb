package com.syvarex.yizhouyou.order.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 机票订单
 */
public class FlightOrder implements Serializable{
	
	private static final long serialVersionUID = 1L;

	/**
	 * Counts, prices and orderStatus are kept as strings. Adapters compare orderStatus against
	 * literals such as "1" and print totalAmount as is.
	 */
	public String 
			remark,//备注
			payUrl,//支付路径
			memberId,//会员id
			orderNum,
			orderTime,//下单时间
			flightType,//国内外票
			adultNum,//成人数量
			childrenNum,//儿童数量
			totalPerson,//总人数
			totalTicketPriceChd,//儿童总票价
			totalTicketPriceAdu,//成人总票价
			totalTicketPrice,//总票价
			totalTaxes,//总税费
			totalInsure,//总保险费
			orderStatus,//订单状态
			totalAmount,//订单总价
			hasTicket,//是否有票号
			payStatus,//支付状态
			scenicName,//产品名称
			ticketCancelTime,//退票截止时间
			isDelete,//是否删除
			ticketPrice;//票价
	/**
	 * May be null or empty. FlightAdatper reads only element 0.
	 */
	public List<FlightSegmentInfo> flightSegmentInfos;
}
