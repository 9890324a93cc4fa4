/* Stand-in for the Baidu location SDK's LocationClientOption: how a LocationClient locates (mode, coordinate type, interval, address). */
package com.baidu.location;

public class LocationClientOption {

	/** How the fix is taken. */
	public enum LocationMode {
		Hight_Accuracy
	}

	LocationMode locationMode = LocationMode.Hight_Accuracy;
	String coorType;
	/** Interval between fixes in ms; below 1000 means one fix per start(). */
	int scanSpan = 0;
	boolean isNeedAddress = false;

	public void setLocationMode(LocationMode mode) {
		this.locationMode = mode;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void setIsNeedAddress(boolean isNeedAddress) {
		this.isNeedAddress = isNeedAddress;
	}
}
