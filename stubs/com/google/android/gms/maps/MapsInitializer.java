/*
 * Stand-in for Google Maps' MapsInitializer (play-services-maps). There is nothing to initialise;
 * it answers success (0).
 */
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {
	public static synchronized int initialize(Context context) {
		return 0;
	}
}
