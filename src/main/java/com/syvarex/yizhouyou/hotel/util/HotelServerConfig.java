/*
 * Holds the absolute endpoint URLs for hotel search, hotel detail, rooms, availability, booking,
 * the hotel city list and invoice titles as static constants.
 */
package com.syvarex.yizhouyou.hotel.util;

import com.syvarex.yizhouyou.base.BaseActivity;

public class HotelServerConfig extends BaseActivity {
	/**
	 * The two invoice endpoints keep a trailing question mark in the constant itself, unlike the
	 * hotel endpoints.
	 */
	public static final String HOTELINVOICEHEADLINELIST = 
			 "http://api.travel.example/api/base/api/invoiceAddress/search?";
	/**
	 * HotelAddInvoiceActivity posts new invoice titles to this address.
	 */
	public static final String HOTELINVOICEHEADLINE = 
			 "http://api.travel.example/api/base/api/invoiceAddress/saveOrUpdate?";
	
		public static final String HOTELLISTURL = 
		"http://api.travel.example/api/base/web/phone/prod/hotelNew/qry/queryHotels";
	public static final String HOTELDETAILTURL = 
			"http://api.travel.example/api/base/web/phone/prod/hotelNew/qry/queryHotel";
	public static final String HOTELDETAILTROOMURL = 
			"http://api.travel.example/api/base/web/phone/prod/hotelNew/qry/queryRooms";
	public static final String HOTELROOMAVAILURL = 
			"http://api.travel.example/api/base/web/phone/prod/hotelNew/book/bookHotelAvail";
	/**
	 * Holds the same address as HOTELROOMAVAILURL, but as a separate constant, so changing one
	 * does not change the other.
	 */
	public static final String HOTEORDERAVAILURL = 
			"http://api.travel.example/api/base/web/phone/prod/hotelNew/book/bookHotelAvail";
	public static final String HOTEORDERLURL = 
			"http://api.travel.example/api/base/web/phone/prod/hotelNew/book/bookHotelnew";
	
    public static final String HOTELSELECTCITYLISTURL = 
   		 "http://api.travel.example/api/base/web/phone/common/get_hotel_all_city";

}
