/*
 * Closes the fence status dialog and stores 1 as the fence status value through
 * setFenceStatusValue.
 */
package app.ui;

import android.view.View;

import com.wellatec.jdlinkmobile.activity.TractorUpdateActivity;

public class TractorUpdateOneClickListener implements android.view.View.OnClickListener {
    public final TractorUpdateActivity activity;

    public TractorUpdateOneClickListener(TractorUpdateActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        TractorUpdateActivity.getFenceStatusDialog(activity).dismiss();
        TractorUpdateActivity.setFenceStatusValue(activity, 1);
    }
}
