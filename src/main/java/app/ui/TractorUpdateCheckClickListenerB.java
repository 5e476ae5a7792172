/*
 * Click handler that dismisses TractorUpdateActivity's acre report dialog and then sets the acre
 * report switch to checked. TractorUpdateRetryListenerB closes the same dialog but sets the acre
 * report value to 0 instead.
 */
package app.ui;

import android.view.View;

import com.wellatec.jdlinkmobile.activity.TractorUpdateActivity;

public class TractorUpdateCheckClickListenerB implements View.OnClickListener {

	public final TractorUpdateActivity owner;

	public TractorUpdateCheckClickListenerB(TractorUpdateActivity activity) {
		owner = activity;
	}
	@Override
    public void onClick(View v) {
    	TractorUpdateActivity.getAcreReportDialog(owner).dismiss();
    	TractorUpdateActivity.getAcreReportSwitch(owner).setChecked(true);
    }
};
