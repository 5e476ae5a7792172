/*
 * Runs on timeout. If the fragment's main handler exists, it clears everything queued on it, then
 * cancels the trace for the selected machine, passing true.
 */
package app.ui;

public class MachineTraceTimeoutTask implements Runnable {

    public final TraceFragment.ClickedGetLastLocTask task;

    public MachineTraceTimeoutTask(TraceFragment.ClickedGetLastLocTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (TraceFragment.getMainHandler(task.fragment) != null) {
            TraceFragment.getMainHandler(task.fragment).removeCallbacksAndMessages(null);
        }
        TraceFragment.cancelMachineTraceFor(task.fragment, true, task.fragment.selectedMachine);
    }
}
