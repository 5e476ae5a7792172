/*
 * Moves the combine-add progress dialog forward by one fixed step each time it runs. It adds
 * 0.8333333 to the activity's stored float progress and shows the integer part on the dialog.
 */
package app.ui;

import com.wellatec.jdlinkmobile.activity.CombineAddActivity;

public class CombineAddProgressRunnable implements Runnable {
    public final CombineAddActivity.CheckCombineAddTask task;

    public CombineAddProgressRunnable(CombineAddActivity.CheckCombineAddTask checkCombineAddTask) {
        this.task = checkCombineAddTask;
    }

    public void run() {
        CombineAddActivity.setProgressValue(this.task.activity, CombineAddActivity.getProgressValue(this.task.activity)
                + 0.8333333f);
        // The cast truncates, so after two runs from 0 the stored value is about 1.67 and the bar
        // shows 1.
        CombineAddActivity.getProgressDialog(this.task.activity).setProgress(
                (int) CombineAddActivity.getProgressValue(this.task.activity));
    }
}
