/*
 * Reacts to the Q2-received broadcast while a tractor is being added. When the backup settings in
 * ConfigReceiver equal the activity's selected machine, it sets the Q2-sent flag and, if the I11
 * flag is already set, calls the tractor-settings-saved handler. Other actions and other machines
 * are only logged as warnings.
 */
package app.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.wellatec.jdlinkmobile.activity.TractorAddActivity;

import app.alert.model.MachineInfoBase;
import app.core.state.ConfigReceiver;
import app.util.AppLog;

public class TractorAddQ2SuccessReceiver extends BroadcastReceiver {
    public final TractorAddActivity activity;

    public TractorAddQ2SuccessReceiver(TractorAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // The action is matched case-insensitively, and every other action falls through to
            // the warning branch below.
            if ("jd.q2_received_action".equalsIgnoreCase(intent.getAction())) {
                AppLog.logInfo(TractorAddActivity.getTag(), "in onReceive() in mQ2SuccessReceiver. intent: " + intent);

                MachineInfoBase info = ConfigReceiver.backupSettings;

                // Both the backup and the selected machine must be non-null before equals, so a
                // missing side is logged as a mismatch and does not throw.
                if (info != null && TractorAddActivity.getSelectedMachine(activity) != null && TractorAddActivity.getSelectedMachine(activity).equals(info)) {
                    TractorAddActivity.setQ2SmsSent(activity, true);
                    // The save handler runs from here only if the I11 flag was set before this
                    // broadcast arrived; otherwise only the Q2 flag is recorded.
                    if (TractorAddActivity.isI11SmsSent(activity)) {
                        AppLog.logInfo(TractorAddActivity.getTag(), "in onReceive() in mQ2SuccessReceiver. both success");
                        TractorAddActivity.invokeHandleTractorSettingsSaved(activity);
                    }
                } else {
                    AppLog.logWarning(TractorAddActivity.getTag(), "in onReceive in mQ2SuccessReceiver. broadcastForMachine different");
                }
            } else {
                AppLog.logWarning(TractorAddActivity.getTag(), "in onReceive in mQ2SuccessReceiver. intent action:" + intent.getAction());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
