package app.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import app.util.AppConstants;
import app.util.AppLog;
import com.wellatec.jdlinkmobile.R;
import com.wellatec.jdlinkmobile.activity.CombineUpdateActivity;

/**
 * BroadcastReceiver invoked on delivery of the Combine Update Q2 SMS.
 */
public class CombineUpdateQ2SmsDeliverReceiver extends BroadcastReceiver {

    /* Context used to get Context in Static context and methods */
    public final CombineUpdateActivity activity;

    /**
     * Constructor to set the CombineUpdateActivity Context.
     *
     * @param activity Object of {@link CombineUpdateActivity} for showing Toast on successful delivery of data.
     */
    public CombineUpdateQ2SmsDeliverReceiver(CombineUpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context arg0, Intent arg1) {
        // The result code is the one attached to the sent-or-delivered PendingIntent; only
        // RESULT_OK changes state, other codes are just logged.
        switch (getResultCode()) {
            case Activity.RESULT_OK:

                // SMS has been delivered
                AppLog.logInfo(CombineUpdateActivity.getTag(), "in smsDeliverCombineUpdateQ2. Q2 SMS delivered for Combine Update. STEP_2_COMPLETE_SMS_DELIVERED: " + CombineUpdateActivity.isStep2Complete(activity));
                // Set before the step-2 check, so a repeated delivery report leaves the delivered
                // flag true.
                CombineUpdateActivity.setSmsDelivered(activity, true);
                // The step-2 flag makes the toast show at most once, even when both delivery
                // receivers report success.
                if (!CombineUpdateActivity.isStep2Complete(activity)) {
                    Toast.makeText(CombineUpdateActivity.getContext(activity), CombineUpdateActivity.getContext(activity).getString(R.string.sms_delivered), Toast.LENGTH_SHORT).show();
                    CombineUpdateActivity.setStep2Complete(activity, true);
                }
                // Notify that SMS has been delivered.
                if (AppConstants.notificationsEnabled && CombineUpdateActivity.getProgressDialog(activity) != null && CombineUpdateActivity.getProgressDialog(activity).isShowing()) {
                    // The progress message is updated on every delivery report while the dialog is
                    // showing, even when step 2 was already complete.
                    CombineUpdateActivity.getProgressDialog(activity).setMessage(CombineUpdateActivity.getContext(activity).getString(R.string.combine_update) + " - " + CombineUpdateActivity.getContext(activity).getString(R.string.sms_step2_complete));
                }
                break;
            case Activity.RESULT_CANCELED:
                // SMS not delivered
                AppLog.logInfo(CombineUpdateActivity.getTag(), "SMS not delivered");
                break;
            default:
                AppLog.logInfo(CombineUpdateActivity.getTag(), "something went wrong");
                break;
        }
    }
}
