/*
 * Groups everything the cruise detail screen needs into one Serializable object: base info, the
 * cabin list, the day-by-day reference trip, ship and crew introductions, and the supplementary
 * terms. Any of these may be null until set, and the lists are stored as given.
 */
package com.syvarex.yizhouyou.ship.bean;

import java.io.Serializable;
import java.util.List;

public class ShipDetail implements Serializable{
	
	/**
	 * 邮轮详细信息类
	 */
	private static final long serialVersionUID = -6092435924136269701L;
	
	private ShipBaseInfo shipImportInfo;
	
	/**
	 * Holds cabins of the RoomInfo type, which is what RoomInfoAdapter binds and whose isSelected
	 * flags it changes in place.
	 */
	private List<RoomInfo> shipRoom;
	
	private List<TravelItem> referenceTrip;

	private List<TourShipInfo> tourShipInfo;

	private ShipAddInfo shipAnotherInfo;
	
	public ShipBaseInfo getShipImportInfo() {
		return shipImportInfo;
	}

	public void setShipImportInfo(ShipBaseInfo shipImportInfo) {
		this.shipImportInfo = shipImportInfo;
	}

	public List<RoomInfo> getShipRoom() {
		return shipRoom;
	}

	public void setShipRoom(List<RoomInfo> shipRoom) {
		this.shipRoom = shipRoom;
	}

	public List<TravelItem> getReferenceTrip() {
		return referenceTrip;
	}

	public void setReferenceTrip(List<TravelItem> referenceTrip) {
		this.referenceTrip = referenceTrip;
	}

	public List<TourShipInfo> getTourShipInfo() {
		return tourShipInfo;
	}

	public void setTourShipInfo(List<TourShipInfo> tourShipInfo) {
		this.tourShipInfo = tourShipInfo;
	}

	public ShipAddInfo getShipAnotherInfo() {
		return shipAnotherInfo;
	}

	public void setShipAnotherInfo(ShipAddInfo shipAnotherInfo) {
		this.shipAnotherInfo = shipAnotherInfo;
	}

	/**
	 * The string covers every field except tourShipInfo. Nested objects without their own toString
	 * print as class name and hash.
	 */
	@Override
	public String toString() {
		return "ShipDetail [shipImportInfo=" + shipImportInfo + ", shipRoom="
				+ shipRoom + ", referenceTrip=" + referenceTrip
				+ ", shipAnotherInfo=" + shipAnotherInfo + "]";
	}

	
	
}
