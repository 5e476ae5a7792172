/*
 * Starts the harvest report screen on click with an explicit intent built from the reports
 * activity's context field; no extras are added, so that screen receives no data from here.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import com.wellatec.jdlinkmobile.activity.HarvestReportActivity;
import com.wellatec.jdlinkmobile.activity.ReportsActivity;

public class ReportsOpenHarvestListener implements View.OnClickListener {
    public final ReportsActivity activity;

    public ReportsOpenHarvestListener(ReportsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent harvestReportIntent = new Intent(activity.context, HarvestReportActivity.class);
        activity.startActivity(harvestReportIntent);
    }
}
