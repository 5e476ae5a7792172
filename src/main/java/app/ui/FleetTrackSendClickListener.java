/*
 * Click handler that switches the map type through TrackFragment.runToggleMapType for its owning
 * fragment.
 */
package app.ui;

import android.view.View;

public class FleetTrackSendClickListener implements View.OnClickListener {

	public final TrackFragment owner;

	public FleetTrackSendClickListener(TrackFragment activity) {
		owner = activity;
	}
	@Override
				public void onClick(View v) {
	        		TrackFragment.runToggleMapType(owner);
        		}
        	};
