/*
 * Keeps the tractor add screen's work report flag in step with its switch, writing an integer on
 * every change.
 */
package app.ui;

import android.widget.CompoundButton;

import com.wellatec.jdlinkmobile.activity.TractorAddActivity;

/**
 * 
 * Tractor Add Switch Listener
 * Stores the work report flag (1 when checked, 0 otherwise).
 *
 */

public class TractorAddSwitchListener implements CompoundButton.OnCheckedChangeListener {

	public final TractorAddActivity activity;

	public TractorAddSwitchListener(TractorAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Both states write a value, so turning the switch off overwrites an earlier 1 with 0.
		if (isChecked) {
			TractorAddActivity.setWorkReportFlag(activity, 1);
		} else {
			TractorAddActivity.setWorkReportFlag(activity, 0);
		}
	}
}
