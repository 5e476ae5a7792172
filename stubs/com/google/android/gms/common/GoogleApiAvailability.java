/*
 * Stand-in for Google Play services' GoogleApiAvailability, which MenuActivity asks before it opens
 * tracking. Play services can't be had here; this one always answers that they are available.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

public class GoogleApiAvailability {
	private static final GoogleApiAvailability instance = new GoogleApiAvailability();

	public static GoogleApiAvailability getInstance() {
		return instance;
	}

	/** 0 is the library's SUCCESS. */
	public int isGooglePlayServicesAvailable(Context context) {
		// Fixed in this stub; the library checks the device's Play services and may return other
		// codes.
		return 0;
	}

	public boolean isUserResolvableError(int errorCode) {
		return false;
	}

	/** No error is ever reported, so there is no dialog to offer. */
	public Dialog getErrorDialog(Activity activity, int errorCode, int requestCode) {
		return null;
	}
}
