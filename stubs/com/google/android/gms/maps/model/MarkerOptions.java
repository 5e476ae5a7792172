/*
 * Stand-in for Google Maps' MarkerOptions (play-services-maps). Only the position is used by the
 * stand-in map; the other options are accepted and dropped.
 */
package com.google.android.gms.maps.model;

public final class MarkerOptions {
	private LatLng position;

	public MarkerOptions position(LatLng latLng) {
		position = latLng;
		return this;
	}

	public LatLng getPosition() {
		return position;
	}

	public MarkerOptions draggable(boolean draggable) {
		return this;
	}

	public MarkerOptions alpha(float alpha) {
		return this;
	}

	public MarkerOptions anchor(float u, float v) {
		return this;
	}

	public MarkerOptions title(String title) {
		return this;
	}

	public MarkerOptions snippet(String snippet) {
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		return this;
	}
}
