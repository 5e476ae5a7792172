/*
 * Listens to the tele device number field on the combine add screen and marks the screen as having
 * unsaved changes by writing the activity's field.
 */
package app.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.wellatec.jdlinkmobile.activity.CombineAddActivity;

/**
 * Marks the add screen as edited when the tele device number changes, so back asks whether to save.
 */
public class PhoneTextWatcher implements TextWatcher {
    public final CombineAddActivity activity;

    public PhoneTextWatcher(CombineAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Every edit sets the flag, including an edit that restores the old number, and nothing in
        // this watcher clears it.
        activity.hasUnsavedChanges = true;
    }
}
