package com.syvarex.yizhouyou.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Detail of a scenic spot (old API).
 */
public class ScenicDetail implements Serializable {
	private static final long serialVersionUID = 1L;

	public String id;
	public String name;
	public String address;
	public String cityId;
	public String cityName;
	public double lat;
	public double lng;
	public String opentime;
	public String guider;
	public String guide_url;
	public String producturl;
	public String reserveurl;
	public String drive;
	public boolean available;
	public List<String> images;
	public List<String> bus;
	public List<String> railway;
	public List<String> goodpoint;
	private double distance;
	private double lowestprice;
	private List<Ticket> ticketsList;

	public double getDistance() {
		return distance;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	public double getLowestprice() {
		return lowestprice;
	}

	public void setLowestprice(double lowestprice) {
		this.lowestprice = lowestprice;
	}

	public List<Ticket> getTicketsList() {
		return ticketsList;
	}

	public void setTicketsList(List<Ticket> ticketsList) {
		this.ticketsList = ticketsList;
	}
}
