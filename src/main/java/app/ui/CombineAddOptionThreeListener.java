/*
 * Checked-change handler that copies a compound button's state into the activity's S flag as 1
 * when checked and 0 when cleared.
 */
package app.ui;

import android.widget.CompoundButton;

import com.wellatec.jdlinkmobile.activity.CombineAddActivity;

public class CombineAddOptionThreeListener implements CompoundButton.OnCheckedChangeListener {
    public final CombineAddActivity activity;

    public CombineAddOptionThreeListener(CombineAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton combinAddOptionThree, boolean isChecked) {
        // Each callback writes the flag, so after a toggle it holds the button's new state.
        if(isChecked) {
            CombineAddActivity.setFlagS(activity, 1);
        } else {
            CombineAddActivity.setFlagS(activity, 0);
        }
    }
}
