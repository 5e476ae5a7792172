/*
 * Drives the progress dialog and timeout of an engine-use data refresh for an EngineUCumuFragment.
 * Each tick advances the fragment's progress value and marks the update as in progress. As soon as
 * ConfigReceiver reports active, the timer cancels itself, loads the data and restores the screen.
 * If the countdown runs out first, onFinish clears the in-progress flag. When no response is
 * active, it also writes an error and the last-updated time, then closes the dialog and re-enables
 * navigation.
 */
package app.ui;

import android.os.CountDownTimer;

import com.wellatec.jdlinkmobile.R;

import app.core.state.ConfigReceiver;
import app.util.AppLog;

/**
 * CountDownTimer for the EU data refresh.
 * Updates progress dialog every tick and handles
 * completion/timeout logic.
 */
public class EuUpdateCountdownTimer extends CountDownTimer {
    private final EngineUCumuFragment controller;
    /**
     * Used only to size the per-tick progress step. It is separate from the countdown length
     * passed to the superclass.
     */
    private final long totalMillis;

    public EuUpdateCountdownTimer(EngineUCumuFragment controller,
                                   long totalFutureMs, long countdownIntervalMs,
                                   long totalMs) {
        super(totalFutureMs, countdownIntervalMs);
        this.controller = controller;
        this.totalMillis = totalMs;
    }

    @Override
    public void onFinish() {
        // Cleared first, so the date click listeners no longer try to cancel this timer once it
        // has finished.
        EngineUCumuFragment.setUpdateInProgress(controller, false);
        if (!ConfigReceiver.getInstance().isActive()) {
            AppLog.logInfoWithTrace(EngineUCumuFragment.getTag(controller),
                    "in if in onFinish in startEUCDTimerCumu");
            // The sending-pending flag becomes true only when the delivery receiver reports the
            // SMS delivered, and the sent receiver resets it. This branch therefore shows the
            // delivered-but-no-reply text instead of the switched-off text.
            if (EngineUCumuFragment.isSendingPending(controller)) {
                EngineUCumuFragment.getSwitchOffErrorTextView(controller).setText(
                        EngineUCumuFragment.getContext(controller).getString(R.string.sms_deliver_but_no_reply));
            } else {
                EngineUCumuFragment.getSwitchOffErrorTextView(controller).setText(
                        EngineUCumuFragment.getContext(controller).getString(R.string.combine_switched_of_or_out_of_coverage_msg));
            }
            EngineUCumuFragment.getLastUpdateTextView(controller).setText(
                    EngineUCumuFragment.getLastUpdatedTimeText(controller));
        } else {
            AppLog.logInfoWithTrace(EngineUCumuFragment.getTag(controller),
                    "in else of if in onFinish in startEUCDTimerCumu");
        }
        EngineUCumuFragment.cancelProgressDialog(controller);
        EngineUCumuFragment.enableNavButtons(controller);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        AppLog.logInfoWithTrace(EngineUCumuFragment.getTag(controller),
                "in startEUCDTimerCumu. in onTick");
        // Each tick adds 100000f / totalMillis as a float. With totalMillis 120000 that is about
        // 0.833, so 120 ticks bring the value to 100.
        EngineUCumuFragment.setProgressValue(controller,
                EngineUCumuFragment.getProgressValue(controller) + (100000f / totalMillis));
        EngineUCumuFragment.getProgressDialog(controller)
                .setProgress((int) EngineUCumuFragment.getProgressValue(controller));
        EngineUCumuFragment.setUpdateInProgress(controller, true);
        // Once a response is active, the data is loaded on this tick and the countdown ends.
        if (ConfigReceiver.getInstance().isActive()) {
            // cancel() stops further ticks and also keeps onFinish from running, so this success
            // path closes the dialog and re-enables the nav buttons itself.
            cancel();
            AppLog.logInfoWithTrace(EngineUCumuFragment.getTag(controller),
                    "in startEUCDTimerCumu. in onTick. in if(isFLAG_Q10_QUERY_RESPONSE_RECEIVED())");
            controller.loadEngineUData();
            EngineUCumuFragment.cancelProgressDialog(controller);
            EngineUCumuFragment.getSwitchOffErrorTextView(controller).setText("");
            EngineUCumuFragment.enableNavButtons(controller);
        }
    }
}
