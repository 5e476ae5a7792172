/*
 * Keeps the tractor add screen's export flag in step with its option button, writing an integer on
 * every change.
 */
package app.ui;

import android.widget.CompoundButton;

import com.wellatec.jdlinkmobile.activity.TractorAddActivity;

/**
 * 
 * Tractor Add OptionListener
 * Stores the export flag (1 when checked, 0 otherwise).
 *
 */
public class TractorAddOptionListener implements CompoundButton.OnCheckedChangeListener {

	public final TractorAddActivity activity;
	
	public TractorAddOptionListener(TractorAddActivity activity) {
		this.activity = activity;
		}

	
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Both states write a value, so switching the option off overwrites an earlier 1
				// with 0.
				if (isChecked) {
                    TractorAddActivity.setExportFlag(activity, 1);
                } else {
                    TractorAddActivity.setExportFlag(activity, 0);}
            }    
}
