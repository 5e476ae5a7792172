package app.ui;

import android.view.View;

/**
 * Click listener that shows the date picker.
 */
public class EbDatePickerClickListener implements View.OnClickListener {

    /* Fragment context for getting Activity */
    public final HarvestReportTotalTab fragment;

    /**
     * Constructor to set the Fragment context
     *
     * @param fragment  Instance of {@link HarvestReportTotalTab} fragment
     */
    public EbDatePickerClickListener(HarvestReportTotalTab fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Shows the Date picker Fragment ie. EB Date Picker
        HarvestReportTotalTab.DatePickerFragment datePickerFragment = new HarvestReportTotalTab.DatePickerFragment();
        datePickerFragment.setTargetFragment(fragment, 0);
        // Uses the fragment's own fragment manager, so this must only run while the fragment is
        // attached; otherwise getFragmentManager() returns null.
        datePickerFragment.show(fragment.getFragmentManager(), "datePicker");
    }
}
