/*
 * Listens to the tractor name field on the add screen and flags unsaved changes through the
 * activity's static setter.
 */
package app.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.wellatec.jdlinkmobile.activity.TractorAddActivity;

/**
 * Marks the screen as having unsaved changes when the tractor name is edited, so that back asks to save.
 */
public class TractorNameWatcher implements TextWatcher
{
    public final TractorAddActivity activity;

    public TractorNameWatcher(TractorAddActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
    }

    @Override
    public void afterTextChanged(Editable s)
    {
        // Runs after each edit, including text set in code once the watcher is attached, and this
        // watcher never clears the flag.
        TractorAddActivity.setUnsavedChanges(activity, true);
    }
}
