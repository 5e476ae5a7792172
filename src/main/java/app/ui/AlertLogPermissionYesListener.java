package app.ui;

import android.app.Dialog;
import android.view.View;

import com.wellatec.jdlinkmobile.activity.AlertLogActivity;

import app.util.AppLog;

/**
 * Handles "yes" in the location permission dialog: it closes the dialog and then asks for the
 * location permission.
 */
public class AlertLogPermissionYesListener implements View.OnClickListener {

    public final AlertLogActivity activity;
    public final Dialog dialog;

    public AlertLogPermissionYesListener(AlertLogActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {

        AppLog.logInfoWithTrace(AlertLogActivity.getTag(), "in showRequirePermissionPopUp. Dialog YES clicked");
        dialog.dismiss();

        activity.requestLocationPermission();
    }
}
