/*
 * Handles the send result of the engine-use refresh SMS. On success it shows the progress dialog,
 * clears the sending-pending flag and starts the countdown. On generic failure, null PDU, radio
 * off or no service it closes the dialog, writes the matching error text and re-enables the update
 * button. Other result codes change nothing.
 */
package app.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;

import com.wellatec.jdlinkmobile.R;

/**
 * Broadcast receiver for when the SMS is sent for EU data refresh.
 * Shows the progress dialog on success, error text on failures.
 */
public class EuUpdateSmsSentReceiver extends BroadcastReceiver {
    private final EngineUCumuFragment controller;

    public EuUpdateSmsSentReceiver(EngineUCumuFragment controller) {
        this.controller = controller;
    }

    @Override
    public void onReceive(Context context, Intent arg1) {
        switch (getResultCode()) {
            case Activity.RESULT_OK:
                EngineUCumuFragment.showProgressDialog(controller);

                // Resetting the flag here means the timeout shows the no-reply text only if a
                // delivery report arrives after this send.
                EngineUCumuFragment.setSendingPending(controller, false);
                // 120000 ms is a two-minute wait for a response.
                EngineUCumuFragment.startCountDown(controller, 120000L);
                break;
            case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
            case SmsManager.RESULT_ERROR_NULL_PDU:
                EngineUCumuFragment.cancelProgressDialog(controller);
                EngineUCumuFragment.getSwitchOffErrorTextView(controller).setText(
                        EngineUCumuFragment.getContext(controller).getString(R.string.data_not_sent_label));
                // Re-enabling the button lets the user send again after a failure. The success
                // path leaves the button as it is.
                controller.updateButton.setEnabled(true);
                break;
            case SmsManager.RESULT_ERROR_RADIO_OFF:
                EngineUCumuFragment.cancelProgressDialog(controller);
                EngineUCumuFragment.getSwitchOffErrorTextView(controller).setText(
                        EngineUCumuFragment.getContext(controller).getString(R.string.airplane_mode_label));
                controller.updateButton.setEnabled(true);
                break;
            case SmsManager.RESULT_ERROR_NO_SERVICE:
                EngineUCumuFragment.cancelProgressDialog(controller);
                EngineUCumuFragment.getSwitchOffErrorTextView(controller).setText(
                        EngineUCumuFragment.getContext(controller).getString(R.string.no_service_label));
                controller.updateButton.setEnabled(true);
                break;
        }
    }
}
