/*
 * Refreshes the alert screen when an alert-added broadcast arrives. The machine the broadcast
 * concerns is read from the shared static ConfigReceiver.hourMeterSettings, not from the intent,
 * so that field must already be set when the broadcast is handled. Depending on the machine's
 * runtime type, it reloads unseen alerts for either the tractor list or the combine list, merges
 * them into the activity's per-machine alert map, recounts unseen alerts and rebuilds that list's
 * adapter. If the broadcast machine is the one currently selected, it also starts a background
 * load of that machine's unseen alerts.
 */
package app.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.alert.model.AlertRecord2;
import app.alert.model.MachineInfo;
import app.alert.model.MachineInfoBase;
import app.core.state.ConfigReceiver;
import app.report.db.AlertStore;
import app.report.db.AlertStore2;
import app.util.AppLog;

import com.wellatec.jdlinkmobile.activity.AlertActivity;

public class AlertAddedReceiver extends BroadcastReceiver
{
    public final AlertActivity activity;

    public AlertAddedReceiver(AlertActivity alertActivity)
    {
        activity = alertActivity;
    }

    @Override
    public void onReceive(Context ctx, Intent intent)
    {
        AppLog.logInfo(AlertActivity.getTag(), "in onReceive() in BroadcastReceiver. " + "intent: " + intent);

        // The action is compared ignoring case; any other action, or a null one, only logs an
        // error.
        if( "jd.alert_added_action".equalsIgnoreCase(intent.getAction()))
        {
            MachineInfoBase broadcastForMachine = ConfigReceiver.hourMeterSettings;

            if (broadcastForMachine != null)
            {
                AppLog.logInfo(AlertActivity.getTag(), "in onReceive() in mAlertAddReceiver BroadcastReceiver. "
                        + "broadcastForMachine: " + broadcastForMachine.getMachineName());
                if (broadcastForMachine instanceof MachineInfo)
                {
                    AppLog.logInfo(AlertActivity.getTag(), "in  mAlertAddReceiver. broadcastForMachine is tractor");
                    // putAll replaces map entries for the machines the store returns and leaves
                    // entries for other machines untouched.
                    AlertActivity.getAlertsByMachine(activity).putAll(AlertStore2.getInstance(AlertActivity.getAppContext(activity))
                            .getUnseenAlertsForMachines(AlertActivity.getTractors(activity)));
                    AlertActivity.updateUnseenCounts(activity, AlertActivity.getTractors(activity));
                    activity.initializeTractorAdapter(AlertActivity.getTractors(activity));
                }
                else
                {
                    // A machine of neither type refreshes no list but still reaches the
                    // selected-machine check below.
                    if (broadcastForMachine instanceof AlertRecord2)
                    {
                        AppLog.logInfo(AlertActivity.getTag(), "in  mAlertAddReceiver. broadcastForMachine is combine");
                        AlertActivity.getAlertsByMachine(activity).putAll(AlertStore.getInstance(AlertActivity.getAppContext(activity))
                                .getUnseenAlertsByCombine(AlertActivity.getCombines(activity)));
                        AlertActivity.updateUnseenCounts(activity, AlertActivity.getCombines(activity));
                        activity.initializeCombineAdapter(AlertActivity.getCombines(activity));
                    }
                }

                if (AlertActivity.getSelectedMachine(activity) != null)
                {
                    // The match uses equals. If nothing is selected, only a warning is logged.
                    if ( AlertActivity.getSelectedMachine(activity).equals(broadcastForMachine) )
                    {
                        AppLog.logInfo(AlertActivity.getTag(),
                                "in  mAlertAddReceiver. broadcastForMachine is same as " + "selected machine");

                        // The task is an inner class of the activity, so it is created through the
                        // activity instance; it runs with an empty argument array.
                        activity.new AlertLoadTask(AlertActivity.getSelectedMachine(activity),
                                    AlertActivity.RequestType.GET_UNSEEN_ALERT_OF_ALL_TYPE_FOR_MACHINE)
                                .execute(new AlertActivity.RequestType[0]);
                    }
                }
                else
                {
                    AppLog.logWarning(AlertActivity.getTag(),
                            "in  mAlertAddReceiver. " + "mSelectedMachine is null");
                }
            }
            else
            {
                AppLog.logError(AlertActivity.getTag(),
                        "in onReceive() in mAlertAddReceiver " + "BroadcastReceiver. broadcastForMachine is null");
            }
        }
        else
        {
            AppLog.logError(AlertActivity.getTag(),
                    "in onReceive in mAlertAddReceiver " + "BroadcastReceiver. intent action:" + intent.getAction());
        }
    }
}
