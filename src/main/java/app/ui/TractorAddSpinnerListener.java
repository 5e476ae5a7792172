/*
 * Copies the beacon interval the user picks in the spinner into the tractor add activity's text
 * field and clears the activity's spinner-prepared flag after each accepted choice. The first
 * selection event is skipped, and every call is logged with a trace.
 */
package app.ui;

import android.view.View;
import android.widget.AdapterView;

import com.wellatec.jdlinkmobile.activity.TractorAddActivity;

import app.util.AppLog;

import java.util.ArrayList;

public class TractorAddSpinnerListener implements AdapterView.OnItemSelectedListener {
    public final TractorAddActivity activity;
    /**
     * Raw list indexed by spinner position; its elements are cast to CharSequence when used.
     */
    public final ArrayList items;
    /**
     * Counts every onItemSelected call, including the skipped first one; it starts at 0.
     */
    public int selectionCount;

    public TractorAddSpinnerListener(TractorAddActivity activity, ArrayList items) {
        this.activity = activity;
        this.items = items;
        selectionCount = 0;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        AppLog.logInfoWithTrace(TractorAddActivity.getTag(), "before count: " + position + " " + selectionCount);

        // the first selection event comes from the spinner's initial setup and is ignored
        if (selectionCount >= 1) {
            AppLog.logInfoWithTrace(TractorAddActivity.getTag(), "in onItemSelected in setOnItemSelectedListener. position: " + position);
            // The position indexes items directly, so the list must follow the spinner's entry
            // order and hold CharSequence values, or the cast fails.
            TractorAddActivity.getBeaconIntervalText(activity).setText((CharSequence) items.get(position));
            TractorAddActivity.setSpinnerPrepared(activity, false);
        } else {
            AppLog.logInfoWithTrace(TractorAddActivity.getTag(), "count: " + selectionCount);
        }

        // The counter is increased on both branches: the first call sees 0 and is skipped, leaving
        // 1; the second sees 1 and is applied, leaving 2.
        selectionCount = selectionCount + 1;
        AppLog.logInfoWithTrace(TractorAddActivity.getTag(), "after count: " + selectionCount);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        AppLog.logInfoWithTrace(TractorAddActivity.getTag(), "in onNothingSelected in setOnItemSelectedListener");
    }
}
