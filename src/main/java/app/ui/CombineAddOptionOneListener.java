/*
 * Checked-change handler that copies a compound button's state into the activity's R flag as 1
 * when checked and 0 when cleared.
 */
package app.ui;

import android.widget.CompoundButton;

import com.wellatec.jdlinkmobile.activity.CombineAddActivity;

public class CombineAddOptionOneListener implements CompoundButton.OnCheckedChangeListener {
    public final CombineAddActivity activity;

    public CombineAddOptionOneListener(CombineAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton combinAddOptionOne, boolean isChecked) {
        // Each callback writes the flag, so after a toggle it holds the button's new state.
        if(isChecked) {
            CombineAddActivity.setFlagR(activity, 1);
        } else {
            CombineAddActivity.setFlagR(activity, 0);
        }
    }
}
