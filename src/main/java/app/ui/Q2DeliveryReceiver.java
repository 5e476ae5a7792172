/*
 * Receives the delivery report for the Q2 SMS sent during a tractor add. On success it marks Q2 as
 * delivered and updates a visible progress dialog to the step-two message when notifications are
 * enabled. It also shows a single "delivered" toast. Cancelled and other result codes are only
 * logged.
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

public class Q2DeliveryReceiver extends BroadcastReceiver
{
    public final TractorAddActivity activity;

    public Q2DeliveryReceiver(TractorAddActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // The code comes from the delivery broadcast result, not from the intent's extras.
        switch(getResultCode())
        {
            case Activity.RESULT_OK:
                AppLog.logInfoWithTrace(TractorAddActivity.getTag(), "in smsQ2DeliverReceiver. Q2 SMS delivered for tractor add");
                // This sets only the delivered flag; the Q2 sent flag checked by the success
                // receiver is set elsewhere.
                TractorAddActivity.setQ2SmsDelivered(activity, true);

                if(AppConstants.notificationsEnabled)
                {
                    if((TractorAddActivity.getProgressDialog(activity) != null) && TractorAddActivity.getProgressDialog(activity).isShowing())
                    {
                        TractorAddActivity.getProgressDialog(activity).setMessage(
                                TractorAddActivity.getActivityContext(activity).getString(R.string.tractor_add) + " - "
                                        + TractorAddActivity.getActivityContext(activity).getString(R.string.sms_step2_complete));
                    }
                }
                // The flag is shared with the I11 delivery receiver, so one toast appears for both
                // SMS; the first delivery sets it.
                if(!TractorAddActivity.isI11ResponseReceived(activity))
                {
                    Toast.makeText(TractorAddActivity.getActivityContext(activity),
                            TractorAddActivity.getActivityContext(activity).getString(R.string.sms_delivered), Toast.LENGTH_SHORT).show();
                    TractorAddActivity.setI11ResponseReceived(activity, true);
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
