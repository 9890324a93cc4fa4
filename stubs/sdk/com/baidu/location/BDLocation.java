/* Stand-in for the Baidu location SDK's BDLocation: one location fix (type, city, address, coordinates, accuracy). */
package com.baidu.location;

public class BDLocation {
	/** Fix from satellites. */
	public static final int TypeGpsLocation = 61;
	/** Fix from the network. */
	public static final int TypeNetWorkLocation = 161;

	private final int locType;
	private final String city;
	private final String addrStr;
	private final double latitude;
	private final double longitude;
	private final float radius;

	BDLocation(int locType, String city, String addrStr, double latitude, double longitude, float radius) {
		this.locType = locType;
		this.city = city;
		this.addrStr = addrStr;
		this.latitude = latitude;
		this.longitude = longitude;
		this.radius = radius;
	}

	public int getLocType() {
		return locType;
	}

	public String getCity() {
		return city;
	}

	public String getAddrStr() {
		return addrStr;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public float getRadius() {
		return radius;
	}
}
