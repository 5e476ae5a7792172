/*
 * Closes the tractor update screen when clicked by finishing the activity, without saving and
 * without setting a result.
 */
package app.ui;

import android.view.View;

import com.wellatec.jdlinkmobile.activity.TractorUpdateActivity;

public class TractorUpdateCancelListener implements View.OnClickListener {
    public final TractorUpdateActivity activity;

    public TractorUpdateCancelListener(TractorUpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
