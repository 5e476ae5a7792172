/*
 * Click handler that closes the location dialog of the alert log screen it was built with, each
 * time the clicked view fires.
 */
package app.ui;

import android.view.View;

import com.wellatec.jdlinkmobile.activity.AlertLogActivity;

/**
 * Alert Dismiss Listener
 */
public class AlertDismissListener implements View.OnClickListener {

    public final AlertLogActivity activity;


    public AlertDismissListener(AlertLogActivity alertLogActivity) {
        this.activity = alertLogActivity;
    }

    @Override
    public void onClick(View v) {
        AlertLogActivity.getLocationDialog(activity).dismiss();
    }
}
