/*
 * Stores the switch's state in the tractor add activity's I11 setting through the activity's
 * static setter, as 1 when checked and 0 when unchecked; nothing else happens on a change.
 */
package app.ui;

import android.widget.CompoundButton;

import com.wellatec.jdlinkmobile.activity.TractorAddActivity;

public class TractorAddCheckedListener implements CompoundButton.OnCheckedChangeListener
{
    public final TractorAddActivity activity;

    public TractorAddCheckedListener(TractorAddActivity tractorAddActivity)
    {
        activity = tractorAddActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b)
    {
        if (b)
            TractorAddActivity.setI11Setting(activity, 1);
        else
            TractorAddActivity.setI11Setting(activity, 0);
    }
}
