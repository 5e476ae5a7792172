package app.ui;

import android.view.View;

import com.wellatec.jdlinkmobile.activity.TractorUpdateActivity;

/**
 * Runs the tractor settings save handling when clicked.
 */
public class TractorUpdateClickListener implements View.OnClickListener
{
    public final TractorUpdateActivity activity;

    public TractorUpdateClickListener(TractorUpdateActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        TractorUpdateActivity.invokeHandleSettingsSaved2(activity);
    }
}
