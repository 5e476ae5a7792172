/*
 * Handles cancel on the tractor update pop-up. It closes the dialog, shows a settings not saved
 * toast, sets a result with an empty intent and finishes the screen.
 */
package app.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.wellatec.jdlinkmobile.R;
import com.wellatec.jdlinkmobile.activity.TractorUpdateActivity;

/**
 * 
 * Dismisses the pop-up without saving and closes the Tractor Update screen.
 *
 */
public class TractorUpdateCancelListener3 implements View.OnClickListener {
	public final TractorUpdateActivity activity;
	
	public TractorUpdateCancelListener3 (TractorUpdateActivity activity) {
		this.activity = activity;
	}

    @Override
    public void onClick(View view) {
	    TractorUpdateActivity.getPopUpDialog(activity).dismiss();
	    Toast.makeText(TractorUpdateActivity.getContext(activity), TractorUpdateActivity.getContext(activity).getString(R.string.toast_settings_not_saved),
	            Toast.LENGTH_SHORT).show();
	    Intent intent = new Intent();
	    activity.setResult(Activity.RESULT_CANCELED, intent);
	    // The second setResult replaces the first, so the caller receives result code 21, not
	    // RESULT_CANCELED.
	    activity.setResult(21, intent);
	    activity.finish();
	}
}
