/*
 * Turns the monitor screen's update button back on when run, and logs the change. It is run later
 * through a delayed handler post.
 */
package app.ui;

import com.wellatec.jdlinkmobile.activity.MonitorActivity;

import app.util.AppLog;

public class MonitorEnableButtonRunnable implements Runnable {
    public final MonitorActivity activity;

    public MonitorEnableButtonRunnable(MonitorActivity activity) {
        this.activity = activity;
    }

    public void run() {
        MonitorActivity.getUpdateButton(this.activity).setEnabled(true);
        AppLog.logInfoWithTrace(MonitorActivity.getTag(), "in handlePd. Update btn made enabled true in Handler post delayed");
    }
}
