/*
 * Opens the acreage report screen's date picker when a view is clicked, by showing a new
 * AcreageReportActivity.DatePickerFragment through the activity's fragment manager.
 */
package app.ui;

import android.view.View;

import com.wellatec.jdlinkmobile.activity.AcreageReportActivity;

public class AcreageDatePickerClickListener implements android.view.View.OnClickListener {
    public final AcreageReportActivity activity;

    public AcreageDatePickerClickListener(AcreageReportActivity activity) {
        this.activity = activity;
    }

    /**
     * Opens the date picker.
     */
    public void onClick(View view) {
        // A fresh fragment is built on each click and added under the tag "datePicker", by which
        // the fragment manager can look it up later.
        new AcreageReportActivity.DatePickerFragment().show(activity.getFragmentManager(), "datePicker");
    }
}
