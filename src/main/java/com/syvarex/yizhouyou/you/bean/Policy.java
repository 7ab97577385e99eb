package com.syvarex.yizhouyou.you.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 门票政策 (b2b/ticket/detail productList[].policyList)：一个出行日期及其价格。
 * Serializable with its Product, Parcelable for the date picker.
 */
public class Policy implements Parcelable, Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	/** 出行日期 */
	private String tdate;
	/** 销售价 */
	private String suggestPrice;
	/** 市场价 */
	private String marketPrice;

	public Policy() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTdate() {
		return tdate;
	}

	public void setTdate(String tdate) {
		this.tdate = tdate;
	}

	public String getSuggestPrice() {
		return suggestPrice;
	}

	public void setSuggestPrice(String suggestPrice) {
		this.suggestPrice = suggestPrice;
	}

	public String getMarketPrice() {
		return marketPrice;
	}

	public void setMarketPrice(String marketPrice) {
		this.marketPrice = marketPrice;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(tdate);
		dest.writeString(suggestPrice);
		dest.writeString(marketPrice);
	}

	public static final Parcelable.Creator<Policy> CREATOR = new Parcelable.Creator<Policy>() {
		@Override
		public Policy createFromParcel(Parcel source) {
			Policy p = new Policy();
			p.id = source.readString();
			p.tdate = source.readString();
			p.suggestPrice = source.readString();
			p.marketPrice = source.readString();
			return p;
		}

		@Override
		public Policy[] newArray(int size) {
			return new Policy[size];
		}
	};
}
