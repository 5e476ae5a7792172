package app.ui;

import android.view.View;

/**
 * Opens the date picker for the harvest today fragment through the host activity's fragment
 * manager.
 */
public class DatePickerOpenListener implements View.OnClickListener {
    public final HarvestTodayFragment fragment;

    public DatePickerOpenListener(HarvestTodayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.new DatePickerFragment().show(fragment.getActivity().getFragmentManager(), "datePicker");
    }
}
