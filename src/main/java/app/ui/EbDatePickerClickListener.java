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
        HarvestReportTotalTab.DatePickerFragment datePickerFragment = fragment.new DatePickerFragment();
        // Uses the fragment's host activity, so this must only run while the fragment is attached;
        // otherwise getActivity() returns null.
        datePickerFragment.show(fragment.getActivity().getFragmentManager(), "datePicker");
    }
}
