/*
 * Handles the SMS-sent result for a TraceFragment's fleet trace request. On success, and only
 * while the fragment is waiting for a sent result, it clears that flag, shows a toast, starts a
 * FleetTraceTask with the shared model list and marks step 1 in the progress dialog. On each
 * failure code it shows an error text and sets ConfigReceiver.transportEnabled back to true. The
 * progress dialog is always hidden for radio-off, but for the other failures only when the
 * fragment's machine list holds exactly one machine. Any other result code is only logged.
 */
package app.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;
import android.widget.Toast;

import com.wellatec.jdlinkmobile.R;

import app.core.state.ConfigReceiver;
import app.util.AppLog;

public class SmsSentReceiver4 extends BroadcastReceiver {

    public final TraceFragment owner;

    public SmsSentReceiver4(TraceFragment activity1) {
        owner = activity1;
    }

    @Override
    public void onReceive(Context context1, Intent intent1) {
        // The result code is the one the SMS framework set when firing the sent PendingIntent.
        switch (getResultCode())
        {
            case Activity.RESULT_OK:
                // A RESULT_OK that arrives while the waiting flag is false is only logged, so a
                // repeated broadcast does nothing.
                if (TraceFragment.isSentWaiting(owner))
                {
                    AppLog.logInfo(TraceFragment.getLogTag(), "in mFleetTrackSmsDeliverReceiver. in if(FLAG_FLEET_TRACE_SMS_SENT_FOR_NONE) - first FleetSMS sent");
                    // The flag is cleared before the task starts, so a second success broadcast
                    // cannot launch a second FleetTraceTask.
                    TraceFragment.setSentWaiting(owner, false);

                    // Toast displayed for SMS delivered.
                    Toast.makeText(TraceFragment.getContext(owner), TraceFragment.getContext(owner).getString(R.string.sms_delivered), Toast.LENGTH_SHORT).show();
                    AppLog.logInfo(TraceFragment.getLogTag(), "in mMachineFleetSmsSentReceiver. SMS delivered for fleet track");
                    TraceFragment.setShowFleetError(owner, false);

                    // Starts the trace task with the model list
                    owner.new FleetTraceTask(ConfigReceiver.modelListsById).execute();

                    // Progress dialog message shows step 1 complete
                    if(TraceFragment.getProgressDialog() != null) {
                        if(TraceFragment.getProgressDialog().isShowing())
                        {
                            AppLog.logInfo(TraceFragment.getLogTag(), "in mMachineFleetSmsSentReceiver. case RESULT_OK. in if showing step1 toast");
                            TraceFragment.getProgressDialog().setMessage(TraceFragment.getContext(owner).getString(R.string.fleet_trace_update) +
                                    " - " + TraceFragment.getContext(owner).getString(R.string.sms_step1_complete));
                        }

                    }

                }
                else
                {
                    // No action is taken
                    AppLog.logInfo(TraceFragment.getLogTag(), "in mMachineFleetSmsSentReceiver. No action taken as FLAG_FLEET_TRACE_SMS_SENT_FOR_NONE is false");
                }
                break;

            case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
                AppLog.logError(TraceFragment.getLogTag(), "in mMachineTraceSmsSentReceiver. case RESULT_ERROR_GENERIC_FAILURE");
                TraceFragment.showErrorFor(owner, TraceFragment.getContext(owner).getString(R.string.data_not_sent_label));

                // Transport is enabled again for any failure case
                ConfigReceiver.transportEnabled = true;

                // if it was the only machine then progress bar should dismiss
                if(owner.machineList.size() == 1) {
                    TraceFragment.hideProgressFor(owner);
                }

                break;

            // Unlike the other failures, radio-off hides the progress dialog whatever the machine
            // count.
            case SmsManager.RESULT_ERROR_RADIO_OFF:
                AppLog.logError(TraceFragment.getLogTag(), "in mMachineTraceSmsSentReceiver. case RESULT_ERROR_RADIO_OFF");
                TraceFragment.showErrorFor(owner, TraceFragment.getContext(owner).getString(R.string.airplane_mode_label));
                ConfigReceiver.transportEnabled = true;


                TraceFragment.hideProgressFor(owner);

                break;

            case SmsManager.RESULT_ERROR_NULL_PDU:
                AppLog.logError(TraceFragment.getLogTag(), "in mMachineTraceSmsSentReceiver. case RESULT_ERROR_NULL_PDU");
                TraceFragment.showErrorFor(owner, TraceFragment.getContext(owner).getString(R.string.data_not_sent_label));
                // Transport is enabled again for any failure case
                ConfigReceiver.transportEnabled = true;

                // if it was the only machine then progress bar should dismiss
                if(owner.machineList.size() == 1) {
                    TraceFragment.hideProgressFor(owner);
                }
                break;

            case SmsManager.RESULT_ERROR_NO_SERVICE:
                AppLog.logError(TraceFragment.getLogTag(), "in mMachineTraceSmsSentReceiver. case RESULT_ERROR_NO_SERVICE");
                TraceFragment.showErrorFor(owner, TraceFragment.getContext(owner).getString(R.string.no_service_label));
                // Transport is enabled again for any failure case
                ConfigReceiver.transportEnabled = true;

                // if it was the only machine then progress bar should dismiss
                if(owner.machineList.size() == 1) {
                    TraceFragment.hideProgressFor(owner);
                }

                break;

            // Any other result code changes no state and leaves transportEnabled and the dialog as
            // they were.
            default:
                AppLog.logError(TraceFragment.getLogTag(), "in smsSentReceiver. case default");
                break;
        }
    }
}
