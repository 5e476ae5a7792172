/*
 * Keeps the tractor add screen's acreage report flag in step with its checkbox. Every change
 * writes a value.
 */
package app.ui;

import android.widget.CompoundButton;

import com.wellatec.jdlinkmobile.activity.TractorAddActivity;

/**
 * Tractor Add Check Listener
 * 
 * Stores the acreage report flag (1 when checked, 0 otherwise).
 *
 */
public class TractorAddCheckListener implements CompoundButton.OnCheckedChangeListener {

	public final TractorAddActivity activity;

	public TractorAddCheckListener(TractorAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Both branches write, so clearing the box sets the flag back to 0 instead of leaving it
		// at 1.
		if (isChecked) {
			TractorAddActivity.setAcreReportFlag(activity, 1);
		} else {
			TractorAddActivity.setAcreReportFlag(activity, 0);
		}
	}

}
