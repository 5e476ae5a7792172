/*
 * Handles "yes" in the tractor update permission dialog: it logs the click, dismisses the
 * activity's require-permission dialog and then asks the activity to request the SMS permission.
 */
package app.ui;

import android.view.View;

import com.wellatec.jdlinkmobile.activity.TractorUpdateActivity;

import app.util.AppLog;

public class TractorUpdatePermissionYesListener implements View.OnClickListener {
    public final TractorUpdateActivity activity;

    public TractorUpdatePermissionYesListener(TractorUpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AppLog.logInfo(TractorUpdateActivity.getTag(), "in showRequirePermissionPopUp. Dialog YES clicked");
        TractorUpdateActivity.getRequirePermissionDialog(activity).dismiss();
        TractorUpdateActivity.invokeRequestSmsPermission(activity);
    }
}
