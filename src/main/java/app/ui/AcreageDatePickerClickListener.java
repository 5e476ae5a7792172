package app.ui;

import android.view.View;

import com.wellatec.jdlinkmobile.activity.AcreageReportActivity;

public class AcreageDatePickerClickListener implements android.view.View.OnClickListener {
    public final AcreageReportActivity activity;

    public AcreageDatePickerClickListener(AcreageReportActivity activity) {
        this.activity = activity;
    }

    /**
     * Opens the date picker. DatePickerFragment is an inner class, so it needs the activity as its
     * outer instance.
     */
    public void onClick(View view) {
        activity.new DatePickerFragment().show(activity.getFragmentManager(), "datePicker");
    }
}
