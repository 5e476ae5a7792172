package app.ui;

import android.content.Intent;
import android.view.View;

import com.wellatec.jdlinkmobile.activity.ReportsActivity;
import com.wellatec.jdlinkmobile.activity.WorkReportActivity;

/**
 * 
 * Reports Work Report Click Listener
 * 
 *
 */
public class ReportsWorkReportClickListener implements View.OnClickListener {
	
	public final ReportsActivity activity;
	
	/**
	 * constructor, locate activity
	 * @param activity
	 */
	public ReportsWorkReportClickListener(ReportsActivity activity) {
		this.activity = activity;
	}

	/**
	 * Start Work Report activity
	 */
	@Override
	public void onClick(View v) {
		// The activity is started without a result request, so nothing comes back to the reports
		// screen.
		Intent intent = new Intent(activity.context, WorkReportActivity.class);
        // The reports screen stays on the back stack beneath the work report.
        activity.startActivity(intent);	
	}

}
