/*
 * Carries one track entry, text values plus a recording length, between Android components through
 * the Parcel mechanism. writeToParcel and the CREATOR's createFromParcel must handle fields in the
 * same order, since a parcel holds values by position, not by name. Two helper methods convert a
 * Bitmap to PNG bytes and back, using no fields of the bean.
 */
package com.velsalin.tour.beans;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.ByteArrayOutputStream;

public class TrackBean implements Parcelable {

	private String track_id;
	private String track_name;
	private String track_user_id;
	private String track_latitude;
	private String track_longitude;
	private String track_recorded;//录音
	private int track_recorded_length;
	private String track_writing;
	private String track_photo;
	private String track_time;
	private String track_years_month;
	private String track_days;
	private String track_thumb_photo;
	private String track_type;
	
	
	
	public String getTrack_type() {
		return track_type;
	}
	public String getTrack_thumb_photo() {
		return track_thumb_photo;
	}
	public void setTrack_thumb_photo(String track_thumb_photo) {
		this.track_thumb_photo = track_thumb_photo;
	}
	public int getTrack_recorded_length() {
		return track_recorded_length;
	}
	public void setTrack_recorded_length(int track_recorded_length) {
		this.track_recorded_length = track_recorded_length;
	}
	public void setTrack_type(String track_type) {
		this.track_type = track_type;
	}
	/**
	 * Returns the same object as the CREATOR field, through a static method.
	 */
	public static Parcelable.Creator<TrackBean> getCreator() {
		return CREATOR;
	}
	public String getTrack_years_month() {
		return track_years_month;
	}
	public void setTrack_years_month(String track_years_month) {
		this.track_years_month = track_years_month;
	}
	public String getTrack_days() {
		return track_days;
	}
	public void setTrack_days(String track_days) {
		this.track_days = track_days;
	}
	public String getTrack_name() {
		return track_name;
	}
	public void setTrack_name(String track_name) {
		this.track_name = track_name;
	}
	public String getTrack_user_id() {
		return track_user_id;
	}
	public void setTrack_user_id(String track_user_id) {
		this.track_user_id = track_user_id;
	}
	public String getTrack_id() {
		return track_id;
	}
	public void setTrack_id(String track_id) {
		this.track_id = track_id;
	}
	public String getTrack_latitude() {
		return track_latitude;
	}
	public void setTrack_latitude(String track_latitude) {
		this.track_latitude = track_latitude;
	}
	public String getTrack_longitude() {
		return track_longitude;
	}
	public void setTrack_longitude(String track_longitude) {
		this.track_longitude = track_longitude;
	}
	public String getTrack_recorded() {
		return track_recorded;
	}
	public void setTrack_recorded(String track_recorded) {
		this.track_recorded = track_recorded;
	}
	public String getTrack_writing() {
		return track_writing;
	}
	public void setTrack_writing(String track_writing) {
		this.track_writing = track_writing;
	}
	public String getTrack_photo() {
		return track_photo;
	}
	public void setTrack_photo(String track_photo) {
		this.track_photo = track_photo;
	}
	public String getTrack_time() {
		return track_time;
	}
	public void setTrack_time(String track_time) {
		this.track_time = track_time;
	}
	/**
	 * Zero because the parcel holds only strings and an int, no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}
	/**
	 * Writes 13 strings and one int; the int sits in seventh place, and track_thumb_photo comes
	 * right after track_photo rather than in declaration order.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(track_id);
		dest.writeString(track_name);
		dest.writeString(track_user_id);
		dest.writeString(track_latitude);
		dest.writeString(track_longitude);
		dest.writeString(track_recorded);
		dest.writeInt(track_recorded_length);
		dest.writeString(track_writing);
		dest.writeString(track_photo);
		// Adding or moving a field here needs the same change in createFromParcel, or every later
		// value is read into the wrong field.
		dest.writeString(track_thumb_photo);
		dest.writeString(track_time);
		dest.writeString(track_years_month);
		dest.writeString(track_days);
		dest.writeString(track_type);
	}
	
	
	
	/**
	 * Android looks up this public static field by name to rebuild TrackBean instances, so its
	 * name and modifiers must stay as they are.
	 */
	public static final Parcelable.Creator<TrackBean> CREATOR = new Parcelable.Creator<TrackBean>() {  
  
        @Override  
        public TrackBean createFromParcel(Parcel source) {  
        	// Uses the no-argument constructor, then fills private fields directly, which the
        	// anonymous class can do because it is nested in TrackBean.
        	TrackBean mTrackBean = new TrackBean();  
            mTrackBean.track_id = source.readString();  
            mTrackBean.track_name = source.readString();  
            mTrackBean.track_user_id= source.readString();  
            mTrackBean.track_latitude = source.readString();  
            mTrackBean.track_longitude = source.readString();  
            mTrackBean.track_recorded = source.readString();  
            // The only readInt, matching the writeInt at the same position in writeToParcel.
            mTrackBean.track_recorded_length = source.readInt();  
            mTrackBean.track_writing = source.readString();  
            mTrackBean.track_photo = source.readString();  
            mTrackBean.track_thumb_photo = source.readString();  
            mTrackBean.track_time = source.readString();  
            mTrackBean.track_years_month = source.readString(); 
            mTrackBean.track_days = source.readString();  
            mTrackBean.track_type = source.readString();  
            return mTrackBean;  
        }  
  
        @Override  
        public TrackBean[] newArray(int size) {  
            return new TrackBean[size];  
        }  
    };  
	
	/**
	 * PNG is lossless, so the quality value 100 has no effect; the whole bitmap is returned as one
	 * byte array in memory.
	 */
	public byte[] Bitmap2Bytes(Bitmap bm){   
		ByteArrayOutputStream baos = new ByteArrayOutputStream();   
		bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
		return baos.toByteArray();   
	}   
	/**
	 * An empty array returns null without decoding; a null array is not checked, and reading its
	 * length throws NullPointerException. BitmapFactory also returns null when the bytes are not
	 * an image it can decode.
	 */
	public Bitmap Bytes2Bimap(byte[] b) {   
		if (b.length != 0) {   
			return BitmapFactory.decodeByteArray(b, 0, b.length);   
		}
		else {   
			return null;   
		}   
	}  

}
