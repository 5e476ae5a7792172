package app.ui;

import android.support.v4.app.DialogFragment;
import android.view.View;

public class DatePickerClickListener implements View.OnClickListener{
    public final EngineUCumuFragment fragment;

    public DatePickerClickListener(EngineUCumuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        DialogFragment dialogFragment = new EngineUCumuFragment.DatePickerFragment();
        dialogFragment.setTargetFragment(fragment, 0);
        // Uses the fragment manager that holds this fragment, so it restores the target with the picker.
        dialogFragment.show(fragment.getFragmentManager(),
                "datePicker");

    }
}
