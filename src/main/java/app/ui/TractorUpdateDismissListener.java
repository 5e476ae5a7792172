/*
 * Click handler that dismisses TractorUpdateActivity's auto alert dialog and then sets the auto
 * alert switch to checked. TractorUpdateResetListener closes the same dialog but sets the value to
 * 0 instead.
 */
package app.ui;

import android.view.View;

import com.wellatec.jdlinkmobile.activity.TractorUpdateActivity;

public class TractorUpdateDismissListener implements View.OnClickListener {

	public final TractorUpdateActivity owner;

	public TractorUpdateDismissListener(TractorUpdateActivity activity) {
		owner = activity;
	}
	@Override
    public void onClick(View v) {
    	TractorUpdateActivity.getAutoAlertDialog(owner).dismiss();
    	TractorUpdateActivity.getAutoAlertSwitch(owner).setChecked(true);
    }
};
