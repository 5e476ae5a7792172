package app.ui;

import android.view.View;

import app.util.DateUtils;

/**
 * Clears the harvest view and moves the selected date forward one day, wrapping from today back to
 * ninety days ago.
 */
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
        HarvestTodayFragment.getTvDateTitle(controller).setText("");
        HarvestTodayFragment.getTvNoData(controller).setVisibility(View.INVISIBLE);
        HarvestTodayFragment.getTvNoData(controller).setText("");
        HarvestTodayFragment.getTvCombineErr(controller).setText("");

        if(HarvestTodayFragment.isTimerRunning(controller))
        {
            HarvestTodayFragment.getCountdown(controller).cancel();
        }
        HarvestTodayFragment.hideProgressFor(controller);
        // Passing an empty string clears any error message left from the previous load.
        HarvestTodayFragment.showErrorMsgFor(controller, "");

        // The date comparison ignores case, so a date string differing only in letter case still
        // counts as today.
        if(HarvestTodayFragment.getSelectedDate(controller).equalsIgnoreCase(DateUtils.todayDate()))
        {
            HarvestTodayFragment.setSelectedDate(controller, DateUtils.ninetyDaysAgoDate());
        }
        else
        {
            HarvestTodayFragment.setSelectedDate(controller,
                    DateUtils.nextDay(HarvestTodayFragment.getSelectedDate(controller)));
        }
        HarvestTodayFragment.startCountdownFor(controller);
        controller.loadHarvestReport();
    }
}
