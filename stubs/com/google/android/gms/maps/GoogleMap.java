/*
 * Stand-in for Google Maps' GoogleMap (play-services-maps). Nothing is rendered: the map keeps the
 * markers, map type and camera it is given, so they can be read back.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
	public static final int MAP_TYPE_NORMAL = 1;
	public static final int MAP_TYPE_HYBRID = 4;

	public final List<Marker> markers = new ArrayList<>();
	public int mapType = MAP_TYPE_NORMAL;
	public LatLng cameraTarget;
	public float cameraZoom;
	public LatLngBounds cameraBounds;

	public final void clear() {
		markers.clear();
	}

	public final void setMapType(int type) {
		mapType = type;
	}

	public final Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options.getPosition());
		markers.add(marker);
		return marker;
	}

	public final void moveCamera(CameraUpdate update) {
		if (update.target != null) {
			cameraTarget = update.target;
		}
		if (update.zoom != null) {
			cameraZoom = update.zoom;
		}
		if (update.bounds != null) {
			cameraBounds = update.bounds;
			// Zoom stays as it was here; the library also zooms to fit the bounds.
			cameraTarget = update.bounds.getCenter();
		}
	}

	public final void animateCamera(CameraUpdate update) {
		// Applied at once here; the library animates over time.
		moveCamera(update);
	}
}
