/*
 * Blocks whichever thread runs it for 120000 ms, two minutes, then sets the shared
 * ConfigReceiver.networkEnabled flag to true and logs that.
 */
package app.ui;

import app.core.state.ConfigReceiver;
import app.util.AppLog;

import com.wellatec.jdlinkmobile.activity.MonitorActivity;

public class MonitorDelayRunnable implements Runnable
{
    public final MonitorActivity activity;

    public MonitorDelayRunnable(MonitorActivity monitorActivity)
    {
        activity = monitorActivity;
    }

    @Override
    public void run()
    {
        try
        {
            Thread.sleep(120000L);
        }
        catch ( InterruptedException e)
        {
            // An interrupt ends the wait early, but the flag is still set to true.
            e.printStackTrace();
        }

        ConfigReceiver.networkEnabled = true;

        AppLog.logInfoWithTrace(MonitorActivity.getTag(),
                "in handlePd. ETController.MONITOR_UPDATE_BTN_ENABLE made true after sleep");
    }

}
