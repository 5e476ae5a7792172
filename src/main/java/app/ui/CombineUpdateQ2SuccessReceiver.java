package app.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.wellatec.jdlinkmobile.activity.CombineUpdateActivity;

import app.alert.model.MachineInfoBase;
import app.core.state.ConfigReceiver;
import app.util.AppLog;

public class CombineUpdateQ2SuccessReceiver extends BroadcastReceiver {
    public final CombineUpdateActivity activity;

    public CombineUpdateQ2SuccessReceiver(CombineUpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // The action is compared case-insensitively, and every other action falls through to
            // the warning branch below.
            if ("jd.q2_received_action".equalsIgnoreCase(intent.getAction())) {
                AppLog.logInfo(CombineUpdateActivity.getTag(), "in onReceive() in mQ2SuccessReceiver. intent: " + intent);

                MachineInfoBase info = ConfigReceiver.backupSettings;

                // A null backup counts as a mismatch; a null selected combine would throw on
                // equals and end in the catch below.
                if (info != null && CombineUpdateActivity.getSelectedCombine(activity).equals(info)) {
                    CombineUpdateActivity.setQSettingPending(activity, true);
                    if (CombineUpdateActivity.isIPending(activity)) {
                        AppLog.logInfo(CombineUpdateActivity.getTag(), "in onReceive() in mI11SuccessReceiver. both success");
                        CombineUpdateActivity.callHandleSettingsSaved(activity);
                    }
                } else {
                    AppLog.logWarning(CombineUpdateActivity.getTag(), "in onReceive in mQ2SuccessReceiver. broadcastForMachine different");
                }
            } else {
                AppLog.logWarning(CombineUpdateActivity.getTag(), "in onReceive in mQ2SuccessReceiver. intent action:" + intent.getAction());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
