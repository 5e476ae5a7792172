/*
 * Stops a monitor update: removes every pending callback and message from the activity's handler,
 * clears its showing-old-value flag and cancels the progress dialog, reaching the activity through
 * the update task.
 */
package app.ui;

import com.wellatec.jdlinkmobile.activity.MonitorActivity;

public class MonitorStopRunnable implements Runnable
{
    public final MonitorActivity.MonitorUpdateTask smsTask;

    public MonitorStopRunnable(MonitorActivity.MonitorUpdateTask monitorUpdateTask)
    {
        smsTask = monitorUpdateTask;
    }

    @Override
    public void run()
    {
        if (MonitorActivity.getHandler(smsTask.activity) != null)
        {
            MonitorActivity.getHandler(smsTask.activity).removeCallbacksAndMessages(null);
        }
        MonitorActivity.setShowingOldValue(smsTask.activity, false);
        MonitorActivity.callCancelProgressDialog(smsTask.activity);
    }
}
