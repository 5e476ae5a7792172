/*
 * Reacts to the result of a sent SMS for the combine update screen by reading the broadcast's
 * result code. On success it updates the activity's flags, refreshes the progress dialog text and
 * starts the background update check once. Each known failure code instead shows a not-sent
 * message chosen by its cause.
 */
package app.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;

import app.util.AppConstants;
import app.util.AppLog;

import com.wellatec.jdlinkmobile.R;
import com.wellatec.jdlinkmobile.activity.CombineUpdateActivity;

/**
 * Broadcast receiver class for sms sent
 */
public class CombineSmsReceiver extends BroadcastReceiver {
    /**
     * Screen whose flags, dialog and context are read and changed on each broadcast.
     */
    public final CombineUpdateActivity activity;

    public CombineSmsReceiver(CombineUpdateActivity combineUpdateActivity) {
        this.activity = combineUpdateActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        switch (getResultCode()) {
            // Success means the SMS left the device, so the Q setting is no longer marked pending.
            case Activity.RESULT_OK:
                CombineUpdateActivity.setSmsDelivered(activity,false);
                AppLog.logInfo(CombineUpdateActivity.getTag(), "in smsSentCombineUpdateQ2. Q2 SMS sent for Combine Update. STEP_2_COMPLETE_SMS_DELIVERED: " + CombineUpdateActivity.isStep2Complete(activity));
                CombineUpdateActivity.setQSettingPending(activity,false);
                // The message changes only when notifications are enabled, a dialog exists and is
                // showing, and step 2 is not yet marked complete; the null and isShowing checks
                // keep it from touching a dialog that was never created or is already closed.
                if (AppConstants.notificationsEnabled && CombineUpdateActivity.getProgressDialog(activity) != null && CombineUpdateActivity.getProgressDialog(activity).isShowing() && CombineUpdateActivity.isStep2Complete(activity) == false) {
                    CombineUpdateActivity.getProgressDialog(activity).setMessage(CombineUpdateActivity.getContext(activity).getString(R.string.combine_update) + " - " + CombineUpdateActivity.getContext(activity).getString(R.string.sms_step1_complete));
                }
                // This flag lets the check task start at most once: a second success broadcast
                // finds it true and skips execute. It is set only after execute is called.
                if (CombineUpdateActivity.isAsyncStarted(activity) == false) {
                    activity.new AsyncCheckCombineUpdate().execute();
                    AppLog.logInfo(CombineUpdateActivity.getTag(), "in smsDeliverCombineAddQ2. FLAG_ASYNC_STARTED_CU made true after AsyncExecute");
                    CombineUpdateActivity.setAsyncStarted(activity,true);
                }
                break;
            // Generic and null-PDU failures share one not-sent label, while radio-off and
            // no-service each get their own. Any other code falls through the switch with no
            // action.
            case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
                CombineUpdateActivity.callShowNotSentMessage(activity,CombineUpdateActivity.getContext(activity).getString(R.string.data_not_sent_label));
                break;
            case SmsManager.RESULT_ERROR_RADIO_OFF:
                CombineUpdateActivity.callShowNotSentMessage(activity,CombineUpdateActivity.getContext(activity).getString(R.string.airplane_mode_label));
                break;
            case SmsManager.RESULT_ERROR_NULL_PDU:
                CombineUpdateActivity.callShowNotSentMessage(activity,CombineUpdateActivity.getContext(activity).getString(R.string.data_not_sent_label));
                break;
            case SmsManager.RESULT_ERROR_NO_SERVICE:
                CombineUpdateActivity.callShowNotSentMessage(activity,CombineUpdateActivity.getContext(activity).getString(R.string.no_service_label));
                break;
        }
    }
}
