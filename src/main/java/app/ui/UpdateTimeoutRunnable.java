/*
 * Timeout action for the tractor update check task: when run, it clears every pending callback and
 * message on the activity's handler, if one exists, then cancels the update through the activity.
 */
package app.ui;

import com.wellatec.jdlinkmobile.activity.TractorUpdateActivity;

/**
 * Update Timeout runnable
 */
public class UpdateTimeoutRunnable implements Runnable {
    public final TractorUpdateActivity.AsyncCheckTractorUpdate task;

    public UpdateTimeoutRunnable(TractorUpdateActivity.AsyncCheckTractorUpdate asyncCheckTractorUpdate) {
        task = asyncCheckTractorUpdate;
    }

    @Override
    public void run() {
        if (TractorUpdateActivity.getHandler(task.activity) != null) {
            TractorUpdateActivity.getHandler(task.activity).removeCallbacksAndMessages(null);
        }
        TractorUpdateActivity.invokeCancelAfterTimeout(task.activity);
    }
}
