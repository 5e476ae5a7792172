/*
 * Opens the log screen for a tapped alert row. The row's key picks the screen: the
 * job-timer-cleared log or the general alert log. The activity's unseen counts and the row key go
 * with it as extras, and the screen is started for a result.
 */
package app.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import app.alert.model.AlertEntry;
import app.alert.model.AlertRecord2;
import app.alert.model.MachineInfo;
import com.wellatec.jdlinkmobile.activity.AlertActivity;
import com.wellatec.jdlinkmobile.activity.AlertLogActivity;
import com.wellatec.jdlinkmobile.activity.AlertLogJTCActivity;

/**
 * 
 * Alert Item Click Listener
 * Opens the alert log screen for the selected alert.
 *
 */
public class AlertItemClickListener implements AdapterView.OnItemClickListener {
	public final AlertActivity activity;

	public AlertItemClickListener(AlertActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// position indexes the activity's alert rows list directly, so that list must be in the
		// same order as the rows on screen.
		AlertEntry row = AlertActivity.getAlertRows(activity).get(position);		
		Intent intent = null;
		// Both kinds of selected machine pick the screen the same way: a key equal to
		// job_timer_cleared, ignoring case, opens the JTC log, and any other key opens the general
		// log.
		if (AlertActivity.getSelectedMachine(activity) instanceof  MachineInfo) {
			if (row.key.equalsIgnoreCase("job_timer_cleared")) {
				intent = new Intent (AlertActivity.getAppContext(activity), AlertLogJTCActivity.class);
			} else {
				intent = new Intent (AlertActivity.getAppContext(activity), AlertLogActivity.class);
			}

		} else if (AlertActivity.getSelectedMachine(activity) instanceof  AlertRecord2) {
			if (row.key.equalsIgnoreCase("job_timer_cleared")) {
				intent = new Intent (AlertActivity.getAppContext(activity), AlertLogJTCActivity.class);
			} else {
				intent = new Intent (AlertActivity.getAppContext(activity), AlertLogActivity.class);
			}
		}

		intent.putExtra("KEY_HASH_MAP", AlertActivity.getUnseenCounts(activity));
		intent.putExtra("KEY_SELECTED_ALERT_ON_ALERT_SCREEN", row.key);
		// The screen's result comes back to the alert activity tagged with request code 5555.
		activity.startActivityForResult(intent,
				5555);
	}
}
