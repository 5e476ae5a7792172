package app.ui;

public class MachineTraceStartTask implements Runnable {

    public final TraceFragment.MachineTraceTask task;

    public MachineTraceStartTask(TraceFragment.MachineTraceTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // Starts the trace progress on the fragment when this task is posted.
        TraceFragment.startProgressFor(task.fragment);
    }
}
