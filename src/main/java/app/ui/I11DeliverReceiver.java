/*
 * Receives the delivery report for the I11 SMS sent while adding a tractor. On success it marks
 * the SMS as delivered and shows a single "delivered" toast. If notifications are enabled and the
 * progress dialog is showing, it also updates that dialog to the step-two message. Cancelled or
 * other result codes are only logged.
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
import com.wellatec.jdlinkmobile.activity.TractorAddActivity;

public class I11DeliverReceiver extends BroadcastReceiver
{
    public final TractorAddActivity activity;

    public I11DeliverReceiver(TractorAddActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent arg1)
    {
        // The result code is the one set on the delivery broadcast, not a value carried in the
        // intent.
        switch(getResultCode())
        {
            case Activity.RESULT_OK:
                AppLog.logInfoWithTrace(TractorAddActivity.getTag(), "in smsI11DeliverReceiver. I11 SMS delivered for tractor add");

                TractorAddActivity.setI11SmsDelivered(activity, true);
                // The response flag is shared with the Q2 delivery receiver, which also sets it.
                // Whichever delivery arrives first shows the toast, and the other skips it.
                if(!TractorAddActivity.isI11ResponseReceived(activity))
                {
                    Toast.makeText(TractorAddActivity.getActivityContext(activity),
                            TractorAddActivity.getActivityContext(activity).getString(R.string.sms_delivered), Toast.LENGTH_SHORT).show();
                    TractorAddActivity.setI11ResponseReceived(activity, true);
                }

                // Both the notifications setting and a non-null, visible dialog are required
                // before the message changes.
                if(AppConstants.notificationsEnabled)
                {
                    if((TractorAddActivity.getProgressDialog(activity) != null) && TractorAddActivity.getProgressDialog(activity).isShowing())
                    {
                        TractorAddActivity.getProgressDialog(activity).setMessage(
                                TractorAddActivity.getActivityContext(activity).getString(R.string.tractor_add) + " - "
                                        + TractorAddActivity.getActivityContext(activity).getString(R.string.sms_step2_complete));
                    }
                }
                break;
            case Activity.RESULT_CANCELED:
                AppLog.logInfoWithTrace(TractorAddActivity.getTag(), "SMS not delivered");
                break;
            default:
                AppLog.logInfoWithTrace(TractorAddActivity.getTag(), "something went wrong");
                break;
        }
    }
}
