/*
 * Ends a latest-locations request that has run out of time. It drops every pending callback on the
 * fragment's main handler, then runs runCancelAfterTimeoutFleet.
 */
package app.ui;

public class ProgressTimeoutRunnable implements Runnable {
    public final TrackFragment.LatestLocationsTask task;


    public ProgressTimeoutRunnable(TrackFragment.LatestLocationsTask smsSendTask) {
        this.task = smsSendTask;
    }

    public void run() {
        if (TrackFragment.getMainHandler(this.task.activity) != null) {
            // A null token removes all queued callbacks and messages, so no later progress step
            // runs after the timeout.
            TrackFragment.getMainHandler(this.task.activity).removeCallbacksAndMessages(null);
        }
        TrackFragment.runCancelAfterTimeoutFleet(this.task.activity);
    }
}
