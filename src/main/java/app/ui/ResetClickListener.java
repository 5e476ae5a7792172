package app.ui;

import android.view.View;

import app.util.DateUtils;

/**
 * Clears the harvest view, stops any running countdown and steps the selected date back one day
 * before reloading the report.
 */
public class ResetClickListener implements View.OnClickListener
{
    public final HarvestTodayFragment controller;

    public ResetClickListener(HarvestTodayFragment controller)
    {
        this.controller = controller;
    }

    @Override
    public void onClick(View v)
    {
        HarvestTodayFragment.getTvDateTitle(controller).setText("");
        HarvestTodayFragment.getTvNoData(controller).setVisibility(View.INVISIBLE);
        HarvestTodayFragment.getTvNoData(controller).setText("");
        HarvestTodayFragment.getTvCombineErr(controller).setText("");

        // Cancel only a running timer, so an idle countdown is never touched.
        if(HarvestTodayFragment.isTimerRunning(controller))
        {
            HarvestTodayFragment.getCountdown(controller).cancel();
        }
        HarvestTodayFragment.hideProgressFor(controller);
        HarvestTodayFragment.setSelectedDate(controller,
                DateUtils.previousDay(HarvestTodayFragment.getSelectedDate(controller)));

        // When the earlier date still falls within the last ninety days, the selection jumps to
        // today instead of keeping that date.
        if(DateUtils.isWithinLastNinetyDays(HarvestTodayFragment.getSelectedDate(controller)))
        {
            HarvestTodayFragment.setSelectedDate(controller, DateUtils.todayDate());
        }

        HarvestTodayFragment.startCountdownFor(controller);
        controller.loadHarvestReport();
    }
}
