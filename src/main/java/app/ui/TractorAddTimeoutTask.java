/*
 * Runnable that clears all pending work on the activity's main handler, if one exists, and then
 * runs the cancel-after-timeout step for the machine add.
 */
package app.ui;

import com.wellatec.jdlinkmobile.activity.TractorAddActivity;

public class TractorAddTimeoutTask implements Runnable {
    public final TractorAddActivity.AsyncCheckMachineAdd task;

    public TractorAddTimeoutTask(TractorAddActivity.AsyncCheckMachineAdd task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (TractorAddActivity.getMainHandler(task.activity) != null) {
            // Passing null removes every queued callback and message, so pending progress updates
            // cannot run after the timeout.
            TractorAddActivity.getMainHandler(task.activity).removeCallbacksAndMessages(null);
        }
        TractorAddActivity.invokeCancelAfterTimeoutMachineAdd(task.activity);
    }
}
