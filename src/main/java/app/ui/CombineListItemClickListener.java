/*
 * Opens the combine update screen for the tapped combine in the fragment's list. The chosen
 * machine is handed over through the static ConfigReceiver.reportSettings, and the screen is
 * started for a result. If the fragment's machine list is null, only an error is logged.
 */
package app.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.wellatec.jdlinkmobile.activity.CombineUpdateActivity;

import app.alert.model.MachineInfoBase;
import app.core.state.ConfigReceiver;
import app.util.AppLog;

public class CombineListItemClickListener implements AdapterView.OnItemClickListener {
    public final CombineListFragment owner;

    public CombineListItemClickListener(CombineListFragment combineListFragment) {
        this.owner = combineListFragment;
    }

    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        AppLog.logInfo(CombineListFragment.getLogTag(this.owner), "setOnItemClickListener for mListViewCombine");
        if (CombineListFragment.getMachines(this.owner) != null) {
            Intent activityScreen = new Intent(CombineListFragment.getHostContext(this.owner), CombineUpdateActivity.class);
            // The selected machine is stored in shared static state rather than in intent extras,
            // and it is set before the activity starts so the update screen can read it.
            ConfigReceiver.reportSettings = (MachineInfoBase) CombineListFragment.getMachines(this.owner).get(position);
            // Request code 21 lets the fragment's onActivityResult tell this result apart from
            // others.
            this.owner.startActivityForResult(activityScreen, 21);
            return;
        }
        AppLog.logError(CombineListFragment.getLogTag(this.owner), "in onItemClick in setListeners. mListCombine null");
    }
}
