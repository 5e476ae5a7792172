/*
 * Handles the delivery report for a machine-track SMS. A result code of -1, which is
 * Activity.RESULT_OK, shows a short toast, marks the fragment's SMS as delivered and, when
 * notifications are on and the progress dialog is showing, changes its message to the
 * step-two-complete text. Code 0 and any other code are only logged.
 */
package app.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.wellatec.jdlinkmobile.R;

import app.util.AppConstants;
import app.util.AppLog;

public class SmsSentReceiver3 extends BroadcastReceiver {
    public final TrackFragment activity;

    public SmsSentReceiver3(TrackFragment fleetTrackActivity) {
        this.activity = fleetTrackActivity;
    }

    public void onReceive(Context arg0, Intent arg1) {
        switch (getResultCode()) {
            // getResultCode carries the outcome set by whoever sent the report broadcast.
            case -1:
                // A duration of 0 equals Toast.LENGTH_SHORT.
                Toast.makeText(TrackFragment.getContext(this.activity), TrackFragment.getContext(this.activity).getString(R.string.sms_delivered), 0).show();
                AppLog.logInfo(TrackFragment.getLogTag(), "SMS delivered for machine track");
                TrackFragment.setMachineSmsDelivered(this.activity, true);
                // The dialog text is updated only if notifications are enabled and the dialog
                // exists and is showing; otherwise the method returns after recording delivery.
                if (!AppConstants.notificationsEnabled || TrackFragment.getProgressDialog() == null || !TrackFragment.getProgressDialog().isShowing()) {
                    return;
                }
                TrackFragment.getProgressDialog().setMessage(TrackFragment.getContext(this.activity).getString(R.string.track_update) + " " + TrackFragment.getContext(this.activity).getString(R.string.sms_step2_complete));
                return;
            case 0:
                AppLog.logInfo(TrackFragment.getLogTag(), "SMS not delivered");
                return;
            default:
                AppLog.logInfo(TrackFragment.getLogTag(), "something went wrong");
                return;
        }
    }
}
