/* Stand-in for the Baidu map SDK's BaiduMap: the rendered map. It keeps the markers added to it and the click
 * listeners; map status and my-location settings are taken and not kept. getMarkers(), clickMarker(Marker) and
 * clickMap(LatLng) let a caller act as the user's tap on the rendered map. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

	/** Taps on the map. */
	public interface OnMapClickListener {
		void onMapClick(LatLng point);

		boolean onMapPoiClick(MapPoi poi);
	}

	/** Taps on a marker. */
	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	private final List<Marker> markers = new ArrayList<Marker>();
	private OnMapClickListener onMapClickListener;
	private OnMarkerClickListener onMarkerClickListener;

	BaiduMap() {
	}

	public void setMapStatus(MapStatusUpdate update) {
	}

	public void animateMapStatus(MapStatusUpdate update) {
	}

	public void setMyLocationEnabled(boolean enabled) {
	}

	public void setMyLocationData(MyLocationData data) {
	}

	public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		this.onMapClickListener = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		this.onMarkerClickListener = listener;
	}

	public void hideInfoWindow() {
	}

	public Marker addOverlay(OverlayOptions options) {
		Marker marker = options.createMarker();
		markers.add(marker);
		return marker;
	}

	public void clear() {
		markers.clear();
	}

	/** The markers on the map, in the order they were added. */
	public List<Marker> getMarkers() {
		return new ArrayList<Marker>(markers);
	}

	/** The user taps a marker: hands it to the marker click listener; false when there is none. */
	public boolean clickMarker(Marker marker) {
		if (onMarkerClickListener == null) {
			return false;
		}
		return onMarkerClickListener.onMarkerClick(marker);
	}

	/** The user taps the map at a point (not on a marker). */
	public void clickMap(LatLng point) {
		if (onMapClickListener != null) {
			onMapClickListener.onMapClick(point);
		}
	}
}
