/*
 * Closes the beacon interval dialog and writes the option's text into the beacon text view. Each
 * option gets its own listener that holds its text.
 */
package app.ui;

import android.view.View;

import com.wellatec.jdlinkmobile.activity.TractorUpdateActivity;

public class TractorUpdateMessageClickListener implements android.view.View.OnClickListener {
    public final TractorUpdateActivity activity;
    /**
     * Text copied into the beacon text view when this option is clicked.
     */
    public final String text;

    public TractorUpdateMessageClickListener(TractorUpdateActivity activity, String str) {
        this.activity = activity;
        this.text = str;
    }

    public void onClick(View view) {
        TractorUpdateActivity.getBeaconIntervalDialog(activity).dismiss();
        TractorUpdateActivity.getBeaconText(activity).setText(this.text);
    }
}
