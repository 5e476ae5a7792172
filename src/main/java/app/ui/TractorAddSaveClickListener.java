/*
 * On the save button, it calls the keyboard toggle helper with the activity's context and true,
 * then has the activity show its beacon spinner; nothing is saved directly here.
 */
package app.ui;

import android.view.View;

import app.util.AppPrefs;

import com.wellatec.jdlinkmobile.activity.TractorAddActivity;

public class TractorAddSaveClickListener implements View.OnClickListener {

    public TractorAddSaveClickListener(TractorAddActivity tractorAddActivity)
    {
        activity = tractorAddActivity;

    }

    public final TractorAddActivity activity;

    @Override
    public void onClick(View v)
    {


        AppPrefs.toggleSoftKeyboard(TractorAddActivity.getActivityContext(activity), true);

        TractorAddActivity.invokeShowBeaconSpinner(activity);
    }
}
