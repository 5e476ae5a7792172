/*
 * Forwards every click on the view it is attached to to the activity's static showReportDialog
 * with the stored activity; the clicked view itself is not used.
 */
package app.ui;

import android.view.View;

import com.wellatec.jdlinkmobile.activity.AcreageReportActivity;

public class AcreageReportClickListener2 implements View.OnClickListener
{
    public final AcreageReportActivity activity;

    public AcreageReportClickListener2(AcreageReportActivity      acreageReportActivity)
    {
        activity = acreageReportActivity;
    }

    @Override
    public void onClick(View view)
    {
        AcreageReportActivity.showReportDialog(activity);
    }
}
