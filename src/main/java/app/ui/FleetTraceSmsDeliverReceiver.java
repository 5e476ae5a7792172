/*
 * Handles the delivery report of the fleet trace SMS, using the result code the system attached to
 * the broadcast. A successful report acts only while the fragment's deliver-waiting flag is set:
 * it clears the flag first, so further successful reports are just logged until the flag is set
 * again, then shows a toast, turns on fleet error display and, with notifications enabled and the
 * shared progress dialog visible, switches the dialog to the step-two text. Cancelled and other
 * results are only logged as warnings.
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

/**
 * BroadcastReceiver invoked when SMS for fleet trace is delivered
 */
public class FleetTraceSmsDeliverReceiver extends BroadcastReceiver {

    /**
     * Fragment whose static accessors supply the waiting flag, context and log tag.
     */
    public final TraceFragment fragment;

    /**
     * Constructor for setting Context.
     *
     * @param fragment instance of {@link TraceFragment}
     */
    public FleetTraceSmsDeliverReceiver(TraceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context arg0, Intent arg1) {
        switch (getResultCode()) {
            case Activity.RESULT_OK:
                if (TraceFragment.isDeliverWaiting(fragment)) {
                    AppLog.logInfo(TraceFragment.getLogTag(), "in mFleetTrackSmsDeliverReceiver. in if(FLAG_FLEET_TRACE_SMS_DELIVER_FOR_NONE) - first FleetSMS delivered");
                    TraceFragment.setDeliverWaiting(fragment, false);
                    // SMS has been delivered
                    Toast.makeText(TraceFragment.getContext(fragment),
                            TraceFragment.getContext(fragment).getString(R.string.sms_delivered),
                            Toast.LENGTH_SHORT).show();
                    AppLog.logInfo(TraceFragment.getLogTag(), "in mMachineFleetSmsDeliverReceiver. SMS delivered for tractor fleet trace");

                    TraceFragment.setShowFleetError(fragment, true);

                    // Notify that SMS has been delivered.
                    if (AppConstants.notificationsEnabled && TraceFragment.getProgressDialog() != null && TraceFragment.getProgressDialog().isShowing()) {
                        AppLog.logInfo(TraceFragment.getLogTag(), "in mFleetTrackSmsDeliverReceiver. case RESULT_OK. in if showing step2 toast");
                        TraceFragment.getProgressDialog().setMessage(TraceFragment.getContext(fragment).getString(R.string.fleet_trace_update) + " - " + TraceFragment.getContext(fragment).getString(R.string.sms_step2_complete));
                    }
                } else {
                    AppLog.logInfo(TraceFragment.getLogTag(), "in mFleetTrackSmsDeliverReceiver. No action taken as FLAG_FLEET_TRACE_SMS_DELIVER_FOR_NONE is false");
                }
                break;
            case Activity.RESULT_CANCELED:
                // The waiting flag stays set here, so a later successful report for the fleet
                // trace still triggers the toast.
                AppLog.logWarning(TraceFragment.getLogTag(), "SMS not delivered");
                break;
            default:
                AppLog.logWarning(TraceFragment.getLogTag(), "something went wrong");
                break;
        }
    }
}
