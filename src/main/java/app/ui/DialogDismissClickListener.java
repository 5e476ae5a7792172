/*
 * Closes the dialog given at construction on click; the owning long-click listener is kept
 * alongside it, but onClick changes nothing else.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;

public class DialogDismissClickListener implements android.view.View.OnClickListener {
    public final DeleteMachineLongClickListener owner;
    public final Dialog dialogToDismiss;

    public DialogDismissClickListener(DeleteMachineLongClickListener deleteMachineLongClickListener, Dialog dialog) {
        this.owner = deleteMachineLongClickListener;
        this.dialogToDismiss = dialog;
    }

    public void onClick(View arg0) {
        this.dialogToDismiss.dismiss();
    }
}
