/*
 * Reports that no mail client is available in two ways: a short toast, and the same text left in
 * the export screen's bottom message, which is made visible so the notice stays after the toast
 * fades.
 */
package app.ui;

import android.view.View;
import android.widget.Toast;

import com.wellatec.jdlinkmobile.R;
import com.wellatec.jdlinkmobile.activity.ExportActivity;

/**
 * 
 * Tells the user that no mail client is available.
 *
 */
public class ExportNoMailRunnable implements Runnable{
	public final ExportActivity activity;
	
	public ExportNoMailRunnable(ExportActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		Toast.makeText(ExportActivity.getExportContext(activity), ExportActivity.getExportContext(activity).getString(R.string.no_mail_client),
				   Toast.LENGTH_SHORT).show();
		ExportActivity.getBottomMessage(activity).setText(ExportActivity.getExportContext(activity).getString(R.string.no_mail_client));
		ExportActivity.getBottomMessage(activity).setVisibility(View.VISIBLE);
	}
		
	}
