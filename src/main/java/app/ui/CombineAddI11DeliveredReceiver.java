/*
 * Handles the delivery report for the I11 SMS of a combine add, based on the broadcast result
 * code. On success it records I11 delivery on the activity and shows a delivery toast unless the
 * activity's timed-out flag is already set. It also moves the progress dialog to the second-step
 * message. Cancellation and any other code are only logged. All activity state is read and written
 * through static CombineAddActivity accessors, so these flags are shared with the other combine
 * add receivers built on the same activity.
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
 * The type Combine add i 11 delivered receiver.
 */
public class CombineAddI11DeliveredReceiver extends BroadcastReceiver {
    /**
     * The Activity.
     */
    private final CombineAddActivity activity;

    /**
     * Instantiates a new Combine add i 11 delivered receiver.
     * @param activity the activity
     */
    public CombineAddI11DeliveredReceiver(CombineAddActivity activity) {
        this.activity = activity;
    }

    /**
     * The delivered flag is set before the timed-out check, so delivery is recorded even when the
     * toast is skipped.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        switch (getResultCode()) {
            case Activity.RESULT_OK:
                AppLog.logInfo(CombineAddActivity.getLogTag(),"in smsDeliverReceiverI11. I11 SMS delivered for combine add");
                CombineAddActivity.setI11Delivered(activity,true);
                // The timed-out flag acts as a shown-once guard. After the first delivery toast it
                // is set true, so a later delivery report on the same activity shows no toast,
                // including one from the Q2 delivered receiver.
                if(!CombineAddActivity.getTimedOut(activity)) {
                    Toast toast = Toast.makeText(CombineAddActivity.getActivityContext(activity), CombineAddActivity.getActivityContext(activity).getString(R.string.sms_delivered)
                            , Toast.LENGTH_SHORT);
                    toast.show();
                    CombineAddActivity.setTimedOut(activity,true);
                }
                // The message changes only while notifications are enabled and the dialog exists
                // and is showing. A null or dismissed dialog is left alone.
                if(AppConstants.notificationsEnabled&&CombineAddActivity.getProgressDialog(activity)!=null&&CombineAddActivity.getProgressDialog(activity).isShowing())
                    CombineAddActivity.getProgressDialog(activity).setMessage(CombineAddActivity.getActivityContext(activity).getString(R.string.combine_add)+
                            " - "+CombineAddActivity.getActivityContext(activity).getString(R.string.sms_step2_complete));
                break;
            case Activity.RESULT_CANCELED:
                AppLog.logInfo(CombineAddActivity.getLogTag(),"SMS not delivered");
                break;
            default:
                AppLog.logInfo(CombineAddActivity.getLogTag(),"something went wrong");
                break;
        }
    }
}
