/*
 * Forwards a click to MonitorActivity.callUpdateButtonClicked, the same action the refresh
 * listener runs.
 */
package app.ui;

import android.view.View;

import com.wellatec.jdlinkmobile.activity.MonitorActivity;

public class MonitorUpdateClickListener implements android.view.View.OnClickListener {
    public final MonitorActivity activity;

    public MonitorUpdateClickListener(MonitorActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        MonitorActivity.callUpdateButtonClicked(this.activity);
    }
}
