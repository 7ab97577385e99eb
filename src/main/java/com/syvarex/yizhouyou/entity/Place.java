package com.syvarex.yizhouyou.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What a place entry of the old API (food place, scenic spot) holds: lists, around map, favourites.
 */
public abstract class Place implements Parcelable {
	public String id;
	public String name;
	public String type;
	public String level;
	public String imageurl;
	public String address;
	public double lat;
	public double lng;
	public int recommend;
	public String productType;
	private double distance;
	private double lowestprice;
	private double dailyprice;
	private double price;

	public String getId() {
		return id;
	}

	/** level as a star count for a RatingBar; 0 when it is not a number. */
	public float getLevel() {
		try {
			return Float.parseFloat(level);
		} catch (Exception e) {
			return 0;
		}
	}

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

	public double getDailyprice() {
		return dailyprice;
	}

	public void setDailyprice(double dailyprice) {
		this.dailyprice = dailyprice;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeString(id);
		parcel.writeString(name);
		parcel.writeString(type);
		parcel.writeString(level);
		parcel.writeString(imageurl);
		parcel.writeString(address);
		parcel.writeString(productType);
		parcel.writeDouble(lat);
		parcel.writeDouble(lng);
		parcel.writeInt(recommend);
		parcel.writeDouble(distance);
		parcel.writeDouble(lowestprice);
		parcel.writeDouble(dailyprice);
		parcel.writeDouble(price);
	}

	/** Reads what writeToParcel wrote, in its order. */
	protected void readFromParcel(Parcel parcel) {
		id = parcel.readString();
		name = parcel.readString();
		type = parcel.readString();
		level = parcel.readString();
		imageurl = parcel.readString();
		address = parcel.readString();
		productType = parcel.readString();
		lat = parcel.readDouble();
		lng = parcel.readDouble();
		recommend = parcel.readInt();
		distance = parcel.readDouble();
		lowestprice = parcel.readDouble();
		dailyprice = parcel.readDouble();
		price = parcel.readDouble();
	}
}
