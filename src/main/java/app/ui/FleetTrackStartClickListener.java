package app.ui;

import android.view.View;

/**
 * Passes the click to the activity's update-track handler.
 */
public class FleetTrackStartClickListener implements View.OnClickListener {

	public final FleetTrackActivity owner;

	public FleetTrackStartClickListener(FleetTrackActivity activity) {
		owner = activity;
	}
	@Override
				public void onClick(View v) {
	        		FleetTrackActivity.runUpdateClickedTrack(owner);
        		}
        	};
