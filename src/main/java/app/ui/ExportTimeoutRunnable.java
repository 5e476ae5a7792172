/*
 * When run, schedules an ExportRetryRunnable on the export activity's handler to fire 120000 ms,
 * that is two minutes, later.
 */
package app.ui;

import com.wellatec.jdlinkmobile.activity.ExportActivity;

public class ExportTimeoutRunnable implements Runnable
{
    public final ExportActivity activity;

    public ExportTimeoutRunnable(ExportActivity exportActivity)
    {
        activity = exportActivity;
    }

    @Override
    public void run()
    {
        ExportActivity.getHandler(activity).postDelayed(new ExportRetryRunnable(this),
                120000L);
    }
}
