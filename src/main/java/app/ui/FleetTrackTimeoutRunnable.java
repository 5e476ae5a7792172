/*
 * Runnable that blocks its thread for 120000 ms and then logs. An interrupt cuts the wait short
 * and prints the stack trace, but the log line is still reached. It must run off the main thread,
 * because a two-minute sleep there would freeze the UI.
 */
package app.ui;

import app.util.AppLog;

public class FleetTrackTimeoutRunnable implements Runnable {

	public final TrackFragment owner;

	public FleetTrackTimeoutRunnable(TrackFragment activity) {
		owner = activity;
	}
	@Override
        public void run() {
                try {
	                	
						Thread.sleep(120000L);
						
				} catch (InterruptedException e) {
						e.printStackTrace();
				}
                		AppLog.logInfo(TrackFragment.getLogTag(), "in handlePd. ETController.TRACK_UPDATE_FINISHED made true after sleep");
        }
};
