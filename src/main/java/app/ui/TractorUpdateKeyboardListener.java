/*
 * On click, focuses the telephone number field and asks the input method manager to show the soft
 * keyboard for it.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.wellatec.jdlinkmobile.activity.TractorUpdateActivity;

public class TractorUpdateKeyboardListener implements View.OnClickListener
{
    public final TractorUpdateActivity activity;

    public TractorUpdateKeyboardListener(TractorUpdateActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        TractorUpdateActivity.getTelNumberField(activity).requestFocus();
        // The manager is fetched from the activity's system services on each click.
        InputMethodManager mgr =
                (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // showSoftInput only takes effect on a focused view, hence the focus request just before
        // it.
        mgr.showSoftInput(TractorUpdateActivity.getTelNumberField(activity), 0);
    }
}
