/*
 * Handles the delivery report for the harvest report SMS sent by a HarvestTodayFragment. A
 * successful delivery shows a toast, marks an update as requested on the fragment and, when a
 * progress dialog is showing, moves its text to the step-two message. Cancelled and other results
 * are only logged.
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

/**
 * Broadcast receiver class for sms delivered
 */
public class SmsDeliveryReceiver2 extends BroadcastReceiver {

    /**
     * Fragment that sent the SMS; its context, dialog and update flag are reached through static
     * accessors.
     */
    public final HarvestTodayFragment smsSender;

    public SmsDeliveryReceiver2(HarvestTodayFragment harvestTodayFragment) {
        this.smsSender = harvestTodayFragment;

    }

    @Override
    public void onReceive(Context context, Intent intent) {

        switch (getResultCode()) {
            case Activity.RESULT_OK:
                Toast.makeText(HarvestTodayFragment.getContextOf(smsSender), HarvestTodayFragment.getContextOf(smsSender).getString(R.string.sms_delivered),
                        Toast.LENGTH_SHORT).show();
                AppLog.logInfo(HarvestTodayFragment.getLogTag(), "SMS delivered for fleet track");

                // This flag is set before the dialog check, so it is set even when no dialog is
                // showing or notifications are off.
                HarvestTodayFragment.setUpdateRequestedFor(smsSender, true);
                if (AppConstants.notificationsEnabled && HarvestTodayFragment.getProgressDialogOf(smsSender) != null && HarvestTodayFragment.getProgressDialogOf(smsSender).isShowing()) {
                    HarvestTodayFragment.getProgressDialogOf(smsSender).setMessage((HarvestTodayFragment.getContextOf(smsSender).getString(R.string.harvest_report)) + " - " + (HarvestTodayFragment.getContextOf(smsSender).getString(R.string.sms_step2_complete)));
                }
                break;
            case Activity.RESULT_CANCELED:
                AppLog.logInfo(HarvestTodayFragment.getLogTag(), "SMS not delivered");
                break;
            default:
                AppLog.logInfo(HarvestTodayFragment.getLogTag(), "something went wrong");
                break;
        }
    }
}
