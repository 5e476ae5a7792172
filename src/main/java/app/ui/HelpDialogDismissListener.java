/*
 * On click, closes the dialog it was built with and then calls HelpActivity.openPdfAppStoreFor
 * with the stored activity. The dismiss runs first, so the dialog is gone before that call.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;

import com.wellatec.jdlinkmobile.activity.HelpActivity;

/**
 * Dismisses the dialog and then hands over to the help screen.
 */
public class HelpDialogDismissListener implements View.OnClickListener {

    private final HelpActivity helpActivity;
    private final Dialog dialog;

    public HelpDialogDismissListener(HelpActivity activity, Dialog dialog) {
        this.helpActivity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        HelpActivity.openPdfAppStoreFor(helpActivity);
    }
}
