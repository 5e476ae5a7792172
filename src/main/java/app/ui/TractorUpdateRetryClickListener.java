/*
 * Click handler that dismisses TractorUpdateActivity's toggle dialog and sets the work report
 * value to 0. It is the counterpart of TractorUpdateCheckClickListener, which checks the toggle
 * switch instead.
 */
package app.ui;

import android.view.View;

import com.wellatec.jdlinkmobile.activity.TractorUpdateActivity;

public class TractorUpdateRetryClickListener implements View.OnClickListener {

	public final TractorUpdateActivity owner;

	public TractorUpdateRetryClickListener(TractorUpdateActivity activity) {
		owner = activity;
	}
	@Override
    public void onClick(View v) {
    	TractorUpdateActivity.getToggleDialog(owner).dismiss(); 		
    	TractorUpdateActivity.setWorkReportValue(owner, 0);
    }
};
