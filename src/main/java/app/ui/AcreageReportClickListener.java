/*
 * Forwards a click to the static AcreageReportActivity.openReport for the activity held since
 * construction, which opens the report from that screen.
 */
package app.ui;

import android.view.View;

import com.wellatec.jdlinkmobile.activity.AcreageReportActivity;

public class AcreageReportClickListener implements android.view.View.OnClickListener {
    public final AcreageReportActivity activity;

    public AcreageReportClickListener(AcreageReportActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        AcreageReportActivity.openReport(this.activity);
    }
}
