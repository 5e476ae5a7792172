/*
 * Closes the delete-confirmation dialog built by the long-click listener when clicked, leaving the
 * tractor list and database untouched.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;

// handles the click event of the Cancel button
public class DialogCancelListener implements View.OnClickListener{

    public final Dialog dialog;
    public final TractorLongClickListener parent;

    public DialogCancelListener(TractorLongClickListener parent, Dialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
