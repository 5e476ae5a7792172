/*
 * Clears the harvest screen's status texts, stops any running countdown and hides the progress
 * display. It then moves the selected date one day forward and reloads the harvest report for that
 * date. When the selected date is already today, it wraps back to the date ninety days ago
 * instead.
 */
package app.ui;

import android.view.View;

import app.util.DateUtils;

public class ClearAndRestartListener implements View.OnClickListener
{
    public final HarvestTodayFragment controller;

    public ClearAndRestartListener(HarvestTodayFragment controller)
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

        // Cancelling only when the fragment reports a running timer avoids touching a countdown
        // that was never started.
        if(HarvestTodayFragment.isTimerRunningOf(controller))
        {
            HarvestTodayFragment.getCountdownOf(controller).cancel();
        }
        HarvestTodayFragment.hideProgressFor(controller);
        HarvestTodayFragment.showErrorMsgFor(controller, "");

        // The comparison ignores case. If today is selected, the next date is ninety days back;
        // any other date simply advances one day.
        if(HarvestTodayFragment.getSelectedDateOf(controller).equalsIgnoreCase(DateUtils.todayDate()))
        {
            HarvestTodayFragment.setSelectedDateFor(controller, DateUtils.ninetyDaysAgoDate());
        }
        else
        {
            HarvestTodayFragment.setSelectedDateFor(controller,
                    DateUtils.nextDay(HarvestTodayFragment.getSelectedDateOf(controller)));
        }
        HarvestTodayFragment.setDateTitleFor(controller);
        // The title is refreshed before the reload so both show the new date.
        controller.loadHarvestReport();
    }
}
