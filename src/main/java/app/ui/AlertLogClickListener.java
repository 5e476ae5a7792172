/*
 * Sends each click on the view it is attached to straight to the alert log activity's location
 * permission check; the listener holds only that activity.
 */
package app.ui;

import android.view.View;

import com.wellatec.jdlinkmobile.activity.AlertLogActivity;

public class AlertLogClickListener implements View.OnClickListener {

    public final AlertLogActivity activity;

    public AlertLogClickListener(AlertLogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.checkLocationPermission();
    }
}
