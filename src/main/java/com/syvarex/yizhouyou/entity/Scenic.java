package com.syvarex.yizhouyou.entity;

import android.os.Parcel;

/**
 * Parcelable scenic spot entry of the old API (lists, around map, favourites).
 */
public class Scenic extends Place {
	public boolean cashback;
	public boolean yishenghui;
	public int couponmark;
	public int cashsub;

	public Scenic() {
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		super.writeToParcel(parcel, flags);
		parcel.writeInt(cashback ? 1 : 0);
		parcel.writeInt(yishenghui ? 1 : 0);
		parcel.writeInt(couponmark);
		parcel.writeInt(cashsub);
	}

	public static final Creator<Scenic> CREATOR = new Creator<Scenic>() {
		@Override
		public Scenic createFromParcel(Parcel parcel) {
			Scenic item = new Scenic();
			item.readFromParcel(parcel);
			item.cashback = parcel.readInt() == 1;
			item.yishenghui = parcel.readInt() == 1;
			item.couponmark = parcel.readInt();
			item.cashsub = parcel.readInt();
			return item;
		}

		@Override
		public Scenic[] newArray(int size) {
			return new Scenic[size];
		}
	};
}
