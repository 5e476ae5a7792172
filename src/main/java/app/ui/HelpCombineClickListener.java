/*
 * When clicked, opens the manual for the Combine machine type, then dismisses the activity's
 * manual selection dialog.
 */
package app.ui;

import android.view.View;

import app.util.AppConstants;

import com.wellatec.jdlinkmobile.activity.HelpActivity;

public class HelpCombineClickListener implements View.OnClickListener {
    public final HelpActivity activity;

    public HelpCombineClickListener(HelpActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        HelpActivity.openManualFor(activity, AppConstants.MachineType.Combine);
        HelpActivity.getManualDialog(activity).dismiss();
    }
}
