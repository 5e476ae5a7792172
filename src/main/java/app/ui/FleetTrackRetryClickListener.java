package app.ui;

import android.view.View;

/**
 * Passes the click to the activity's next-item handler.
 */
public class FleetTrackRetryClickListener implements View.OnClickListener {

	public final FleetTrackActivity owner;

	public FleetTrackRetryClickListener(FleetTrackActivity activity) {
		owner = activity;
	}
	@Override
				public void onClick(View v) {
	        		FleetTrackActivity.runNavigateNext(owner);
        		}
        	};
