/*
 * Click handler that dismisses TractorUpdateActivity's toggle dialog and then sets the toggle
 * switch to checked. TractorUpdateRetryClickListener closes the same dialog but sets the work
 * report value to 0 instead.
 */
package app.ui;

import android.view.View;

import com.wellatec.jdlinkmobile.activity.TractorUpdateActivity;

public class TractorUpdateCheckClickListener implements View.OnClickListener {

	public final TractorUpdateActivity owner;

	public TractorUpdateCheckClickListener(TractorUpdateActivity activity) {
		owner = activity;
	}
	@Override
    public void onClick(View v) {
    	TractorUpdateActivity.getToggleDialog(owner).dismiss();
    	TractorUpdateActivity.getToggleSwitch(owner).setChecked(true);
    }
};
