package app.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.alert.model.MachineInfoBase;
import app.core.state.ConfigReceiver;
import app.util.AppLog;

import com.wellatec.jdlinkmobile.activity.CombineUpdateActivity;

public class CombineUpdateSuccessReceiver extends BroadcastReceiver {
    public final CombineUpdateActivity activity;

    public CombineUpdateSuccessReceiver(CombineUpdateActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // The literal is the receiver of equalsIgnoreCase, so a null action fails the test and
            // does not throw.
            if ("jd.1ii_received_action".equalsIgnoreCase(intent.getAction())) {
                AppLog.logInfo(CombineUpdateActivity.getTag(), "in onReceive() in mI11SuccessReceiver. intent: " + intent);
                MachineInfoBase machineInfoBase = ConfigReceiver.lastSettings;
                // The null check guards the equals call, so a broadcast for another machine, or
                // one that arrives before any settings are stored, is only logged.
                if(machineInfoBase != null && CombineUpdateActivity.getSelectedCombine(activity).equals(machineInfoBase)) {
                    CombineUpdateActivity.setIPending(activity, true);
                    if(CombineUpdateActivity.isQSettingPending(activity)) {
                        AppLog.logInfo(CombineUpdateActivity.getTag(), "in onReceive() in mI11SuccessReceiver. both success");
                        CombineUpdateActivity.callHandleSettingsSaved(activity);
                    }
                } else {
                    AppLog.logWarning(CombineUpdateActivity.getTag(), "in onReceive in mQ2SuccessReceiver. broadcastForMachine different");
                }
            } else {
                AppLog.logWarning(CombineUpdateActivity.getTag(), "in onReceive in mI11SuccessReceiver. intent action:" + intent.getAction());
            }
        } catch (Exception e) {
            // Any exception, such as one from a null selected combine, is printed and kept from
            // leaving onReceive.
            e.printStackTrace();
        }
    }
}
