package app.ui;

import android.view.View;

import com.wellatec.jdlinkmobile.activity.TractorUpdateActivity;

/**
 * Reload on the update pop-up runs the same dismissal steps as the dismiss button.
 */
public class TractorUpdateReloadClickListener implements View.OnClickListener
{
    public final TractorUpdateActivity activity;

    public TractorUpdateReloadClickListener(TractorUpdateActivity activity_)
    {
        activity = activity_;
    }

    @Override
    public void onClick(View view)
    {
        TractorUpdateActivity.getPopUpDialog(activity).dismiss();

        // Called after dismiss, so the pop-up is already closed when the handler runs.
        TractorUpdateActivity.handlePopUpDismissed(activity);
    }
}
