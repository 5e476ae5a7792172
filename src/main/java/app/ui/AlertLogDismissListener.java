/*
 * Dismisses the dialog given at construction whenever the view is clicked, so one instance can
 * back any button whose only job is to close that dialog.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;

import com.wellatec.jdlinkmobile.activity.AlertLogActivity;

public class AlertLogDismissListener implements View.OnClickListener {

    public final AlertLogActivity activity;
    public final Dialog dialog;

    public AlertLogDismissListener(AlertLogActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
