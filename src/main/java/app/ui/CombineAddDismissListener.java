/*
 * Closes the activity's save-confirmation dialog when clicked, then starts the activity's save
 * handling.
 */
package app.ui;

import android.view.View;

import com.wellatec.jdlinkmobile.activity.CombineAddActivity;

public class CombineAddDismissListener implements View.OnClickListener{
    public final CombineAddActivity activity;

    public CombineAddDismissListener(CombineAddActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        // Need to dismiss dialog
        CombineAddActivity.getSaveConfirmDialog(activity).dismiss();

        // This runs after the dismiss, so saving begins with the prompt already closed.
        CombineAddActivity.invokeSaveClicked(activity);
    }
}
