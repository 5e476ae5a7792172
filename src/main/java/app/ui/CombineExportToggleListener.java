/*
 * Keeps the combine update screen's export flag in step with its toggle, logging every change
 * before the value is written.
 */
package app.ui;

import android.widget.CompoundButton;

import app.util.AppLog;
import com.wellatec.jdlinkmobile.activity.CombineUpdateActivity;

/**
 * 
 * Combine Export Toggle Listener
 * Stores the export setting (1 when checked, 0 otherwise).
 *
 */
public class CombineExportToggleListener implements CompoundButton.OnCheckedChangeListener {
	public final CombineUpdateActivity activity;

	public CombineExportToggleListener(CombineUpdateActivity activity) {
		this.activity = activity;
	}
	
	@Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				AppLog.logInfo(CombineUpdateActivity.getTag(), "in mTogSwitchExport onClick");
				// The new state maps to 1 when on and 0 when off, so each change overwrites
				// whatever value was there before.
				if (isChecked) {
                    CombineUpdateActivity.setUiExport(activity, 1);
                } else {
                    CombineUpdateActivity.setUiExport(activity, 0);
                }
    }
}
