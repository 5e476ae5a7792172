/*
 * Turns the auto-alert switch's checked state into an integer flag on the update activity through
 * its static setter: checked stores 1 and unchecked stores 0. Every toggle is logged before the
 * value is stored.
 */
package app.ui;

import android.widget.CompoundButton;

import app.util.AppLog;

import com.wellatec.jdlinkmobile.activity.CombineUpdateActivity;

public class CombineUpdateAutoAlertListener implements CompoundButton.OnCheckedChangeListener
{
    public CombineUpdateAutoAlertListener(CombineUpdateActivity combineUpdateActivity)
    {
        activity = combineUpdateActivity;
    }
    public final CombineUpdateActivity activity;

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b)
    {
        AppLog.logInfo(CombineUpdateActivity.getTag(), "in mTogSwitchAutoAlert onClick");
        if( b)
            CombineUpdateActivity.setUiAutoAlert(activity, 1);
        else
            CombineUpdateActivity.setUiAutoAlert(activity, 0);
    }
}
