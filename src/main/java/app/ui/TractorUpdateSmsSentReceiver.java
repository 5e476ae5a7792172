/*
 * Handles the sent status of the tractor update's Q2 SMS. On success it clears the Q2 response and
 * pending flags and updates the progress dialog to step 1 unless step 2 is already delivered. It
 * then starts an AsyncCheckTractorUpdate task, at most once, guarded by the activity's
 * async-started flag. Each known send error has the activity handle the failure and puts a
 * matching label under the message. Other codes do nothing.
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
import com.wellatec.jdlinkmobile.activity.TractorUpdateActivity;

/**
 * SMS Sent by Tractor Update
 * Starts polling once the Q2 SMS is sent, or shows why it was not sent.
 *
 */
public class TractorUpdateSmsSentReceiver extends BroadcastReceiver {
	public final TractorUpdateActivity activity;
	
	public TractorUpdateSmsSentReceiver(TractorUpdateActivity activity) {
		this.activity = activity;
	}

	@Override
    public void onReceive(Context context, Intent intent) {
        switch (getResultCode()) {
        case Activity.RESULT_OK:

            AppLog.logInfo(TractorUpdateActivity.getTag(), "in smsQ2SentReceiver. Q2 SMS sent for Tractor Update. STEP_2_COMPLETE_SMS_DELIVERED: "
                    + TractorUpdateActivity.isStep2Delivered(activity));
            // Sending resets the response flag to false; the delivery receiver sets it back to
            // true when a successful delivery report arrives.
            TractorUpdateActivity.setQ2ResponseReceived(activity, false);
            TractorUpdateActivity.setQ2Pending(activity, false);
		if (AppConstants.notificationsEnabled && TractorUpdateActivity.getProgressDialog(activity) != null && TractorUpdateActivity.getProgressDialog(activity).isShowing()) {
			// If the delivery report already came in, the dialog keeps its step 2 text instead of
			// going back to step 1.
			if (!TractorUpdateActivity.isStep2Delivered(activity)) {
				TractorUpdateActivity.getProgressDialog(activity).setMessage(
						TractorUpdateActivity.getContext(activity).getString(R.string.tractor_update) + " - "
								+ TractorUpdateActivity.getContext(activity).getString(R.string.sms_step1_complete));
			}
		}
            // After the first start the flag is true, so later sent reports do not launch more
            // tasks.
            if (!TractorUpdateActivity.isAsyncStarted(activity)) {
            	// An inner-class instance bound to this activity, built fresh for each start.
            	TractorUpdateActivity.AsyncCheckTractorUpdate mAsyncExecute = activity.new AsyncCheckTractorUpdate();
				mAsyncExecute.execute();
                AppLog.logInfo(TractorUpdateActivity.getTag(), "in smsQ2SentReceiver. FLAG_ASYNC_STARTED made true after AsyncExecute");
                TractorUpdateActivity.setAsyncStarted(activity, true);

            }

            break;
        // Generic failure and null PDU share one branch and the same data not sent label.
        case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
        case SmsManager.RESULT_ERROR_NULL_PDU:
            TractorUpdateActivity.invokeHandleMsgNotSent(activity);
            TractorUpdateActivity.getMsgBelowText(activity).setText(
                        TractorUpdateActivity.getContext(activity).getString(R.string.data_not_sent_label));
                break;
        // With the radio off, the label points the user to airplane mode.
        case SmsManager.RESULT_ERROR_RADIO_OFF:
            TractorUpdateActivity.invokeHandleMsgNotSent(activity);
            TractorUpdateActivity.getMsgBelowText(activity).setText(
                        TractorUpdateActivity.getContext(activity).getString(R.string.airplane_mode_label));
                break;
        // With no service, the shared failure handling runs and the label reports no service.
        case SmsManager.RESULT_ERROR_NO_SERVICE:
            TractorUpdateActivity.invokeHandleMsgNotSent(activity);
            TractorUpdateActivity.getMsgBelowText(activity).setText(
                        TractorUpdateActivity.getContext(activity).getString(R.string.no_service_label));
                break;
            // Any other result code leaves the flags, task and labels unchanged.
            default:
                break;
        }
    }
}
