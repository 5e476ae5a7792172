/*
 * Closes the combine update screen on click by finishing the held activity; no result is set and
 * nothing is saved here.
 */
package app.ui;

import android.view.View;

import com.wellatec.jdlinkmobile.activity.CombineUpdateActivity;

public class CombineUpdateFinishClickListener implements View.OnClickListener
{
    public CombineUpdateFinishClickListener(CombineUpdateActivity combineUpdateActivity)
    {
        activity = combineUpdateActivity;
    }
    public final CombineUpdateActivity activity;
    @Override
    public void onClick(View v)
    {
        activity.finish();
    }
}
