/*
 * Handles the "no" choice in the alert log permission dialog: it logs the click with a trace,
 * dismisses the dialog and then finishes the alert log activity, so declining also leaves that
 * screen.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;

import com.wellatec.jdlinkmobile.activity.AlertLogActivity;

import app.util.AppLog;

public class AlertLogPermissionNoListener implements View.OnClickListener {

    public final AlertLogActivity activity;
    public final Dialog dialog;

    public AlertLogPermissionNoListener(AlertLogActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {

        AppLog.logInfoWithTrace(AlertLogActivity.getTag(), "in showRequirePermissionPopUp. Dialog NO clicked");
        dialog.dismiss();
        activity.finish();
    }
}
