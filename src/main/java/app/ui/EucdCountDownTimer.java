/*
 * Counts down while an update reply is awaited for the harvest fragment, advancing its progress
 * bar on each tick. The shared ConfigReceiver instance is polled: once it is active, the countdown
 * cancels itself and loads the report. If time runs out while it is still inactive, an error text
 * is shown that depends on whether an update was requested. Either way, the progress display is
 * hidden and the buttons are enabled again.
 */
package app.ui;

import android.os.CountDownTimer;

import app.core.state.ConfigReceiver;
import app.util.AppLog;
import com.wellatec.jdlinkmobile.R;

public class EucdCountDownTimer extends CountDownTimer
{
    public final HarvestTodayFragment controller;
    /**
     * Total length used to scale the progress step; it is kept apart from the duration passed to
     * the timer.
     */
    public final long totalDuration;

    public EucdCountDownTimer(HarvestTodayFragment controller, long duration, long interval, long totalDuration)
    {
        super(duration, interval);
        this.controller = controller;
        this.totalDuration = totalDuration;
    }

    @Override
    public void onFinish()
    {
        // The running flag is cleared first so that other listeners do not cancel a timer that has
        // already finished.
        HarvestTodayFragment.setTimerRunningFor(controller, false);
        if(!ConfigReceiver.getInstance().isActive())
        {
            AppLog.logInfo(HarvestTodayFragment.getLogTag(), "in if in onFinish in startEUCDTimerToday");
            // The update-requested flag picks between the message for an undelivered reply and the
            // one for a combine that is switched off or out of coverage.
            if(HarvestTodayFragment.isUpdateRequestedOf(controller))
            {
                HarvestTodayFragment.getTvCombineErrOf(controller).setText(
                        HarvestTodayFragment.getContextOf(controller).getString(R.string.sms_deliver_but_no_reply));
            }
            else
            {
                HarvestTodayFragment.getTvCombineErrOf(controller).setText(
                        HarvestTodayFragment.getContextOf(controller).getString(R.string.combine_switched_of_or_out_of_coverage_msg));
            }
            // The last-update time is shown and brought to the front so the error text does not
            // hide it.
            HarvestTodayFragment.getTvLastUpdateOf(controller).setText(HarvestTodayFragment.getLastUpdateTimeFor(controller));
            HarvestTodayFragment.getTvLastUpdateOf(controller).bringToFront();
        }
        else
        {
            AppLog.logInfo(HarvestTodayFragment.getLogTag(), "in else of if in onFinish in startEUCDTimerToday");
        }
        HarvestTodayFragment.hideProgressFor(controller);
        HarvestTodayFragment.enableButtonsFor(controller);
    }

    @Override
    public void onTick(long millisUntilFinished)
    {
        // Each tick adds 100000 / totalDuration to the progress value. For example, with
        // totalDuration 120000 and one tick per second, each tick adds about 0.833, which reaches
        // 100 after 120 ticks.
        HarvestTodayFragment.setProgressFor(controller, (HarvestTodayFragment.getProgressOf(controller) + (100000.0F / totalDuration)));
        HarvestTodayFragment.getProgressDialogOf(controller).setProgress((int) HarvestTodayFragment.getProgressOf(controller));
        // The flag is set on every tick, since the timer has no start callback where it could be
        // set once.
        HarvestTodayFragment.setTimerRunningFor(controller, true);

        // Once the reply has arrived the report is loaded and the countdown ends here.
        if(ConfigReceiver.getInstance().isActive())
        {
            cancel();
            AppLog.logInfo(HarvestTodayFragment.getLogTag(),
                    "in startEUCDTimerToday. in onTick. in if(isFLAG_Q10_QUERY_RESPONSE_RECEIVED())");
            controller.loadHarvestReport();
            HarvestTodayFragment.hideProgressFor(controller);
            HarvestTodayFragment.showErrorMsgFor(controller, "");
            HarvestTodayFragment.enableButtonsFor(controller);
        }
    }
}
