package app.ui;

public class ProgressIncrementRunnable implements Runnable {
    public final FleetTrackActivity.SmsSendTask task;

    public ProgressIncrementRunnable(FleetTrackActivity.SmsSendTask smsSendTask) {
        this.task = smsSendTask;
    }

    public void run() {
        // Adds 100/120 per tick, so 120 ticks fill the bar; the int cast floors the value, for
        // example 2.4999 shows as 2.
        FleetTrackActivity.setProgressPercent(this.task.activity, FleetTrackActivity.getProgressPercent(this.task.activity) + 0.8333333f);
        FleetTrackActivity.getProgressDialog().setProgress((int) FleetTrackActivity.getProgressPercent(this.task.activity));
    }
}
