package app.ui;

import android.widget.CompoundButton;

import com.wellatec.jdlinkmobile.activity.CombineAddActivity;

/**
 * Checked-change listener of a checkbox in CombineAddActivity.
 */
public class CombineAddCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

    /* Combine Add Context used to get Context in Static context and methods */
    public final CombineAddActivity activity;

    /**
     * Constructor to set the CombineAddActivity Context
     * @param activity Instance of {@link CombineAddActivity}
     */
    public CombineAddCheckedChangeListener(CombineAddActivity activity) {
        // Holds the activity because setFlagQ is static and takes it explicitly.
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Store the value of Flag depending upon the whether it is checked or not.
        if (isChecked) {
            // The checkbox state is stored as an int: 1 when checked, 0 when unchecked.
            CombineAddActivity.setFlagQ(activity, 1);
        } else {
            CombineAddActivity.setFlagQ(activity, 0);
        }
    }
}
