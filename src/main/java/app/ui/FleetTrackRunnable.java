/*
 * Runnable that moves TrackFragment's map camera to the LatLng captured at construction, using the
 * fragment's default zoom. The target is fixed when the runnable is built, not when it runs.
 */
package app.ui;

import com.google.android.gms.maps.model.LatLng;

import app.util.AppLog;

public class FleetTrackRunnable implements Runnable {

	public final TrackFragment fragment;
	public final LatLng latLng;

	public FleetTrackRunnable(TrackFragment fragment, LatLng latLng) {
		this.fragment = fragment;
		this.latLng = latLng;
	}
	@Override
				public void run() {
	        		AppLog.logInfo(TrackFragment.getLogTag(), "in activityCreatedTrack for Track. in run");
					TrackFragment.runMoveCameraTo(fragment, latLng, TrackFragment.getDefaultZoom(fragment));
	        	}
			};
