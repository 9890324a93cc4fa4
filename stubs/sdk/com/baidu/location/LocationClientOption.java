/* Stand-in for the Baidu location SDK's LocationClientOption: how a LocationClient locates. Only the interval between
 * fixes is kept; mode, coordinate type and address are taken and not kept. */
package com.baidu.location;

public class LocationClientOption {

	/** How the fix is taken. */
	public enum LocationMode {
		Hight_Accuracy
	}

	/** Interval between fixes in ms; below 1000 means one fix per start(). */
	int scanSpan = 0;

	public void setLocationMode(LocationMode mode) {
	}

	public void setCoorType(String coorType) {
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void setIsNeedAddress(boolean isNeedAddress) {
	}
}
