/* Stand-in for the Baidu map SDK's MyLocationConfiguration: how the "my location" dot is shown (mode, heading, icon;
 * not kept, as nothing is drawn). */
package com.baidu.mapapi.map;

public class MyLocationConfiguration {

	/** How the map follows the location. */
	public enum LocationMode {
		NORMAL
	}

	public MyLocationConfiguration(LocationMode mode, boolean enableDirection, BitmapDescriptor customMarker) {
	}
}
