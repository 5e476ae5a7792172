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
 * The type Combine add q 2 sent receiver.
 */
public class CombineAddQ2SentReceiver extends BroadcastReceiver {
    /**
     * The Activity.
     */
    private final CombineAddActivity activity;

    /**
     * Instantiates a new Combine add q 2 sent receiver.
     * @param activity the activity
     */
    public CombineAddQ2SentReceiver(CombineAddActivity activity) {
        this.activity = activity;
    }

    /**
     * Runs on the sent broadcast for the Q2 message; the result code comes from the SMS layer, and
     * any code not listed here is ignored.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        switch (getResultCode()) {
            case Activity.RESULT_OK:
                AppLog.logInfo(CombineAddActivity.getLogTag(),"in smsSentReceiverQ2. Q2 SMS sent for combine add");
                // Clearing the Q2 pending flag and the Q2 delivered flag marks a fresh round: the
                // success receiver only saves settings once both parts report back.
                CombineAddActivity.setQ2Pending(activity,false);
                CombineAddActivity.setQ2Delivered(activity,false);
                // The message is only updated while the dialog is up and the flow has not timed
                // out, so a late sent callback cannot overwrite a finished screen.
                if(AppConstants.notificationsEnabled&&CombineAddActivity.getProgressDialog(activity)!=null&&CombineAddActivity.getProgressDialog(activity).isShowing()&&!CombineAddActivity.getTimedOut(activity))
                    CombineAddActivity.getProgressDialog(activity).setMessage(CombineAddActivity.getActivityContext(activity).getString(R.string.combine_add)+
                            " - "+CombineAddActivity.getActivityContext(activity).getString(R.string.sms_step1_complete));
                // The flag makes sure that only one CheckCombineAddTask runs, even if both sent
                // receivers report success.
                if(!CombineAddActivity.getAsyncStarted(activity)){
                    activity.new CheckCombineAddTask().execute();
                    AppLog.logInfo(CombineAddActivity.getLogTag(),"in smsSentReceiverQ2. FLAG_ASYNC_STARTED_CA made true after AsyncExecute");
                    // The flag is set after execute, so a second callback arriving before this
                    // line could still start another task.
                    CombineAddActivity.setAsyncStarted(activity,true);
                }
                break;
            // A generic failure and a null PDU give the same "not sent" status.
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
