/*
 * Dismisses the tractor update pop-up and then runs the activity's save step, so the pop-up is
 * already closed even if saving throws.
 */
package app.ui;

import android.view.View;

import com.wellatec.jdlinkmobile.activity.TractorUpdateActivity;

/**
 * Closes the pop-up and saves the settings.
 */
public class TractorUpdateDismissClickListener implements View.OnClickListener
{
    public final TractorUpdateActivity activity;

    public TractorUpdateDismissClickListener(TractorUpdateActivity activity_)
    {
        activity = activity_;
    }

    @Override
    public void onClick(View view)
    {
        TractorUpdateActivity.getPopUpDialog(activity).dismiss();
        TractorUpdateActivity.invokeSaveClicked(activity);
    }
}
