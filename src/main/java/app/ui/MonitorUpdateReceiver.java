/*
 * Keeps the monitor screen in step when a broadcast reports that a machine was updated. The
 * machine comes from the static ConfigReceiver.syncSettings. A MachineInfo instance counts as a
 * tractor; any other type counts as a combine. The matching list is always reloaded from its DAO,
 * and if the updated machine is the one shown, the selection is replaced from the new list and the
 * values are redrawn. Other actions are logged as warnings.
 */
package app.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.wellatec.jdlinkmobile.activity.MonitorActivity;

import app.alert.model.MachineInfo;
import app.alert.model.MachineInfoBase;
import app.core.state.ConfigReceiver;
import app.report.db.CombineDao;
import app.report.db.MachineDao;
import app.util.AppLog;
import app.util.AppPrefs;

public class MonitorUpdateReceiver extends BroadcastReceiver {
    public final MonitorActivity activity;

    public MonitorUpdateReceiver(MonitorActivity activity) {
        this.activity = activity;
    }

    public void onReceive(Context arg0, Intent intent) {
        if ("jd.monitor_update_action".equalsIgnoreCase(intent.getAction())) {
            // The updated machine is read from shared static state, not from the intent.
            MachineInfoBase updatedMachine = ConfigReceiver.syncSettings;
            AppLog.logInfoWithTrace(MonitorActivity.getTag(), "in onReceive() in mMonitorUpdateReceiver. intent: "
                    + intent + "....updated machine:" + updatedMachine.getMachineName());
            // The runtime type decides between the tractor and the combine path.
            if (updatedMachine instanceof MachineInfo) {
                MonitorActivity.setTractorList(this.activity, MachineDao.getInstance(MonitorActivity.getContext(this.activity))
                        .listTractors());
                // The selected machine is swapped for the object with the same id from the freshly
                // loaded list, so showTractorValues draws the reloaded data and not the old
                // object.
                if (updatedMachine.equals(MonitorActivity.getSelectedMachine(this.activity))) {
                    MonitorActivity.setSelectedMachine(this.activity, AppPrefs.findMachineById(
                            MonitorActivity.getTractorList(this.activity)
                            , MonitorActivity.getSelectedMachine(this.activity).getMachineId()));
                    this.activity.showTractorValues();
                    return;
                }
                return;
            }
            // The combine path reloads the combine list through CombineDao's listTractors and then
            // follows the same steps as the tractor path.
            MonitorActivity.setCombineList(this.activity, CombineDao.getInstance(MonitorActivity.getContext(this.activity))
                    .listTractors());
            if (updatedMachine.equals(MonitorActivity.getSelectedMachine(this.activity))) {
                MonitorActivity.setSelectedMachine(this.activity, AppPrefs.findMachineById(
                        MonitorActivity.getCombineList(this.activity)
                        , MonitorActivity.getSelectedMachine(this.activity).getMachineId()));
                this.activity.showCombineValues();
                return;
            }
            return;
        }
        AppLog.logWarning(MonitorActivity.getTag(), "in onReceive in mMonitorUpdateReceiver. intent action:" + intent.getAction());
    }
}
