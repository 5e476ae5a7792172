/*
 * Receives the send result of the step-one SMS for the harvest report. On success it shows
 * progress, starts the reply countdown and clears the update-requested flag. If the progress
 * dialog is showing, it sets the dialog to the step-one message. For each of the four listed SMS
 * errors, it stores an error message and asks the fragment to retry the update.
 */
package app.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;

import com.wellatec.jdlinkmobile.R;

public class Step1SentReceiver extends BroadcastReceiver
{
    public final HarvestTodayFragment controller;

    public Step1SentReceiver(HarvestTodayFragment controller)
    {
        this.controller = controller;
    }

    @Override
    public void onReceive(Context context, Intent arg1)
    {
        // The code is the result set on the sent broadcast by the SMS system.
        switch(getResultCode())
        {
            case Activity.RESULT_OK:
                HarvestTodayFragment.showProgressFor(controller);
                // The countdown starts only once the send succeeds, so the wait for a reply is
                // timed from here.
                HarvestTodayFragment.startCountdownFor(controller, 120000L);
                // Clearing this flag makes a timed-out countdown show the "switched off or out of
                // coverage" message instead of the "delivered but no reply" one.
                HarvestTodayFragment.setUpdateRequestedFor(controller, false);

                if((HarvestTodayFragment.getProgressDialogOf(controller) != null) && HarvestTodayFragment.getProgressDialogOf(controller).isShowing())
                {
                    HarvestTodayFragment.getProgressDialogOf(controller).setMessage(
                            HarvestTodayFragment.getContextOf(controller).getString(R.string.harvest_report) + " - "
                                    + HarvestTodayFragment.getContextOf(controller).getString(R.string.sms_step1_complete));
                }
                break;

            // Each error case stores its message before retrying; generic failure and null PDU
            // share the same text.
            case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
                HarvestTodayFragment.setErrorMsgFor(controller, HarvestTodayFragment.getContextOf(controller).getString(R.string.data_not_sent_label));
                HarvestTodayFragment.retryUpdateFor(controller);
                break;

            case SmsManager.RESULT_ERROR_NO_SERVICE:
                HarvestTodayFragment.setErrorMsgFor(controller, HarvestTodayFragment.getContextOf(controller).getString(R.string.no_service_label));
                HarvestTodayFragment.retryUpdateFor(controller);
                break;

            case SmsManager.RESULT_ERROR_NULL_PDU:
                HarvestTodayFragment.setErrorMsgFor(controller, HarvestTodayFragment.getContextOf(controller).getString(R.string.data_not_sent_label));
                HarvestTodayFragment.retryUpdateFor(controller);
                break;

            case SmsManager.RESULT_ERROR_RADIO_OFF:
                HarvestTodayFragment.setErrorMsgFor(controller, HarvestTodayFragment.getContextOf(controller).getString(R.string.airplane_mode_label));
                HarvestTodayFragment.retryUpdateFor(controller);
                // Other result codes are ignored, with no message and no retry.
                break;
        }
    }
}
