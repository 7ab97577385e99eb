// Stand-in for Baidu location's LocationClientOption: the settings of a location request.
package com.baidu.location;

public class LocationClientOption {

	/**
	 * Only needAddress is read; the other settings change nothing here.
	 */
	boolean openGps;
	String coorType = "gcj02";
	boolean needAddress;
	int scanSpan;
	boolean locationNotify;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setIsNeedAddress(boolean needAddress) {
		this.needAddress = needAddress;
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void setLocationNotify(boolean notify) {
		this.locationNotify = notify;
	}
}
