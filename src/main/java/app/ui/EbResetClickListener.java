package app.ui;

import android.view.View;

import app.util.DateUtils;

/**
 * Click Listener that moves the report date forward by one day and reloads the report.
 */
public class EbResetClickListener implements View.OnClickListener {

    /* Fragment Context for getting Activity */
    public final HarvestReportTotalTab fragment;

    /**
     * Constructor to set the Fragment Context
     *
     * @param fragment  Instance of {@link HarvestReportTotalTab} fragment
     */
    public EbResetClickListener(HarvestReportTotalTab fragment) {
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
            HarvestReportTotalTab.getTimer(fragment).cancel();
        }
        // The error is cleared again through showErrorMsgFor, which may do more than the plain setText
        // above.
        HarvestReportTotalTab.cancelProgressDialogFor(fragment);
        // Clear old error as new retrieval is going to start
        HarvestReportTotalTab.showErrorMsgFor(fragment, "");

        // From today wrap around to the oldest date, else move forward one day
        if (HarvestReportTotalTab.getLastUpdateDate(fragment).equalsIgnoreCase(DateUtils.todayDate()))
            HarvestReportTotalTab.setLastUpdateDate(fragment, DateUtils.ninetyDaysAgoDate());
        else
            HarvestReportTotalTab.setLastUpdateDate(fragment, DateUtils.nextDay(HarvestReportTotalTab.getLastUpdateDate(fragment)));
        HarvestReportTotalTab.updateDateTitleFor(fragment);
        // The title is refreshed before the reload.
        fragment.loadReport();
    }
}
