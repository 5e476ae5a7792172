/*
 * Click handler that focuses the telephone number field on the add screen and then asks the input
 * method service to show the soft keyboard for it.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.wellatec.jdlinkmobile.activity.TractorAddActivity;

public class TractorAddKeyboardClickListener implements View.OnClickListener {
    public final TractorAddActivity activity;

    public TractorAddKeyboardClickListener(TractorAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Focus comes first because showSoftInput acts on the focused view, and the 0 flags value
        // asks for no special behaviour.
        TractorAddActivity.getTelNumberEdit(activity).requestFocus();
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(TractorAddActivity.getTelNumberEdit(activity), 0);
    }
}
