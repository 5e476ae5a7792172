/*
 * Click handler that calls the fragment's static map-type update method and ignores the clicked
 * view.
 */
package app.ui;

import android.view.View;

public class TraceUpdateClickListener implements View.OnClickListener {
    public final TraceFragment controller;

    public TraceUpdateClickListener(TraceFragment controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View view) {
        TraceFragment.updateMapTypeFor(controller);
    }
}
