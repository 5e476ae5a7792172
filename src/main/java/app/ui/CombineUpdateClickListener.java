/*
 * Reacts to clicks on the combine update screen. Only a click on the third-row parent view does
 * anything: it calls AppPrefs.toggleSoftKeyboard with true and then asks the activity to show its
 * beacon spinner.
 */
package app.ui;

import android.view.View;

import com.wellatec.jdlinkmobile.R;
import com.wellatec.jdlinkmobile.activity.CombineUpdateActivity;

import app.util.AppPrefs;

public class CombineUpdateClickListener implements View.OnClickListener {

    public final CombineUpdateActivity activity;

    public CombineUpdateClickListener(CombineUpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Clicks on any other view reach this listener but are ignored.
        if (view.getId() == R.id.ll_3rd_row_parent) {
            AppPrefs.toggleSoftKeyboard(CombineUpdateActivity.getContext(activity), true);
            CombineUpdateActivity.callShowBeaconSpinner(activity);
        }
    }

}
