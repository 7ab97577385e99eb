/*
 * Holds sixteen string values, all nullable, and moves them through an Android Parcel.
 * writeToParcel writes each field in declaration order, and the private Parcel constructor,
 * reached only through CREATOR, reads them back in that same order. The write order and the read
 * order are the only link between the two, so they must change together.
 */
package com.syvarex.yizhouyou.spsale.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Group tour stage info; all fields are kept as strings and parcelled in declaration order.
 */
public class GroupStage implements Parcelable{
	public String isPreCprice;
	public String aduSalePrice;
	public String saleCprice;
	public String aduNum;
	public String chilSalePrice;
	public String endDay;
	public String preDay;
	public String prodId;
	public String chilPrice;
	public String availBookFlag;
	public String groupTime;
	public String warnNum;
	public String remainNum;
	public String cprice;
	public String aduPrice;
	public String aduSaleUnitPrice;
	@Override
	public int describeContents() {
		// Returns 0 because only strings are written and no file descriptors are involved.
		return 0;
	}
	@Override
	public void writeToParcel(Parcel parcel, int i) {
		// Keep this sequence identical to the reads in the Parcel constructor. Inserting or moving
		// one write shifts every later value into the wrong field on the receiving side.
		parcel.writeString(isPreCprice);
		parcel.writeString(aduSalePrice);
		parcel.writeString(saleCprice);
		parcel.writeString(aduNum);
		parcel.writeString(chilSalePrice);
		parcel.writeString(endDay);
		parcel.writeString(preDay);
		parcel.writeString(prodId);
		parcel.writeString(chilPrice);
		parcel.writeString(availBookFlag);
		parcel.writeString(groupTime);
		parcel.writeString(warnNum);
		parcel.writeString(remainNum);
		parcel.writeString(cprice);
		parcel.writeString(aduPrice);
		parcel.writeString(aduSaleUnitPrice);
	}
	/**
	 * The platform uses this to rebuild instances from a Parcel. newArray only allocates slots,
	 * which stay null.
	 */
	public static final Parcelable.Creator<GroupStage> CREATOR = new Parcelable.Creator<GroupStage>() {  
        @Override  
        public GroupStage createFromParcel(Parcel in) {  
            return new GroupStage(in);  
        }  
        @Override  
        public GroupStage[] newArray(int size) {  
            return new GroupStage[size];  
        }  
    };  
  
    /**
     * Reads must mirror writeToParcel one to one. A null written by writeString comes back as null
     * here.
     */
    private GroupStage(Parcel in){
    	isPreCprice=in.readString();
    	aduSalePrice=in.readString();
    	saleCprice=in.readString();
    	aduNum=in.readString();
    	chilSalePrice=in.readString();
    	endDay=in.readString();
    	preDay=in.readString();
    	prodId=in.readString();
    	chilPrice=in.readString();
    	availBookFlag=in.readString();
    	groupTime=in.readString();
    	warnNum=in.readString();
    	remainNum=in.readString();
    	cprice=in.readString();
    	aduPrice=in.readString();
    	aduSaleUnitPrice=in.readString();
    }
}
