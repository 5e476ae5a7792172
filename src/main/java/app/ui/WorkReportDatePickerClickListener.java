package app.ui;

import android.view.View;

import com.wellatec.jdlinkmobile.activity.WorkReportActivity;

/**
 * Click listener that shows the work report date picker.
 */
public class WorkReportDatePickerClickListener implements View.OnClickListener {

    /* WorkReport Context for getting Activity */
    public final WorkReportActivity activity;

    /**
     * Constructor to set the WorkReportActivity Context
     *
     * @param activity  Instance of {@link WorkReportActivity} activity
     */
    public WorkReportDatePickerClickListener(WorkReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Shows the Date Picker Fragment ie. WorkReport Date Picker
        WorkReportActivity.WorkReportDatePickerFragment workReportDatePickerFragment = new WorkReportActivity.WorkReportDatePickerFragment();
        // Reuses the "datePicker" tag that the other date-picker listeners use.
        workReportDatePickerFragment.show(activity.getFragmentManager(), "datePicker");
    }
}
