/*
 * Runs on timeout. If the fragment's main handler exists, it clears everything queued on it, then
 * calls the fragment's timeout cancellation.
 */
package app.ui;

public class ProgressTimeoutTask implements Runnable {

    public final TraceFragment.FleetTraceTask task;

    public ProgressTimeoutTask(TraceFragment.FleetTraceTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (TraceFragment.getMainHandler(task.fragment) != null) {
            TraceFragment.getMainHandler(task.fragment).removeCallbacksAndMessages(null);
        }
        TraceFragment.cancelTimeoutFor(task.fragment);
    }
}
