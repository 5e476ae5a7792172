package app.ui;

public class DelayedDismissRunnable implements Runnable {
    public final FleetTrackActivity.ProgressTickerTask task;

    public DelayedDismissRunnable(FleetTrackActivity.ProgressTickerTask progressTickerTask) {
        this.task = progressTickerTask;
    }

    /**
     * Clears all pending handler work and then cancels the query for the machine this ticker task
     * holds.
     */
    public void run() {
        if (FleetTrackActivity.getMainHandler(this.task.activity) != null) {
            // A null token removes every callback and message on the handler.
            FleetTrackActivity.getMainHandler(this.task.activity).removeCallbacksAndMessages(null);
        }
        FleetTrackActivity.runCancelMachineQuery(this.task.activity, true, FleetTrackActivity.ProgressTickerTask.getMachine(this.task));
    }
}
