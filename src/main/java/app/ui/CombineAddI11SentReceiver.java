/*
 * Reacts to the sent result of the I11 SMS for a combine add. On success it resets the I11 pending
 * and delivered flags and moves the progress dialog to the first-step message unless the activity
 * has timed out. It then starts the activity's CheckCombineAddTask if neither sent receiver has
 * started it yet. Generic failure and null PDU share one data-not-sent status, while radio off and
 * no service each have their own. Any other result code changes nothing.
 */
package app.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;

import com.wellatec.jdlinkmobile.R;
import com.wellatec.jdlinkmobile.activity.CombineAddActivity;

import app.util.AppConstants;
import app.util.AppLog;

/**
 * The type Combine add i 11 sent receiver.
 */
public class CombineAddI11SentReceiver extends BroadcastReceiver {
    /**
     * The Activity.
     */
    private final CombineAddActivity activity;

    /**
     * Instantiates a new Combine add i 11 sent receiver.
     * @param activity the activity
     */
    public CombineAddI11SentReceiver(CombineAddActivity activity) {
        this.activity = activity;
    }

    /**
     * CombineAddI11SuccessReceiver sets the I11 pending flag true when the matching response
     * arrives, and this receiver sets it false. A success already recorded before this report runs
     * is therefore cleared.
     */
    @Override
    public void onReceive(Context context, Intent intent) {

        switch (getResultCode()) {
            case Activity.RESULT_OK:
                AppLog.logInfo(CombineAddActivity.getLogTag(),"in smsSentReceiverI11. I11 SMS sent for combine add");
                // Clearing the I11 pending flag and the I11 delivered flag starts a fresh round for
                // the pair.
                CombineAddActivity.setI11Pending(activity,false);
                CombineAddActivity.setI11Delivered(activity,false);
                // Unlike the delivered receivers, this update is skipped once the timed-out flag
                // is set. A late sent report therefore cannot put the first-step message back over
                // the second-step one.
                if(AppConstants.notificationsEnabled&&CombineAddActivity.getProgressDialog(activity)!=null&&CombineAddActivity.getProgressDialog(activity).isShowing()&&!CombineAddActivity.getTimedOut(activity))
                    CombineAddActivity.getProgressDialog(activity).setMessage(CombineAddActivity.getActivityContext(activity).getString(R.string.combine_add)+
                            " - "+CombineAddActivity.getActivityContext(activity).getString(R.string.sms_step1_complete));
                // Only one CheckCombineAddTask runs no matter which sent receiver fires first, since
                // both share this flag.
                if(!CombineAddActivity.getAsyncStarted(activity)){
                    activity.new CheckCombineAddTask().execute();
                    AppLog.logInfo(CombineAddActivity.getLogTag(),"in smsSentReceiverI11. FLAG_ASYNC_STARTED_CA made true after AsyncExecute");
                    CombineAddActivity.setAsyncStarted(activity,true);
                }
                break;
            // Both of these codes fall into one branch and show the same data-not-sent status
            // message.
            case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
            case SmsManager.RESULT_ERROR_NULL_PDU:
                CombineAddActivity.invokeSetStatusMessage(activity,CombineAddActivity.getActivityContext(activity).getString(R.string.data_not_sent_label));
                break;
            case SmsManager.RESULT_ERROR_RADIO_OFF:
                CombineAddActivity.invokeSetStatusMessage(activity,CombineAddActivity.getActivityContext(activity).getString(R.string.airplane_mode_label));
                break;
            case SmsManager.RESULT_ERROR_NO_SERVICE:
                CombineAddActivity.invokeSetStatusMessage(activity,CombineAddActivity.getActivityContext(activity).getString(R.string.no_service_label));
                break;
        }
    }
}
