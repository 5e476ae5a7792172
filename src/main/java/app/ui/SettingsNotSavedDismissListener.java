/*
 * Leaves the combine update screen without saving when clicked. It dismisses the pop-up, shows a
 * "settings not saved" toast and finishes the activity with a result.
 */
package app.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.wellatec.jdlinkmobile.R;
import com.wellatec.jdlinkmobile.activity.CombineUpdateActivity;

public class SettingsNotSavedDismissListener implements View.OnClickListener
{
    public final CombineUpdateActivity activity;

    public SettingsNotSavedDismissListener(CombineUpdateActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        CombineUpdateActivity.getPopUpDialog(activity).dismiss();

        Toast.makeText(CombineUpdateActivity.getContext(activity),
                CombineUpdateActivity.getContext(activity).getString(R.string.toast_settings_not_saved), Toast.LENGTH_SHORT).show();
        Intent resultIntent = new Intent();
        // This RESULT_CANCELED is overwritten straight away by the setResult call below.
        activity.setResult(Activity.RESULT_CANCELED, resultIntent);

        // The caller's onActivityResult sees result code 21, since the last call wins.
        activity.setResult(21, resultIntent);
        activity.finish();
    }
}
