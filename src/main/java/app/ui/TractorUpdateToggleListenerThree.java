/*
 * Turning the work report toggle on sets its value to 1 at once. Turning it off sets no value here
 * and hands the change to onWorkReportSwitchedOff on the activity.
 */
package app.ui;

import android.widget.CompoundButton;

import com.wellatec.jdlinkmobile.activity.TractorUpdateActivity;

/**
 * Listener for the work report toggle.
 */
public class TractorUpdateToggleListenerThree implements CompoundButton.OnCheckedChangeListener {

    private final TractorUpdateActivity activity;

    public TractorUpdateToggleListenerThree(TractorUpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            TractorUpdateActivity.setWorkReportValue(activity, 1);
        } else {
            TractorUpdateActivity.onWorkReportSwitchedOff(activity);
        }
    }
}
