package app.ui;

import android.view.View;

/**
 * Click listener used in the Trace Screen.
 */
public class FleetTraceClickListener implements View.OnClickListener {

    public final TraceFragment fragment;

    /**
     * Constructor to initialize Context
     *
     * @param fragment instance of {@link TraceFragment}
     */
    public FleetTraceClickListener(TraceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The fragment decides which trace to update; the clicked view is not passed on.
        TraceFragment.updateClickedTraceFor(fragment);
    }
}
