package app.ui;

import android.app.DialogFragment;
import android.view.View;

public class DatePickerClickListener implements View.OnClickListener{
    public final EngineUCumuFragment fragment;

    public DatePickerClickListener(EngineUCumuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // DatePickerFragment is an inner class, so it needs this fragment instance to be created.
        DialogFragment dialogFragment = fragment.new DatePickerFragment();
        // Uses the platform fragment manager, matching android.app.DialogFragment.
        dialogFragment.show(fragment.getActivity().getFragmentManager(),
                "datePicker");

    }
}
