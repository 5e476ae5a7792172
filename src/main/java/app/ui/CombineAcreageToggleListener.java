/*
 * Copies the acreage report switch on the combine update screen into an integer flag on the
 * activity, logging each change before it stores the value.
 */
package app.ui;

import android.widget.CompoundButton;

import app.util.AppLog;
import com.wellatec.jdlinkmobile.activity.CombineUpdateActivity;

/**
 * 
 * Combine Acreage Toggle Listener
 * -Listener for acreage toggle button
 *
 */
public class CombineAcreageToggleListener implements CompoundButton.OnCheckedChangeListener {
	
	public final CombineUpdateActivity activity;

	public CombineAcreageToggleListener(CombineUpdateActivity activity) {
		this.activity = activity;
	}


	@Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				AppLog.logInfo(CombineUpdateActivity.getTag(), "in mTogSwitchAcreReport onClick");
				// isChecked is the switch's new state, so turning it on stores 1 and turning it
				// off stores 0, which clears a flag set earlier.
				if (isChecked) {
                    CombineUpdateActivity.setUiAcreReport(activity, 1);
                } else {
                    CombineUpdateActivity.setUiAcreReport(activity, 0);
                }
    }
}
