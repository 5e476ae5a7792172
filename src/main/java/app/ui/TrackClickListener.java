/*
 * Forwards every click, whichever view was clicked, to TrackActivity.fleetSelectedMachineOf for
 * the activity it was built with.
 */
package app.ui;

import android.view.View;

import com.wellatec.jdlinkmobile.activity.TrackActivity;

/**
 * Click listener for the Track screen.
 */
public class TrackClickListener implements View.OnClickListener {

    private final TrackActivity activity;

    public TrackClickListener(TrackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        TrackActivity.fleetSelectedMachineOf(activity);
    }
}
