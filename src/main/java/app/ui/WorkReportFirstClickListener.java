/*
 * Click handler that passes any click to the activity's static first-button handler and ignores
 * the view passed in.
 */
package app.ui;

import android.view.View;

import com.wellatec.jdlinkmobile.activity.WorkReportActivity;

public class WorkReportFirstClickListener  implements View.OnClickListener{
    public final WorkReportActivity activity;

    public WorkReportFirstClickListener(WorkReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View right) {
        WorkReportActivity.handleFirstButtonClick(activity);
    }
}
