/*
 * Click handler that passes any click to the activity's static second-button handler and ignores
 * the view passed in.
 */
package app.ui;

import android.view.View;

import com.wellatec.jdlinkmobile.activity.WorkReportActivity;

public class WorkReportSecondClickListener implements View.OnClickListener {
    public final WorkReportActivity activity;

    public WorkReportSecondClickListener(WorkReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        WorkReportActivity.handleSecondButtonClick(activity);
    }
}
