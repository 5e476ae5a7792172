/*
 * Each run advances the progress value of the TractorUpdateActivity behind the given task and
 * copies it to that activity's progress dialog.
 */
package app.ui;

import com.wellatec.jdlinkmobile.activity.TractorUpdateActivity;

public class ProgressRunnable implements Runnable {

    public final TractorUpdateActivity.AsyncCheckTractorUpdate owner;

    public ProgressRunnable(TractorUpdateActivity.AsyncCheckTractorUpdate object) {
        owner = object;
    }

    @Override
    public void run() {
        // Adds 10000 / 12000, about 0.833, per run, while the bar gets the truncated integer.
        // After one run the bar reads 0, and after two runs (1.667) it reads 1.
        TractorUpdateActivity.setProgressValue(owner.activity, TractorUpdateActivity.getProgressValue(owner.activity) + (float) (10000 * 1) / 12000);
        TractorUpdateActivity.getProgressDialog(owner.activity).setProgress((int) TractorUpdateActivity.getProgressValue(owner.activity));
    }
}
