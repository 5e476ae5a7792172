package app.ui;

import android.app.Dialog;
import android.view.View;

import app.alert.model.MachineInfoBase;
import app.util.AppLog;
import app.util.AppPrefs;

import com.wellatec.jdlinkmobile.activity.SettingsActivity;

/**
 * Handles the click event of the Delete button.
 */
public class DeleteTractorConfirmListener implements View.OnClickListener {

    public final Dialog dialog;
    public final int position;
    public final TractorLongClickListener parent;

    public DeleteTractorConfirmListener(TractorLongClickListener parent, Dialog dialog, int position) {
        this.parent = parent;
        this.dialog = dialog;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // The dialog is dismissed first, so it closes even if the delete below fails or throws.
        dialog.dismiss();
        // The position is the one captured at long-press time. It is assumed still to index the
        // same machine in the shared list.
        MachineInfoBase deletedMachine = (MachineInfoBase) TractorListSettingsTab.getTractors(parent.tab).get(position);

        // Call database method to delete the machine in local database
        int deleteResult = TractorListSettingsTab.getStore(parent.tab).deleteMachine(deletedMachine);
        AppLog.logInfo(TractorListSettingsTab.getTag(parent.tab), "in setOnItemLongClickListener. deleteResult: " + deleteResult);
        // Only a positive row count is treated as success. On zero or a negative result the list,
        // adapter and prefs are left untouched.
        if (deleteResult > 0) {
            // Remove the item from the list and refresh the adapter.
            TractorListSettingsTab.getTractors(parent.tab).remove(position);
            TractorListSettingsTab.getAdapter(parent.tab).notifyDataSetChanged();

            AppPrefs.handleCombineDelete(TractorListSettingsTab.getContext(parent.tab), deletedMachine);

            // if no item is left, createTabs() is called on the settings activity
            if (TractorListSettingsTab.getTractors(parent.tab).size() == 0) {
                ((SettingsActivity) parent.tab.getActivity()).createTabs();
            }
        } else {
            AppLog.logInfo(TractorListSettingsTab.getTag(parent.tab), "in setOnItemLongClickListener. Delete Combine Failed!");
        }
    }
}
