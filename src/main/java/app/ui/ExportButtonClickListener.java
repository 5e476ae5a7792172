/*
 * On the export button, it clears the bottom message and then starts the storage-permission check
 * if at least one combine or tractor is selected; otherwise it shows a toast asking for a
 * selection.
 */
package app.ui;

import android.view.View;
import android.widget.Toast;

import app.adapter.ConnectionUtils;
import app.util.AppLog;

import com.wellatec.jdlinkmobile.R;
import com.wellatec.jdlinkmobile.activity.ExportActivity;

public class ExportButtonClickListener implements View.OnClickListener
{
    public final ExportActivity activity;

    public ExportButtonClickListener(ExportActivity exportActivity)
    {
        activity = exportActivity;
    }

    @Override
    public void onClick(View view)
    {
        AppLog.logInfo(ExportActivity.getTag(), "in mIvExport click. Export button clicked");

        ExportActivity.getBottomMessage(activity).setText("");
        // && binds tighter than ||, so this reads as (combines non-null and non-empty) or
        // (tractors non-null and non-empty).
        if( ExportActivity.getSelectedCombines(activity)!=null && ExportActivity.getSelectedCombines(activity).size()>=1
                || ExportActivity.getSelectedTractors(activity)!=null && ExportActivity.getSelectedTractors(activity).size()>=1)
        {
            ExportActivity.invokeCheckStoragePermission(activity);
        }
        else
        {
            Toast.makeText(ExportActivity.getExportContext(activity), ExportActivity.getExportContext(activity)
                    .getString(R.string.select_machines_to_export), Toast.LENGTH_SHORT).show();
        }

        // The data-connection check runs whatever the selection, so both toasts can appear, and
        // the permission check may already have started.
        if(!ConnectionUtils.isDataConnectionEnabled(ExportActivity.getExportContext(activity)))
        {
            Toast.makeText(ExportActivity.getExportContext(activity), ExportActivity.getExportContext(activity)
                    .getString(R.string.data_connection_not_enabled), Toast.LENGTH_SHORT).show();
        }
    }
}
