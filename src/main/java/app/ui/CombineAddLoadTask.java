/*
 * When run, renames the export files from the activity's old combine name to the current combine's
 * machine name.
 */
package app.ui;

import app.util.XlsExporter;

import com.wellatec.jdlinkmobile.activity.CombineAddActivity;

public class CombineAddLoadTask implements Runnable{

    public final CombineAddActivity activity;

    public CombineAddLoadTask(CombineAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The current combine must be non-null here, because its machine name is read directly.
        XlsExporter.renameExportFiles(CombineAddActivity.getOldCombineName(activity), CombineAddActivity.getCurrentCombine(activity).getMachineName());
    }
}
