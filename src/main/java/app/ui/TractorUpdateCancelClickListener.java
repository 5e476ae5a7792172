/*
 * Cancel on the tractor update pop-up: it dismisses the pop-up, shows a settings-not-saved toast,
 * sets a result with an empty intent and finishes the activity.
 */
package app.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.wellatec.jdlinkmobile.R;
import com.wellatec.jdlinkmobile.activity.TractorUpdateActivity;

public class TractorUpdateCancelClickListener implements View.OnClickListener
{
    public final TractorUpdateActivity activity;

    public TractorUpdateCancelClickListener(TractorUpdateActivity activity_)
    {
        activity = activity_;
    }

    @Override
    public void onClick(View view)
    {
        TractorUpdateActivity.getPopUpDialog(activity).dismiss();

        Toast.makeText(TractorUpdateActivity.getContext(activity), TractorUpdateActivity.getContext(activity).getString(R.string.toast_settings_not_saved),
                Toast.LENGTH_SHORT).show();

        Intent intent30 = new Intent();
        activity.setResult(Activity.RESULT_CANCELED, intent30);
        // A later setResult replaces the earlier one, so the caller receives result code 21 rather
        // than RESULT_CANCELED.
        activity.setResult(21, intent30);
        activity.finish();
    }
}
