/* Stand-in for the Baidu map SDK's MarkerOptions: a marker to add to a BaiduMap; only its position is kept, as nothing
 * is drawn. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MarkerOptions extends OverlayOptions {
	private LatLng position;

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		return this;
	}

	public MarkerOptions zIndex(int zIndex) {
		return this;
	}

	@Override
	Marker createMarker() {
		return new Marker(position);
	}
}
