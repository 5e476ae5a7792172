/*
 * Mirrors the fence-status switch into the update activity as an integer through its static
 * setUiFence: 1 when checked and 0 when not. Each change is logged first, and nothing else happens
 * on a toggle.
 */
package app.ui;

import android.widget.CompoundButton;

import app.util.AppLog;

import com.wellatec.jdlinkmobile.activity.CombineUpdateActivity;

public class CombineUpdateFenceSwitchListener implements CompoundButton.OnCheckedChangeListener
{
    public CombineUpdateFenceSwitchListener(CombineUpdateActivity combineUpdateActivity)
    {
        activity = combineUpdateActivity;
    }
    public final CombineUpdateActivity activity;

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean check)
    {
        AppLog.logInfo(CombineUpdateActivity.getTag(), "in mTogSwitchFenceStatus onClick");

        if (check)
            CombineUpdateActivity.setUiFence(activity, 1);
        else
            CombineUpdateActivity.setUiFence(activity, 0);
    }
}
