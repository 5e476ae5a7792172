/*
 * Reacts to beacon interval choices in the tractor update screen's spinner. A counter makes the
 * first selection event do nothing. Later picks map the chosen label to its beacon key. If that
 * key means no beacon while the fence status switch is on, the pick is refused with a toast; any
 * other pick opens the activity's beacon interval change dialog for that label.
 */
package app.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import app.core.state.ConfigReceiver;
import app.util.AppLog;
import com.wellatec.jdlinkmobile.R;
import com.wellatec.jdlinkmobile.activity.TractorUpdateActivity;

/**
 * 
 * Tractor Update Beacon Spinner Listener
 * Ignores the first selection event; later selections change the beacon interval
 * unless "no beacon" is chosen while the fence status is on.
 *
 */
public class TractorUpdateBeaconSpinnerListener implements AdapterView.OnItemSelectedListener {
	public final TractorUpdateActivity activity;
	/**
	 * Counts every selection event received, the ignored first one included. Nothing in this class
	 * resets it.
	 */
	public int selectionCount;
	public TractorUpdateBeaconSpinnerListener(TractorUpdateActivity activity) {
		this.activity = activity;
		selectionCount = 0;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view,
		int position, long id) {
	
		AppLog.logInfo(TractorUpdateActivity.getTag(), "before count: " + position + " " + selectionCount);
		// The first call sees selectionCount 0 and only logs. From the second call on, with a
		// count of 1 or more, the pick is acted on.
		if (selectionCount >= 1) {
			AppLog.logInfo(TractorUpdateActivity.getTag(), "in onItemSelected in setOnItemSelectedListener. position: " + position);
			AppLog.logInfo(TractorUpdateActivity.getTag(), "beaconList.get(position):" + TractorUpdateActivity.getBeaconList(activity).get(position));
			// position indexes the activity's list of beacon labels, and the label is then looked
			// up in the label-to-key map from ConfigReceiver. A label with no entry gives a null
			// key.
			String beaconKey = ConfigReceiver.getLabelToBeaconKey(TractorUpdateActivity.getContext(activity)).get(TractorUpdateActivity.getBeaconList(activity).get(position));
			AppLog.logInfo(TractorUpdateActivity.getTag(), "ETController.getBeaconsHashMapReverse(mContext).get(beaconList.get(position)):" + 
					beaconKey);
			// Writing the constant first means a null key compares as false instead of throwing,
			// so an unmapped label falls through to the change dialog.
			if ("BEACON_INTERVAL_NO_BEACON".equals(beaconKey) && TractorUpdateActivity.getFenceStatusSwitch(activity).isChecked()) {
				AppLog.logInfo(TractorUpdateActivity.getTag(), "in onItemSelected. in if");
				Toast.makeText(TractorUpdateActivity.getContext(activity),
						TractorUpdateActivity.getContext(activity).getString(R.string.beacon_interval_can_not_off_if_fence_status_on_toast),
						Toast.LENGTH_LONG).show();
			} else {
				AppLog.logInfo(TractorUpdateActivity.getTag(), "in onItemSelected. in else");
				TractorUpdateActivity.invokeShowBeaconIntervalChangeDialog(activity, TractorUpdateActivity.getBeaconList(activity)
						.get(position));
			}
		}else {
			AppLog.logInfo(TractorUpdateActivity.getTag(), "count: " + selectionCount);
		}
		// Incremented after the check, so the first call is tested against 0.
		selectionCount++;
		AppLog.logInfo(TractorUpdateActivity.getTag(), "after count: " + selectionCount);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		AppLog.logInfo(TractorUpdateActivity.getTag(), "in onNothingSelected in setOnItemSelectedListener");
	}

}
