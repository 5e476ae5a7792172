package app.ui;

import android.view.View;

import com.wellatec.jdlinkmobile.activity.TractorUpdateActivity;

/**
 * Yes on the device-number pop-up runs the same steps as the save button of the back-press pop-up.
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
        TractorUpdateActivity.invokeSaveClicked(activity);
    }
}
