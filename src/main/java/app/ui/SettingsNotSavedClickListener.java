/*
 * Handles the click that leaves the combine update screen without saving. It closes the pop-up,
 * shows a "settings not saved" toast, sets the activity result and finishes the activity.
 */
package app.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.wellatec.jdlinkmobile.R;
import com.wellatec.jdlinkmobile.activity.CombineUpdateActivity;

public class SettingsNotSavedClickListener implements View.OnClickListener
{
    public final CombineUpdateActivity activity;

    public SettingsNotSavedClickListener(CombineUpdateActivity activity)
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
        // The cancelled result set here is replaced by the next call.
        activity.setResult(Activity.RESULT_CANCELED, resultIntent);

        // Only the last setResult counts, so the caller receives 21 with this empty intent.
        activity.setResult(21, resultIntent);
        activity.finish();
    }
}
