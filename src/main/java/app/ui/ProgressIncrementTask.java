/*
 * Adds 0.8333333 to the fragment's progress value on each run and shows its truncated integer in
 * the statically held progress dialog.
 */
package app.ui;

public class ProgressIncrementTask implements Runnable {

    public final TraceFragment.FleetTraceTask task;

    public ProgressIncrementTask(TraceFragment.FleetTraceTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        TraceFragment.setProgressValue(task.fragment, TraceFragment.getProgressValue(task.fragment) + 0.8333333f);
        TraceFragment.getProgressDialog().setProgress((int) TraceFragment.getProgressValue(task.fragment));
    }
}
