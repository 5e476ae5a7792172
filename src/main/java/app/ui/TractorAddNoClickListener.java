/*
 * Handles "no" in the tractor add back-press dialog: it dismisses the dialog, shows a
 * settings-not-saved toast, sets result code 2 with an empty intent and finishes the activity.
 */
package app.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.wellatec.jdlinkmobile.R;
import com.wellatec.jdlinkmobile.activity.TractorAddActivity;

import app.util.AppLog;

public class TractorAddNoClickListener implements View.OnClickListener {
    public final TractorAddActivity activity;

    public TractorAddNoClickListener(TractorAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        TractorAddActivity.getBackPressDialog(activity).dismiss();
        Toast.makeText(TractorAddActivity.getActivityContext(activity), TractorAddActivity.getActivityContext(activity).getString(R.string.toast_settings_not_saved), Toast.LENGTH_SHORT).show();
        Intent data = new Intent();
        // setResult is called before finish so that the caller receives code 2; finish does not
        // end this method, so the debug log below still runs.
        activity.setResult(2, data);
        activity.finish();

        AppLog.logDebug(TractorAddActivity.getTag(), "in showPopUp, end of no clicked");

    }
}
