/*
 * Record passed between Android components as a Parcelable: writeToParcel writes fields in a fixed
 * order, and CREATOR reads them back in that same order into an object made with the empty
 * constructor. The two sequences must stay aligned, because the parcel carries no field names, so
 * moving one write without its read shifts values into the wrong fields. Eleven fields cross the
 * parcel; recommend and productType are not written, so they arrive as 0 and null.
 */
package com.syvarex.yizhouyou.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class Hotel  implements Parcelable {
	public String id;
	public String name;
	public String type;
	
	public float level;
	private double lowestprice;
	public double discount;
	public String imageurl;
	
	public String address;
	private double distance;
	
	public double lat;
	public double lng;
	
	public int recommend;
	public String productType;
	
	public Hotel() {}	
	/**
	 * Sets eleven fields; recommend and productType keep their defaults of 0 and null.
	 */
	public Hotel(String id, String name, String type, float level, double lowestprice, double discount, String imageurl, String address, double distance, double lat, double lng){
		this.id = id;
		this.name = name;
		this.type = type;
		this.level = level;
		this.lowestprice = lowestprice;
		this.discount = discount;
		this.imageurl = imageurl;
		this.address = address;
		this.distance = distance;
		this.lat = lat;
		this.lng = lng;
	}

	@Override
	public String toString() {
		return "Hotel [id=" + id + ", name=" + name + ", type=" + type
				+ ", level=" + level + ", lowestprice=" + lowestprice
				+ ", discount=" + discount + ", imageurl=" + imageurl
				+ ", address=" + address + ", distance=" + distance + ", lat="
				+ lat + ", lng=" + lng + "]";
	}
    
	/**
	 * Returns 0 because no file descriptors are written into the parcel.
	 */
	@Override
	public int describeContents() {
		return 0;
	}
	/**
	 * Write order is five strings, then five doubles, then the float level; CREATOR must read in
	 * exactly this order.
	 */
	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeString(id);
		parcel.writeString(name);
		parcel.writeString(imageurl);
		parcel.writeString(address);
		parcel.writeString(type);
		parcel.writeDouble(distance);
		parcel.writeDouble(lowestprice);
		parcel.writeDouble(discount);
		parcel.writeDouble(lat);
		parcel.writeDouble(lng);
		parcel.writeFloat(level);
	}
	/**
	 * Rebuilds each object field by field; being nested inside Hotel lets it assign the private
	 * distance and lowestprice directly.
	 */
	public static final Creator<Hotel> CREATOR = new Creator<Hotel>(){
		@Override
		public Hotel createFromParcel(Parcel parcel) {
			Hotel hotel = new Hotel();
			hotel.id = parcel.readString();
			hotel.name = parcel.readString();
			hotel.imageurl = parcel.readString();
			hotel.address = parcel.readString();
			hotel.type = parcel.readString();
			hotel.distance = parcel.readDouble();
			hotel.lowestprice = parcel.readDouble();
			hotel.discount = parcel.readDouble();
			hotel.lat = parcel.readDouble();
			hotel.lng = parcel.readDouble();
			hotel.level = parcel.readFloat();
			return hotel;
		}
		@Override
		public Hotel[] newArray(int size) {
			return new Hotel[size];
		}
	};
	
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
	
}
