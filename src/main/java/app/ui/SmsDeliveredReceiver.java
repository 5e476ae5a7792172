/*
 * Receiver for the SMS delivery report that reads the result code set for the broadcast and
 * updates the controller. On success it shows a short toast and marks the controller as updating.
 * When notifications are enabled, it also changes the open progress dialog's message to the
 * second-step text. A cancelled code or any other code is only logged.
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

public class SmsDeliveredReceiver extends BroadcastReceiver {
    public final HarvestReportTotalTab controller;

    public SmsDeliveredReceiver(HarvestReportTotalTab controller) {
        super();
        this.controller = controller;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        switch (getResultCode()) {
            case Activity.RESULT_OK:
                Toast.makeText(HarvestReportTotalTab.getContext(controller), HarvestReportTotalTab.getContext(controller).getString(R.string.sms_delivered), Toast.LENGTH_SHORT).show();
                AppLog.logInfoWithTrace(HarvestReportTotalTab.getLogTag(), "SMS delivered for fleet track");
                // This flag makes a later countdown timeout say the SMS was delivered but no reply
                // came.
                HarvestReportTotalTab.setUpdating(controller, true);
                if (AppConstants.notificationsEnabled) {
                    // The dialog may be missing or already dismissed, so its message changes only
                    // while it is showing.
                    if (HarvestReportTotalTab.getProgressDialog(controller) != null && HarvestReportTotalTab.getProgressDialog(controller).isShowing()) {
                        HarvestReportTotalTab.getProgressDialog(controller).setMessage(HarvestReportTotalTab.getContext(controller).getString(R.string.harvest_report)
                                        + " - " + HarvestReportTotalTab.getContext(controller).getString(R.string.sms_step2_complete));
                    }
                }
                break;
            case Activity.RESULT_CANCELED:
                AppLog.logInfoWithTrace(HarvestReportTotalTab.getLogTag(), "SMS not delivered");
                break;
            default:
                AppLog.logInfoWithTrace(HarvestReportTotalTab.getLogTag(), "something went wrong");
                break;
        }
    }
}
