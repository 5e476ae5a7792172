/*
 * Handles the YES button of a permissions dialog: it logs the click with a trace, closes the
 * dialog, then asks the tractor add screen to request the send-SMS permission.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;

import app.util.AppLog;

import com.wellatec.jdlinkmobile.activity.TractorAddActivity;

/**
 * YES click listener of permissions alert dialog
 */
public class PermissionDialogClickListener implements View.OnClickListener {

    public final TractorAddActivity activity;
    /**
     * The dialog this button belongs to; it is dismissed on click.
     */
    public final Dialog dialog;

    public PermissionDialogClickListener(TractorAddActivity tractorAddActivity, Dialog dialog) {
        this.activity = tractorAddActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        AppLog.logInfoWithTrace(TractorAddActivity.getTag(),"in showRequirePermissionPopUp. Dialog YES clicked");
        dialog.dismiss();
        TractorAddActivity.invokeRequestSendSmsPermission(activity);

    }
}
