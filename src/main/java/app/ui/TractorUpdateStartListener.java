package app.ui;

import android.view.View;

import com.wellatec.jdlinkmobile.activity.TractorUpdateActivity;

public class TractorUpdateStartListener implements View.OnClickListener {
    public final TractorUpdateActivity activity;

    public TractorUpdateStartListener(TractorUpdateActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        // The return value is unused, and the screen is then marked as having unsaved changes.
        TractorUpdateActivity.getHandler2(activity);
        TractorUpdateActivity.setHasUnsavedChanges(activity, true);
    }
}
