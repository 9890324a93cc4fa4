/* Stand-in for the Baidu map SDK's MyLocationConfiguration: how the "my location" dot is shown (mode, heading, icon). */
package com.baidu.mapapi.map;

public class MyLocationConfiguration {

	/** How the map follows the location. */
	public enum LocationMode {
		NORMAL
	}

	public final LocationMode locationMode;
	public final boolean enableDirection;
	public final BitmapDescriptor customMarker;

	public MyLocationConfiguration(LocationMode mode, boolean enableDirection, BitmapDescriptor customMarker) {
		this.locationMode = mode;
		this.enableDirection = enableDirection;
		this.customMarker = customMarker;
	}
}
