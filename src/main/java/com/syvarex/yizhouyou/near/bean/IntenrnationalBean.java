/*
 * A place passed to the nearby map as a Parcelable, holding its name and coordinates as text
 * rather than numbers. The parcel constructor and writeToParcel must handle fields in the same
 * order.
 */
package com.syvarex.yizhouyou.near.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 传给附近地图的一个地点（intent extra "foods"）：名称和文本形式的坐标。
 */
public class IntenrnationalBean implements Parcelable {
	public String name;
	public String lat;
	public String lng;

	public IntenrnationalBean() {
	}

	/**
	 * Reads name, lat, lng in exactly the order writeToParcel writes them. Changing either side
	 * alone would shift the values into the wrong fields.
	 */
	protected IntenrnationalBean(Parcel in) {
		name = in.readString();
		lat = in.readString();
		lng = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeString(lat);
		dest.writeString(lng);
	}

	@Override
	public int describeContents() {
		// No file descriptors are held, so there are no special contents to report.
		return 0;
	}

	public static final Creator<IntenrnationalBean> CREATOR = new Creator<IntenrnationalBean>() {
		@Override
		public IntenrnationalBean createFromParcel(Parcel in) {
			return new IntenrnationalBean(in);
		}

		@Override
		public IntenrnationalBean[] newArray(int size) {
			return new IntenrnationalBean[size];
		}
	};
}
