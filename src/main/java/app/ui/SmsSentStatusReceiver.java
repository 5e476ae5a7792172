/*
 * Receiver for the SMS sent report that either starts the wait for a reply or shows why the send
 * failed. A success code opens the progress dialog, starts a 120000 ms timer, clears the updating
 * flag and sets the first-step message. Each of the four listed SmsManager errors closes the
 * dialog, shows a matching message and enables the update button again. Any other result code
 * falls through the switch and does nothing.
 */
package app.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;

import com.wellatec.jdlinkmobile.R;

public class SmsSentStatusReceiver extends BroadcastReceiver {
    public final HarvestReportTotalTab controller;

    public SmsSentStatusReceiver(HarvestReportTotalTab controller) {
        super();
        this.controller = controller;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onReceive(Context context, Intent intent) {
        switch (getResultCode()) {
            case Activity.RESULT_OK:
                HarvestReportTotalTab.showProgressDialogFor(controller);
                // 120000 ms allows two minutes for a reply; clearing updating here means a timeout
                // reports no coverage unless the delivery report sets the flag first.
                HarvestReportTotalTab.startTimerFor(controller, 120000L);
                HarvestReportTotalTab.setUpdating(controller, false);
                if (HarvestReportTotalTab.getProgressDialog(controller) != null && HarvestReportTotalTab.getProgressDialog(controller).isShowing()) {
                    HarvestReportTotalTab.getProgressDialog(controller).setMessage(HarvestReportTotalTab.getContext(controller).getString(R.string.harvest_report)
                                    + " - " + HarvestReportTotalTab.getContext(controller).getString(R.string.sms_step1_complete));
                }
                break;
            // Generic failure and null PDU share the data-not-sent message, while no service and
            // radio off each get their own text.
            case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
                HarvestReportTotalTab.cancelProgressDialogFor(controller);
                HarvestReportTotalTab.showErrorMsgFor(controller, HarvestReportTotalTab.getContext(controller).getString(R.string.data_not_sent_label));
                // Only the update button is enabled again, so the user can retry the send.
                HarvestReportTotalTab.getUpdateButton(controller).setEnabled(true);
                break;
            case SmsManager.RESULT_ERROR_NO_SERVICE:
                HarvestReportTotalTab.cancelProgressDialogFor(controller);
                HarvestReportTotalTab.showErrorMsgFor(controller, HarvestReportTotalTab.getContext(controller).getString(R.string.no_service_label));
                HarvestReportTotalTab.getUpdateButton(controller).setEnabled(true);
                break;
            case SmsManager.RESULT_ERROR_NULL_PDU:
                HarvestReportTotalTab.cancelProgressDialogFor(controller);
                HarvestReportTotalTab.showErrorMsgFor(controller, HarvestReportTotalTab.getContext(controller).getString(R.string.data_not_sent_label));
                HarvestReportTotalTab.getUpdateButton(controller).setEnabled(true);
                break;
            case SmsManager.RESULT_ERROR_RADIO_OFF:
                HarvestReportTotalTab.cancelProgressDialogFor(controller);
                HarvestReportTotalTab.showErrorMsgFor(controller, HarvestReportTotalTab.getContext(controller).getString(R.string.airplane_mode_label));
                HarvestReportTotalTab.getUpdateButton(controller).setEnabled(true);
                break;
        }

    }
}
