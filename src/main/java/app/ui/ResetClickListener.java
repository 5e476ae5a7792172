/*
 * Clears the harvest screen's status texts, stops a running countdown and hides the progress
 * display. It then moves the selected date one day back, jumping to today when that day is more
 * than ninety days old. Finally it refreshes the title and reloads the report.
 */
package app.ui;

import android.view.View;

import app.util.DateUtils;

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
        HarvestTodayFragment.getTvLastUpdateOf(controller).setText("");
        HarvestTodayFragment.getTvNoDataOf(controller).setVisibility(View.INVISIBLE);
        HarvestTodayFragment.getTvNoDataOf(controller).setText("");
        HarvestTodayFragment.getTvCombineErrOf(controller).setText("");

        // The countdown is cancelled only when flagged as running, so a timer that never started
        // is left alone.
        if(HarvestTodayFragment.isTimerRunningOf(controller))
        {
            HarvestTodayFragment.getCountdownOf(controller).cancel();
        }
        HarvestTodayFragment.hideProgressFor(controller);
        // The date is first stepped back, then checked against the ninety-day limit below.
        HarvestTodayFragment.setSelectedDateFor(controller,
                DateUtils.previousDay(HarvestTodayFragment.getSelectedDateOf(controller)));

        // When the earlier date is more than ninety days back, the selection jumps to today
        // instead of keeping that date.
        if(DateUtils.isOlderThanNinetyDays(HarvestTodayFragment.getSelectedDateOf(controller)))
        {
            HarvestTodayFragment.setSelectedDateFor(controller, DateUtils.todayDate());
        }

        // The title is set from the final date, after any jump to today.
        HarvestTodayFragment.setDateTitleFor(controller);
        controller.loadHarvestReport();
    }
}
