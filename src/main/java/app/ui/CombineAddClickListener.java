package app.ui;

import android.view.View;

import app.util.AppPrefs;
import com.wellatec.jdlinkmobile.activity.CombineAddActivity;

/**
 * Click listener used in CombineAddActivity.
 */
public class CombineAddClickListener implements View.OnClickListener {

    /* Combine Add Context used to get Context in Static context and methods */
    public final CombineAddActivity activity;

    /**
     * Holds the activity so the click can reach its static helpers.
     */
    public CombineAddClickListener(CombineAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Changes the soft keyboard state before the spinner opens.
        AppPrefs.toggleSoftKeyboard(CombineAddActivity.getActivityContext(activity), true);
        CombineAddActivity.invokeShowSpinner(activity);
    }
}
