/*
 * Stand-in for Google Maps' BitmapDescriptorFactory (play-services-maps). The stand-in map draws
 * nothing, so the bitmap is not kept.
 */
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptorFactory {
	public static BitmapDescriptor fromBitmap(Bitmap image) {
		return new BitmapDescriptor();
	}
}
