package app.ui;

import android.view.View;

import com.wellatec.jdlinkmobile.activity.TractorAddActivity;

/**
 * Click listener used in TractorAddActivity.
 */
public class TractorAddClickListener implements View.OnClickListener {

    /* Add Context used to get Context in Static context and methods */
    public final TractorAddActivity activity;

    /**
     * Constructor to set the context
     *
     * @param activity - Instance of {@link TractorAddActivity}
     */
    public TractorAddClickListener(TractorAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Save handling lives in the activity; this listener only forwards the click.
        TractorAddActivity.invokeSaveClicked(activity);
    }
}
