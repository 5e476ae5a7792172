/*
 * Moves the fleet-tracking progress dialog forward one step each run. It adds 0.8333333 to the
 * fragment's float percent and sets the dialog to its truncated integer value.
 */
package app.ui;

public class ProgressIncrementRunnable implements Runnable {
    public final TrackFragment.LatestLocationsTask task;

    public ProgressIncrementRunnable(TrackFragment.LatestLocationsTask smsSendTask) {
        this.task = smsSendTask;
    }

    public void run() {
        TrackFragment.setProgressPercent(this.task.activity, TrackFragment.getProgressPercent(this.task.activity) + 0.8333333f);
        TrackFragment.getProgressDialog().setProgress((int) TrackFragment.getProgressPercent(this.task.activity));
    }
}
