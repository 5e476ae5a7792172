/*
 * Forwards a click to MonitorActivity.callUpdateButtonClicked for the held activity.
 */
package app.ui;

import android.view.View;

import com.wellatec.jdlinkmobile.activity.MonitorActivity;

public class MonitorRefreshClickListener implements android.view.View.OnClickListener {
    public final MonitorActivity activity;

    public MonitorRefreshClickListener(MonitorActivity activity) {
        this.activity = activity;
    }

    public void onClick(View arg0) {
        MonitorActivity.callUpdateButtonClicked(this.activity);
    }
}
