package app.ui;

import android.app.DialogFragment;
import android.view.View;

/**
 * Opens the date picker for the daily engine report.
 */
public class EuDatePickerClickListener implements View.OnClickListener {

	public final EngineDailyFragment owner;

	public EuDatePickerClickListener(EngineDailyFragment fragment) {
		owner = fragment;
	}
	@Override
		public void onClick(View v) {
			// The picker is an inner class, so it needs the fragment instance to be created.
			DialogFragment newFragment = owner.new DatePickerFragment();
		    newFragment.show(owner.getActivity().getFragmentManager(), "datePicker");
	    }
	};
