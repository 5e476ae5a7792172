package app.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.wellatec.jdlinkmobile.R;

import app.util.AppConstants;
import app.util.AppLog;

/**
 * Receives the result of the SMS sent for a machine track request.
 */
public class SmsSentReceiver3 extends BroadcastReceiver {
    public final FleetTrackActivity activity;

    public SmsSentReceiver3(FleetTrackActivity fleetTrackActivity) {
        this.activity = fleetTrackActivity;
    }

    public void onReceive(Context arg0, Intent arg1) {
        // -1 is Activity.RESULT_OK and 0 is Activity.RESULT_CANCELED; any other code is only
        // logged.
        switch (getResultCode()) {
            case -1:
                Toast.makeText(FleetTrackActivity.getContext(this.activity), FleetTrackActivity.getContext(this.activity).getString(R.string.sms_delivered), 0).show();
                AppLog.logInfo(FleetTrackActivity.getTag(), "SMS delivered for machine track");
                // The delivered flag is set before the checks below, so it is recorded even when
                // no progress dialog is showing.
                FleetTrackActivity.setMachineSmsDelivered(this.activity, true);
                // The progress message changes only when notifications are enabled and the dialog
                // exists and is showing.
                if (!AppConstants.notificationsEnabled || FleetTrackActivity.getProgressDialog() == null || !FleetTrackActivity.getProgressDialog().isShowing()) {
                    return;
                }
                FleetTrackActivity.getProgressDialog().setMessage(FleetTrackActivity.getContext(this.activity).getString(R.string.track_update) + " " + FleetTrackActivity.getContext(this.activity).getString(R.string.sms_step2_complete));
                return;
            case 0:
                AppLog.logInfo(FleetTrackActivity.getTag(), "SMS not delivered");
                return;
            default:
                AppLog.logInfo(FleetTrackActivity.getTag(), "something went wrong");
                return;
        }
    }
}
