/*
 * Click handler that starts TrackFragment's track update through runUpdateClickedTrack and ignores
 * the clicked view.
 */
package app.ui;

import android.view.View;

public class FleetTrackStartClickListener implements View.OnClickListener {

	public final TrackFragment owner;

	public FleetTrackStartClickListener(TrackFragment activity) {
		owner = activity;
	}
	@Override
				public void onClick(View v) {
	        		TrackFragment.runUpdateClickedTrack(owner);
        		}
        	};
