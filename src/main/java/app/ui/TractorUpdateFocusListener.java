/*
 * On click, moves focus to the tractor name field and calls the app's soft keyboard toggle with
 * false.
 */
package app.ui;

import android.view.View;

import app.util.AppPrefs;
import com.wellatec.jdlinkmobile.activity.TractorUpdateActivity;

public class TractorUpdateFocusListener implements View.OnClickListener
{
    public final TractorUpdateActivity activity;

    public TractorUpdateFocusListener(TractorUpdateActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        TractorUpdateActivity.getTractorNameField(activity).requestFocus();
        // The focus request comes first so the keyboard call acts with the name field focused.
        AppPrefs.toggleSoftKeyboard(TractorUpdateActivity.getContext(activity), false);
    }
}
