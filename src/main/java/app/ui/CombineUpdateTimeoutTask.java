/*
 * Runs on timeout. If the activity has a handler, it clears everything queued on it, then cancels
 * through the activity's timeout path.
 */
package app.ui;

import com.wellatec.jdlinkmobile.activity.CombineUpdateActivity;

public class CombineUpdateTimeoutTask implements Runnable {

    public final CombineUpdateActivity.AsyncCheckCombineUpdate task;

    public CombineUpdateTimeoutTask(CombineUpdateActivity.AsyncCheckCombineUpdate task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (CombineUpdateActivity.getHandler(task.activity) != null) {
            // A null token removes every pending callback and message, not just one kind.
            CombineUpdateActivity.getHandler(task.activity).removeCallbacksAndMessages(null);
        }
        CombineUpdateActivity.cancelAfterTimeout(task.activity);
    }
}
