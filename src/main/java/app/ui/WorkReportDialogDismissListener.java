package app.ui;

import android.app.Dialog;
import android.view.View;

import com.wellatec.jdlinkmobile.activity.WorkReportActivity;

/**
 * Click listener that dismisses the given dialog.
 */
public class WorkReportDialogDismissListener implements View.OnClickListener {

    /* WorkReport Dialog*/
    public final Dialog dialog;
    /* WorkReport Context*/
    public final WorkReportActivity activity;

    /**
     * Constructor to set the WorkReport Dialog and Context
     *
     * @param activity  Instance of {@link WorkReportActivity} activity
     * @param dialog    Instance of {@link Dialog} Dialog
     */
    public WorkReportDialogDismissListener(WorkReportActivity activity, Dialog dialog) {
        // The activity is stored but not used; clicking only dismisses the dialog.
        this.activity = activity;
        // The dialog is fixed at construction, so each dialog needs its own listener.
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Dismiss the Dialog
        dialog.dismiss();
    }
}
