/*
 * Reloads the activity's work reports when a work report added broadcast arrives for the machine
 * that is currently selected. The action is compared case-insensitively, and the machine is taken
 * from ConfigReceiver.gpsSettings rather than from the intent, so the reload depends on that
 * shared value naming the right machine when the broadcast is received. Other actions, a null
 * machine or a different machine only produce a log line.
 */
package app.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.alert.model.MachineInfoBase;
import app.core.state.ConfigReceiver;
import app.util.AppLog;
import com.wellatec.jdlinkmobile.activity.WorkReportActivity;

/**
 * BroadcastReceiver invoked for a tractor on receiving the work report added action.
 *
 */
public class WorkReportAddedReceiver extends BroadcastReceiver {

    /* Context of WorkReportActivity Activity */
    public final WorkReportActivity activity;

    /**
     * Constructor to set the Context
     * @param reportActivity  Instance of {@link WorkReportActivity} activity
     */
    public WorkReportAddedReceiver(WorkReportActivity reportActivity) {
        activity = reportActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String receivedAction = intent.getAction();
        if ("jd.work_report_added_action".equalsIgnoreCase(receivedAction)) {
            AppLog.logInfoWithTrace(WorkReportActivity.getLogTag(), "in onReceive() in BroadcastReceiver. intent: " + intent);
            // Read at receive time; if the value was changed or cleared after the broadcast was
            // sent, the check below compares against the new value.
            MachineInfoBase broadcastForMachine = ConfigReceiver.gpsSettings;
            AppLog.logInfoWithTrace(WorkReportActivity.getLogTag(), "in onReceive() in BroadcastReceiver. intent: " + intent);
            if (broadcastForMachine != null) {
                if(WorkReportActivity.getSelectedMachine(activity).equals(broadcastForMachine)) {
                    WorkReportActivity.reloadReports(activity);
                } else {
                    AppLog.logInfo(WorkReportActivity.getLogTag(), "in onReceive() in BroadcastReceiver.alert received for diff machine:" + broadcastForMachine.getMachineName());
                }
            } else{
                AppLog.logInfo(WorkReportActivity.getLogTag(), "in onReceive() in BroadcastReceiver. broadcastForMachine null");
            }

        } else {
            AppLog.logWarning(WorkReportActivity.getLogTag(), "in onReceive in BroadcastReceiver. intent action:" + receivedAction);
        }
    }
}
