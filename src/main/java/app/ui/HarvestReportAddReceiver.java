/*
 * Broadcast receiver that reloads the controller's report when the harvest-report-added action
 * arrives and only logs a warning for any other action. The action test ignores case and accepts
 * null, because the literal is the receiver of equalsIgnoreCase. Any exception thrown during the
 * reload is printed and swallowed.
 */
package app.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.util.AppLog;

public class HarvestReportAddReceiver extends BroadcastReceiver {
    public final HarvestReportTotalTab controller;

    public HarvestReportAddReceiver(HarvestReportTotalTab controller) {
        super();
        this.controller = controller;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            if ("jd.harvest_report_added_action".equalsIgnoreCase(intent.getAction())) {
                AppLog.logInfoWithTrace(HarvestReportTotalTab.getLogTag(), " in onReceive() in mHarvestReportAddReceiver. intent: " + intent);
                controller.loadReport();
            } else {
                AppLog.logWarning(HarvestReportTotalTab.getLogTag(), " in onReceive in mHarvestReportmHarvestReportAddReceiverAddReceiver. intent action:" + intent.getAction());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
