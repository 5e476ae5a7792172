/*
 * Runnable that clears every pending callback and message on TrackFragment's error handler, when
 * there is one, and then empties and hides the fragment's error text.
 */
package app.ui;

import android.view.View;

public class FleetTrackHideRunnable implements Runnable {

	public final TrackFragment owner;

	public FleetTrackHideRunnable(TrackFragment activity) {
		owner = activity;
	}
	@Override
    public void run() {
		if(TrackFragment.getErrorHandler(owner)!=null)
			TrackFragment.getErrorHandler(owner).removeCallbacksAndMessages(null);
		
		TrackFragment.getErrorText(owner).setText("");
		TrackFragment.getErrorText(owner).setVisibility(View.INVISIBLE);                		
    }
	};
