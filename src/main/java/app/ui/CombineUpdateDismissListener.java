/*
 * On click, closes the activity's pop-up dialog and then runs its save handler again.
 */
package app.ui;

import android.view.View;

import com.wellatec.jdlinkmobile.activity.CombineUpdateActivity;

public class CombineUpdateDismissListener implements View.OnClickListener
{
    public final CombineUpdateActivity activity;

    public CombineUpdateDismissListener(CombineUpdateActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        // The dialog is dismissed first so it is gone before the save starts over.
        CombineUpdateActivity.getPopUpDialog(activity).dismiss();
        CombineUpdateActivity.callHandleSaveClicked(activity);
    }
}
