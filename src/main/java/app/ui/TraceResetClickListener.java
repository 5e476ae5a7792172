/*
 * Click handler that calls the fragment's static right-navigation method and ignores the clicked
 * view.
 */
package app.ui;

import android.view.View;

public class TraceResetClickListener implements View.OnClickListener {
    public final TraceFragment controller;

    public TraceResetClickListener(TraceFragment controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View view) {
        TraceFragment.navigateRightFor(controller);
    }
}
