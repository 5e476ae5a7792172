/*
 * Each click opens the acreage report screen from the reports screen, using an explicit intent
 * built on the reports activity's context field. Nothing is passed to the new screen.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import com.wellatec.jdlinkmobile.activity.AcreageReportActivity;
import com.wellatec.jdlinkmobile.activity.ReportsActivity;

/**
 * 
 * Reports Acreage Click Listener
 * 
 *
 */
public class ReportsAcreageClickListener implements View.OnClickListener {

	public final ReportsActivity activity;
	
	/**
	 * constructor, locate activity
	 * @param activity
	 */
	public ReportsAcreageClickListener(ReportsActivity activity) {
		this.activity = activity;
	}

	/**
	 * Start Acreage Report Activity
	 */
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity.context, AcreageReportActivity.class);
        activity.startActivity(intent);
	}
}
