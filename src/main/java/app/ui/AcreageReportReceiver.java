/*
 * Refreshes the acreage report when a broadcast reports that a report was added, but only if the
 * report is for the machine currently selected on the screen. The machine the broadcast refers to
 * is read from shared static state in ConfigReceiver, not from the intent. Broadcasts for other
 * machines and broadcasts with no machine set are only logged. Any other action is logged as a
 * warning.
 */
package app.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.wellatec.jdlinkmobile.activity.AcreageReportActivity;

import app.alert.model.MachineInfoBase;
import app.core.state.ConfigReceiver;
import app.util.AppLog;

public class AcreageReportReceiver extends BroadcastReceiver {
    public final AcreageReportActivity activity;

    public AcreageReportReceiver(AcreageReportActivity activity) {
        this.activity = activity;
    }

    public void onReceive(Context context, Intent intent) {
        // The action is matched ignoring case, so a differently cased action string is still
        // handled.
        if ("jd.acre_report_added_action".equalsIgnoreCase(intent.getAction())) {
            AppLog.logInfoWithTrace(AcreageReportActivity.getTag(), "in onReceive() in BroadcastReceiver. intent: "
                    + intent);
            // The target machine comes from the static ConfigReceiver.alertSettings. It has to be
            // set before this broadcast arrives, or the null branch below is taken.
            MachineInfoBase broadcastForMachine = ConfigReceiver.alertSettings;
            AppLog.logInfoWithTrace(AcreageReportActivity.getTag(), "in onReceive() in BroadcastReceiver. intent: "
                    + intent);
            if (broadcastForMachine != null) {
                // The selected machine and the broadcast machine are compared with
                // MachineInfoBase.equals; only a match triggers refreshReport.
                if (AcreageReportActivity.getSelectedMachine(this.activity).equals(broadcastForMachine)) {
                    AcreageReportActivity.refreshReport(this.activity);
                    return;
                }
                AppLog.logInfo(AcreageReportActivity.getTag()
                        , "in onReceive() in BroadcastReceiver.alert received for diff machine:" + broadcastForMachine.getMachineName());
                return;
            }
            AppLog.logInfo(AcreageReportActivity.getTag()
                    , "in onReceive() in BroadcastReceiver. broadcastForMachine null");
            return;
        }
        AppLog.logWarning(AcreageReportActivity.getTag()
                , "in onReceive in BroadcastReceiver. intent action:" + intent.getAction());
    }
}
