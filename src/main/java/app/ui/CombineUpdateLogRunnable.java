/*
 * Renames the export files from the activity's old name to the selected combine's current machine
 * name; both names are read when run executes, not when the runnable is built.
 */
package app.ui;

import com.wellatec.jdlinkmobile.activity.CombineUpdateActivity;

import app.util.XlsExporter;

public class CombineUpdateLogRunnable implements Runnable {
    public final CombineUpdateActivity activity;

    public CombineUpdateLogRunnable(CombineUpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        XlsExporter.renameExportFiles(CombineUpdateActivity.getOldName(activity), CombineUpdateActivity.getSelectedCombine(activity).getMachineName());
    }
}
