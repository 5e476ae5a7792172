/*
 * Each click opens the engine utilization screen from the reports screen, using an explicit intent
 * built on the reports activity's context field. Nothing is passed to the new screen.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import com.wellatec.jdlinkmobile.activity.EngineUtilizationActivity;
import com.wellatec.jdlinkmobile.activity.ReportsActivity;

/**
 * 
 * Reports Engine Click Listener
 * 
 *
 */
public class ReportsEngineClickListener implements View.OnClickListener {

	public final ReportsActivity activity;
	
	/**
	 * constructor, locate activity
	 * @param activity
	 */
	public ReportsEngineClickListener(ReportsActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * Start engine report activity
	 */
	@Override
	public void onClick(View v) {
		Intent engineIntent = new Intent(activity.context, EngineUtilizationActivity.class);
        activity.startActivity(engineIntent);
	}
}
