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
 * BroadcastReceiver invoked when the combine update SMS has been sent.
 */
public class CombineUpdateSmsSentReceiver extends BroadcastReceiver {

    /* Context used to get Context in Static context and methods */
    public final CombineUpdateActivity activity;

    /**
     * Constructor to set the CombineUpdateActivity Context.
     *
     * @param activity Object of {@link CombineUpdateActivity} for showing messages on the sending result.
     */
    public CombineUpdateSmsSentReceiver(CombineUpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context arg0, Intent arg1) {
        switch (getResultCode()) {
            case Activity.RESULT_OK:

                // SMS has been sent
                AppLog.logInfo(CombineUpdateActivity.getTag(), "in mSmsSentReceiverCombineUpdateI11. I11 SMS sent for combine update. STEP_2_COMPLETE_SMS_DELIVERED: " + CombineUpdateActivity.isStep2Complete(activity));
                // The send result clears the pending flag and resets the sent flag to false. The
                // sent flag is set to true only by the delivery receiver.
                CombineUpdateActivity.setIPending(activity, false);
                CombineUpdateActivity.setSmsSent(activity, false);

                // The step-1 message is skipped once step 2 is complete, so a late send report
                // cannot overwrite the step-2 message.
                if (AppConstants.notificationsEnabled && CombineUpdateActivity.getProgressDialog(activity) != null && CombineUpdateActivity.getProgressDialog(activity).isShowing() && !CombineUpdateActivity.isStep2Complete(activity))
                    CombineUpdateActivity.getProgressDialog(activity).setMessage(CombineUpdateActivity.getContext(activity).getString(R.string.combine_update) + " - " + CombineUpdateActivity.getContext(activity).getString(R.string.sms_step1_complete));

                // The async-started flag makes the update task start at most once, even when
                // several send reports arrive.
                if (!CombineUpdateActivity.isAsyncStarted(activity)) {
                    activity.new AsyncCheckCombineUpdate().execute();
                    AppLog.logInfo(CombineUpdateActivity.getTag(), "in mSmsSentReceiverCombineUpdateI11. FLAG_ASYNC_STARTED_CU made true after AsyncExecute");
                    // The flag is set after execute() is called; the check and the set both run on
                    // the receiver's thread.
                    CombineUpdateActivity.setAsyncStarted(activity, true);
                }

                break;
            // Generic failure and null PDU share the same "not sent" message; result codes with no
            // case here are ignored and not logged.
            case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
                // SMS not sent
                CombineUpdateActivity.showNotSentMessage(activity, CombineUpdateActivity.getContext(activity).getString(R.string.data_not_sent_label));
                break;
            case SmsManager.RESULT_ERROR_RADIO_OFF:
                // SMS not sent, radio is turned off (airplane mode)
                CombineUpdateActivity.showNotSentMessage(activity, CombineUpdateActivity.getContext(activity).getString(R.string.airplane_mode_label));
                break;
            case SmsManager.RESULT_ERROR_NO_SERVICE:
                // SMS not sent, No phone service
                CombineUpdateActivity.showNotSentMessage(activity, CombineUpdateActivity.getContext(activity).getString(R.string.no_service_label));
                break;
            case SmsManager.RESULT_ERROR_NULL_PDU:
                // SMS not sent, PDU is null
                CombineUpdateActivity.showNotSentMessage(activity, CombineUpdateActivity.getContext(activity).getString(R.string.data_not_sent_label));
                break;
        }
    }
}
