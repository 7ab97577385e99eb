/*
 * Carries one bookable date and its price, both as strings, and implements Parcelable so it can
 * travel through an Android Parcel.
 */
package com.syvarex.yizhouyou.piao.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 门票可用日期列表参数
 *
 */
public class TicketOrderDate implements Parcelable {
	public String date;
	public String price;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		parcel.writeString(date);
		parcel.writeString(price);
	}

	public static final Parcelable.Creator<TicketOrderDate> CREATOR = new Parcelable.Creator<TicketOrderDate>()
	{

		@Override
		public TicketOrderDate createFromParcel(Parcel parcel) {
			return new TicketOrderDate(parcel);
		}

		@Override
		public TicketOrderDate[] newArray(int size) {
			return new TicketOrderDate[size];
		}
	};

	/**
	 * Reads date and then price, the same order writeToParcel writes them; changing the order on
	 * only one side would swap the two values.
	 */
	private TicketOrderDate(Parcel parcel){
		date = parcel.readString();
		price = parcel.readString();
	}
}
