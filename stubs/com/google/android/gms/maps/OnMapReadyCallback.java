/*
 * Stand-in for Google Maps' OnMapReadyCallback (play-services-maps). The map renderer can't run
 * here; see GoogleMap.
 */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
	void onMapReady(GoogleMap googleMap);
}
