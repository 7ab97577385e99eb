package com.syvarex.yizhouyou.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Topic entry of the ticket home page.
 */
public class TopicMode implements Parcelable {
	private String typeCode;
	private String typeName;

	public TopicMode() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeString(typeCode);
		parcel.writeString(typeName);
	}

	public static final Creator<TopicMode> CREATOR = new Creator<TopicMode>() {
		@Override
		public TopicMode createFromParcel(Parcel parcel) {
			TopicMode mode = new TopicMode();
			mode.typeCode = parcel.readString();
			mode.typeName = parcel.readString();
			return mode;
		}

		@Override
		public TopicMode[] newArray(int size) {
			return new TopicMode[size];
		}
	};

	public String getTypeCode() {
		return typeCode;
	}

	public void setTypeCode(String typeCode) {
		this.typeCode = typeCode;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}
}
