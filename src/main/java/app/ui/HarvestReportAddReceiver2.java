/*
 * Reloads the harvest today fragment's report each time the harvest-report-added broadcast
 * arrives, matching the action case-insensitively. Any other action is only logged as a warning,
 * and an exception from the reload is printed and swallowed so the receiver never throws.
 */
package app.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.util.AppLog;

public class HarvestReportAddReceiver2 extends BroadcastReceiver {
    public final HarvestTodayFragment fragment;

    public HarvestReportAddReceiver2(HarvestTodayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            if ("jd.harvest_report_added_action".equalsIgnoreCase(intent.getAction())) {
                AppLog.logInfo(HarvestTodayFragment.getLogTag(), " in onReceive() in mHarvestReportAddReceiver. intent: " + intent);

                fragment.loadHarvestReport();
            } else {
                AppLog.logWarning(HarvestTodayFragment.getLogTag(), " in onReceive in mHarvestReportAddReceiver. intent action:" + intent.getAction());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
