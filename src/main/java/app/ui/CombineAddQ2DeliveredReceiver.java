/*
 * Handles the delivery report for the Q2 SMS of a combine add, based on the result code. On
 * success it marks Q2 delivered and updates the progress dialog to the second-step message. It
 * then shows the delivery toast only if the activity's timed-out flag is still false, and sets
 * that flag. Cancellation and other codes are only logged.
 */
package app.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.wellatec.jdlinkmobile.R;
import com.wellatec.jdlinkmobile.activity.CombineAddActivity;

import app.util.AppConstants;
import app.util.AppLog;

/**
 * The type Combine add q 2 delivered receiver.
 */
public class CombineAddQ2DeliveredReceiver extends BroadcastReceiver {
    /**
     * The Activity.
     */
    private final CombineAddActivity activity;

    /**
     * Instantiates a new Combine add q 2 delivered receiver.
     * @param activity the activity
     */
    public CombineAddQ2DeliveredReceiver(CombineAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        switch (getResultCode()) {
            case Activity.RESULT_OK:
                AppLog.logInfo(CombineAddActivity.getLogTag(),"in smsDeliverReceiverQ2. Q2 SMS delivered for combine add");
                CombineAddActivity.setQ2Delivered(activity,true);
                // Here the dialog message is updated before the timed-out check, so it changes on
                // every successful delivery report, whether or not the toast appears.
                if(AppConstants.notificationsEnabled&&CombineAddActivity.getProgressDialog(activity)!=null&&CombineAddActivity.getProgressDialog(activity).isShowing())
                    CombineAddActivity.getProgressDialog(activity).setMessage(CombineAddActivity.getActivityContext(activity).getString(R.string.combine_add)+
                            " - "+CombineAddActivity.getActivityContext(activity).getString(R.string.sms_step2_complete));
                // Setting the flag after the toast has two effects on the same activity. A second
                // delivery report from either delivered receiver shows no toast, and the sent
                // receivers stop writing the first-step message.
                if(!CombineAddActivity.getTimedOut(activity)) {
                    Toast toast = Toast.makeText(CombineAddActivity.getActivityContext(activity), CombineAddActivity.getActivityContext(activity).getString(R.string.sms_delivered)
                            , Toast.LENGTH_SHORT);
                    toast.show();
                    CombineAddActivity.setTimedOut(activity,true);
                }
                break;
            // No flag changes on a failed delivery, so Q2 delivered stays false, as the sent
            // receiver left it.
            case Activity.RESULT_CANCELED:
                AppLog.logInfo(CombineAddActivity.getLogTag(),"SMS not delivered");
                break;
            default:
                AppLog.logInfo(CombineAddActivity.getLogTag(),"something went wrong");
                break;
        }
    }
}
