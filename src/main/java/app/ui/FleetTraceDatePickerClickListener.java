package app.ui;

import android.view.View;

/**
 * Click listener that shows the fleet trace date picker.
 */
public class FleetTraceDatePickerClickListener implements View.OnClickListener {

    /* FleetTrace Context for getting Activity */
    public final TraceFragment fragment;

    /**
     * Constructor to set the Fragment Context
     *
     * @param fragment  Instance of {@link TraceFragment} fragment
     */
    public FleetTraceDatePickerClickListener(TraceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Shows the Date Picker Fragment ie. FleetTrace Date Picker
        TraceFragment.TraceDatePickerFragment datePickerFragment = new TraceFragment.TraceDatePickerFragment();
        datePickerFragment.setTargetFragment(fragment, 0);
        // Needs the fragment to be attached, because getFragmentManager() is null otherwise.
        datePickerFragment.show(fragment.getFragmentManager(), "datePicker");
    }
}
