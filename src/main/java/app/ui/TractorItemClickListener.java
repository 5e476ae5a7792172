/*
 * Opens the tractor edit screen for a tapped list row. If the owner's tractor list exists, the
 * item at the tapped position becomes ConfigReceiver.machineToEdit and TractorUpdateActivity is
 * started for a result; otherwise only an error is logged.
 */
package app.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.wellatec.jdlinkmobile.activity.TractorUpdateActivity;

import app.alert.model.MachineInfoBase;
import app.core.state.ConfigReceiver;
import app.util.AppLog;

public class TractorItemClickListener implements AdapterView.OnItemClickListener {
	public final TractorListSettingsTab owner;
	
	public TractorItemClickListener(TractorListSettingsTab owner) {
		this.owner = owner;
	}
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int position,
			long arg3) {
		AppLog.logInfo(TractorListSettingsTab.getTag(owner), "onItemClick for mListViewTractor");
		
			if(TractorListSettingsTab.getTractors(owner) != null) {
				Intent intent = new Intent(TractorListSettingsTab.getContext(owner), TractorUpdateActivity.class);
				// Set the machine to edit
	            ConfigReceiver.machineToEdit = (MachineInfoBase) TractorListSettingsTab.getTractors(owner).get(position);
	            // The activity is started from the owner fragment, so the result returns to that
	            // fragment with request code 21.
	            owner.startActivityForResult(intent,21);

			} else {
				AppLog.logError(TractorListSettingsTab.getTag(owner), "in onItemClick in setListeners. mListTractors null");
			}
	}
}
