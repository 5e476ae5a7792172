/*
 * Click handler that calls the fragment's static left-navigation method and ignores the clicked
 * view.
 */
package app.ui;

import android.view.View;

public class TraceRefreshClickListener implements View.OnClickListener {
    public final TraceFragment controller;

    public TraceRefreshClickListener(TraceFragment controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View view) {
        TraceFragment.navigateLeftFor(controller);
    }
}
