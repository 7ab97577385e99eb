/*
 * Describes one vacation theme option, filled from JSON by Jackson and passed between Android
 * components as a Parcelable or Serializable. Parceling writes the string fields in a fixed order,
 * and the Parcel constructor reads them back in that same order. isSelected is not parceled, so a
 * copy rebuilt from a Parcel always comes back unselected.
 */
package com.syvarex.yizhouyou.vacation.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class VacationThemeItem implements Parcelable, Serializable {

	/**
	 * Sets only keyName; every other field stays null.
	 */
	public VacationThemeItem(String name) {
		this.keyName = name;
	}
	/**
	 * 名称
	 */
	@JsonProperty("keyName")
	public String keyName;
	
	/**
	 * 主题id
	 */
	@JsonProperty("id")
	public String id;
	
	@JsonProperty("keySeq")
	public String keySeq;
	
	@JsonProperty("keyType")
	public String keyType;
	
	/**
	 * 是否推荐
	 */
	@JsonProperty("isRecommend")
	public String isRecommend;
	
	/**
	 * 目的地id
	 */
	@JsonProperty("b2bCityId")
	public String b2bCityId;
	
	/**
	 * 度假类型
	 */
	@JsonProperty("keyTourType")
	public String keyTourType;
	
	@JsonIgnoreProperties
	public boolean isSelected;
	
	/**
	 * This no-argument constructor lets Jackson create the object before it sets the fields.
	 */
	public VacationThemeItem() {
		super();
	}

	/**
	 * The read order must match writeToParcel slot for slot, including keySeq in two slots. To add
	 * a field, add it at the same position in both methods.
	 */
	public VacationThemeItem(Parcel parcel) {
		this.id = parcel.readString();
		this.keyName = parcel.readString();
		this.keySeq = parcel.readString();
		this.keyType = parcel.readString();
		this.keySeq = parcel.readString();
		this.isRecommend = parcel.readString();
		this.b2bCityId = parcel.readString();
		this.keyTourType = parcel.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(keyName);
		dest.writeString(keySeq);
		dest.writeString(keyType);
		dest.writeString(keySeq);
		dest.writeString(isRecommend);
		dest.writeString(b2bCityId);
		dest.writeString(keyTourType);
	}
	
	public static final Parcelable.Creator<VacationThemeItem> CREATOR = new Creator<VacationThemeItem>() {
		
		@Override
		public VacationThemeItem[] newArray(int size) {
			return new VacationThemeItem[size];
		}
		
		@Override
		public VacationThemeItem createFromParcel(Parcel source) {
			return new VacationThemeItem(source);
		}
	};

}
