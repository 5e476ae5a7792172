package app.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.wellatec.jdlinkmobile.activity.TractorUpdateActivity;

import app.alert.model.MachineInfoBase;
import app.core.state.ConfigReceiver;
import app.util.AppLog;

public class TractorUpdateI11Receiver extends BroadcastReceiver {
    public final TractorUpdateActivity activity;

    public TractorUpdateI11Receiver(TractorUpdateActivity activity) {
        this.activity = activity;
    }

    public void onReceive(Context context, Intent intent) {
        try {
            if ("jd.1ii_received_action".equalsIgnoreCase(intent.getAction())) {
                AppLog.logInfo(TractorUpdateActivity.getTag(), "in onReceive() in mI11SuccessReceiver. intent: " + intent);
                // The target machine comes from shared static state, not from the intent.
                MachineInfoBase broadcastForMachine = ConfigReceiver.lastSettings;
                // A null machine, or one that is not equal to the awaited machine, stops
                // processing, so a confirmation for another tractor sets no flag.
                if (broadcastForMachine == null || !TractorUpdateActivity.getWaitMachineUpdate(this.activity).equals(broadcastForMachine)) {
                    AppLog.logWarning(TractorUpdateActivity.getTag(), "in onReceive in mI11SuccessReceiver. broadcastForMachine different");
                    return;
                }
                // The flag is recorded before the Q2 check, so whichever confirmation is handled
                // second can find both set.
                TractorUpdateActivity.setIPending(this.activity, true);
                // Settings are treated as saved only when both flags are true.
                if (TractorUpdateActivity.isQ2Pending(this.activity)) {
                    AppLog.logInfo(TractorUpdateActivity.getTag(), "in onReceive() in mI11SuccessReceiver. both success");
                    TractorUpdateActivity.invokeHandleSettingsSaved(this.activity);
                    return;
                }
                return;
            }
            AppLog.logWarning(TractorUpdateActivity.getTag(), "in onReceive in mI11SuccessReceiver. intent action:" + intent.getAction());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
