/*
 * Handles the delivery report for the monitor request SMS by switching on the broadcast's result
 * code. On success it shows a toast and marks the B1 flag on the activity as received. When
 * notifications are on and the progress dialog is showing, it also advances the dialog text to
 * step two. A cancelled or any other result is only logged.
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
import com.wellatec.jdlinkmobile.activity.MonitorActivity;

public class MonitorSmsDeliveredReceiver extends BroadcastReceiver
{
    public final MonitorActivity activity;

    public MonitorSmsDeliveredReceiver(MonitorActivity monitorActivity)
    {
        activity = monitorActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        switch (getResultCode())
        {
            case Activity.RESULT_OK:
                Toast.makeText(MonitorActivity.getContext(activity),
                        MonitorActivity.getContext(activity).getString(R.string.sms_delivered), Toast.LENGTH_SHORT).show();
                AppLog.logInfoWithTrace(MonitorActivity.getTag(), "SMS delivered for combine trace");
                // The sent receiver sets this flag to false on a successful send, so after a send
                // it turns true here once delivery is reported.
                MonitorActivity.setFlagB1Received(activity, true);

                if(AppConstants.notificationsEnabled && MonitorActivity.getProgressDialog(activity) !=null && MonitorActivity.getProgressDialog(activity).isShowing())
                {
                    MonitorActivity.getProgressDialog(activity).setMessage(MonitorActivity.getContext(activity).getString(R.string.monitor_update)+" - "+MonitorActivity.getContext(activity).getString(R.string.sms_step2_complete));

                }


                break;
            case Activity.RESULT_CANCELED:
                AppLog.logInfoWithTrace(MonitorActivity.getTag(), "SMS not delivered");
                break;
            default:
                AppLog.logInfoWithTrace(MonitorActivity.getTag(), "something went wrong");
                break;
        }
    }
}
