/*
 * Click handler that delegates to TrackFragment.runNavigateNext for its owning fragment and
 * ignores the clicked view.
 */
package app.ui;

import android.view.View;

public class FleetTrackRetryClickListener implements View.OnClickListener {

	public final TrackFragment owner;

	public FleetTrackRetryClickListener(TrackFragment activity) {
		owner = activity;
	}
	@Override
				public void onClick(View v) {
	        		TrackFragment.runNavigateNext(owner);
        		}
        	};
