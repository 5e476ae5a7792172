/*
 * Maps the toggle state straight to the export value, 1 when checked and 0 when not. Unlike the
 * other tractor update toggles, switching it off goes through no dialog or activity callback.
 */
package app.ui;

import android.widget.CompoundButton;

import com.wellatec.jdlinkmobile.activity.TractorUpdateActivity;

/**
 * Listener for the export toggle.
 */
public class TractorUpdateToggleListenerTwo implements CompoundButton.OnCheckedChangeListener {

    private final TractorUpdateActivity activity;

    public TractorUpdateToggleListenerTwo(TractorUpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            TractorUpdateActivity.setExportValue(activity, 1);
        } else {
            TractorUpdateActivity.setExportValue(activity, 0);
        }
    }
}
