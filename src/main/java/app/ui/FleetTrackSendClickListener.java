package app.ui;

import android.view.View;

/**
 * Passes the click to the activity's map-type toggle.
 */
public class FleetTrackSendClickListener implements View.OnClickListener {

	public final FleetTrackActivity owner;

	public FleetTrackSendClickListener(FleetTrackActivity activity) {
		owner = activity;
	}
	@Override
				public void onClick(View v) {
	        		FleetTrackActivity.runToggleMapType(owner);
        		}
        	};
