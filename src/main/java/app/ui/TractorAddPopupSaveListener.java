/*
 * Handles save on the tractor add screen's back-press dialog. The dialog is closed, the activity's
 * save runs, and a debug line is logged once the save returns.
 */
package app.ui;

import android.view.View;

import app.util.AppLog;
import com.wellatec.jdlinkmobile.activity.TractorAddActivity;

/**
 * 
 * Tractor Add Popup Save Listener
 * Dismisses the back-press dialog and saves.
 *
 */
public class TractorAddPopupSaveListener implements View.OnClickListener {

	public final TractorAddActivity activity;
	
	public TractorAddPopupSaveListener(TractorAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Dismissing before saving keeps the dialog from staying on screen while the save runs.
		TractorAddActivity.getBackPressDialog(activity).dismiss();
		TractorAddActivity.invokeSaveClicked(activity);
		AppLog.logDebug(TractorAddActivity.getTag(), "in showPopUp, end of save clicked");
	}
}
