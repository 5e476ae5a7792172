/*
 * Handles the No button of a TractorAddActivity dialog by dismissing the dialog and then finishing
 * the activity, so declining closes the whole screen.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;

import com.wellatec.jdlinkmobile.activity.TractorAddActivity;

import app.util.AppLog;

public class NoClickListener implements View.OnClickListener {

    public final TractorAddActivity activity;
    public final Dialog dialog;

    public NoClickListener(TractorAddActivity activity1, Dialog dialog1) {
        activity = activity1;
        dialog = dialog1;
    }

    // When No button is clicked on dialog box activity is finished
    @Override
    public void onClick(View v) {
        AppLog.logInfoWithTrace(TractorAddActivity.getTag(), "in showRequirePermissionPopUp. Dialog NO clicked");
        dialog.dismiss();
        activity.finish();
    }
}
