/*
 * Serializable ticket record that keeps two nested items as raw JSON text in roomList and
 * ticketList, turning them into PackageHotel and PackageSecnic objects on request through
 * fastjson.
 */
package com.syvarex.yizhouyou.entity;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;

public class PackageTicket implements Serializable{
	private static final long serialVersionUID = 2512571921773310971L;
	public String roomList;
	public String ticketList;
	public int price;
	public String id;
	public String name;
	public String packageId;
	public int count;
	public int lowestprice;
	
	/**
	 * Removes every square bracket, so [{"price":100}] becomes {"price":100} and parses to one
	 * PackageHotel with price 100; null or empty text, or a parse failure, returns null, and each
	 * call builds a new object.
	 */
	public PackageHotel getPackageHotel(){
		PackageHotel hotel = null;
		if(roomList!=null&&!roomList.isEmpty()){
			try {
				String str = roomList.replace("[", "").replace("]", "");
				hotel = JSON.parseObject(str, PackageHotel.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return hotel;
	}
	
	/**
	 * Same steps as getPackageHotel, applied to ticketList and yielding a PackageSecnic.
	 */
	public PackageSecnic getPackageSecnic(){
		PackageSecnic secnic = null;
		if(ticketList!=null&&!ticketList.isEmpty()){
			try {
				String str = ticketList.replace("[", "").replace("]", "");
				secnic = JSON.parseObject(str, PackageSecnic.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return secnic;
	}
	
}
