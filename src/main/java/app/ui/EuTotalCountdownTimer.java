/*
 * Countdown that drives the total-report progress dialog while the screen waits for a reply, and
 * settles the screen when the wait ends. Each tick advances the controller's progress value and
 * polls ConfigReceiver; if the state is active, the countdown is cancelled and the report loads at
 * once. If time runs out with no active state, an error text and the last update time are shown
 * and the no-data view is brought to the front. Both ways out close the progress dialog and enable
 * the buttons again.
 */
package app.ui;

import android.os.CountDownTimer;

import app.core.state.ConfigReceiver;
import app.util.AppLog;

import com.wellatec.jdlinkmobile.R;

public class EuTotalCountdownTimer extends CountDownTimer {
    public final HarvestReportTotalTab controller;
    public final long totalMillis;

    /**
     * userTime is the countdown length and interval is the tick period given to CountDownTimer,
     * while totalMillis only scales the progress step added on each tick.
     */
    public EuTotalCountdownTimer(HarvestReportTotalTab controller, long userTime, long interval, long totalMillis) {
        super(userTime, interval);
        this.controller = controller;
        this.totalMillis = totalMillis;
    }

    @Override
    public void onFinish() {
        // The flag is cleared first, so it is false on both branches below.
        HarvestReportTotalTab.setTimerActive(controller, false);
        if (!ConfigReceiver.getInstance().isActive()) {
            AppLog.logInfoWithTrace(HarvestReportTotalTab.getLogTag(), "in if in onFinish in startEUCDTimerTotal");
            // The updating flag picks the message: when set, the text says the SMS was delivered
            // but no reply came; when clear, it says the combine was switched off or out of
            // coverage.
            if (HarvestReportTotalTab.isUpdating(controller)) {
                HarvestReportTotalTab.getErrorView(controller).setText(HarvestReportTotalTab.getContext(controller).getString(R.string.sms_deliver_but_no_reply));
            } else {
                HarvestReportTotalTab.getErrorView(controller).setText(HarvestReportTotalTab.getContext(controller).getString(R.string.combine_switched_of_or_out_of_coverage_msg));
            }
            HarvestReportTotalTab.getLastUpdateView(controller).setText(HarvestReportTotalTab.getLastUpdateTimeFor(controller));
            HarvestReportTotalTab.getNoDataView(controller).bringToFront();

        } else {
            AppLog.logInfoWithTrace(HarvestReportTotalTab.getLogTag(), "in else of if in onFinish in startEUCDTimerTotal");
        }
        HarvestReportTotalTab.cancelProgressDialogFor(controller);
        HarvestReportTotalTab.enableButtonsFor(controller);
    }

    @Override
    public void onTick(long mLeftVal) {
        AppLog.logInfoWithTrace(HarvestReportTotalTab.getLogTag(), "in startEUCDTimerTotal. in onTick");

        // Each tick adds 100000 / totalMillis; with totalMillis of 120000 and a 1000 ms interval,
        // that is about 0.83 per tick, or roughly 100 after 120 ticks.
        HarvestReportTotalTab.setProgressValue(controller, HarvestReportTotalTab.getProgressValue(controller) + 100000F / totalMillis);

        // The float is cast to int for the dialog, so the bar moves in whole steps while the
        // fraction keeps adding up in the stored value.
        HarvestReportTotalTab.getProgressDialog(controller).setProgress((int) HarvestReportTotalTab.getProgressValue(controller));

        // The flag is set again on every tick, so it stays true while ticks continue.
        HarvestReportTotalTab.setTimerActive(controller, true);
        // Once a reply is seen the report loads at once and the countdown ends.
        if (ConfigReceiver.getInstance().isActive()) {
            // cancel() stops further ticks and also stops onFinish, so this branch closes the
            // dialog and enables the buttons itself.
            cancel();
            AppLog.logInfoWithTrace(HarvestReportTotalTab.getLogTag(), "in startEUCDTimerTotal. in onTick. in if(isFLAG_Q10_QUERY_RESPONSE_RECEIVED())");
            controller.loadReport();
            HarvestReportTotalTab.cancelProgressDialogFor(controller);
            HarvestReportTotalTab.showErrorMsgFor(controller, "");
            HarvestReportTotalTab.enableButtonsFor(controller);

        }
    }
}
