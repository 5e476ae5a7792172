/*
 * Click handler that delegates to TrackFragment.runNavigatePrevious for its owning fragment and
 * ignores the clicked view.
 */
package app.ui;

import android.view.View;

public class FleetTrackDialogClickListener implements View.OnClickListener {

	public final TrackFragment owner;

	public FleetTrackDialogClickListener(TrackFragment activity) {
		owner = activity;
	}
	@Override
				public void onClick(View v) {
	        		TrackFragment.runNavigatePrevious(owner);
        		}
        	};
