/*
 * Runs the export activity's move-files-to-exported step, reaching the activity through the
 * timeout runnable that scheduled it.
 */
package app.ui;

import com.wellatec.jdlinkmobile.activity.ExportActivity;

public class ExportRetryRunnable implements Runnable
{
    public final ExportTimeoutRunnable owner;
    public ExportRetryRunnable(ExportTimeoutRunnable owner_)
    {
        owner = owner_;
    }

    @Override
    public void run()
    {
        ExportActivity.invokeMoveFilesToExported(owner.activity);
    }
}
