/*
 * Copies the chosen spinner entry into the combine update screen's beacon text field and clears
 * its spinner-prepared flag. A counter skips the first selection event, so only later selections
 * change the screen.
 */
package app.ui;

import android.view.View;
import android.widget.AdapterView;

import app.util.AppLog;

import com.wellatec.jdlinkmobile.activity.CombineUpdateActivity;

import java.util.ArrayList;

/**
 * Spinner item listener
 * Sets the selected item's text on the screen, ignoring the first selection event
 */

public class SpinnerItemListener implements AdapterView.OnItemSelectedListener {

    public final CombineUpdateActivity activity;
    public int selectionCount;
    /**
     * Entries matched to spinner positions. Each is cast to CharSequence when shown, so a non-text
     * item or a position past the end throws.
     */
    public final ArrayList items;

    public SpinnerItemListener(CombineUpdateActivity activity, ArrayList items) {
        this.selectionCount = 0;
        this.activity = activity;
        this.items = items;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view,
                               int position, long id) {
        AppLog.logInfo(CombineUpdateActivity.getTag(), "before count: " + position + " " + selectionCount);
        // For example, the first event with a count of 0 only logs, while a later pick at position
        // 2 with a count of 1 sets the text to items[2].
        if (selectionCount >= 1) {
            AppLog.logInfo(CombineUpdateActivity.getTag(), "in onItemSelected in setOnItemSelectedListener. position: " + position);
            CombineUpdateActivity.getBeaconText(activity).setText(((CharSequence) items.get(position)));
            CombineUpdateActivity.setSpinnerPrepared(activity, false);
        } else {
            AppLog.logInfo(CombineUpdateActivity.getTag(), "count: " + selectionCount);
        }
        selectionCount += 1;
        AppLog.logInfo(CombineUpdateActivity.getTag(), "after count: " + selectionCount);
    }


    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        AppLog.logInfo(CombineUpdateActivity.getTag(), "in onNothingSelected in setOnItemSelectedListener");
    }
}
