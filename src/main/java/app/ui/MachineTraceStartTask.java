/*
 * When run, starts the progress display of the fragment that owns the given last-location task.
 */
package app.ui;

public class MachineTraceStartTask implements Runnable {

    public final TraceFragment.ClickedGetLastLocTask task;

    public MachineTraceStartTask(TraceFragment.ClickedGetLastLocTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        TraceFragment.startProgressFor(task.fragment);
    }
}
