package app.ui;

import app.util.XlsExporter;

import com.wellatec.jdlinkmobile.activity.TractorUpdateActivity;

public class TractorUpdateRunnable implements Runnable
{
    public final TractorUpdateActivity activity;

    public TractorUpdateRunnable(TractorUpdateActivity activity_)
    {
        activity = activity_;
    }

    @Override
    public void run()
    {
        // Renames export files from the old tractor name to the name of the machine being updated.
        XlsExporter.renameExportFiles(TractorUpdateActivity.getOrgTractorName(activity),
                TractorUpdateActivity.getWaitMachineUpdate(activity).getMachineName());
    }
}
