/*
 * Closes the fence status dialog and turns the fence status switch on. The change listener is
 * removed before the switch is set and attached again afterwards, so this change made in code does
 * not fire it.
 */
package app.ui;

import android.view.View;

import com.wellatec.jdlinkmobile.activity.TractorUpdateActivity;

public class TractorUpdateCheckedClickListener implements android.view.View.OnClickListener {
    public final TractorUpdateActivity activity;

    public TractorUpdateCheckedClickListener(TractorUpdateActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        TractorUpdateActivity.getFenceStatusDialog(activity).dismiss();
        // Without detaching it first, setChecked(true) would call the fence-status listener as if
        // the user had toggled the switch.
        TractorUpdateActivity.getFenceStatusSwitch(activity).setOnCheckedChangeListener(null);
        TractorUpdateActivity.getFenceStatusSwitch(activity).setChecked(true);
        TractorUpdateActivity.getFenceStatusSwitch(activity).setOnCheckedChangeListener(
                TractorUpdateActivity.getFenceStatusListener(activity));
    }
}
