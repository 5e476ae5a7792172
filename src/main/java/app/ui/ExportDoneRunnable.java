/*
 * Puts the data exported string into the export screen's bottom message and then makes that
 * message visible. The text is set first, so the view never appears showing older text.
 */
package app.ui;

import android.view.View;

import com.wellatec.jdlinkmobile.R;
import com.wellatec.jdlinkmobile.activity.ExportActivity;

/**
 * 
 * Shows the "data exported" message on the ExportActivity.
 *
 */
public class ExportDoneRunnable implements Runnable{
	public final ExportActivity activity;
	
	public ExportDoneRunnable(ExportActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		ExportActivity.getBottomMessage(activity).setText(ExportActivity.getExportContext(activity).getString(R.string.data_exported));
		ExportActivity.getBottomMessage(activity).setVisibility(View.VISIBLE);
	}
}
