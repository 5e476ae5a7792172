/*
 * Click handler that dismisses TractorUpdateActivity's beacon interval dialog and changes no
 * setting.
 */
package app.ui;

import android.view.View;

import com.wellatec.jdlinkmobile.activity.TractorUpdateActivity;

public class TractorUpdateCancelListener2 implements View.OnClickListener {

	public final TractorUpdateActivity owner;

	public TractorUpdateCancelListener2(TractorUpdateActivity activity) {
		owner = activity;
	}
	@Override
    public void onClick(View v) {
    	TractorUpdateActivity.getBeaconIntervalDialog(owner).dismiss();
    }
};
