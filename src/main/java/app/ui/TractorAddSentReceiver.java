/*
 * Handles the sent report for the Q2 SMS of a tractor add. On success it clears the Q2 sent and
 * delivered flags, advances a showing progress dialog to step 1 unless the I11 response is already
 * in, and starts the AsyncCheckMachineAdd check once. Each listed failure code writes a cause
 * label to the status text, re-enables the save button and cancels the progress dialog so the user
 * can try again. The Q2 success receiver later sets the sent flag back to true when the matching
 * settings arrive.
 */
package app.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;

import com.wellatec.jdlinkmobile.R;
import com.wellatec.jdlinkmobile.activity.TractorAddActivity;

import app.util.AppLog;

public class TractorAddSentReceiver extends BroadcastReceiver {
    public final TractorAddActivity activity;

    public TractorAddSentReceiver(TractorAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // getResultCode holds the outcome the SMS system set for this broadcast; codes not listed
        // below match no case and nothing happens.
        switch (getResultCode()) {
            case Activity.RESULT_OK:
                AppLog.logInfoWithTrace(TractorAddActivity.getTag(), "in smsQ2SentReceiver. Q2 SMS sent for tractor add");

                // Both flags are cleared on a successful send; TractorAddQ2SuccessReceiver sets
                // the sent flag to true once the matching response arrives.
                TractorAddActivity.setQ2SmsSent(activity, false);
                TractorAddActivity.setQ2SmsDelivered(activity, false);

                // The progress text changes only while the dialog exists and is showing, and is
                // left alone once the I11 response has been received.
                if (TractorAddActivity.getProgressDialog(activity) != null && TractorAddActivity.getProgressDialog(activity).isShowing()) {
                    if (!TractorAddActivity.isI11ResponseReceived(activity))
                        TractorAddActivity.getProgressDialog(activity).setMessage(TractorAddActivity.getActivityContext(activity).getString(R.string.tractor_add) +
                                " - " + TractorAddActivity.getActivityContext(activity).getString(R.string.sms_step1_complete));
                }

                // The async-started flag ensures only one AsyncCheckMachineAdd runs, even if several sent
                // broadcasts arrive.
                if (!TractorAddActivity.isAsyncStarted(activity)) {
                    activity.new AsyncCheckMachineAdd().execute();
                    AppLog.logInfoWithTrace(TractorAddActivity.getTag(), "in smsQ2SentReceiver. FLAG_ASYNC_STARTED_TA made true after AsyncExecute");
                    // The flag is set only after execute has been called, and nothing in this
                    // receiver clears it, so later successful sends skip the check.
                    TractorAddActivity.setAsyncStarted(activity, true);
                }

                break;

            // Generic failure alone stores the not-sent label as the pending text and shows it
            // from there; the other failure cases set the status text directly.
            case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
                TractorAddActivity.setPendingText(activity, TractorAddActivity.getActivityContext(activity).getString(R.string.data_not_sent_label));
                TractorAddActivity.getStatusText(activity).setText(TractorAddActivity.getPendingText(activity));
                TractorAddActivity.getSaveButton(activity).setEnabled(true);
                TractorAddActivity.invokeCancelProgressDialog(activity);
                break;

            // Radio off, no service and null PDU each show their own label, then re-enable save
            // and cancel progress in the same way as the generic failure.
            case SmsManager.RESULT_ERROR_RADIO_OFF:
                TractorAddActivity.getStatusText(activity).setText(TractorAddActivity.getActivityContext(activity).getString(R.string.airplane_mode_label));
                TractorAddActivity.getSaveButton(activity).setEnabled(true);
                TractorAddActivity.invokeCancelProgressDialog(activity);
                break;

            case SmsManager.RESULT_ERROR_NO_SERVICE:
                TractorAddActivity.getStatusText(activity).setText(TractorAddActivity.getActivityContext(activity).getString(R.string.no_service_label));
                TractorAddActivity.getSaveButton(activity).setEnabled(true);
                TractorAddActivity.invokeCancelProgressDialog(activity);
                break;

            case SmsManager.RESULT_ERROR_NULL_PDU:
                TractorAddActivity.getStatusText(activity).setText(TractorAddActivity.getActivityContext(activity).getString(R.string.data_not_sent_label));
                TractorAddActivity.getSaveButton(activity).setEnabled(true);
                TractorAddActivity.invokeCancelProgressDialog(activity);
                break;
        }
    }
}
