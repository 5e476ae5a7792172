/*
 * Deletes a combine after the user confirms in a dialog. It dismisses the dialog, deletes the
 * machine at the stored list index through the fragment's machine store, and on success removes it
 * from the list, refreshes the adapter and updates preferences through
 * AppPrefs.handleCombineDelete. When the last combine is removed, the settings activity rebuilds
 * its tabs.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;

import com.wellatec.jdlinkmobile.activity.SettingsActivity;

import app.alert.model.MachineInfoBase;
import app.util.AppLog;
import app.util.AppPrefs;

public class CombineDeleteClickListener implements android.view.View.OnClickListener {
    public final DeleteMachineLongClickListener owner;
    public final Dialog dialogToDismiss;
    /**
     * List index of the machine to delete, captured when the dialog was built; it must still point
     * at the same machine when the click arrives.
     */
    public final int selectdMachine;

    public CombineDeleteClickListener(DeleteMachineLongClickListener deleteMachineLongClickListener, Dialog dialog, int i) {
        this.owner = deleteMachineLongClickListener;
        this.dialogToDismiss = dialog;
        this.selectdMachine = i;
    }

    public void onClick(View view) {
        this.dialogToDismiss.dismiss();
        // The machine is read before anything is removed, because the same index is used later for
        // the list removal.
        MachineInfoBase currentMachine = (MachineInfoBase) CombineListFragment.getMachines(this.owner.fragment).get(this.selectdMachine);
        int deleteResult = CombineListFragment.getMachineStore(this.owner.fragment).deleteCombine(currentMachine);
        AppLog.logInfo(CombineListFragment.getLogTag(this.owner.fragment), "in setOnItemLongClickListener. deleteResult: " + deleteResult);
        // The list, adapter and preferences change only when deleteCombine returns a positive
        // count; a result of zero or less leaves them untouched and is logged.
        if (deleteResult > 0) {
            CombineListFragment.getMachines(this.owner.fragment).remove(this.selectdMachine);
            CombineListFragment.getAdapter(this.owner.fragment).notifyDataSetChanged();
            AppPrefs.handleCombineDelete(CombineListFragment.getHostContext(this.owner.fragment), currentMachine);
            // Once the list is empty, the hosting SettingsActivity's createTabs is called so the
            // tabs match a state with no combines.
            if (CombineListFragment.getMachines(this.owner.fragment).size() == 0) {
                ((SettingsActivity) this.owner.fragment.getActivity()).createTabs();
                return;
            }
            return;
        }
        AppLog.logInfo(CombineListFragment.getLogTag(this.owner.fragment), "in setOnItemLongClickListener. Delete Combine Failed!");
    }
}
