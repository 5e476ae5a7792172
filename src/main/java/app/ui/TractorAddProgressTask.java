/*
 * Runnable that adds 0.8333333 to the activity's progress value and sets the dialog to the
 * truncated integer, so 120 runs add up to about 100.
 */
package app.ui;

import com.wellatec.jdlinkmobile.activity.TractorAddActivity;

public class TractorAddProgressTask implements Runnable {
    public final TractorAddActivity.AsyncCheckMachineAdd task;

    public TractorAddProgressTask(TractorAddActivity.AsyncCheckMachineAdd task) {
        this.task = task;
    }

    @Override
    public void run() {
        TractorAddActivity.setProgressValue(task.activity, TractorAddActivity.getProgressValue(task.activity) + 0.8333333F);
        // The value is read back after the add, so the dialog shows the updated total.
        TractorAddActivity.getProgressDialog(task.activity).setProgress((int) TractorAddActivity.getProgressValue(task.activity));
    }
}
