/*
 * Adds only a Parcelable CREATOR to Place. The CREATOR rebuilds a Food by filling an empty
 * instance through Place's readFromParcel.
 */
package com.syvarex.yizhouyou.entity;

import android.os.Parcel;

/**
 * Parcelable food place entry of the old API (lists, around map, favourites).
 */
public class Food extends Place {

	public Food() {
	}

	public static final Creator<Food> CREATOR = new Creator<Food>() {
		@Override
		public Food createFromParcel(Parcel parcel) {
			Food item = new Food();
			item.readFromParcel(parcel);
			return item;
		}

		@Override
		public Food[] newArray(int size) {
			return new Food[size];
		}
	};
}
