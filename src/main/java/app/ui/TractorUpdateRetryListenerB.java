/*
 * Click handler that dismisses TractorUpdateActivity's acre report dialog and sets the acre report
 * value to 0. It is the counterpart of TractorUpdateCheckClickListenerB, which checks the switch
 * instead.
 */
package app.ui;

import android.view.View;

import com.wellatec.jdlinkmobile.activity.TractorUpdateActivity;

public class TractorUpdateRetryListenerB implements View.OnClickListener {

	public final TractorUpdateActivity owner;

	public TractorUpdateRetryListenerB(TractorUpdateActivity activity) {
		owner = activity;
	}
	@Override
    public void onClick(View v) {
    	TractorUpdateActivity.getAcreReportDialog(owner).dismiss(); 		
    	TractorUpdateActivity.setAcreReportValue(owner, 0);
    }
};
