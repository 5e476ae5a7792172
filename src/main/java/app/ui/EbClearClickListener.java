package app.ui;

import android.view.View;

import app.util.DateUtils;

/**
 * Click Listener that moves the report date back by one day and reloads the report.
 */
public class EbClearClickListener implements View.OnClickListener {

    /* Fragment context for getting Activity */
    public final HarvestReportTotalTab fragment;

    /**
     * Constructor to set the Fragment context
     *
     * @param fragment  Instance of {@link HarvestReportTotalTab}
     */
    public EbClearClickListener(HarvestReportTotalTab fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Clears the old report text and errors before the reload.
        HarvestReportTotalTab.getLastUpdateView(fragment).setText("");
        HarvestReportTotalTab.getNoDataView(fragment).setVisibility(View.INVISIBLE);
        HarvestReportTotalTab.getNoDataView(fragment).setText("");
        HarvestReportTotalTab.getErrorView(fragment).setText("");

        // If timer is running, stop the timer.
        if (HarvestReportTotalTab.isTimerActive(fragment)) {
            // Stops the timer so it cannot fire against the date that is about to change.
            HarvestReportTotalTab.getTimer(fragment).cancel();
        }
        HarvestReportTotalTab.cancelProgressDialogFor(fragment);

        // Move back one day
        HarvestReportTotalTab.setLastUpdateDate(fragment, DateUtils.previousDay(HarvestReportTotalTab.getLastUpdateDate(fragment)));

        // If the new date is more than ninety days back it is replaced by today.
        if (DateUtils.isOlderThanNinetyDays(HarvestReportTotalTab.getLastUpdateDate(fragment)))
            HarvestReportTotalTab.setLastUpdateDate(fragment, DateUtils.todayDate());
        HarvestReportTotalTab.updateDateTitleFor(fragment);
        // The title is refreshed before the reload so it shows the new date.
        fragment.loadReport();
    }
}
