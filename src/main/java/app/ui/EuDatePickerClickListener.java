/*
 * Click handler that opens EngineDailyFragment's date picker dialog under the tag "datePicker". It
 * sets the fragment as the dialog's target with request code 0, so the picker can hand its result
 * back to that fragment.
 */
package app.ui;

import android.support.v4.app.DialogFragment;
import android.view.View;

public class EuDatePickerClickListener implements View.OnClickListener {

	public final EngineDailyFragment owner;

	public EuDatePickerClickListener(EngineDailyFragment fragment) {
		owner = fragment;
	}
	@Override
		public void onClick(View v) {
			DialogFragment newFragment = new EngineDailyFragment.DatePickerFragment();
			newFragment.setTargetFragment(owner, 0);
		    newFragment.show(owner.getFragmentManager(), "datePicker");
	    }
	};
