/*
 * On click, dismisses the activity's pop-up dialog and then calls the save handler to try the save
 * again.
 */
package app.ui;

import android.view.View;

import com.wellatec.jdlinkmobile.activity.CombineUpdateActivity;

public class CombineUpdateRetryListener implements View.OnClickListener
{
    public final CombineUpdateActivity activity;

    public CombineUpdateRetryListener(CombineUpdateActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        CombineUpdateActivity.getPopUpDialog(activity).dismiss();
        CombineUpdateActivity.callHandleSaveClicked(activity);
    }
}
