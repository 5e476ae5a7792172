/*
 * Click handler that dismisses TractorUpdateActivity's auto alert dialog and sets the auto alert
 * value to 0. It is the counterpart of TractorUpdateDismissListener, which turns the switch on
 * instead.
 */
package app.ui;

import android.view.View;

import com.wellatec.jdlinkmobile.activity.TractorUpdateActivity;

public class TractorUpdateResetListener implements View.OnClickListener {

	public final TractorUpdateActivity owner;

	public TractorUpdateResetListener(TractorUpdateActivity activity) {
		owner = activity;
	}
	@Override
        public void onClick(View v) {
        		TractorUpdateActivity.getAutoAlertDialog(owner).dismiss();
        		TractorUpdateActivity.setAutoAlertValue(owner, 0);
        	}
        };
