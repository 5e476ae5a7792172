/*
 * Adds 0.8333333 to the activity's float progress on each run and shows the truncated integer in
 * its progress dialog.
 */
package app.ui;

import com.wellatec.jdlinkmobile.activity.CombineUpdateActivity;

public class CombineUpdateProgressTask implements Runnable {

    public final CombineUpdateActivity.AsyncCheckCombineUpdate task;

    public CombineUpdateProgressTask(CombineUpdateActivity.AsyncCheckCombineUpdate task) {
        this.task = task;
    }

    @Override
    public void run() {
        CombineUpdateActivity.setProgress(task.activity, CombineUpdateActivity.getProgress(task.activity) + 0.8333333f);
        // Example: after two runs the float is about 1.67, and the dialog shows 1.
        CombineUpdateActivity.getProgressDialog(task.activity).setProgress((int) CombineUpdateActivity.getProgress(task.activity));
    }
}
