/*
 * Closes the fence status dialog and stores 0 as the fence status value through
 * setFenceStatusValue.
 */
package app.ui;

import android.view.View;

import com.wellatec.jdlinkmobile.activity.TractorUpdateActivity;

public class TractorUpdateZeroClickListener implements android.view.View.OnClickListener {
    public final TractorUpdateActivity activity;

    public TractorUpdateZeroClickListener(TractorUpdateActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        TractorUpdateActivity.getFenceStatusDialog(activity).dismiss();
        TractorUpdateActivity.setFenceStatusValue(activity, 0);
    }
}
