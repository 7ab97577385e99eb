/*
 * Holds one hotel order as strings plus its traveler list; HotelAdatper reads orderStatus,
 * productName, totalAmount, orderNum, createDate and orderType to build each row.
 */
package com.syvarex.yizhouyou.order.bean;

import java.io.Serializable;
import java.util.List;

public class HotelBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public String bookNum;
	public String checkinDate;
	public String checkoutDate;
	/**
	 * HotelAdatper splits this on a space and indexes the result, so a null value there throws
	 * NullPointerException.
	 */
	public String createDate;
	public String hotelAddress;
	public String hotelImage;
	public String hotelName;
	public String orderNum;
	public String orderStatus;
	public String orderType;
	public String payAmount;
	public String payStatus;
	public String prodcardAmount;
	public String productName;
	public String roomType;
	public String totalAmount;
	public List<PassengerBean> travelerList;
}
