package app.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.wellatec.jdlinkmobile.R;
import com.wellatec.jdlinkmobile.activity.TractorUpdateActivity;

import app.util.AppConstants;
import app.util.AppLog;

public class TractorUpdateDeliverReceiver extends BroadcastReceiver {
    public final TractorUpdateActivity activity;

    public TractorUpdateDeliverReceiver(TractorUpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        switch (getResultCode()) {
            case Activity.RESULT_OK:
                AppLog.logInfo(TractorUpdateActivity.getTag(), "in smsI11DeliverReceiver. I11 SMS delivered for tractor update. STEP_2_COMPLETE_SMS_DELIVERED: " +
                        TractorUpdateActivity.isStep2Delivered(activity));
                // Set to true on delivery; TractorUpdateSentReceiver sets it to false when the
                // message is sent, so it tracks the latest stage reached.
                TractorUpdateActivity.invokeSetIResponseReceived(activity, true);
                // The step-2-delivered flag stops the toast from appearing again if more than one
                // delivery report arrives.
                if (!TractorUpdateActivity.isStep2Delivered(activity)) {
                    Toast.makeText(TractorUpdateActivity.getContext(activity), TractorUpdateActivity.getContext(activity).getString(R.string.sms_delivered),
                            Toast.LENGTH_SHORT).show();
                    TractorUpdateActivity.setStep2Delivered(activity, true);
                }
                // The progress message changes only when the global notifications flag is on and a
                // dialog exists and is showing; otherwise the delivery is recorded without any
                // visible update.
                if (AppConstants.notificationsEnabled)
                    if (TractorUpdateActivity.getProgressDialog(activity) != null && TractorUpdateActivity.getProgressDialog(activity).isShowing())
                        TractorUpdateActivity.getProgressDialog(activity).setMessage(TractorUpdateActivity.getContext(activity).getString(R.string.tractor_update) +
                                " - " + TractorUpdateActivity.getContext(activity).getString(R.string.sms_step2_complete));

                break;

            case Activity.RESULT_CANCELED:
                AppLog.logError(TractorUpdateActivity.getTag(), "SMS not delivered");
                break;

            default:
                AppLog.logError(TractorUpdateActivity.getTag(), "something went wrong");
                break;
        }
    }
}
