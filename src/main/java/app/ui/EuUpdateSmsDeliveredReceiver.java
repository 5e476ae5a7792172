/*
 * Handles the delivery report of the engine-use refresh SMS. On success it shows a delivery toast,
 * sets the fragment's sending-pending flag and, when notifications are on and the dialog is
 * showing, moves the progress dialog to the second-step message. Cancelled or other results are
 * only logged.
 */
package app.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.wellatec.jdlinkmobile.R;

import app.util.AppConstants;
import app.util.AppLog;

/**
 * Broadcast receiver for when the SMS is delivered for EU data refresh.
 */
public class EuUpdateSmsDeliveredReceiver extends BroadcastReceiver {
    private final EngineUCumuFragment controller;

    public EuUpdateSmsDeliveredReceiver(EngineUCumuFragment controller) {
        this.controller = controller;
    }

    @Override
    public void onReceive(Context context, Intent arg1) {
        switch (getResultCode()) {
            case Activity.RESULT_OK:
                // Unlike the combine add delivered receivers, this toast has no shown-once guard
                // and appears on every successful delivery report.
                Toast toast = Toast.makeText(EngineUCumuFragment.getContext(controller),
                        EngineUCumuFragment.getContext(controller).getString(R.string.sms_delivered), Toast.LENGTH_SHORT);
                toast.show();
                AppLog.logInfoWithTrace(EngineUCumuFragment.getTag(controller),
                        "SMS delivered for EU update");
                // The countdown timer's onFinish reads this flag to choose between its no-reply
                // and switched-off messages. It must therefore be set before the countdown runs
                // out to have any effect.
                EngineUCumuFragment.setSendingPending(controller, true);
                if (AppConstants.notificationsEnabled && EngineUCumuFragment.getProgressDialog(controller) != null
                        && EngineUCumuFragment.getProgressDialog(controller).isShowing())
                    EngineUCumuFragment.getProgressDialog(controller).setMessage(
                            EngineUCumuFragment.getContext(controller).getString(R.string.eu_update)
                                    + " - " + EngineUCumuFragment.getContext(controller)
                                    .getString(R.string.sms_step2_complete));
                break;
            case Activity.RESULT_CANCELED:
                AppLog.logInfoWithTrace(EngineUCumuFragment.getTag(controller), "SMS not delivered");
                break;
            default:
                AppLog.logInfoWithTrace(EngineUCumuFragment.getTag(controller), "something went wrong");
                break;
        }
    }
}
