/*
 * Adds a fixed step to the trace fragment's progress value and pushes that value, truncated to an
 * int, into the progress dialog. A step of 0.8333333 means 120 runs bring the value to about 100.
 */
package app.ui;

/**
 * Runnable that advances the trace progress dialog by a fixed step.
 */
public class ProgressTickRunnable implements Runnable {
    private final TraceFragment.ClickedGetLastLocTask progressTask;

    public ProgressTickRunnable(TraceFragment.ClickedGetLastLocTask task) {
        this.progressTask = task;
    }

    @Override
    public void run() {
        TraceFragment.setProgressValue(
                progressTask.fragment,
                TraceFragment.getProgressValue(progressTask.fragment) + 0.8333333F);
        TraceFragment.getProgressDialog().setProgress((int) TraceFragment.getProgressValue(progressTask.fragment));
    }
}
