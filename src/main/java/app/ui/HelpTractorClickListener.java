/*
 * When clicked, opens the manual for the Tractor machine type, then dismisses the activity's
 * manual selection dialog.
 */
package app.ui;

import android.view.View;

import app.util.AppConstants;

import com.wellatec.jdlinkmobile.activity.HelpActivity;

public class HelpTractorClickListener implements View.OnClickListener {
    public final HelpActivity activity;

    public HelpTractorClickListener(HelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        HelpActivity.openManualFor(activity, AppConstants.MachineType.Tractor);
        HelpActivity.getManualDialog(activity).dismiss();
    }
}
