/*
 * Handles "no" in the tractor update permission dialog: it logs the click, dismisses the
 * activity's require-permission dialog and finishes the activity, so declining leaves the update
 * screen.
 */
package app.ui;

import android.view.View;

import com.wellatec.jdlinkmobile.activity.TractorUpdateActivity;

import app.util.AppLog;

public class TractorUpdatePermissionNoListener implements View.OnClickListener {
    public final TractorUpdateActivity activity;

    public TractorUpdatePermissionNoListener(TractorUpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AppLog.logInfo(TractorUpdateActivity.getTag(), "in showRequirePermissionPopUp. Dialog NO clicked");
        TractorUpdateActivity.getRequirePermissionDialog(activity).dismiss();
        activity.finish();
    }
}
