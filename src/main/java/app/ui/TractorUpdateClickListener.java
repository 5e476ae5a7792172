package app.ui;

import android.view.View;

import com.wellatec.jdlinkmobile.activity.TractorUpdateActivity;

/**
 * Opens the beacon interval spinner when the beacon row is clicked.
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
        TractorUpdateActivity.invokeShowSpinner(activity);
    }
}
