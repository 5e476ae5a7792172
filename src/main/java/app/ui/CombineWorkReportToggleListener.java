/*
 * Copies the work report toggle on the combine update screen into an integer flag on the activity,
 * logging each change first.
 */
package app.ui;

import android.widget.CompoundButton;

import app.util.AppLog;
import com.wellatec.jdlinkmobile.activity.CombineUpdateActivity;

/**
 * 
 * Toggle Listener for work report
 * 
 *
 */
public class CombineWorkReportToggleListener implements CompoundButton.OnCheckedChangeListener {
	public final CombineUpdateActivity activity;

	public CombineWorkReportToggleListener(CombineUpdateActivity activity) {
		this.activity = activity;
	}
	
	@Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				AppLog.logInfo(CombineUpdateActivity.getTag(), "in mTogSwitchWorkReport onClick");
				// Checked stores 1 and unchecked stores 0, so turning the toggle off clears the
				// flag.
				if (isChecked) {
                    CombineUpdateActivity.setUiWorkReport(activity, 1);
                } else {
                    CombineUpdateActivity.setUiWorkReport(activity, 0);
                }
    }

}
