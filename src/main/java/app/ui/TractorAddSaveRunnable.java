package app.ui;

import app.util.XlsExporter;
import com.wellatec.jdlinkmobile.activity.TractorAddActivity;

/**
 * 
 * Tractor Add Save Runnable
 * Renames the export files from the previous machine name to the current one.
 *
 */
public class TractorAddSaveRunnable implements Runnable{

	public final TractorAddActivity activity;
	
	public TractorAddSaveRunnable(TractorAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// The old name comes first and the new name second. The previous machine name must still
		// hold the name from before the edit.
		XlsExporter.renameExportFiles(TractorAddActivity.getPreviousMachineName(activity), TractorAddActivity.getSelectedMachine(activity).getMachineName());
	}

}
