package app.ui;

import android.view.View;

/**
 * Opens the date picker for the harvest today fragment through the fragment manager that holds the
 * fragment, with the fragment as the picker's target.
 */
public class DatePickerOpenListener implements View.OnClickListener {
    public final HarvestTodayFragment fragment;

    public DatePickerOpenListener(HarvestTodayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        HarvestTodayFragment.DatePickerFragment picker = new HarvestTodayFragment.DatePickerFragment();
        picker.setTargetFragment(fragment, 0);
        picker.show(fragment.getFragmentManager(), "datePicker");
    }
}
