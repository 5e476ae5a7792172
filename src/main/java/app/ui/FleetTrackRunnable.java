package app.ui;

import com.google.android.gms.maps.model.LatLng;

import app.util.AppLog;

/**
 * Moves the map camera to the given point with the default zoom.
 */
public class FleetTrackRunnable implements Runnable {

	public final FleetTrackActivity fragment;
	public final LatLng latLng;

	public FleetTrackRunnable(FleetTrackActivity fragment, LatLng latLng) {
		this.fragment = fragment;
		this.latLng = latLng;
	}
	@Override
				public void run() {
	        		AppLog.logInfo(FleetTrackActivity.getTag(), "in activityCreatedTrack for Track. in run");
					// The zoom is read when the runnable runs, not when it is created.
					FleetTrackActivity.runMoveCameraTo(fragment, latLng, FleetTrackActivity.getDefaultZoom(fragment));
	        	}
			};
