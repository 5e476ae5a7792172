/*
 * Click handler that focuses the telephone field on the update screen and then asks the input
 * method service to show the soft keyboard for that field.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.wellatec.jdlinkmobile.activity.CombineUpdateActivity;

public class CombineUpdateKeyboardClickListener implements View.OnClickListener {
    public final CombineUpdateActivity activity;

    public CombineUpdateKeyboardClickListener(CombineUpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Focus is requested before showSoftInput because the input method acts on the focused
        // view, and a flags value of 0 asks for no special behaviour.
        CombineUpdateActivity.getTelEdit(activity).requestFocus();
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(CombineUpdateActivity.getTelEdit(activity), 0);
    }
}
