/*
 * Checked-change handler that copies a compound button's state into the activity's U flag as 1
 * when checked and 0 when cleared.
 */
package app.ui;

import android.widget.CompoundButton;

import com.wellatec.jdlinkmobile.activity.CombineAddActivity;

public class CombineAddOptionTwoListener implements CompoundButton.OnCheckedChangeListener {
    public final CombineAddActivity activity;

    public CombineAddOptionTwoListener(CombineAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton combinAddOptionTwo, boolean isChecked) {
        // Each callback writes the flag, so after a toggle it holds the button's new state.
        if(isChecked) {
            CombineAddActivity.setFlagU(activity, 1);
        } else {
            CombineAddActivity.setFlagU(activity, 0);
        }
    }
}
