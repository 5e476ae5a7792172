/*
 * Handles the sent report for the monitor request SMS by its result code. A successful send clears
 * the message text, resets the B1 delivery flag, moves the progress dialog to step one when
 * notifications are on and it is showing, and starts a MonitorUpdateTask. Each of the four error
 * codes handled shows a matching label, cancels the progress dialog, re-enables the update button
 * and sets the shared ConfigReceiver.networkEnabled flag to true.
 */
package app.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;

import app.core.state.ConfigReceiver;
import app.util.AppConstants;
import app.util.AppLog;

import com.wellatec.jdlinkmobile.R;
import com.wellatec.jdlinkmobile.activity.MonitorActivity;

public class MonitorSmsSentReceiver extends BroadcastReceiver
{

    public final MonitorActivity activity;

    public MonitorSmsSentReceiver(MonitorActivity monitorActivity)
    {
        activity = monitorActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        switch (getResultCode())
        {
            case Activity.RESULT_OK:
                MonitorActivity.getMessageText(activity).setText("");
                // Set to false here so that the delivered receiver, which sets it to true, marks
                // delivery of this particular send.
                MonitorActivity.setFlagB1Received(activity, false);
                if(AppConstants.notificationsEnabled && MonitorActivity.getProgressDialog(activity) !=null && MonitorActivity.getProgressDialog(activity).isShowing())
                {
                    MonitorActivity.getProgressDialog(activity).setMessage(MonitorActivity.getContext(activity).getString(R.string.monitor_update)+" - "+MonitorActivity.getContext(activity).getString(R.string.sms_step1_complete));
                }

                // The task is an inner class of the activity, so it is created through the
                // activity instance.
                activity.new MonitorUpdateTask().execute();

                AppLog.logInfoWithTrace(MonitorActivity.getTag(), "in mSmsSentReceiver called RESULT OK");
                break;
            // Generic failure and null PDU both show the data-not-sent label; no service and radio
            // off each get their own label.
            case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
                MonitorActivity.getMessageText(activity).setText(MonitorActivity.getContext(activity)
                        .getString(R.string.data_not_sent_label));
                AppLog.logInfoWithTrace(MonitorActivity.getTag(), "in mSmsSentReceiver called handleSMSNotSent");
                MonitorActivity.callCancelProgressDialog(activity);
                // The button and shared flag are restored on every handled failure, the same flag
                // MonitorDelayRunnable sets after its wait.
                MonitorActivity.getUpdateButton(activity).setEnabled(true);

                ConfigReceiver.networkEnabled = true;
                break;

            case SmsManager.RESULT_ERROR_NO_SERVICE:
                MonitorActivity.getMessageText(activity).setText(MonitorActivity.getContext(activity)
                        .getString(R.string.no_service_label));
                AppLog.logInfoWithTrace(MonitorActivity.getTag(), "in mSmsSentReceiver called handleSMSNotSent");
                MonitorActivity.callCancelProgressDialog(activity);
                MonitorActivity.getUpdateButton(activity).setEnabled(true);

                ConfigReceiver.networkEnabled = true;
                break;

            case SmsManager.RESULT_ERROR_NULL_PDU:
                MonitorActivity.getMessageText(activity).setText(MonitorActivity.getContext(activity)
                        .getString(R.string.data_not_sent_label));
                AppLog.logInfoWithTrace(MonitorActivity.getTag(), "in mSmsSentReceiver called handleSMSNotSent");
                MonitorActivity.callCancelProgressDialog(activity);
                MonitorActivity.getUpdateButton(activity).setEnabled(true);

                ConfigReceiver.networkEnabled = true;
                break;

            case SmsManager.RESULT_ERROR_RADIO_OFF:
                MonitorActivity.getMessageText(activity).setText(MonitorActivity.getContext(activity)
                        .getString(R.string.airplane_mode_label));
                AppLog.logInfoWithTrace(MonitorActivity.getTag(), "in mSmsSentReceiver called handleSMSNotSent");
                MonitorActivity.callCancelProgressDialog(activity);
                MonitorActivity.getUpdateButton(activity).setEnabled(true);

                ConfigReceiver.networkEnabled = true;
                break;
            // Unlisted codes leave the text, dialog, button and flag as they are.
            default:
                break;
        }
    }
}
