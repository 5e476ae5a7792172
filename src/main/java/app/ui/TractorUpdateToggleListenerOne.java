/*
 * Turning the auto-alert toggle on sets its value to 1 at once. Turning it off sets no value here
 * and hands the change to onAutoAlertSwitchedOff on the activity.
 */
package app.ui;

import android.widget.CompoundButton;

import com.wellatec.jdlinkmobile.activity.TractorUpdateActivity;

/**
 * Listener for the auto-alert toggle.
 */
public class TractorUpdateToggleListenerOne implements CompoundButton.OnCheckedChangeListener {

    private final TractorUpdateActivity activity;

    public TractorUpdateToggleListenerOne(TractorUpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            TractorUpdateActivity.setAutoAlertValue(activity, 1);
        } else {
            TractorUpdateActivity.onAutoAlertSwitchedOff(activity);
        }
    }
}
