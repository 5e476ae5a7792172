/*
 * Closes the dialog handed in at construction when the view is clicked; it makes no other change
 * to the acreage report screen.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;

import com.wellatec.jdlinkmobile.activity.AcreageReportActivity;

public class AcreageDismissClickListener implements android.view.View.OnClickListener {
    public final AcreageReportActivity activity;
    /**
     * The dialog closed on every click; it is fixed when the listener is built.
     */
    public final Dialog dialogToDismiss;

    public AcreageDismissClickListener(AcreageReportActivity acreageReportActivity, Dialog dialog) {
        this.activity = acreageReportActivity;
        this.dialogToDismiss = dialog;
    }

    public void onClick(View arg0) {
        this.dialogToDismiss.dismiss();
    }
}
