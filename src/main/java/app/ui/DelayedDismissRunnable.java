/*
 * Stops a pending machine-location query: it clears every queued callback on the fragment's main
 * handler, then calls runCancelMachineQuery with true and the task's machine.
 */
package app.ui;

public class DelayedDismissRunnable implements Runnable {
    public final TrackFragment.MachineLocationTask task;

    public DelayedDismissRunnable(TrackFragment.MachineLocationTask progressTickerTask) {
        this.task = progressTickerTask;
    }

    public void run() {
        if (TrackFragment.getMainHandler(this.task.activity) != null) {
            // A null token makes removeCallbacksAndMessages drop all pending callbacks and
            // messages on this handler.
            TrackFragment.getMainHandler(this.task.activity).removeCallbacksAndMessages(null);
        }
        TrackFragment.runCancelMachineQuery(this.task.activity, true, TrackFragment.MachineLocationTask.getMachine(this.task));
    }
}
