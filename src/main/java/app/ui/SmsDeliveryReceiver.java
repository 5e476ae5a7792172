package app.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import app.util.AppConstants;
import app.util.AppLog;

import com.wellatec.jdlinkmobile.R;

/**
 * Broadcast receiver class used to monitor the results of sending a machine trace status sms
 */
public class SmsDeliveryReceiver extends BroadcastReceiver {

    /**
     * This is the fragment whose toast, delivered flag and progress dialog this receiver updates.
     */
    public final TraceFragment owner;

    public SmsDeliveryReceiver(TraceFragment owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The result code is the one the SMS framework set for the delivery intent, not a value
        // carried in the extras.
        switch (getResultCode()) {
            case Activity.RESULT_OK:
                // Now we know the SMS has reached the tractor successfully
                Toast.makeText(TraceFragment.getContext(owner), TraceFragment.getContext(owner).getString(R.string.sms_delivered), Toast.LENGTH_SHORT).show();
                AppLog.logInfo(TraceFragment.getLogTag(), "SMS delivered for tractor trace");
                // This flag is only set on success. Cancelled or other results leave it unchanged.
                TraceFragment.setSmsDelivered(owner, true);

                if (AppConstants.notificationsEnabled) {
                    // The progress dialog is static and may be absent or hidden. In that case the
                    // message is not updated, but the toast still shows.
                    if ((TraceFragment.getProgressDialog() != null) && TraceFragment.getProgressDialog().isShowing()) {
                        AppLog.logInfo(TraceFragment.getLogTag(), "in mMachineSmsDeliverReceiver. case RESULT_OK. in if showing step2 toast");
                        // The dialog is already up, so just update text to reflect this step is now done
                        TraceFragment.getProgressDialog().setMessage(TraceFragment.getContext(owner).getString(R.string.trace_update) + " - " + TraceFragment.getContext(owner).getString(R.string.sms_step2_complete));
                    }
                }
                break;
            case Activity.RESULT_CANCELED:
                AppLog.logInfo(TraceFragment.getLogTag(), "SMS not delivered");
                break;
            default:
                AppLog.logInfo(TraceFragment.getLogTag(), "something went wrong");
                break;
        }
    }
}
