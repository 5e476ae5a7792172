/*
 * Handles the fence status toggle. Switching it on compares the trimmed beacon text in the
 * activity with the label stored under BEACON_INTERVAL_NO_BEACON. On a match it opens the
 * no-beacon dialog; otherwise it sets the fence status value to 1. Switching it off always opens
 * the change dialog instead of changing the value directly.
 */
package app.ui;

import android.widget.CompoundButton;

import com.wellatec.jdlinkmobile.activity.TractorUpdateActivity;

import app.core.state.ConfigReceiver;
import app.util.AppLog;

/* FENCE STATUS CHECK/UNCHECK LISTENER */
public class FenceStatusCheckedListener implements CompoundButton.OnCheckedChangeListener {

	public final TractorUpdateActivity activity;

	public FenceStatusCheckedListener(TractorUpdateActivity tractorUpdateActivity) {
		this.activity = tractorUpdateActivity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			AppLog.logInfo(TractorUpdateActivity.getTag(), "in mTogSwitchFenceStatus-clickListener. in if(isChecked)");

			if (ConfigReceiver.getBeaconLabels(TractorUpdateActivity.getContext(activity)).get("BEACON_INTERVAL_NO_BEACON").equals(TractorUpdateActivity.getBeaconText(activity).getText().toString().trim())) {
				TractorUpdateActivity.invokeShowFenceStatusOnWithNoBeaconDialog(activity);
			} else {
				AppLog.logInfo(TractorUpdateActivity.getTag(), "in mTogSwitchFenceStatus-clickListener. in if(isChecked) - in else");
				TractorUpdateActivity.setFenceStatusValue(activity, 1);
			}
		} else {
			AppLog.logInfo(TractorUpdateActivity.getTag(), "in mTogSwitchFenceStatus-clickListener. in else of");
			TractorUpdateActivity.invokeShowFenceStatusChangeDialog(activity);
		}
	}
}
