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
 * BroadcastReceiver invoked on delivery of the Combine Update I11 SMS.
 */
public class CombineUpdateSmsDeliverReceiver extends BroadcastReceiver {

    /* Context used to get Context in Static context and methods */
    public final CombineUpdateActivity activity;

    /**
     * Constructor to set the CombineUpdateActivity Context.
     *
     * @param activity Object of {@link CombineUpdateActivity} for showing Toast on successful delivery of data.
     */
    public CombineUpdateSmsDeliverReceiver(CombineUpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context arg0, Intent arg1) {
        switch (getResultCode()) {
            case Activity.RESULT_OK:

                // SMS has been delivered
                AppLog.logInfo(CombineUpdateActivity.getTag(), "in mSmsDeliverReceiverCombineUpdateI11. I11 SMS delivered for combine update. STEP_2_COMPLETE_SMS_DELIVERED: " + CombineUpdateActivity.isStep2Complete(activity));
                // The I11 delivery sets the sent flag, which the send receiver sets back to false.
                CombineUpdateActivity.setSmsSent(activity, true);
                // Shares the step-2 flag with the Q2 receiver, so whichever delivery comes first
                // shows the toast.
                if (!CombineUpdateActivity.isStep2Complete(activity)) {
                    Toast.makeText(CombineUpdateActivity.getContext(activity), CombineUpdateActivity.getContext(activity).getString(R.string.sms_delivered), Toast.LENGTH_SHORT).show();
                    CombineUpdateActivity.setStep2Complete(activity, true);
                }
                // Notify that SMS has been delivered.
                if (AppConstants.notificationsEnabled && CombineUpdateActivity.getProgressDialog(activity) != null && CombineUpdateActivity.getProgressDialog(activity).isShowing()) {
                    // Shown on each delivery report while the dialog is visible.
                    CombineUpdateActivity.getProgressDialog(activity).setMessage(CombineUpdateActivity.getContext(activity).getString(R.string.combine_update) + " - " + CombineUpdateActivity.getContext(activity).getString(R.string.sms_step2_complete));
                }
                break;
            case Activity.RESULT_CANCELED:
                // SMS not delivered
                AppLog.logInfo(CombineUpdateActivity.getTag(), "SMS not delivered");
                // Only RESULT_OK has any effect; the other results are only logged.
                break;
            default:
                AppLog.logInfo(CombineUpdateActivity.getTag(), "something went wrong");
                break;
        }
    }
}
