package app.ui;

import android.view.View;

/**
 * Hides the error text and drops every pending callback on the error handler.
 */
public class FleetTrackHideRunnable implements Runnable {

	public final FleetTrackActivity owner;

	public FleetTrackHideRunnable(FleetTrackActivity activity) {
		owner = activity;
	}
	@Override
    public void run() {
		// The handler may be null, so it is checked before its callbacks are removed.
		if(FleetTrackActivity.getErrorHandler(owner)!=null)
			FleetTrackActivity.getErrorHandler(owner).removeCallbacksAndMessages(null);
		
		FleetTrackActivity.getErrorText(owner).setText("");
		FleetTrackActivity.getErrorText(owner).setVisibility(View.INVISIBLE);                		
    }
	};
