/*
 * Handles the delivery report for the tractor update's Q2 SMS. On success it marks the Q2 response
 * as received and shows a delivered toast only while step 2 is not yet marked delivered, then
 * marks it. It also relabels the progress dialog with the step 2 text when notifications are
 * enabled and the dialog is showing. Cancelled and other result codes are only logged.
 */
package app.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import app.util.AppConstants;
import app.util.AppLog;
import com.wellatec.jdlinkmobile.R;
import com.wellatec.jdlinkmobile.activity.TractorUpdateActivity;

/**
 * SMS Delivered Receiver for Tractor Update Activity
 *
 */
public class TractorUpdateSmsDeliveredReceiver extends BroadcastReceiver {
	
	public final TractorUpdateActivity activity;

	public TractorUpdateSmsDeliveredReceiver(TractorUpdateActivity activity) {
		this.activity = activity;
	}
	
	@Override
    public void onReceive(Context context, Intent intent) {
        // The result code is the one set on this broadcast and is compared with the Activity
        // result constants.
        switch (getResultCode()) {
        case Activity.RESULT_OK:
        	AppLog.logInfo(TractorUpdateActivity.getTag(), "in smsQ2DeliverReceiver. Q2 SMS delivered for Tractor Update. STEP_2_COMPLETE_SMS_DELIVERED: "
                    + TractorUpdateActivity.isStep2Delivered(activity));
    			TractorUpdateActivity.setQ2ResponseReceived(activity, true);
    			// Once the step 2 flag is true, later delivery reports still set the response flag
    			// but show no toast.
    			if (!TractorUpdateActivity.isStep2Delivered(activity)) {
    	    		Toast.makeText(TractorUpdateActivity.getContext(activity), TractorUpdateActivity.getContext(activity).getString(R.string.sms_delivered), Toast.LENGTH_SHORT).show();
    	    		TractorUpdateActivity.setStep2Delivered(activity, true);
    			}
                // The null and isShowing checks come before setMessage, so a report that arrives
                // with no dialog, or after it has closed, leaves the dialog alone.
                if (AppConstants.notificationsEnabled && TractorUpdateActivity.getProgressDialog(activity) != null && TractorUpdateActivity.getProgressDialog(activity).isShowing()) {
                		TractorUpdateActivity.getProgressDialog(activity).setMessage(TractorUpdateActivity.getContext(activity).getString(R.string.tractor_update) + " - "
                                + TractorUpdateActivity.getContext(activity).getString(R.string.sms_step2_complete));
                }
                break;
            // A delivery that was not made only logs and changes no flags.
            case Activity.RESULT_CANCELED:
            	AppLog.logInfo(TractorUpdateActivity.getTag(), "SMS not delivered");
                break;
            default:
            	AppLog.logInfo(TractorUpdateActivity.getTag(), "something went wrong");
        }
    }
}
