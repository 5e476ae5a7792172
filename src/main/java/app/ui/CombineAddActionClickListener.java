/*
 * Click handler that passes any press on its view to the activity's static show-combine-types
 * call, without using the clicked view.
 */
package app.ui;

import android.view.View;

import com.wellatec.jdlinkmobile.activity.CombineAddActivity;

public class CombineAddActionClickListener implements View.OnClickListener {
    public final CombineAddActivity activity;

    public CombineAddActionClickListener(CombineAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View buttonAddCombineAdd) {
        CombineAddActivity.invokeShowCombineTypes(activity);
    }
}
