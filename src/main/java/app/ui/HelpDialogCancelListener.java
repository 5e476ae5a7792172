/*
 * On click, closes the dialog it was built with and does nothing else, so the help screen stays
 * open.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;

import com.wellatec.jdlinkmobile.activity.HelpActivity;

/**
 * Listener that dismisses the dialog.
 */
public class HelpDialogCancelListener implements View.OnClickListener {

    private final HelpActivity helpActivity;
    private final Dialog dialog;

    public HelpDialogCancelListener(HelpActivity activity, Dialog dialog) {
        this.helpActivity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
