/*
 * Receives the send result for the I11 SMS in the tractor-add flow. On success it resets the sent
 * and delivered flags and, if allowed, updates the progress message. It then starts the
 * machine-add check task once. For each of the four listed SMS errors, it shows a status text,
 * enables the save button again and cancels the progress dialog. The sent flag set here to false
 * is later set to true only by the success broadcast receiver.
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
import com.wellatec.jdlinkmobile.activity.TractorAddActivity;

public class I11SentReceiver extends BroadcastReceiver
{
    public final TractorAddActivity activity;

    public I11SentReceiver(TractorAddActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent arg1)
    {
        // The result code is the one the SMS system set on the sent broadcast.
        switch(getResultCode())
        {
            case Activity.RESULT_OK:
                AppLog.logInfoWithTrace(TractorAddActivity.getTag(),
                        "in smsI11SentReceiver. I11 SMS sent for tractor add");
                // Both flags are cleared here, so only a later delivery report and success
                // broadcast can set them again.
                TractorAddActivity.setI11SmsSent(activity, false);
                TractorAddActivity.setI11SmsDelivered(activity, false);
                if(AppConstants.notificationsEnabled)
                {
                    // The step-one message is skipped once a response has arrived, so an earlier
                    // step-two text is not overwritten.
                    if((TractorAddActivity.getProgressDialog(activity) != null) && TractorAddActivity.getProgressDialog(activity).isShowing() && !TractorAddActivity.isI11ResponseReceived(activity))
                    {
                        TractorAddActivity.getProgressDialog(activity).setMessage(
                                TractorAddActivity.getActivityContext(activity).getString(R.string.tractor_add) + " - "
                                        + TractorAddActivity.getActivityContext(activity).getString(R.string.sms_step1_complete));
                    }
                }
                // The async flag stops AsyncCheckMachineAdd from starting twice if the send result
                // arrives more than once.
                if(!TractorAddActivity.isAsyncStarted(activity))
                {
                    // The inner class needs the outer activity instance, hence the qualified new.
                    // The async flag is set only after execute returns.
                    activity.new AsyncCheckMachineAdd().execute();
                    AppLog.logInfoWithTrace(TractorAddActivity.getTag(),
                            "in smsSentReceiverI11. FLAG_ASYNC_STARTED_TA made true after AsyncExecute");
                    TractorAddActivity.setAsyncStarted(activity, true);
                }
                break;
            // For a generic failure, the text is also stored as the pending text before it is
            // shown.
            case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
                TractorAddActivity.setPendingText(activity,
                        TractorAddActivity.getActivityContext(activity).getString(R.string.data_not_sent_label));
                TractorAddActivity.getStatusText(activity).setText(TractorAddActivity.getPendingText(activity));
                // Enabling save again and cancelling the dialog let the user retry after any of
                // these errors.
                TractorAddActivity.getSaveButton(activity).setEnabled(true);
                TractorAddActivity.invokeCancelProgressDialog(activity);
                break;
            case SmsManager.RESULT_ERROR_NO_SERVICE:
                TractorAddActivity.getStatusText(activity).setText(
                        TractorAddActivity.getActivityContext(activity).getString(R.string.no_service_label));
                TractorAddActivity.getSaveButton(activity).setEnabled(true);
                TractorAddActivity.invokeCancelProgressDialog(activity);
                break;
            case SmsManager.RESULT_ERROR_NULL_PDU:
                TractorAddActivity.getStatusText(activity).setText(
                        TractorAddActivity.getActivityContext(activity).getString(R.string.data_not_sent_label));
                TractorAddActivity.getSaveButton(activity).setEnabled(true);
                TractorAddActivity.invokeCancelProgressDialog(activity);
                break;
            case SmsManager.RESULT_ERROR_RADIO_OFF:
                TractorAddActivity.getStatusText(activity).setText(
                        TractorAddActivity.getActivityContext(activity).getString(R.string.airplane_mode_label));
                TractorAddActivity.getSaveButton(activity).setEnabled(true);
                TractorAddActivity.invokeCancelProgressDialog(activity);
                // Result codes not listed here fall through the switch with no action, not even a
                // log entry.
                break;
        }
    }
}
