/*
 * Handles the "jd.q2_received_action" broadcast, matched ignoring case, while a combine is being
 * added. The broadcast counts only when the machine held in ConfigReceiver.backupSettings equals
 * the activity's current combine. In that case the Q2 flag is set to true, and if the I11 flag is
 * already true, the settings-saved handler runs. Any other action or machine is only logged.
 */
package app.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.alert.model.MachineInfoBase;
import app.core.state.ConfigReceiver;
import app.util.AppLog;

import com.wellatec.jdlinkmobile.activity.CombineAddActivity;

public class Q2SuccessReceiver extends BroadcastReceiver {

    public final CombineAddActivity activity;

    public Q2SuccessReceiver(CombineAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Exceptions are printed and swallowed, so a bad broadcast never crashes the receiver.
        try {
            if ("jd.q2_received_action".equalsIgnoreCase(intent.getAction())) {
                AppLog.logInfo(CombineAddActivity.getLogTag(), "in onReceive() in mQ2SuccessReceiver. intent: " + intent);

                // check if it is for the machine that is added
                MachineInfoBase broadcastForMachine = ConfigReceiver.backupSettings;
                AppLog.logInfo(CombineAddActivity.getLogTag(), "in onReceive() in mQ2SuccessReceiver. broadcastForMachine: " + broadcastForMachine);

                // Both values are null-checked before equals decides the match. A broadcast for
                // another machine leaves the Q2 flag unchanged.
                if (broadcastForMachine != null && CombineAddActivity.getCurrentCombine(activity) != null
                        && CombineAddActivity.getCurrentCombine(activity).equals(broadcastForMachine)) {
                    // The flag is recorded before checking I11. If I11 is not yet set, this
                    // broadcast only records itself and the save is not triggered here.
                    CombineAddActivity.setQ2Pending(activity, true);

                    // both q2 and i11 are successful then
                    if (CombineAddActivity.getI11Pending(activity)) {
                        AppLog.logInfo(CombineAddActivity.getLogTag(), "in onReceive() in mQ2SuccessReceiver. both success");
                        CombineAddActivity.invokeSettingsSaved(activity);
                    }
                } else {
                    AppLog.logWarning(CombineAddActivity.getLogTag(), "in onReceive in mQ2SuccessReceiver. broadcastForMachine different");
                }
            } else {
                AppLog.logWarning(CombineAddActivity.getLogTag(), "in onReceive in mQ2SuccessReceiver. intent action:" + intent.getAction());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
