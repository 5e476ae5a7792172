/*
 * Turning the acre report toggle on sets its value to 1 at once. Turning it off sets no value here
 * and instead calls showAcreReportOffDialog, leaving the off handling to the activity.
 */
package app.ui;

import android.widget.CompoundButton;

import com.wellatec.jdlinkmobile.activity.TractorUpdateActivity;

/**
 * Listener for the acre report toggle.
 */
public class TractorUpdateToggleListenerFour implements CompoundButton.OnCheckedChangeListener {

    private final TractorUpdateActivity activity;

    public TractorUpdateToggleListenerFour(TractorUpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            TractorUpdateActivity.setAcreReportValue(activity, 1);
        } else {
            TractorUpdateActivity.showAcreReportOffDialog(activity);
        }
    }
}
