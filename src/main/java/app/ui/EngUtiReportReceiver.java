/*
 * Listens for the "jd.engine_uti_report_added_action" broadcast, matched ignoring case. On a
 * match, it reloads the fragment's engine utilization data, closes its progress dialog, cancels
 * any countdown timer, re-enables the navigation buttons and clears the switch-off error text. Any
 * other action is only logged as a warning.
 */
package app.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.util.AppLog;

public class EngUtiReportReceiver extends BroadcastReceiver {

    public final EngineUCumuFragment fragment;

    public EngUtiReportReceiver(EngineUCumuFragment fragment) {
        super();
        this.fragment = fragment;
    }

    // handle the case where the engine utilization report has been added
    @Override
    public void onReceive(Context context, Intent intent) {
        // Exceptions are printed and swallowed, so a failing step skips the steps after it without
        // crashing the receiver.
        try {
            if ("jd.engine_uti_report_added_action".equalsIgnoreCase(intent.getAction())) {
                AppLog.logInfoWithTrace(EngineUCumuFragment.getTag(fragment), " in onReceive() in mEngUtiReportAddReceiverCumu. intent: " + intent);

                fragment.loadEngineUData();

                EngineUCumuFragment.cancelProgressDialog(fragment);
                // The timer may be absent, so cancel is called only when one exists.
                if (EngineUCumuFragment.getCountDownTimer(fragment) != null) {
                    EngineUCumuFragment.getCountDownTimer(fragment).cancel();
                }
                EngineUCumuFragment.enableNavButtons(fragment);
                EngineUCumuFragment.getSwitchOffErrorTextView(fragment).setText("");

            } else {
                AppLog.logWarning(EngineUCumuFragment.getTag(fragment), " in onReceive in mEngUtiReportAddReceiverCumu. not matching action:" + intent.getAction());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
