package app.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;

import com.wellatec.jdlinkmobile.R;
import com.wellatec.jdlinkmobile.activity.TractorUpdateActivity;

import app.util.AppConstants;
import app.util.AppLog;

public class TractorUpdateSentReceiver extends BroadcastReceiver {
    public final TractorUpdateActivity activity;

    public TractorUpdateSentReceiver(TractorUpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // getResultCode holds the outcome the SMS system set for this broadcast; codes not listed
        // below match no case and nothing happens.
        switch (getResultCode()) {
            case Activity.RESULT_OK:
                AppLog.logInfo(TractorUpdateActivity.getTag(), "in smsI11SentReceiver. I11 SMS sent for tractor update. STEP_2_COMPLETE_SMS_DELIVERED: " +
                        TractorUpdateActivity.isStep2Delivered(activity));
                TractorUpdateActivity.setIPending(activity, false);
                // Reset on every successful send so that the delivery receiver's later true value
                // reflects this message.
                TractorUpdateActivity.invokeSetIResponseReceived(activity, false);
                // The progress text changes only with the notifications flag on and a dialog
                // present and showing.
                if (AppConstants.notificationsEnabled)
                    if (TractorUpdateActivity.getProgressDialog(activity) != null && TractorUpdateActivity.getProgressDialog(activity).isShowing()) {
                        // Once step 2 has been delivered, this step 1 text is skipped so that the
                        // later message is not replaced.
                        if (!TractorUpdateActivity.isStep2Delivered(activity))
                            TractorUpdateActivity.getProgressDialog(activity).setMessage(TractorUpdateActivity.getContext(activity).getString(R.string.tractor_update) +
                                    " - " + TractorUpdateActivity.getContext(activity).getString(R.string.sms_step1_complete));
                    }

                // The async-started flag makes sure only one AsyncCheckTractorUpdate runs, even if several sent
                // broadcasts arrive, as with multipart messages.
                if (!TractorUpdateActivity.isAsyncStarted(activity)) {
                    activity.new AsyncCheckTractorUpdate().execute();
                    AppLog.logInfo(TractorUpdateActivity.getTag(), "in smsI11SentReceiver. FLAG_ASYNC_STARTED made true after AsyncExecute");
                    // The flag is set only after execute has been called, and nothing in this
                    // receiver clears it, so later successful sends skip the check.
                    TractorUpdateActivity.setAsyncStarted(activity, true);
                }

                break;

            // Every failure case follows the same order: the not-sent handler first, then the
            // label naming the cause; generic failure and null PDU share the not-sent label.
            case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
                TractorUpdateActivity.invokeHandleMsgNotSent(activity);
                TractorUpdateActivity.getMsgBelowText(activity).setText(
                        TractorUpdateActivity.getContext(activity).getString(R.string.data_not_sent_label));
                break;

            case SmsManager.RESULT_ERROR_RADIO_OFF:
                TractorUpdateActivity.invokeHandleMsgNotSent(activity);
                TractorUpdateActivity.getMsgBelowText(activity).setText(
                        TractorUpdateActivity.getContext(activity).getString(R.string.airplane_mode_label));
                break;

            case SmsManager.RESULT_ERROR_NO_SERVICE:
                TractorUpdateActivity.invokeHandleMsgNotSent(activity);
                TractorUpdateActivity.getMsgBelowText(activity).setText(
                        TractorUpdateActivity.getContext(activity).getString(R.string.no_service_label));
                break;

            case SmsManager.RESULT_ERROR_NULL_PDU:
                TractorUpdateActivity.invokeHandleMsgNotSent(activity);
                TractorUpdateActivity.getMsgBelowText(activity).setText(
                        TractorUpdateActivity.getContext(activity).getString(R.string.data_not_sent_label));
                break;
        }
    }
}
