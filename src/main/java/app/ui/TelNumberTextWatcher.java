/*
 * Listens to the device number field on the tractor update screen and flags unsaved changes
 * through the activity's static setter, not by writing a field.
 */
package app.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.wellatec.jdlinkmobile.activity.TractorUpdateActivity;

/**
 * Marks the screen as having unsaved changes when the device number is edited, so that back asks to save.
 */
public class TelNumberTextWatcher implements TextWatcher
{
    public final TractorUpdateActivity activity;

    public TelNumberTextWatcher(TractorUpdateActivity activity)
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
        // Runs after each edit, so even text set in code once the watcher is attached marks the
        // screen, and this watcher never resets the flag.
        TractorUpdateActivity.setHasUnsavedChanges(activity, true);
    }
}
