/*
 * An Image extended with placement data for a day-grouped gallery, as filled by
 * TravelPicEngine.days2DisplayImages. dayOrder numbers the day, isHeader marks the first image of
 * a day, and showOrder is the running position across all days.
 */
package com.syvarex.yizhouyou.travel.bean;

public class DisplayImage extends Image {
	private static final long serialVersionUID = 5691898643025586619L;
	public int dayOrder;
	public boolean isHeader;
	public int showOrder;
	public boolean isFromDb = false;
	public int getDayOrder() {
		return dayOrder;
	}
	public void setDayOrder(int dayOrder) {
		this.dayOrder = dayOrder;
	}
	public boolean isHeader() {
		return isHeader;
	}
	public void setHeader(boolean isHeader) {
		this.isHeader = isHeader;
	}
	

	public String getTakeDate() {
		return takeDate;
	}
	public void setTakeDate(String takeDate) {
		this.takeDate = takeDate;
	}
	@Override
	public String toString() {
		return "DisplayImage [dayOrder=" + dayOrder + ", isHeader=" + isHeader
				+ ", showOrder=" + showOrder + ", takeDate=" + takeDate
				+ ", isFromDb=" + isFromDb + "]";
	}
	
	
}
