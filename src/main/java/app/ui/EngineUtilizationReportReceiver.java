/*
 * Reloads the engine utilization screen's daily and cumulative tabs when a broadcast reports that
 * an engine utilization report was added. The tabs are reached through the activity's
 * pagerAdapter, and a missing adapter or a missing tab is logged as a warning instead of being
 * loaded. Any exception thrown while handling the broadcast is caught and printed.
 */
package app.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.wellatec.jdlinkmobile.activity.EngineUtilizationActivity;

import app.util.AppLog;

public class EngineUtilizationReportReceiver extends BroadcastReceiver {
    public final EngineUtilizationActivity activity;

    public EngineUtilizationReportReceiver(EngineUtilizationActivity activity) {
        this.activity = activity;
    }

    public void onReceive(Context arg0, Intent intent) {
        try {
            // The action is matched ignoring case; any other action only produces a warning.
            if ("jd.engine_uti_report_added_action".equalsIgnoreCase(intent.getAction())) {
                AppLog.logInfo(EngineUtilizationActivity.getTag(this.activity)
                        , " in onReceive() in mEngUtiReportAddReceiver. intent: " + intent);
                // The pager adapter may not exist yet, for example before the tabs are set up, so
                // it is checked before either tab is touched.
                if (this.activity.pagerAdapter != null) {
                    if (this.activity.pagerAdapter.dailyTab != null) {
                        // Each tab is checked on its own, so a null daily tab does not stop the
                        // cumulative tab from loading.
                        this.activity.pagerAdapter.dailyTab.loadEngineReport();
                    } else {
                        AppLog.logWarning(EngineUtilizationActivity.getTag(this.activity)
                                , "in else in onReceive. sEUFragmentPagerAdapter.dailyTab null");
                    }
                    if (this.activity.pagerAdapter.cumulativeTab != null) {
                        this.activity.pagerAdapter.cumulativeTab.loadEngineUData();
                    } else {
                        AppLog.logWarning(EngineUtilizationActivity.getTag(this.activity)
                                , "in else in onReceive. sEUFragmentPagerAdapter.cumulativeTab null");
                    }
                } else {
                    AppLog.logWarning(EngineUtilizationActivity.getTag(this.activity)
                            , "in else in onReceive. sEUFragmentPagerAdapter null");
                }
            } else {
                AppLog.logWarning(EngineUtilizationActivity.getTag(this.activity)
                        , " in onReceive in mEngUtiReportAddReceiver. intent action:" + intent.getAction());
            }
        } catch (Exception e) {
            // The catch covers all exceptions, so a failure in either tab's reload is printed
            // rather than escaping onReceive.
            e.printStackTrace();
        }
    }
}
