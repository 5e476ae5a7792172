package app.ui;

import android.view.View;

import com.wellatec.jdlinkmobile.activity.TractorUpdateActivity;

public class TractorUpdateStartListener implements View.OnClickListener {
    public final TractorUpdateActivity activity;

    public TractorUpdateStartListener(TractorUpdateActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        // The fields become editable, and the screen is then marked as having unsaved changes.
        TractorUpdateActivity.invokeSetEditMode(activity);
        TractorUpdateActivity.setHasUnsavedChanges(activity, true);
    }
}
