/*
 * Closes the fence status dialog and turns the fence status switch off. The change listener is
 * detached while the switch is set, so this change made in code does not run it.
 */
package app.ui;

import android.view.View;

import com.wellatec.jdlinkmobile.activity.TractorUpdateActivity;

public class TractorUpdateUncheckedClickListener implements android.view.View.OnClickListener {
    public final TractorUpdateActivity activity;

    public TractorUpdateUncheckedClickListener(TractorUpdateActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        TractorUpdateActivity.getFenceStatusDialog(activity).dismiss();
        // Without removing the listener, setChecked(false) would fire the fence-status listener as
        // though the user had changed it.
        TractorUpdateActivity.getFenceStatusSwitch(activity).setOnCheckedChangeListener(null);
        TractorUpdateActivity.getFenceStatusSwitch(activity).setChecked(false);
        TractorUpdateActivity.getFenceStatusSwitch(activity).setOnCheckedChangeListener(TractorUpdateActivity.getFenceStatusListener(activity));
    }
}
