/*
 * Click handler that moves focus to the add screen's tractor name field and then calls the shared
 * keyboard toggle with false for the activity's context.
 */
package app.ui;

import android.view.View;

import app.util.AppPrefs;

import com.wellatec.jdlinkmobile.activity.TractorAddActivity;

public class TractorAddFocusClickListener implements View.OnClickListener {
    public final TractorAddActivity activity;

    public TractorAddFocusClickListener(TractorAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        TractorAddActivity.getTractorNameEdit(activity).requestFocus();
        AppPrefs.toggleSoftKeyboard(TractorAddActivity.getActivityContext(activity), false);
    }
}
